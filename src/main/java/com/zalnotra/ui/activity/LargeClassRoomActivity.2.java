package com.zalnotra.ui.activity;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentTransaction;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.VideoProfileUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow,
        TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    private static final String TAG;
    private FragmentTransaction ft;
    public OneToManyRootHolder mRootHolder;
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public MovieFragment movieFragment;
    private double printWidth;
    private double printHeight;
    private androidx.fragment.app.FragmentManager mediafragmentManager;

    public boolean isZoom = false;
    private AnimatorSet set;
    private JSONObject videoarr = null;
    private java.util.Iterator<String> sIterator = null;
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
    private Map<String, Float> scalemap = new HashMap<>();
    private java.util.ArrayList<String> screenID = new ArrayList<>();

    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();

    private void acceptSignalingVideoDraghandle(Object data, boolean isSpeedmode) {
        // Drag layouts are ignored while a video is full screen or any screen share is listed in
        // screenID; otherwise the layout state must be 0, 1 or 4.
        if (RoomSession.fullScreen || (screenID != null && screenID.size() > 0)) {
            return;
        }
        if (mLayoutState > 1 && mLayoutState != 4) {
            return;
        }
        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        JSONObject jsonObject;
        if (data instanceof String) {
            String s = (String) data;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = (Map<String, Object>) data;
            jsonObject = new JSONObject(map);
        }

        videoarr = jsonObject.optJSONObject("otherVideoStyle");
        if (videoarr != null) {
            sIterator = videoarr.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                if (ViewHelper.isPeerSpecial(key)) {
                    VideoProfileUtil.getInstance().setSelfVideoChangeDefult();
                }
                JSONObject videoJSON = videoarr.optJSONObject(key);
                if (videoJSON != null) {
                    float top = (float) videoJSON.optDouble("percentTop");
                    float left = (float) videoJSON.optDouble("percentLeft");
                    if (left < 0) {
                        left = 0;
                    }
                    if (top < 0) {
                        top = 0;
                    }
                    boolean isDrag = Tools.isTure(videoJSON.opt("isDrag"));
                    MoveVideoInfo moveVideoInfo = new MoveVideoInfo();
                    // In speed mode a special peer keeps no position, only isDrag false; its top
                    // and left stay at the MoveVideoInfo defaults and are sent out that way below.
                    if(isSpeedmode && ViewHelper.isPeerSpecial(key)){
                        moveVideoInfo.isDrag = false;
                    }else{
                        moveVideoInfo.top = top;
                        moveVideoInfo.left = left;
                        moveVideoInfo.isDrag = isDrag;
                    }
                    stuMoveInfoMap.put(key, moveVideoInfo);
                    // Speed mode only records the positions here; no video is moved and
                    // do1vsnStudentVideoLayout is skipped.
                    if (isSpeedmode) {
                        continue;
                    }
                    moveStudent(key, top, left, isDrag);
                }
            }
            if(!isSpeedmode){
                do1vsnStudentVideoLayout();
            }
        }
        // The published style covers every entry still in stuMoveInfoMap, including ones kept from
        // earlier calls, because only moveStudent removes entries and it does not run in speed
        // mode.
        if (isSpeedmode) {
            JSONObject allJSON = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                Set<String> sets = stuMoveInfoMap.keySet();
                if (sets != null) {
                    Iterator<String> sIterator = sets.iterator();
                    while (sIterator.hasNext()) {
                        JSONObject str = new JSONObject();
                        String key = sIterator.next();
                        MoveVideoInfo moveVideoInfo = stuMoveInfoMap.get(key);
                        str.put("percentTop", moveVideoInfo.top);
                        str.put("percentLeft", moveVideoInfo.left);
                        str.put("isDrag", moveVideoInfo.isDrag);
                        jsonObject1.put(key, str);
                    }
                }
                allJSON.put("otherVideoStyle", jsonObject1);
                // Only users with a role of 0 or higher publish the rebuilt layout.
                if (TKUserUtil.mySelf_role() >= 0) {
                    TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), allJSON.toString(), true, "ClassBegin", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When not zoomed, speed mode closes items with a non-zero role unless a_2.A accepts their
     * peer id; every other item just has its state refreshed.
     */
    private void changeVideoState() {
        if (!isZoom) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (speedModelChecked && videoItems.get(i).role != 0) {
                    if (!android.support.v4.media.a_2.A(videoItems.get(i).peerid)) {
                        onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, speedModelChecked, null);
                    } else {
                        changeVideoItemState(videoItems.get(i));
                    }
                } else {
                    changeVideoItemState(videoItems.get(i));
                }
            }
        } else {
            // When zoomed with full-screen video on, only the first role-0 user in playingList is
            // put into the full-screen container.
            if (RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        FullScreenControlUtil.changeFullScreenState(LargeClassRoomActivity.this, mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), true);
                        return;
                    }
                }
            }
        }
    }

    private void do1vsnStudentUnPlayVideo(String peerid, String streamId) {
        if (peerid == null || peerid.isEmpty()) {
            return;
        }
        TKRoomManager.getInstance().unPlayVideo(peerid);
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
        // The video is unplayed even when the user is no longer in the room; only the UI cleanup
        // needs the RoomUser.
        if (roomUser == null) {
            return;
        }
        // Items are keyed as peerid, or as peerid:streamId when a stream id is given; only the
        // first match is closed.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.equals(android.support.v4.media.a_2.q(peerid)
                    .append(TextUtils.isEmpty(streamId) ? "" : android.support.v4.media.a_2.k(":", streamId)).toString())) {
                onCloseVideoUi(roomUser, i, false, streamId);
                break;
            }
        }
    }

    /**
     * peerID may be "peerid:streamId"; the full key is matched against videoItems, and the split
     * parts are used for playback.
     */
    private void moveStudent(String peerID, float top1, float left1, boolean isdrag) {
        String peerid = peerID;
        // 单行布局时视频窗口的水平偏移量
        int width = 0;
        if (isDevicePad) {
            width = android.support.v4.media.a_2.c(allMargin, 2, wid, 4);
        } else {
            if (!notMoveVideoItems.isEmpty()) {
                width = ((hid - toolBarHeight) / 2 - allMargin * 4) * wid_ratio / hid_ratio + allMargin * 2;
            }
        }
        int wid = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            final VideoItemToMany videoItem = videoItems.get(i);
            if (videoItems.get(i).peerid.equals(peerid)) {
                String streamId = null;

                if (peerID.contains(":")) {
                    peerid = peerID.substring(0, peerID.indexOf(":"));
                    streamId = peerID.substring(peerID.indexOf(":") + 1, peerID.length());
                }
                if (isdrag) {
                    RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
                    if (videoItem.videoState != VideoState.Move && !videoItem.isOnlyShowTeachersAndVideos) {
                        if ((roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2)) {
                            // The renderer is created once per item and inserted at index 0, so it
                            // is drawn under the other children of rlVideoRoot.
                            if (videoItem.sf_video == null) {
                                videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, peerID, 0);
                                videoItem.rlVideoRoot.addView(videoItem.sf_video, 0);
                                videoItem.sf_video.setZOrderMediaOverlay(false);
                            }
                            // Mirroring follows the room setting only for peers that are not
                            // special; special peers keep their current mirror state.
                            if (!ViewHelper.isPeerSpecial(peerid)) {
                                if (RoomControler.isRemoteVideoMirror()) {
                                    videoItem.sf_video.setMirror(true);
                                } else {
                                    videoItem.sf_video.setMirror(false);
                                }
                            }
                            // Video is played only for publish state 2 or 3, and audio only for
                            // state 1 or 3.
                            RoomMediaManager.getInstance().playVideo(peerid, videoItem, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, streamId);
                            OneToManyFreeLayoutUtil.getInstance().doLayout((int) printWidth, (int) printHeight, videoItem, -1, -1);
                        }
                        if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                            TKRoomManager.getInstance().playAudio(peerid);
                        }
                        //让view可用
                        videoItems.get(i).parent.setVisibility(View.VISIBLE);
                    }
                    int scalewidth, scaleheight;
                    // An item that is already moved keeps its measured size; any other item starts
                    // at printWidth by printHeight.
                    if (videoItem.videoState == VideoState.Move) {
                        scalewidth = videoItem.parent.getMeasuredWidth();
                    } else {
                        scalewidth = (int) (printWidth);
                    }

                    if (videoItem.videoState == VideoState.Move) {
                        scaleheight = videoItem.parent.getMeasuredHeight();
                    } else {
                        scaleheight = (int) printHeight;
                    }
                    // The height is a 4:3 share of the width, with integer division first: a width
                    // of 203 gives 203 / 4 * 3 = 150.
                    OneToManyFreeLayoutUtil.getInstance().doLayout(scalewidth, scalewidth / 4 * 3,
                            videoItem, -1, -1);

                    // A pending scale is applied only to an unmoved item that sits in rel_students
                    // and whose scale differs. The entry is removed either way, so each scale is
                    // used once.
                    if (scalemap != null && !scalemap.isEmpty() && scalemap.containsKey(videoItem.peerid) && scalemap.get(videoItem.peerid) != null) {
                        if (videoItem.videoState != VideoState.Move && videoItem.moveScale != scalemap.get(videoItem.peerid) && videoItem.parent.getParent() == mRootHolder.rel_students) {
                            videoItem.moveScale = scalemap.get(videoItem.peerid);
                            if (videoItems.size() == 1) {
                                LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scalemap.get(videoItem.peerid), printWidth, printHeight, hid - mRootHolder.rel_tool_bar.getLayoutParams().height);
                            } else {
                                LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scalemap.get(videoItem.peerid), printWidth, printHeight, mRootHolder.rel_wb_container.getHeight());
                            }
                            scalewidth = (int) (printWidth * scalemap.get(videoItem.peerid));
                            scaleheight = (int) (printHeight * scalemap.get(videoItem.peerid));
                        }
                        scalemap.remove(videoItem.peerid);
                    }

                    int hei;
                    // A single video on a phone is placed within rel_parent; in every other case
                    // it is placed within rel_wb.
                    if (videoItems.size() == 1 && !isDevicePad) {
                        wid = mRootHolder.rel_parent.getWidth() - scalewidth;
                        hei = mRootHolder.rel_parent.getHeight() - scaleheight;
                    } else {
                        wid = mRootHolder.rel_wb.getWidth() - scalewidth;
                        hei = mRootHolder.rel_wb.getHeight() - scaleheight;
                    }

                    // percentTop is a share of the free height. With a height of 600, a video
                    // height of 150, 0.5 and allMargin 4, top = 450 * 0.5 + 4 = 229.
                    float top = hei * top1 + allMargin;

                    float left = 0;

                    if (mLayoutState == 1) {
                        left = wid * left1 + width + allMargin;
                    } else {
                        left = wid * left1 + allMargin;
                    }

                    videoItem.videoState = VideoState.Move;

                    // Both coordinates are clamped to at least allMargin, so a video never touches
                    // the container edge.
                    if (left < allMargin) {
                        left = allMargin;
                    }

                    if (top <= allMargin) {
                        top = allMargin;
                    }
                    // After the video is placed, its entry is dropped so that a later speed-mode
                    // publish no longer includes it.
                    stuMoveInfoMap.remove(peerID);
                    LayoutZoomOrIn.layoutMouldVideo(videoItem, (int) left, (int) top);
                } else {
                    // A video that is not dragged returns to the default state unless it is in
                    // split screen.
                    if (videoItem.videoState != VideoState.SplitScreen) {
                        videoItem.videoState = VideoState.defult;
                    }
                }
                break;
            }
        }
    }

    // 在该用户的视频窗口显示切到后台的提示
    private void setBackgroundOrReception(boolean isBackground, RoomUser roomUser) {
        if (roomUser != null && !android.support.v4.media.a_2.A(roomUser.getPeerId())) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    if (videoItems.get(i).tvCenterText != null) {
                        // Role 0 gets the teacher background text; every other role gets the
                        // student text.
                        if (roomUser.getRole() == 0) {
                            videoItems.get(i).tvCenterText.setText(R.string.tea_background);
                        } else {
                            videoItems.get(i).tvCenterText.setText(R.string.stu_background);
                        }
                    }
                }
            }
        }
    }

    // 显示视频 Fragment
    private void showVideoFragment() {

        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.a();

        if (videofragment != null) {
            // 判断是否为ppt视频
            if (videofragment.isPptVideo()) {
                // A PPT video is shown only while its page equals the current document page.
                // Otherwise it is muted and hidden, so leaving the page silences it.
                if (videofragment.getCurrentPage() == WhiteBoardManager.getInstance().getCurrentFileDoc()
                        .getCurrentPage()) {
                    // The fragment is added once and put on the back stack under TAG; after that
                    // it is only unmuted and shown again.
                    if (!videofragment.isAdded()) {
                        mRootHolder.rlPptContainer.setVisibility(View.VISIBLE);
                        ft.j(R.id.rl_ppt_container, videofragment);
                        ft.c(TAG);
                        ft.f = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
                        ft.e();
                    } else {
                        videofragment.muteMedia(false);
                        ft.l(videofragment);
                        ft.e();
                    }
                } else {
                    if (videofragment.isAdded()) {
                        videofragment.muteMedia(true);
                        ft.h(videofragment);
                        ft.e();
                    }
                }
                showSurfaceView(isZoom);
                WhiteBoardConfig.getsInstance().setInterceptTouchEvent(false);
            } else {
                if (!videofragment.isAdded()) {
                    // This right margin is applied only when isHaiping is set and mLayoutState is
                    // 1.
                    if (isHaiping && mLayoutState == 1) {
                        ((RelativeLayout.LayoutParams) mRootHolder.fl_share_screen
                                .getLayoutParams()).rightMargin = heightStatusBar;
                    }
                    mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                    ft.j(R.id.fl_share_screen, videofragment);
                    ft.c(TAG);
                    ft.f = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
                    ft.e();
                }
            }
        }
    }

    // 取消全屏
    public void acceptSignalingCancelFullScreen() {
        mRootHolder.rel_control_layout.setVisibility(View.VISIBLE);
        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        ((TkSurfaceViewRenderer) mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video)).clearImage();

        setWhiteBoardNarrow(false);
        whiteBoardZoomToChat(false);
        if (videofragment != null) {
            // Tools are restored for the teacher, or for users with candraw who are not patrol,
            // parent, spectator or auditor.
            if ((TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()
                    || !UserPropertyUtil.isSelfPropertyTrue("candraw")) && !TKUserUtil.mySelf_isTeacher()) {
            } else {
                toolsView.showTools(true);
            }
            mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
            videofragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams(), false);
        } else if (movieFragment != null) {
            if ((TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()
                    || !UserPropertyUtil.isSelfPropertyTrue("candraw")) && !TKUserUtil.mySelf_isTeacher()) {
            } else {
                toolsView.showTools(true);
            }
            mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
            movieFragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams());
        } else {
            toolsView.dismissPop();
            MoveFullBoardUtil.getInstance().clean();
        }
        // The full-screen video is handled after the whiteboard and fragments are restored.
        controlFullScreenVideo();
    }

    @Override
    public void cameraLostResume() {
        super.cameraLostResume();
        // The camera is replayed only before class begins, or while this user publishes video,
        // state 2 or 3.
        if (!RoomSession.isClassBegin
                || TKUserUtil.mySelf().getPublishState() == 2 || TKUserUtil.mySelf().getPublishState() == 3) {
            if (videoItems != null) {
                for (VideoItemToMany item : videoItems) {
                    // Only the first item accepted by a_2.A is replayed, and cameraLost is cleared
                    // only when one is found.
                    if (android.support.v4.media.a_2.A(item.peerid)) {
                        // 重播视频
                        int replayCode = TKRoomManager.getInstance().rePlayVideo(TKUserUtil.mySelf().getPeerId(),
                                item.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        TKLog.i(" rePlayCode:" + replayCode);
                        cameraLost = false;
                        break;
                    }
                }
            }
        }

    }

}
