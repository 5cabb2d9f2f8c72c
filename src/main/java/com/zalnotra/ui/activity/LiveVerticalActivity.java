/*
 * Drives a portrait live-room screen. It lays out a 9:16 video area, a whiteboard, a chat list and
 * a toolbar. Room callbacks then create, move, play and tear down per-stream video tiles. Tiles
 * live in videoItemToManyHashMap, keyed by peer id or by "peerId:cameraId". getVideoView builds
 * them, and they move between the teacher frame, the student frame and the fullscreen container;
 * screenPeerid names the tile that is in fullscreen. Signalling messages from onRemotePubMsg and
 * onRemoteDelMsg open or close the notice, sign-in and answer dialogs, toggle chat bans and start
 * the class clock, while leaving the room ends in onRoomRelease, which resets the shared
 * RoomSession and finishes the activity.
 */
package com.zalnotra.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talmeno.bean.ShareDoc;
import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.fragment.WBFragment;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.interfaces.IWBStateCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.Translate;
import com.zalnotra.tools.TxVideoViewCatchUtils;
import com.zalnotra.ui.holder.TKVLiveRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.ui.view.FullScreenImageView;
import com.zalnotra.ui.vlive.TKLiveSignDialog;
import com.zalnotra.ui.vlive.TKVLiveNoticeDialog;
import com.zalnotra.ui.vlive.TKVLiveWebViewActivity;
import com.zalnotra.ui.vlive.anwser.TKAnswerDialog;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DataUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.bgzoom.GestureViewBinder;
import com.zalnotra.viewutils.InputWindowPop;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;

/**
 * Implements several listener interfaces, but the gesture, photo-picker, document, download and
 * zoom callbacks are left empty. Only room events, whiteboard state, translation results and
 * clicks change this screen.
 */
public class LiveVerticalActivity extends TKBaseActivity implements IWBStateCallBack, TranslateCallback, FragmentUserVisibleHint, GestureViewBinder.OnScaleScrollListener, View.OnClickListener, InputWindowPop.InputSelectImageListener, UploadPhotoPopupWindowClick {

    /**
     * Second fragment in the whiteboard area, created by WhiteBoardConfig with
     * TKBaseActivity.allMargin and added into wb_protogenesis. Its view vRoomFaceFragment is sized
     * together with the whiteboard in setWhiteBoardCanvasSize.
     */
    private FaceShareFragment mWb_proto;

    /**
     * Aspect mode read by setWhiteBoardCanvasSize: 0 fits 4:3, 1 fits 9:16, 2 uses the irregular
     * ratio, and any other value collapses the canvas to 0x0. It starts at 1, so the first sizing
     * posted from initData uses 9:16 until onWhiteBoardAction reports a scale.
     */
    private int whiteBoardScale = 1;

    /**
     * 麦上音视频
     */
    public HashMap<String,VideoItemToMany> videoItemToManyHashMap = new HashMap<>();
    /**
     * 全屏的布局
     */
    private int videoScreenWidth, videoScreenHeight, videoWidth;// 视频宽高  videoWidth:用来计算比例的；视频显示区的宽；

    /**
     * When true, the title, notice, chat and link views are hidden, and
     * initViewByRoomTypeAndTeacher will not reveal the hand-up button.
     */
    private boolean isClearScreen = false;// 是否清屏

    /**
     * An empty string means no tile is in fullscreen. doubleClickVideo sets it to the tile key
     * when moving a tile into vRoomVideoFullscreenRl and clears it when moving the tile back. The
     * property handlers compare against it to keep the fullscreen tile's video and placeholder in
     * sync.
     */
    private String screenPeerid = "";// 进行全屏显示的id

    /**
     * Width-to-height ratio used when whiteBoardScale is 2, taken from the "irregular" field of
     * the whiteboard state. It is reset to 1 whenever a scale other than 2 is applied.
     */
    private double irregular;
    /**
     * Created in initData and added under the tag "WBFragment" into wb_container, at most once per
     * FragmentManager.
     */
    private WBFragment wbFragment;
    /**
     * The notice, sign-in and answer dialogs are created lazily on first use and then reused.
     * acceptSignalingClassOver dismisses whichever of them exist.
     */
    private TKVLiveNoticeDialog noticeDialog;
    private TKLiveSignDialog signDialog;
    private TKAnswerDialog answerDialog;
    /**
     * Only assigned for spectators, from the room's support_connection flag. The hand-up button is
     * shown only when this is true and class has begun.
     */
    private boolean isShowHandup = false;
    private InputWindowPop mInputWindowPop;

    /**
     * isSign, signJson and signTs hold a sign-in start that arrived as history (inList). It is
     * replayed through acceptSignalingInitSignIn once UpdateTime arrives, and an "end" action
     * clears isSign.
     */
    private boolean isSign;
    private String signJson;
    private long signTs;
    private ChatListAdapter chlistAdapter;


    /**
     * Latest notice text. When it is empty, clickNotice shows a no-notice toast instead of the
     * dialog. Deleting the LiveRoomNoticeInform message resets it to empty.
     */
    private String noticeContent;

    /**
     * Guards onRoomJoin so its setup runs once per activity instance, including appending the
     * introduction to the shared chat list. onDestroy clears it.
     */
    private boolean isRoomJoin = false;// 是否已处理进入房间

    /**
     * Ad link read once in initData. A click opens it in TKVLiveWebViewActivity, which reads the
     * URL from RoomInfo again.
     */
    private String linkUrl;

    /**
     * View holder for the inflated layout. Every UI method reads views through it, so onCreate
     * must create it before initData runs.
     */
    private TKVLiveRootHolder mRootHolder;

    @SuppressLint("SetTextI18n")
    private void initData() {
        // The video box is the largest 9:16 portrait rectangle that fits the screen, with the
        // shorter side as width. For 1080x2340, 1080*16/9 = 1920 fits, so the box is 1080x1920.
        // For 1440x2400, 2560 exceeds 2400, so width becomes 2400*9/16 = 1350 and height 1350*16/9
        // = 2400.
        videoScreenWidth = Math.min(ScreenScale.getScreenWidth(this), ScreenScale.getScreenHeight(this));
        int screenHeigh = Math.max(ScreenScale.getScreenHeight(this), ScreenScale.getScreenWidth(this));
        if (videoScreenWidth * 16 / 9 > screenHeigh) {
            videoScreenWidth = screenHeigh * 9 / 16;
        }

        videoScreenHeight = videoScreenWidth * 16 / 9;

        // Pixel width of a small tile. getVideoView's layout listener treats a tile exactly this
        // wide as the small layout.
        videoWidth = KeyBoardUtil.dp2px(this, 73f);

        // 标题
        mRootHolder.vRoomTitleTv.setText(RoomInfo.getInstance().getRoomName());

        // roomid
        mRootHolder.vRoomIdTv.setText("ID:" + RoomInfo.getInstance().getSerial());

        // 广告链接
        linkUrl = RoomInfo.getInstance().getAdLinkUrl();
        // The link button appears only when the room has an ad link. clickClearScreen checks
        // linkUrl again for the same reason, so it never reveals a button with no link.
        if (!TextUtils.isEmpty(linkUrl)) {
            mRootHolder.vRoomLinkIv.setVisibility(View.VISIBLE);
        } else {
            mRootHolder.vRoomLinkIv.setVisibility(View.GONE);
        }

        // With the IM list turned off the chat panel is hidden, but it is still sized and bound
        // below, so later adapter notifications keep working.
        if (!RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        }

        // The chat panel size comes from wid and hid: 70 percent of the shorter side wide and 30
        // percent of the longer side tall. For 1080x2340 that gives 756x702 pixels, with integer
        // division truncating.
        int wid_ = Math.min(wid, hid) * 7 / 10;
        int hid_ = Math.max(wid, hid) * 3 / 10;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid_, hid_);
        mRootHolder.lin_bottom_chat.setLayoutParams(params);

        // Restyles the input hint as a 36dp-high pill at least 110dp wide with 14dp side padding.
        // The ban and blacklist handlers later swap its text.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, KeyBoardUtil.dp2px(this, 36f));
        mRootHolder.tv_input.setMinWidth(KeyBoardUtil.dp2px(this, 110f));
        mRootHolder.tv_input.setLayoutParams(params2);
        mRootHolder.tv_input.setBackgroundResource(R.drawable.bg_vlive_chat_input);
        mRootHolder.tv_input.setTextSize(14);
        mRootHolder.tv_input.setTextColor(getColor(R.color.color_ccffffff));
        mRootHolder.tv_input.setText(getString(R.string.tk_vlive_chat_tips));
        mRootHolder.tv_input.setPadding(KeyBoardUtil.dp2px(this, 14f), 0, KeyBoardUtil.dp2px(this, 14f), 0);

        mRootHolder.rl_message.setPadding(0, 0, 0, 0);

        // The adapter wraps the static RoomSession.chatList directly. Any code here that appends
        // to that list must call notifyDataSetChanged on chlistAdapter, as onRoomJoin and the ban
        // handlers do.
        chlistAdapter = new ChatListAdapter(RoomSession.chatList, this, mRootHolder.lv_chat_list);
        mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
        mRootHolder.lv_chat_list.setVLiveType(true);
        chlistAdapter.setVLiveType(true);
        // Tapping an image in chat opens a full-screen viewer over the root layout. The viewer is
        // created on the first tap and reused for later images.
        chlistAdapter.setOnChatListImageClickListener(new ChatListAdapter.OnChatListImageClickListener() {
            @Override
            public void onChatListImageClick(String imgUrl) {
                if (mFullScreenImageView == null) {
                    mFullScreenImageView = new FullScreenImageView(LiveVerticalActivity.this, mRootHolder.vRoomRootViewRl);
                }
                mFullScreenImageView.show(imgUrl);
            }
        });

        // Two separate transactions add the whiteboard fragment and the second fragment. The tag
        // lookup stops a WBFragment the FragmentManager already holds from being added twice.
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTxn = fm.beginTransaction();
        FragmentTransaction protoTxn = fm.beginTransaction();
        wbFragment = WhiteBoardConfig.getsInstance().createWhiteBoard(this);
        mWb_proto = WhiteBoardConfig.getsInstance().CreateWhiteBoardView(TKBaseActivity.allMargin);

        if (!wbFragment.isAdded() && fm.findFragmentByTag("WBFragment") == null) {
            fragmentTxn.add(R.id.wb_container, wbFragment, "WBFragment");
            fragmentTxn.commitAllowingStateLoss();
        }
        if (!mWb_proto.isAdded()) {
            protoTxn.add(R.id.wb_protogenesis, mWb_proto, null);
            protoTxn.commitAllowingStateLoss();
        }
        // Registers this activity as the fragment's visibility-hint callback; setUserVisibleHint
        // here does nothing.
        mWb_proto.setFragmentUserVisibleHint(LiveVerticalActivity.this);
        // Sizing is posted so it runs after the whiteboard container has been laid out. Before
        // layout, getMeasuredWidth and getMeasuredHeight return 0 and the canvas would get a zero
        // size.
        mRootHolder.vRoomWhiteboardRl.post(new Runnable() {
            @Override
            public void run() {
                setWhiteBoardCanvasSize();
            }
        });
    }

    /**
     * Routes every toolbar and video-frame view to onClick. It also registers this activity with
     * Translate, which delivers translations to onResult.
     */
    private void initListener() {
        mRootHolder.vRoomTeacherVideoHiddenRl.setOnClickListener(this);
        mRootHolder.vRoomStudentVideoHiddenRl.setOnClickListener(this);
        mRootHolder.vRoomTeacherVideoFl.setOnClickListener(this);
        mRootHolder.vRoomTeacherVideoShowIv.setOnClickListener(this);
        mRootHolder.vRoomStudentVideoFl.setOnClickListener(this);
        mRootHolder.vRoomStudentVideoShowIv.setOnClickListener(this);
        mRootHolder.vRoomCloseIv.setOnClickListener(this);
        mRootHolder.vRoomNoteIv.setOnClickListener(this);
        mRootHolder.vRoomCameraIv.setOnClickListener(this);
        mRootHolder.vRoomVideoCloseIv.setOnClickListener(this);
        mRootHolder.vRoomLinkIv.setOnClickListener(this);
        mRootHolder.vRoomClearIv.setOnClickListener(this);
        mRootHolder.tv_input.setOnClickListener(this);
        Translate.getInstance().setCallback(this, this);
    }

    /**
     * 根据上课状态显示举手按钮
     */
    private void initViewByRoomTypeAndTeacher() {
        // Before class begins the hand-up button is hidden. After it begins, spectators recompute
        // isShowHandup, which is true only when support_connection equals "1". The button is then
        // shown only while the screen is not cleared.
        if (RoomSession.isClassBegin) {
            if (TKUserUtil.mySelf_isSpectator()) {
                CheckRoomBean checkRoomBean = RoomClient.getInstance().getCheckRoomBean();
                if (checkRoomBean.getSupport_connection() != null &&
                        "1".equals(checkRoomBean.getSupport_connection())) {
                    isShowHandup = true;
                } else {
                    isShowHandup = false;
                }

            }

            if (!isClearScreen && isShowHandup)
                mRootHolder.rl_hand_up.setVisibility(View.VISIBLE);
        } else {
            mRootHolder.rl_hand_up.setVisibility(View.GONE);
        }
    }


    /**
     * 获取或创建对应 peerid 的视频窗口
     */
    private VideoItemToMany getVideoView(String peerid) {
        // Returns null for an empty key. An existing tile is returned unchanged, with no fresh
        // setup. A new tile is configured and stored in the map before it is returned, so a
        // caller's own put just overwrites the same entry.
        if (StringUtils.isEmpty(peerid)) {
            return null;
        }

        final VideoItemToMany video;

        if (!videoItemToManyHashMap.containsKey(peerid)){
            video = new VideoItemToMany(this);
        } else {
            video = videoItemToManyHashMap.get(peerid);
            return video;
        }

        video.img_video_back.setVisibility(View.GONE);

        TkVideoViewCatchUtils.getmInstance().onSetRadius(video.parent,KeyBoardUtil.dp2px(this,6));

        // For "peerId:cameraId" keys, the name label is set only when the camera id is the user's
        // main camera; vice-camera and media tiles get no name. For a bare key the label is the
        // user's nickname. Only the local user's own tile gets a renderer from
        // TkVideoViewCatchUtils, inserted at index 0 so it sits behind the tile's other children.
        if (peerid.contains(":")){
            RoomUser user = TKRoomManager.getInstance().getUser(peerid.substring(0, peerid.indexOf(":")));
            if (user != null && !StringUtils.isEmpty(user.getTkMainCamera()) && peerid.contains(user.getTkMainCamera())) {
                video.txt_name.setText(user.getNickName());
            }
        } else {
            if (TKRoomManager.getInstance().getUser(peerid) != null) {

                video.txt_name.setText(TKRoomManager.getInstance().getUser(peerid).getNickName());

                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(TKRoomManager.getInstance().getUser(peerid).getPeerId())) {
                    video.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this,peerid, 0f);
                    video.rlVideoRoot.addView(video.sf_video, 0);
                    RelativeLayout.LayoutParams sv_lp = (RelativeLayout.LayoutParams) video.sf_video.getLayoutParams();
                    sv_lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    sv_lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    video.sf_video.setLayoutParams(sv_lp);

                }
            }
        }

        // The placeholder shows a microphone drawable centred without upscaling. It stays hidden
        // from above until a handler reveals it when video is paused.
        video.img_video_back.setImageResource(R.drawable.tk_live_vertical_mic);
        video.img_video_back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        video.lin_gift.setVisibility(View.GONE);
        video.peerid = peerid;

        final VideoItemToMany finalVideoItem = video;

        // Resizes the placeholder whenever the tile's measured size changes. The cached width and
        // height stop the listener from applying layout params on every layout pass, since each
        // setLayoutParams call requests another layout.
        video.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int relWbContainerWid = 0;
            private int relWbContainerHid = 0;

            @Override
            public void onGlobalLayout() {
                int relWbContainerWid_ = finalVideoItem.parent.getMeasuredWidth();
                int relWbContainerHid_ = finalVideoItem.parent.getMeasuredHeight();
                if ((relWbContainerWid_ != relWbContainerWid) || (relWbContainerHid_ != relWbContainerHid)) {
                    this.relWbContainerWid = relWbContainerWid_;
                    this.relWbContainerHid = relWbContainerHid_;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finalVideoItem.img_video_back.getLayoutParams();

                    // A tile exactly videoWidth wide gets a placeholder 73 percent of that width,
                    // so 219px gives 159px. Any other size gets 38.4 percent of videoScreenWidth,
                    // so 1080 gives 414px.
                    if (relWbContainerWid_ == videoWidth) {
                        lp.width = (int) (relWbContainerWid * 0.73);
                    } else {
                        lp.width = (int) (videoScreenWidth * 0.384);
                    }
                    finalVideoItem.img_video_back.setLayoutParams(lp);
                }
            }
        });

        videoItemToManyHashMap.put(peerid, video);

        return video;
    }

    /**
     * Logs the leave and asks the room manager to leave. It releases immediately only if
     * RoomSession.isInRoom is already false; otherwise onRoomLeave below is the path that calls
     * onRoomRelease.
     */
    private void exitRoom() {
        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_click&message=LiveVerticalActivity.exitRoom");
        TKRoomManager.getInstance().leaveRoom();
        if (!RoomSession.isInRoom) {
            onRoomRelease();
        }
    }

    private FullScreenImageView mFullScreenImageView;

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = LayoutInflater.from(this).inflate(R.layout.activity_live_vertical, null, false);
        setContentView(view);
        mRootHolder = new TKVLiveRootHolder(view);
        getWindow().setStatusBarColor(getColor(R.color.black));
        String txLicenceUrl = FunctionSetManage.getInstance().getTxLicenceUrl();
        String txLicenceKey = FunctionSetManage.getInstance().getTxLicenceKey();

        if (!TextUtils.isEmpty(txLicenceUrl) && !TextUtils.isEmpty(txLicenceKey)) {
            TXLiveBase.setListener(new TXLiveBaseListener() {
                @Override
                public void onLicenceLoaded(int result, String reason) {
                    TKLog.uploadLog("onLicenceLoaded: result:" + result + ", reason:" + reason);
                }
            });
            TXLiveBase.getInstance().setLicence(this, txLicenceUrl, txLicenceKey);
        }

        initData();
        initListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRoomJoin = false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vRoomCloseIv) {
            exitRoom();

        } else if (id == R.id.vRoomNoteIv) {
            clickNotice();

        } else if (id == R.id.tv_input) {
            clickInputChat();

        } else if (id == R.id.vRoomCameraIv) {
            // Switching camera is allowed only in publish states 2 and 3, the same states in which
            // the property handler shows video and the switch button. isFrontCamera records which
            // side was last selected.
            if (TKUserUtil.mySelf().getPublishState() == 3 || TKUserUtil.mySelf().getPublishState() == 2) {
                if (isFrontCamera) {
                    isFrontCamera = false;
                    TKRoomManager.getInstance().selectCameraPosition(false);
                } else {
                    isFrontCamera = true;
                    TKRoomManager.getInstance().selectCameraPosition(true);
                }
            } else {
                TKToast.showToast(LiveVerticalActivity.this, getString(R.string.tips_camera), 0);
            }

        } else if (id == R.id.vRoomVideoCloseIv) {
            // Flips video while keeping the audio side. 1 becomes 3 and 3 becomes 1; both play
            // audio in onUserPropertyChanged. 2 becomes 4 and 4 becomes 2; neither plays audio.
            // Any other state, including 0, sends 0.
            int publishstate = 0;
            switch (TKUserUtil.mySelf().getPublishState()) {
                case 1:
                    publishstate = 3;
                break;
                case 2:
                    publishstate = 4;
                break;
                case 3:
                    publishstate = 1;
                break;
                case 4:
                    publishstate = 2;
                    break;
            }

            // After the flip, 2 and 3 mean video is on, so the close icon and the camera-switch
            // button are shown; any other value hides the switch. The icons change before the
            // property change is broadcast.
            if (publishstate != 2 && publishstate != 3) {
                mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_open);
                mRootHolder.vRoomCameraIv.setVisibility(View.GONE);
            } else {
                mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_close);
                mRootHolder.vRoomCameraIv.setVisibility(View.VISIBLE);
            }

            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", publishstate);

        } else if (id == R.id.vRoomLinkIv) {
            Intent intent = new Intent(this, TKVLiveWebViewActivity.class);
            intent.putExtra("url", RoomInfo.getInstance().getAdLinkUrl());
            TKLog.d("  url : " + RoomInfo.getInstance().getAdLinkUrl());
            startActivity(intent);

        } else if (id == R.id.vRoomClearIv) {
            clickClearScreen();

        } else if (id == R.id.vRoomTeacherVideoHiddenRl) {
            mRootHolder.vRoomTeacherVideoShowIv.setVisibility(View.VISIBLE);
            mRootHolder.vRoomTeacherVideoFl.setVisibility(View.GONE);
            mRootHolder.vRoomTeacherVideoHiddenRl.setVisibility(View.GONE);

        } else if (id == R.id.vRoomStudentVideoHiddenRl) {
            mRootHolder.vRoomStudentVideoShowIv.setVisibility(View.VISIBLE);
            mRootHolder.vRoomStudentVideoFl.setVisibility(View.GONE);
            mRootHolder.vRoomStudentVideoHiddenRl.setVisibility(View.GONE);

        } else if (id == R.id.vRoomTeacherVideoShowIv) {
            mRootHolder.vRoomTeacherVideoShowIv.setVisibility(View.GONE);
            mRootHolder.vRoomTeacherVideoFl.setVisibility(View.VISIBLE);

        } else if (id == R.id.vRoomStudentVideoShowIv) {
            mRootHolder.vRoomStudentVideoShowIv.setVisibility(View.GONE);
            mRootHolder.vRoomStudentVideoFl.setVisibility(View.VISIBLE);

        } else if (id == R.id.vRoomTeacherVideoFl) {
            // Ignores taps while the overlay is already visible, so only one delayed hide is
            // pending per frame.
            if (mRootHolder.vRoomTeacherVideoHiddenRl.getVisibility() != View.GONE) {
                return;
            }
            mRootHolder.vRoomTeacherVideoHiddenRl.setVisibility(View.VISIBLE);
            mRootHolder.vRoomTeacherVideoHiddenRl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootHolder.vRoomTeacherVideoHiddenRl.setVisibility(View.GONE);
                }
            }, 2000);

        } else if (id == R.id.vRoomStudentVideoFl) {
            if (mRootHolder.vRoomStudentVideoHiddenRl.getVisibility() != View.GONE) {
                return;
            }
            mRootHolder.vRoomStudentVideoHiddenRl.setVisibility(View.VISIBLE);
            mRootHolder.vRoomStudentVideoHiddenRl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootHolder.vRoomStudentVideoHiddenRl.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    private void clickClearScreen() {
        // Toggles clear mode and applies it to the header, notice, chat and link views. The
        // hand-up button is touched only when class has begun and raising hands is allowed, so
        // clearing never reveals it otherwise.
        isClearScreen = !isClearScreen;

        mRootHolder.vRoomClearIv.setImageResource(isClearScreen ? R.drawable.icon_v_clear_selected : R.drawable.icon_v_clear);

        mRootHolder.vRoomTitleContainerRl.setVisibility(isClearScreen ? View.GONE : View.VISIBLE);
        mRootHolder.vRoomNoteIv.setVisibility(isClearScreen ? View.GONE : View.VISIBLE);
        mRootHolder.vRoomChatLl.setVisibility(isClearScreen ? View.GONE : View.VISIBLE);
        if (RoomSession.isClassBegin && isShowHandup) {
            mRootHolder.rl_hand_up.setVisibility(isClearScreen ? View.GONE : View.VISIBLE);
        }

        if (!TextUtils.isEmpty(linkUrl)) {
            mRootHolder.vRoomLinkIv.setVisibility(isClearScreen ? View.GONE : View.VISIBLE);
        }
    }

    private void clickInputChat() {
        // Opens the chat input unless the user is barred. A true inblacklist property gives a
        // one-time toast. Spectators are also stopped by a room-wide ban or the blacklist flag,
        // and patrol or parent users are ignored without a message.
        if (TKUserUtil.mySelf().getProperties().containsKey("inblacklist") && (boolean) TKUserUtil.mySelf().getProperties().get("inblacklist")) {
            TKToast.customToastOnce(LiveVerticalActivity.this, getString(R.string.tk_vlive_chat_forbidden_words));
            return;
        }

        if (TKUserUtil.mySelf_isSpectator()) {
            if (DisableChatUtil.isAllDisChatNew || BlackListUtil.ISBLACKLISTT) {
                TKToast.customToast(LiveVerticalActivity.this, getString(R.string.tk_vlive_chat_forbidden_words3));
                return;
            }

            if (TKUserUtil.mySelf_isPatrolAndParent()) {
                return;
            }
        } else {
            if (TKUserUtil.mySelf_isPatrolAndParent()) {
                return;
            }
        }
        showInputPopup();

    }

    private void clickNotice() {
        // Shows the notice dialog only when there is notice text.
        if (TextUtils.isEmpty(noticeContent)) {
            TKToast.showToast(LiveVerticalActivity.this, R.string.not_notice, 0);
            return;
        }
        showLiveNoticeDialog();
    }


    @Override
    public void cameraClickListener() {

    }

    @Override
    public void photoClickListener(int index) {

    }

    @Override
    public void photosClickListener(int type) {

    }

    @Override
    public void onScroll() {

    }

    @Override
    public void onScale(float factor, boolean isStart) {

    }

    /**
     * TK_user_payloadChnage
     *
     * @param user
     * @param map
     */
    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> map, String fromID) {
        // Handles property changes in four stages: the hand-up button for the local user,
        // blacklist changes, tile removal when tk_vicecamera is cleared, and video and audio
        // updates. The last stage uses the plain publishstate key for users without camera ids and
        // "publishstate:cameraId" keys otherwise. Several branches return early, which skips every
        // later stage.
        super.onUserPropertyChanged(user, map, fromID);
        //举手
        if ((map.containsKey("publishstate") || (map.containsKey("raisehand") && (TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId()) && !fromID.equals(user.getPeerId())))) && (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) && TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId()) && !UserPropertyUtil.isSelfPropertyTrue("raisehand")) {
            // Runs only for the local user as a student or spectator with raisehand not true, and
            // only when publishstate changed or someone else changed the local raisehand. States
            // other than 0, 2 and 4 reset the button in the dimmed colour and close the tip popup.
            // States 0, 2 and 4 reset it in the accent colour and broadcast raisehand=false.
            if (TKUserUtil.mySelf().getPublishState() != 0 && TKUserUtil.mySelf().getPublishState() != 2 && TKUserUtil.mySelf().getPublishState() != 4) {
                mRootHolder.rl_hand_up.setBackgroundResource(R.drawable.transparent);
                mRootHolder.iv_hand_up.setImageResource(R.drawable.icon_v_handup);
                mRootHolder.txt_hand_up.setText(R.string.raise);
                mRootHolder.txt_hand_up.setTextColor(getResources().getColor(R.color.color_80ffffff));
                RaseHandTipPopWindow.getInstance().dismiss();
            } else {
                mRootHolder.rl_hand_up.setBackgroundResource(R.drawable.transparent);
                mRootHolder.iv_hand_up.setImageResource(R.drawable.icon_v_handup);
                mRootHolder.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                mRootHolder.txt_hand_up.setText(R.string.raise);
                TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
            }
        }

        // 黑名单
        if (map.containsKey("inblacklist")) {
            // A null user ends the whole method here, not just this stage. Only the local user's
            // own blacklist change updates the input view and popup.
            if (user == null) {
                return;
            }
            boolean ture = Tools.isTure(map.get("inblacklist"));
            if (TKUserUtil.mySelf().getPeerId().equals(user.getPeerId())) {
                BlackListUtil.setBlackList(LiveVerticalActivity.this, ture, mRootHolder.tv_input, mInputWindowPop);
            }
        }

        // When tk_vicecamera is set to empty, every other key in the map is read as an int. Each
        // key equal to 0 that names an existing tile is unplayed, detached and dropped from the
        // map. The method then returns without the publish-state handling below.
        if (map.containsKey("tk_vicecamera") && StringUtils.isEmpty(map.get("tk_vicecamera").toString())) {
            for (String key : map.keySet()) {
                if (!key.equals("tk_vicecamera")) {
                    if ((int) map.get(key) == 0) {
                        if (videoItemToManyHashMap.containsKey(key)) {
                            RoomMediaManager.getInstance().unPlayVideo(key);
                            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToManyHashMap.get(key).parent);
                            videoItemToManyHashMap.remove(key);
                        }
                    }

                }
            }
            return;
        }
        // Users with neither camera id use the plain publishstate key and a tile keyed by their
        // bare peer id.
        if (StringUtils.isEmpty(user.getTkViceCamera()) && StringUtils.isEmpty(user.getTkMainCamera())) {
            if (map.containsKey("publishstate")) {
                // Keeps the local toolbar in step. States 2 and 3 show the camera-switch and video
                // buttons with the close icon. Other states hide the switch and show the open
                // icon, and only state 0 hides the video button itself.
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId())) {
                    //控制开关摄像头
                    if (TKUserUtil.mySelf().getPublishState() == 2 || TKUserUtil.mySelf().getPublishState() == 3) {
                        if (mRootHolder.vRoomCameraIv.getVisibility() != View.VISIBLE) {
                            mRootHolder.vRoomCameraIv.setVisibility(View.VISIBLE);
                            mRootHolder.vRoomVideoCloseIv.setVisibility(View.VISIBLE);
                        }
                        mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_close);

                    } else {
                        if (mRootHolder.vRoomCameraIv.getVisibility() != View.GONE) {
                            mRootHolder.vRoomCameraIv.setVisibility(View.GONE);
                        }
                        mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_open);
                        if (TKUserUtil.mySelf().getPublishState() == 0) {
                            mRootHolder.vRoomVideoCloseIv.setVisibility(View.GONE);
                        } else {
                            mRootHolder.vRoomVideoCloseIv.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // States 2 and 3 resume the tile's video and hide the placeholder; audio plays in
                // 3 and stops in 2. States 1 and 4 pause video and show the placeholder; audio
                // plays in 1 and stops in 4. Any other state unplays and removes the tile, and a
                // missing tile makes the first two branches return.
                if (user.getPublishState() == 2 || user.getPublishState() == 3) {
                    if (videoItemToManyHashMap.get(user.getPeerId()) == null) {
                        return;
                    }
                    RoomMediaManager.getInstance().onResumeLiveVideo(videoItemToManyHashMap.get(user.getPeerId()));
                    if (user.getPublishState() == 3) {
                        RoomMediaManager.getInstance().playAudio(user.getPeerId());
                    }
                    if (user.getPublishState() == 2) {
                        RoomMediaManager.getInstance().unPlayAudio(user.getPeerId());
                    }
                    videoItemToManyHashMap.get(user.getPeerId()).img_video_back.setVisibility(View.GONE);
                    if (videoItemToManyHashMap.get(user.getPeerId()).txsf_video != null) {

                        videoItemToManyHashMap.get(user.getPeerId()).txsf_video.setVisibility(View.VISIBLE);
                    }
                    if (videoItemToManyHashMap.get(user.getPeerId()).sf_video != null) {
                        videoItemToManyHashMap.get(user.getPeerId()).sf_video.setVisibility(View.VISIBLE);
                    }
                    // Only role 0 changes the teacher container here; the student container is
                    // left as it is.
                    if (user.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                    }
                    if (screenPeerid.equals(user.getPeerId())) {
                        videoItemToManyHashMap.get(user.getPeerId()).txsf_video.setVisibility(View.VISIBLE);
                        videoItemToManyHashMap.get(user.getPeerId()).img_video_back.setVisibility(View.GONE);
                    }
                } else if (user.getPublishState() == 4 || user.getPublishState() == 1) {
                    if (videoItemToManyHashMap.get(user.getPeerId()) == null) {
                        return;
                    }
                    RoomMediaManager.getInstance().onPauseVideo(user.getPeerId());
                    if (user.getPublishState() == 4) {
                        RoomMediaManager.getInstance().unPlayAudio(user.getPeerId());
                    } else if (user.getPublishState() == 1) {
                        RoomMediaManager.getInstance().playAudio(user.getPeerId());

                    }
                    if (videoItemToManyHashMap.get(user.getPeerId()).sf_video != null) {
                        videoItemToManyHashMap.get(user.getPeerId()).sf_video.setVisibility(View.GONE);
                    }
                    if (videoItemToManyHashMap.get(user.getPeerId()).txsf_video != null) {
                        videoItemToManyHashMap.get(user.getPeerId()).txsf_video.setVisibility(View.GONE);
                    }
                    videoItemToManyHashMap.get(user.getPeerId()).img_video_back.setVisibility(View.VISIBLE);
                    if (screenPeerid.equals(user.getPeerId())) {
                        videoItemToManyHashMap.get(user.getPeerId()).txsf_video.setVisibility(View.GONE);
                        videoItemToManyHashMap.get(user.getPeerId()).img_video_back.setVisibility(View.VISIBLE);
                    }
                    if (user.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                    }
                } else {
                    RoomMediaManager.getInstance().unPlayVideo(user.getPeerId());
                    if (videoItemToManyHashMap.get(user.getPeerId()) != null) {
                        TkVideoViewCatchUtils.getmInstance()
                                .removeSelfFromParent(videoItemToManyHashMap.get(user.getPeerId()).parent);
                    }
                    videoItemToManyHashMap.remove(user.getPeerId());
                    if (user.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Users with camera ids get the same local toolbar update as above. The change is then
            // looked up under "publishstate:" plus the main camera id first, and the vice camera
            // id second.
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId())) {
                if (TKUserUtil.mySelf().getPublishState() == 2 || TKUserUtil.mySelf().getPublishState() == 3) {
                    if (mRootHolder.vRoomCameraIv.getVisibility() != View.VISIBLE) {
                        mRootHolder.vRoomCameraIv.setVisibility(View.VISIBLE);
                        mRootHolder.vRoomVideoCloseIv.setVisibility(View.VISIBLE);
                    }
                    mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_close);

                } else {
                    if (mRootHolder.vRoomCameraIv.getVisibility() != View.GONE) {
                        mRootHolder.vRoomCameraIv.setVisibility(View.GONE);
                    }
                    mRootHolder.vRoomVideoCloseIv.setImageResource(R.drawable.icon_v_video_open);
                    if (TKUserUtil.mySelf().getPublishState() == 0) {
                        mRootHolder.vRoomVideoCloseIv.setVisibility(View.GONE);
                    } else {
                        mRootHolder.vRoomVideoCloseIv.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (map.containsKey("publishstate:" + user.getTkMainCamera())) {
                // Main-camera tiles use the "peerId:mainCameraId" key, the same key onUserJoined
                // passes to getVideoView. The user-level publish state decides between resume,
                // pause and removal.
                VideoItemToMany many = videoItemToManyHashMap.get(user.getPeerId() + ":" + user.getTkMainCamera());
                if (user.getPublishState() == 2 || user.getPublishState() == 3) {
                    if (many == null) {
                        return;
                    }
                    RoomMediaManager.getInstance().onResumeLiveVideo(many);
                    if (user.getPublishState() == 3) {
                        RoomMediaManager.getInstance().playAudio(many.peerid);
                    }
                    if (user.getPublishState() == 2) {
                        RoomMediaManager.getInstance().unPlayAudio(many.peerid);
                    }
                    many.img_video_back.setVisibility(View.GONE);

                    many.txsf_video.setVisibility(View.VISIBLE);

                    if (screenPeerid.equals(many.getPeerid())) {
                        many.txsf_video.setVisibility(View.VISIBLE);
                        many.img_video_back.setVisibility(View.GONE);
                    } else {
                        if (user.getRole() == 0) {
                            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (user.getPublishState() == 4 || user.getPublishState() == 1) {
                    if (many == null) {
                        return;
                    }
                    RoomMediaManager.getInstance().onPauseVideo(many.peerid);
                    if (user.getPublishState() == 4) {
                        RoomMediaManager.getInstance().unPlayAudio(many.peerid);
                    } else if (user.getPublishState() == 1) {
                        RoomMediaManager.getInstance().playAudio(many.peerid);
                    }

                    many.txsf_video.setVisibility(View.GONE);

                    // While any view sits in the fullscreen container, a paused main-camera tile
                    // keeps its placeholder hidden. If this tile is the fullscreen one, its
                    // placeholder is shown just below.
                    if (mRootHolder.vRoomVideoFullscreenRl.getChildCount() > 0) {
                        many.img_video_back.setVisibility(View.GONE);
                    } else {
                        many.img_video_back.setVisibility(View.VISIBLE);
                    }

                    if (screenPeerid.equals(many.getPeerid())) {
                        many.txsf_video.setVisibility(View.GONE);
                        many.img_video_back.setVisibility(View.VISIBLE);
                    } else {
                        if (user.getRole() == 0) {
                            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Removal hides the teacher container before the null check, so a role 0 user
                    // also loses the container when no main-camera tile exists.
                    if (user.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                    }
                    if (many == null) {
                        return;
                    }
                    RoomMediaManager.getInstance().unPlayVideo(many.getPeerid());
                    if (videoItemToManyHashMap.get(many.getPeerid()) != null) {
                        TkVideoViewCatchUtils.getmInstance()
                                .removeSelfFromParent(videoItemToManyHashMap.get(many.getPeerid()).parent);
                    }
                    videoItemToManyHashMap.remove(many.getPeerid());
                }
            } else if (map.containsKey("publishstate:" + user.getTkViceCamera())) {
                // For the vice camera, the value stored under that key is read instead of the
                // user's publish state. 2 resumes and 4 pauses the tile, other values leave it
                // unchanged, and audio is not touched.
                VideoItemToMany many = videoItemToManyHashMap.get(user.getPeerId() + ":" + user.getTkViceCamera());
                if (many == null) {
                    return;
                }
                if ((int) map.get("publishstate:" + user.getTkViceCamera()) == 2) {
                    RoomMediaManager.getInstance().onResumeLiveVideo(many);
                    many.img_video_back.setVisibility(View.GONE);
                    many.txsf_video.setVisibility(View.VISIBLE);
                } else if ((int) map.get("publishstate:" + user.getTkViceCamera()) == 4) {
                    RoomMediaManager.getInstance().onPauseVideo(many.peerid);
                    many.img_video_back.setVisibility(View.VISIBLE);
                    many.txsf_video.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onUserJoined(RoomUser roomUser, boolean inList) {
        super.onUserJoined(roomUser, inList);
        // Creates and starts tiles for a user already in the room list with a non-zero publish
        // state, provided the Tencent video setup succeeds. The bare-id tile, the main-camera tile
        // and the vice-camera tile are handled in that order. If any of their keys already exists,
        // the method returns and skips the later ones.
        if (inList && roomUser.getPublishState() > 0) {
            if (RoomMediaManager.getInstance().initTxVideo()) {

                if (StringUtils.isEmpty(roomUser.getTkMainCamera()) && StringUtils.isEmpty(roomUser.getTkViceCamera())) {
                    if (videoItemToManyHashMap.containsKey(roomUser.getPeerId())) {
                        return;
                    }

                    // The tile is detached from any earlier parent before being added, because an
                    // Android view can have only one parent. Role 0 goes into vRoomTeacherVideoFl
                    // and roles 2 and 98 into vRoomStudentVideoFl, each filling the frame.
                    VideoItemToMany video = getVideoView(roomUser.getPeerId());
                    TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(video.parent);
                    if (roomUser.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                        mRootHolder.vRoomTeacherVideoFl.addView(video.parent);

                    } else if (roomUser.getRole() == 2 || roomUser.getRole() == 98) {
                        mRootHolder.vRoomStudentVideoFl.addView(video.parent);
                        mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                        // A student who joins in state 4 or 1 shows the placeholder instead of
                        // video from the start.
                        if (roomUser.getPublishState() == 4 || roomUser.getPublishState() == 1) {
                            video.txsf_video.setVisibility(View.GONE);
                            video.img_video_back.setVisibility(View.VISIBLE);
                        }
                    }
                    FrameLayout.LayoutParams sv_lp2 = (FrameLayout.LayoutParams) video.parent.getLayoutParams();
                    sv_lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    sv_lp2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    video.parent.setLayoutParams(sv_lp2);

                    videoItemToManyHashMap.put(video.peerid, video);

                    RoomMediaManager.getInstance().playVideo(video.peerid, video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                }
                // 主摄像头
                if (!StringUtils.isEmpty(roomUser.getTkMainCamera())) {
                    if (videoItemToManyHashMap.containsKey(roomUser.getPeerId() + ":" + roomUser.getTkMainCamera())) {
                        return;
                    }

                    VideoItemToMany video = getVideoView((roomUser.getPeerId() + ":" + roomUser.getTkMainCamera()));
                    TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(video.parent);
                    if (roomUser.getRole() == 0) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                        mRootHolder.vRoomTeacherVideoFl.addView(video.parent);
                    } else if (roomUser.getRole() == 2 || roomUser.getRole() == 98) {
                        mRootHolder.vRoomStudentVideoFl.addView(video.parent);
                        mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                        if (roomUser.getPublishState() == 4 || roomUser.getPublishState() == 1) {
                            video.txsf_video.setVisibility(View.GONE);
                            video.img_video_back.setVisibility(View.VISIBLE);
                        }
                    }
                    FrameLayout.LayoutParams sv_lp2 = (FrameLayout.LayoutParams) video.parent.getLayoutParams();
                    sv_lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    sv_lp2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    video.parent.setLayoutParams(sv_lp2);
                    videoItemToManyHashMap.put(video.peerid, video);
                    RoomMediaManager.getInstance().playVideo(video.peerid, video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, roomUser.getTkMainCamera());
                }
                // 辅摄像头
                if (!StringUtils.isEmpty(roomUser.getTkViceCamera())) {
                    // The vice-camera tile is only created and stored here; it is neither attached
                    // to a frame nor played. doubleClickVideo plays it when it is moved into
                    // fullscreen.
                    if (videoItemToManyHashMap.containsKey(roomUser.getPeerId() + ":" + roomUser.getTkViceCamera())) {
                        return;
                    }

                    VideoItemToMany video = getVideoView(roomUser.getPeerId() + ":" + roomUser.getTkViceCamera());
                    videoItemToManyHashMap.put(video.peerid, video);

                }

                // A teacher who joins in state 4 or 1 keeps the teacher container hidden, even
                // though the tile was attached.
                if (roomUser.getRole() == 0) {
                    if (roomUser.getPublishState() == 4 || roomUser.getPublishState() == 1) {
                        mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public void onUserLeft(RoomUser user) {
        // Hides the frame container for roles 0 and 2. Tiles stay in videoItemToManyHashMap and
        // are not unplayed here.
        super.onUserLeft(user);
        if (user.getRole() == 0) {
            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
        } else if (user.getRole() == 2) {
            mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.GONE);
        }
    }



    /**
     * 将以前的 video 恢复到原来的位置
     */
    private void onRecoveryOldVideo() {
        // Acts only when the fullscreen container has a child and screenPeerid names a tile. The
        // owner is looked up by the id before ':'. A vice-camera tile is unplayed and, for role 0,
        // not put back. Other tiles of role 0 return to the teacher frame, roles 2 and 98 return
        // to the student frame, and other roles are only detached. screenPeerid is left for the
        // caller to change.
        if (mRootHolder.vRoomVideoFullscreenRl.getChildCount() > 0) {
            if (!StringUtils.isEmpty(screenPeerid)) {
                RoomUser user;
                if (screenPeerid.contains(":")) {
                    user = TKRoomManager.getInstance().getUser(screenPeerid.substring(0, screenPeerid.indexOf(":")));
                } else {
                    user = TKRoomManager.getInstance().getUser(screenPeerid);
                }
                if (user != null) {
                    boolean isOther = false;
                    if (!StringUtils.isEmpty(user.getTkViceCamera())) {
                        if (screenPeerid.contains(user.getTkViceCamera())) {
                            isOther = true;
                        }
                    }
                    if (isOther) {
                        RoomMediaManager.getInstance().unPlayVideo(screenPeerid);
                    }
                    if (videoItemToManyHashMap.get(screenPeerid) != null) {
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToManyHashMap.get(screenPeerid).parent);
                    }
                    if (user.getRole() == 0) {

                        if (!isOther) { // 如果是辅摄像头不需要显示占位图
                            // The teacher container is revealed only when the user has video on
                            // (states 2 and 3), but the tile is reattached either way.
                            if (user.getPublishState() == 3 || user.getPublishState() == 2) {
                                mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                            }
                            mRootHolder.vRoomTeacherVideoFl.addView(videoItemToManyHashMap.get(screenPeerid).parent);
                        } else {
                            return;
                        }

                    } else if (user.getRole() == 2 || user.getRole() == 98) {
                        mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                        mRootHolder.vRoomStudentVideoFl.addView(videoItemToManyHashMap.get(screenPeerid).parent);
                    } else {
                        return;
                    }

                    FrameLayout.LayoutParams sv_lp = (FrameLayout.LayoutParams) videoItemToManyHashMap.get(screenPeerid).parent.getLayoutParams();
                    sv_lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    sv_lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    videoItemToManyHashMap.get(screenPeerid).parent.setLayoutParams(sv_lp);
                }
            }
        }
    }


    /**
     * Fits both the whiteboard and the second fragment view to the largest rectangle of the
     * current aspect inside the measured container, then tells WhiteBoardConfig the final size.
     * Integer math truncates, so a height can be a pixel short of the exact ratio.
     */
    private void setWhiteBoardCanvasSize() {
        int wbWidth;
        int wbHeight;

        int measuredWidth = mRootHolder.vRoomWhiteboardRl.getMeasuredWidth();
        int measuredHeight = mRootHolder.vRoomWhiteboardRl.getMeasuredHeight();

        switch (whiteBoardScale) {
            // For 4:3 the height drives the size first, so a 1000x600 container gives 800x600. If
            // that is wider than the container the width drives instead, so 700x600 gives 700x525.
            case 0: // 4:3
                wbWidth = measuredHeight * 4 / 3;
                wbHeight = wbWidth * 3 / 4;

                if (wbWidth > (measuredWidth)) {
                    wbWidth = measuredWidth;
                    wbHeight = wbWidth * 3 / 4;
                }
                break;
            // For 9:16, a 1080x1500 container gives 843x1498 after truncation. When the fitted
            // width reaches the container width, as in 600x1500, the result is 600x1066.
            case 1: // 9:16
                wbWidth = measuredHeight * 9 / 16;
                wbHeight = wbWidth * 16 / 9;

                if ((wbWidth) >= measuredWidth) {
                    wbWidth = measuredWidth;
                    wbHeight = wbWidth * 16 / 9;
                }
                break;
            // With irregular = 1.5 in a 1000x800 container, 1.5*800 = 1200 exceeds 1000, so the
            // canvas is width-limited at 1000x666. A 1400x800 container would give 1200x800.
            case 2: // 不规则
                if (irregular * (measuredHeight) <= measuredWidth) {
                    wbWidth = (int) (irregular * (measuredHeight));
                    wbHeight = measuredHeight;
                } else {
                    wbWidth = measuredWidth;
                    wbHeight = (int) (wbWidth / irregular);
                }
                break;
            default:
                wbWidth = 0;
                wbHeight = 0;
                break;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.vRoomWbFragment.getLayoutParams();
        RelativeLayout.LayoutParams lp_proto = (RelativeLayout.LayoutParams) mRootHolder.vRoomFaceFragment.getLayoutParams();
        lp.width = wbWidth;
        lp_proto.width = wbWidth;
        lp.height = wbHeight;
        lp_proto.height = wbHeight;

        mRootHolder.vRoomWbFragment.setLayoutParams(lp);
        mRootHolder.vRoomFaceFragment.setLayoutParams(lp_proto);

        WhiteBoardConfig.getsInstance().setFaceShareSize(wbWidth, wbHeight);

    }

    @Override
    public void onWhiteBoardZoom(boolean isFirst, boolean isZoomOut) {

    }

    @Override
    public void onWhiteBoardAction(final String state, boolean isBeginRemove) {
        if (RoomSession.isRoomLeaved) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    JSONObject whiteboardConfig;
                    try {
                        whiteboardConfig = new JSONObject(state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        whiteboardConfig = null;
                    }
                    if (whiteboardConfig != null && whiteboardConfig.has("scale") && (whiteBoardScale != whiteboardConfig.optInt("scale") || whiteBoardScale == 2)) {
                        int oldScale = whiteBoardScale;
                        whiteBoardScale = whiteboardConfig.optInt("scale");
                        // On entering scale 2, or on a new ratio under scale 2, the ratio is
                        // stored before resizing so the irregular branch uses it; a missing
                        // "irregular" field keeps the previous value. For other scales the ratio
                        // is reset to 1 after resizing.
                        if (whiteBoardScale == 2 && (oldScale != 2 || irregular != whiteboardConfig.optDouble("irregular", irregular))) {
                            irregular = whiteboardConfig.optDouble("irregular", irregular);
                            setWhiteBoardCanvasSize();
                        } else if (whiteBoardScale != 2) {
                            setWhiteBoardCanvasSize();
                            irregular = 1;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onInfo(final int code, String msg) {
        super.onInfo(code, msg);
        //判断当前的状态
        if (code == 1506) {
            String url_Array;
            // On info code 1506, each cached stream key is checked. Keys without ':' are skipped.
            // A key whose suffix contains "media" and whose media options enable video marks an
            // mp4 as published, and its tile is placed full-size in the fullscreen container and
            // played.
            for (String st : TxVideoViewCatchUtils.getmInstance().getUrlArrayList().keySet()) {
                if (!st.contains(":")) {
                    continue;
                }
                url_Array = st.substring(st.indexOf(":") + 1);
                JSONObject options = TxVideoViewCatchUtils.getmInstance().getMediaOptions().get(st);
                if (url_Array.contains("media") && options != null && options.has("video") && options.optBoolean("video")) {
                    RoomSession.isPublishMp4 = true;
                    final VideoItemToMany url = getVideoView(st);
                    videoItemToManyHashMap.put(url.peerid, url);
                    TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(url.parent);

                    mRootHolder.vRoomVideoFullscreenRl.addView(url.parent);
                    //设置view的大小
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) url.parent.getLayoutParams();
                    layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    url.parent.setLayoutParams(layoutParams1);
                    RoomMediaManager.getInstance().playVideo(url.peerid, url, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                }
            }
        }
    }


    private void showChatPopupWindow() {
        // Shows the chat list once. Input visibility is chosen by role, checked in order: teacher,
        // student or spectator; then patrol or parent; then playback; then auditors. INVISIBLE
        // keeps the input's space in the layout, and a role that matches none leaves the input
        // unchanged.
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            return;
        }
        mRootHolder.lv_chat_list.setTranslationX(0);
        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
        mRootHolder.lv_chat_list.setEnabled(true);
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
        } else if (TKUserUtil.mySelf_isPlayback()) {
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
        } else if (TKUserUtil.mySelf_isAuditors()) {
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
        }
    }


    private void showInputPopup() {
        // Creates the input popup on the shared chat list the first time and reuses it afterwards.
        // The ban handlers dismiss this same instance and blacklist updates receive it, so it
        // stays null until input is first opened.
        if (mInputWindowPop == null) {
            mInputWindowPop = new InputWindowPop(LiveVerticalActivity.this, RoomSession.chatList, 0);
            mInputWindowPop.setVLiveType(true);

        }
        mInputWindowPop.showInputPopupWindow(wid, 0, mRootHolder.vRoomRootViewRl, mRootHolder.cb_message, 0, false, this);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        if (isRoomJoin) {
            return;
        }

        isRoomJoin = true;
        super.onRoomJoin();

        updateTime(true);// init times to 0

        // 如果有介绍 就添加
        String liveIntroduction = RoomInfo.getInstance().getLiveIntroduction();
        if (!TextUtils.isEmpty(liveIntroduction)) {
            ChatData chatData = new ChatData();
            chatData.setStystemMsg(true);
            chatData.setMessage(liveIntroduction);
            TKLog.d("liveIntroduction :" + liveIntroduction);
            RoomSession.chatList.add(chatData);
        }
        if (chlistAdapter != null) {
            chlistAdapter.notifyDataSetChanged();
        }
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
            BlackListUtil.getMeCatchBlackState(LiveVerticalActivity.this);
        }

        showChatPopupWindow();
        initViewByRoomTypeAndTeacher();
        RoomOperation.getInstance().handAction(mRootHolder.iv_hand_up, mRootHolder.txt_hand_up, mRootHolder.rl_hand_up, this);
    }

    @Override
    public void onRoomLeave() {
        // Leaving the room always ends in a full release and finishes the activity.
        super.onRoomLeave();
        onRoomRelease();
    }

    @Override
    public void onRoomRelease() {
        super.onRoomRelease();

        // when room is released , game over!
        RoomSession.getInstance().resetRoomSession();

        TxVideoViewCatchUtils.getmInstance().onRelease();

        RoomClient.getInstance().leftRoomComplete();

        TKRoomManager.getInstance().destroy();

        finish();
    }


    @Override
    public void onRemoteDelMsg(String msgID, Object msg, boolean inList, long ts, String id) {
        super.onRemoteDelMsg(msgID, msg, inList, ts, id);
        switch (msgID) {
            // 公告
            case "LiveRoomNoticeInform":
                noticeContent = "";
                break;
            // 上课结束
            case "ClassBegin":
                acceptSignalingClassOver();
                break;

            // For each removed stream, detaches tiles under both extensionid and
            // "userid:extensionid", and a role 0 user's non-media stream also hides the teacher
            // container. If a renderer exists for extensionid it is unplayed and the method
            // returns, so later streams in the list are not processed. Removing a media stream
            // that has video clears the mp4 flag.
            case "OnPushStream":
                try {
                    JSONArray streamlist = new JSONObject(msg.toString()).optJSONArray("streamlist");
                    for (int i = 0; i < streamlist.length(); i++) {
                        String extensionid = ((JSONObject) streamlist.get(i)).optString("extensionid");
                        String oldPeerId = ((JSONObject) streamlist.get(i)).optString("userid");

                        if (videoItemToManyHashMap.get(extensionid) != null) {
                            TkVideoViewCatchUtils.getmInstance()
                                    .removeSelfFromParent(videoItemToManyHashMap.get(extensionid).parent);
                        }
                        if (videoItemToManyHashMap.get(oldPeerId + ":" + extensionid) != null) {
                            TkVideoViewCatchUtils.getmInstance()
                                    .removeSelfFromParent(videoItemToManyHashMap.get(oldPeerId + ":" + extensionid).parent);
                        }

                        if (!extensionid.contains("media")) {
                            if (TKRoomManager.getInstance().getUser(oldPeerId) != null && TKRoomManager.getInstance().getUser(oldPeerId).getRole() == 0) {
                                mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                            }
                        }
                        for (String st : TxVideoViewCatchUtils.getmInstance().getRendererArrayList().keySet()) {
                            if (st.equals(extensionid)) {
                                RoomMediaManager.getInstance().unPlayVideo(extensionid);
                                return;
                            }
                        }
                        if (!oldPeerId.equals(extensionid)) {
                            JSONObject options = ((JSONObject) streamlist.get(i)).optJSONObject("options");
                            if (extensionid.replace(oldPeerId, "").contains("media") && options.has("video") && options.optBoolean("video")) {
                                RoomSession.isPublishMp4 = false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                break;


            case "Question":
                // The dialog is created if needed only so that dismiss has an instance to act on.
                if (answerDialog == null) {
                    answerDialog = new TKAnswerDialog(this);
                }
                answerDialog.dismiss();
                break;


            case "EveryoneBanChat":
                acceptSignalingCancelEveryoneBanChat(ts);
                break;
        }

    }


    @Override
    public void onRemotePubMsg(String id, String msgName, long ts, Object msg, boolean inList, String userId) {
        // Turns msg into a JSON string: Map payloads are serialised, strings are used as they are,
        // and anything else leaves msgJson null. It then dispatches by message name; history
        // messages arrive with inList true.
        String msgJson = null;
        if (msg != null) {
            if (msg instanceof Map) {
                msgJson = new JSONObject((Map) msg).toString();
            } else if (msg instanceof String) {
                msgJson = (String) msg;
            }
        }
        switch (msgName) {

            // 上课开始
            case "ClassBegin":
                acceptSignalingClassBegin(inList);
                break;

            // 更新 timer
            case "UpdateTime":
                // Starts the one-second class clock if none is running. It then replays a sign-in
                // start deferred from history, passing inList as true.
                acceptSignalingUpdateTime();
                if (isSign){
                    acceptSignalingInitSignIn(signJson,signTs,true);
                }
                break;

            // 公告
            case "LiveRoomNoticeInform":
                acceptSignalingLiveRoomNoticeInform(msgJson, inList);
                break;

            // 签到
            case "InitSignIn":
                // Patrol and parent users never see sign-in. A sign-in from history is only stored
                // until UpdateTime arrives; a live one opens at once.
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    return;
                }

                if (inList) {
                    isSign = true;
                    signJson = msgJson;
                    signTs = ts;
                }else {
                    acceptSignalingInitSignIn(msgJson, ts, inList);
                }
                break;

            case "PublishResult":
                acceptPublishResult(msgJson);
                break;


            // 答题卡的推送
            case "Question":
                TKLog.d("Question 答题器");
                acceptQuestion(msgJson, ts, inList);
                break;

            case "doubleClickVideo":
                // Moves the named tile between a frame and fullscreen. With isScreen true, the
                // previous fullscreen tile goes back to its frame and this one is sized to the
                // 9:16 video box. With isScreen false, screenPeerid is cleared and the tile goes
                // back to its frame at full size.
                try {
                    JSONObject doubleObject = new JSONObject(msg.toString());
                    String doubleId = doubleObject.optString("doubleId");
                    // The tile must already exist in the map; unknown ids are ignored.
                    if (videoItemToManyHashMap.get(doubleId) == null) {
                        return;
                    }
                    boolean isTwoPublish = doubleObject.optBoolean("isScreen");

                    RoomUser user;
                    if (doubleId.contains(":")) {
                        user = TKRoomManager.getInstance().getUser(doubleId.substring(0, doubleId.indexOf(":")));
                    } else {
                        user = TKRoomManager.getInstance().getUser(doubleId);
                    }

                    boolean isOther = false;
                    if (user != null && !StringUtils.isEmpty(user.getTkViceCamera())) {
                        if (doubleId.contains(user.getTkViceCamera())) {
                            isOther = true;
                        }
                    }
                    // If doubleId is "u1:cam2" and cam2 is u1's vice camera, isOther is true.
                    // Going fullscreen starts that tile's playback. Going back unplays it, and for
                    // a teacher the method returns before reattaching it.
                    if (isTwoPublish) {
                        if (user == null) {
                            return;
                        }
                        onRecoveryOldVideo();
                        screenPeerid = doubleId;
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToManyHashMap.get(doubleId).parent);
                        mRootHolder.vRoomVideoFullscreenRl.addView(videoItemToManyHashMap.get(doubleId).parent);

                        if (user.getPublishState() != 3 && user.getPublishState() != 2) {
                            videoItemToManyHashMap.get(doubleId).img_video_back.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams sv_lp2 = (RelativeLayout.LayoutParams) videoItemToManyHashMap.get(doubleId).parent.getLayoutParams();
                        sv_lp2.width = videoScreenWidth;
                        sv_lp2.height = videoScreenHeight;
                        videoItemToManyHashMap.get(doubleId).parent.setLayoutParams(sv_lp2);
                        // For a teacher the container is hidden only for a non-vice tile; for a
                        // role 2 user it is always hidden.
                        if (!isOther & user.getRole() == 0) {
                            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                        } else if (user.getRole() == 2) {
                            mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.GONE);
                        }
                        if (isOther) {

                            RoomMediaManager.getInstance().playVideo(doubleId, videoItemToManyHashMap.get(doubleId), RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        }
                        return;
                    }

                    screenPeerid = "";
                    if (isOther) {
                        RoomMediaManager.getInstance().unPlayVideo(doubleId);
                    }
                    if (videoItemToManyHashMap.get(doubleId) != null) {
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToManyHashMap.get(doubleId).parent);
                    }
                    if (user.getRole() == 0) {
                        if (!isOther) {
                            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                            mRootHolder.vRoomTeacherVideoFl.addView(videoItemToManyHashMap.get(doubleId).parent);
                        } else {
                            return;
                        }
                    } else if (user.getRole() == 2 || user.getRole() == 98) {
                        mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                        mRootHolder.vRoomStudentVideoFl.addView(videoItemToManyHashMap.get(doubleId).parent);
                    } else {
                        return;
                    }

                    FrameLayout.LayoutParams sv_lp2 = (FrameLayout.LayoutParams) videoItemToManyHashMap.get(doubleId).parent.getLayoutParams();
                    sv_lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    sv_lp2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    videoItemToManyHashMap.get(doubleId).parent.setLayoutParams(sv_lp2);

                    // For a teacher whose video is off (4 or 1), the tile's video, placeholder and
                    // the teacher container are hidden. The tile parent is then made visible
                    // again, so only the hidden container keeps it off screen.
                    if (user.getRole() == 0) {
                        if (!isOther) {
                            if (user.getPublishState() == 4 || user.getPublishState() == 1) {
                                videoItemToManyHashMap.get(doubleId).txsf_video.setVisibility(View.GONE);
                                videoItemToManyHashMap.get(doubleId).parent.setVisibility(View.GONE);
                                videoItemToManyHashMap.get(doubleId).img_video_back.setVisibility(View.GONE);
                                mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.GONE);
                            }
                            videoItemToManyHashMap.get(doubleId).parent.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }

                    } else if (user.getRole() == 2 || user.getRole() == 98) {
                        mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    return;


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "OnPushStream":
                // Registers the pull URL of the first stream that has one, preferring webrtc, then
                // rtmp, then whatever key comes first. A media stream with video sets the mp4 flag
                // and, for live messages only, plays full-size in the fullscreen container.
                // History messages stop after that; live ones go on to attach and play the tile of
                // that stream's user.
                try {
                    JSONArray streamlist = new JSONObject(msg.toString()).optJSONArray("streamlist");
                    for (int i = 0; i < streamlist.length(); i++) {
                        JSONObject pullUrl = ((JSONObject) streamlist.get(i)).optJSONObject("pullurl");
                        // A stream with an empty pull URL object is skipped and does not count as
                        // the first stream.
                        if (pullUrl.length() == 0) {
                            continue;
                        }

                        String currentPeer = ((JSONObject) streamlist.get(i)).optString("userid");
                        String extensionid = ((JSONObject) streamlist.get(i)).optString("extensionid");

                        if (pullUrl.has("webrtc")) {
                            TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(extensionid, pullUrl.optString("webrtc"));
                        } else if (pullUrl.has("rtmp")) {
                            TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(extensionid, pullUrl.optString("rtmp"));
                        } else {
                            // With neither webrtc nor rtmp present, the first key from the JSON
                            // object's iterator decides the URL.
                            String key = pullUrl.keys().next();
                            TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(extensionid, pullUrl.get(key).toString());
                        }
                        if (!currentPeer.equals(extensionid)) {
                            JSONObject options = ((JSONObject) streamlist.get(i)).optJSONObject("options");

                            // The user id is stripped from extensionid before looking for "media",
                            // so only the extension part decides whether the stream is a media
                            // file.
                            if (extensionid.replace(currentPeer, "").contains("media") && options.has("video") && options.optBoolean("video")) {
                                // 识别mp4
                                RoomSession.isPublishMp4 = true;
                                if (!inList) {
                                    final VideoItemToMany url = getVideoView(extensionid);
                                    videoItemToManyHashMap.put(url.peerid, url);
                                    TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(url.parent);

                                    mRootHolder.vRoomVideoFullscreenRl.addView(url.parent);
                                    //设置view的大小
                                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) url.parent.getLayoutParams();
                                    layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    url.parent.setLayoutParams(layoutParams1);
                                    RoomMediaManager.getInstance().playVideo(url.peerid, url, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                                }
                            }
                        }
                        // History messages end here, after the URL is registered and any mp4 flag
                        // is set, without attaching tiles.
                        if (inList) {
                            return;
                        }

                        //设置为老师占位拉流
                        RoomUser user = TKRoomManager.getInstance().getUser(currentPeer.contains(":") ? currentPeer.substring(0, currentPeer.indexOf(":")) : currentPeer);
                        // The user is found by the id before ':'. A teacher's vice-camera stream
                        // is only stored as a tile. Otherwise the teacher's tile key is
                        // "peerId:mainCameraId" when a main camera is set, or the bare peer id,
                        // and that tile is attached to the teacher frame and played.
                        if (user.getRole() == 0) {
                            if (!StringUtils.isEmpty(user.getTkViceCamera()) && extensionid.contains(user.getTkViceCamera())) {
                                VideoItemToMany video;
                                if (!videoItemToManyHashMap.containsKey(user.getPeerId())) {
                                    video = getVideoView(user.getPeerId() + ":" + user.getTkViceCamera());
                                    videoItemToManyHashMap.put(video.peerid, video);
                                } else {
                                    video = videoItemToManyHashMap.get(user.getPeerId());
                                }
                                videoItemToManyHashMap.put(video.peerid, video);
                                return;
                            }
                            VideoItemToMany video;
                            if (!videoItemToManyHashMap.containsKey(user.getPeerId() + (!StringUtils.isEmpty(user.getTkMainCamera()) ? (":" + user.getTkMainCamera()) : ""))) {
                                video = getVideoView(user.getPeerId() + (!StringUtils.isEmpty(user.getTkMainCamera()) ? (":" + user.getTkMainCamera()) : ""));
                                videoItemToManyHashMap.put(video.peerid, video);
                            } else {
                                video = videoItemToManyHashMap.get(user.getPeerId() + (!StringUtils.isEmpty(user.getTkMainCamera()) ? (":" + user.getTkMainCamera()) : ""));
                            }
                            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(video.parent);
                            mRootHolder.vRoomTeacherVideoContainerRl.setVisibility(View.VISIBLE);
                            mRootHolder.vRoomTeacherVideoFl.addView(video.parent);
                            FrameLayout.LayoutParams sv_lp2 = (FrameLayout.LayoutParams) video.parent.getLayoutParams();
                            sv_lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            sv_lp2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            video.parent.setLayoutParams(sv_lp2);
                            RoomMediaManager.getInstance().playVideo(video.peerid, video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        } else if (user.getRole() == 2 || user.getRole() == 98) {
                            VideoItemToMany video;
                            if (!videoItemToManyHashMap.containsKey(user.getPeerId())) {
                                video = getVideoView(user.getPeerId() + (!StringUtils.isEmpty(user.getTkMainCamera()) ? (":" + user.getTkMainCamera()) : ""));
                                videoItemToManyHashMap.put(video.peerid, video);
                            } else {
                                video = videoItemToManyHashMap.get(user.getPeerId());
                            }
                            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(video.parent);
                            mRootHolder.vRoomStudentVideoContainerRl.setVisibility(View.VISIBLE);
                            mRootHolder.vRoomStudentVideoFl.addView(video.parent);
                            FrameLayout.LayoutParams sv_lp2 = (FrameLayout.LayoutParams) video.parent.getLayoutParams();
                            sv_lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            sv_lp2.height = LinearLayout.LayoutParams.MATCH_PARENT;

                            video.parent.setLayoutParams(sv_lp2);
                            if (user.getPublishState() == 1) {
                                video.txsf_video.setVisibility(View.GONE);
                                if (video.sf_video != null) {
                                    video.sf_video.setVisibility(View.GONE);
                                }
                                video.img_video_back.setVisibility(View.VISIBLE);
                            }

                            if (user.getPublishState() > 0) {
                                RoomMediaManager.getInstance().playVideo(video.peerid, video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                            }
                        }
                        // 只处理第一条有拉流地址的流
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // 消息禁言
            case "EveryoneBanChat":
                acceptSignalingEveryoneBanChat(ts, inList);
                break;

        }

    }

    @Override
    public void hideDownload(boolean showDownload) {
    }

    private void showLiveNoticeDialog() {
        // Creates the dialog once and refreshes its text from noticeContent each time it is shown.
        if (noticeDialog == null) {
            noticeDialog = new TKVLiveNoticeDialog(this);
        }
        noticeDialog.setNoticeContent(noticeContent);
        noticeDialog.show();
    }


    @Override
    public void onMessageReceived(RoomUser tkAVUser, JSONObject chatFromJson) {
        // Only refreshes the list; the adapter redraws from RoomSession.chatList, and the incoming
        // JSON is not read here.
        chlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserVideoStatus(String peerId, int videoStatus, String deviceId) {
        super.onUserVideoStatus(peerId, videoStatus, deviceId);

    }

    @Override
    public void onUserAudioStatus(String peerId, int audioStatus) {
        super.onUserAudioStatus(peerId, audioStatus);
    }

    @Override
    public void onRoomDocChange(boolean isInit, boolean isDelete, ShareDoc currentDoc) {

    }


    @Override
    public void onDownloadProgress(int downloadProgress, int progress) {

    }

    private void acceptSignalingLiveRoomNoticeInform(String mtoJson, boolean isHistory) {
        // Parses a notice. A payload without "text" keeps the previous text, and empty text stops
        // here. "pub" opens the dialog. "edit" updates an existing dialog and opens it only when
        // replaying history. Other statuses only store the text, and malformed JSON is logged.
        try {
            JSONObject jsonObject = new JSONObject(mtoJson);
            if (jsonObject.has("text")) {
                noticeContent = jsonObject.getString("text");
            }

            if (TextUtils.isEmpty(noticeContent)) {
                return;
            }

            if (jsonObject.has("status")) {
                String status = jsonObject.getString("status");
                switch (status) {
                    case "pub":
                        showLiveNoticeDialog();
                        break;
                    case "edit":
                        if (noticeDialog != null) {
                            noticeDialog.setNoticeContent(noticeContent);
                        }
                        if (isHistory) {
                            showLiveNoticeDialog();
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showTime() {
        // AddTime runs on the Timer's background thread, so the label update is posted to the UI
        // thread.
        runOnUiThread(() -> updateTime(false));
    }


    private void acceptSignalingUpdateTime() {
        // Starts the static one-second timer only while class has begun and no timer exists yet,
        // so repeated UpdateTime messages do not stack timers. The first tick comes one second
        // after scheduling.
        if (RoomSession.isClassBegin && RoomOperation.timerAddTime == null) {
            RoomOperation.timerAddTime = new Timer();
            RoomOperation.timerAddTime.schedule(new AddTime(), 1000, 1000);
        }
    }


    /**
     * Each tick adds one second to the static server time and sets elapsed class time to
     * serviceTime minus classStartTime. For example, 1000 and 940 give 60, which DataUtil formats
     * for the label.
     */
    public class AddTime extends TimerTask {
        @Override
        public void run() {
            RoomOperation.serviceTime += 1;
            RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;
            if (RoomSession.isClassBegin) {
                showTime();
            }
        }
    }


    public void updateTime(boolean isReset) {
        // true shows 00:00:00, as used on join; false formats the current elapsed class time.
        mRootHolder.vRoomTimeTv.setText(isReset ? "00:00:00" : DataUtil.formatTime(RoomOperation.localTime));
    }

    @SuppressLint("WrongConstant")
    private void acceptSignalingClassBegin(boolean inList) {

        // Class start only refreshes the hand-up button; the clock waits for UpdateTime.
        initViewByRoomTypeAndTeacher();
    }


    /**
     * 上课结束的方法
     */
    public void acceptSignalingClassOver() {
        // Refreshes the hand-up button, closes the notice, sign-in and answer dialogs, then leaves
        // the room the same way the close button does.
        initViewByRoomTypeAndTeacher();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        if (signDialog != null) {
            signDialog.dismissPopup();
        }
        if (answerDialog != null) {
            answerDialog.dismiss();
        }
        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_click&message=LiveVerticalActivity.acceptSignalingClassOver");
        TKRoomManager.getInstance().leaveRoom();
    }

    @Override
    public void setUserVisibleHint() {

    }

    @Override
    public void onAssessment(int type, JSONObject jsonObject) {

    }

    private void acceptQuestion(String mtoJson, long ts, boolean isHistory) {
        // Reuses one answer dialog. "start" loads the question data with its timestamp and "end"
        // loads the result; both show the dialog. A payload without "action" throws inside the try
        // and is only logged.
        if (answerDialog == null) {
            answerDialog = new TKAnswerDialog(this);
        }
        try {
            JSONObject jsonObject = new JSONObject(mtoJson);
            String action = jsonObject.getString("action");
            if (action.equals("start")) {
                answerDialog.setStartData(jsonObject, ts, isHistory);
                answerDialog.show();
            }
            if (action.equals("end")) {
                answerDialog.setEndData(jsonObject, isHistory);
                answerDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void acceptPublishResult(String mtoJson) {
        // hasPub defaults to false and is read only when the raw JSON text contains "hasPub". The
        // dialog is created if needed, so the result can be applied even before a question was
        // shown.
        try {
            JSONObject jsonObject = new JSONObject(mtoJson);
            boolean hasPub = false;
            if (mtoJson.contains("hasPub")) {
                hasPub = jsonObject.getBoolean("hasPub");
            }
            if (answerDialog == null) {
                answerDialog = new TKAnswerDialog(this);
            }
            answerDialog.publishResultOperation(hasPub);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptSignalingInitSignIn(String msgJson, long ts, boolean inList) {
        // Builds a sign-in model from the optional timer, prompt and signinid fields. "start" is
        // skipped when SharePreferenceUtil already records a sign-in; otherwise the dialog is
        // shown with the timestamp and the history flag. "end" clears the deferred flag and the
        // stored record, closes the dialog and shows an end toast.
        try {
            JSONObject initSignIn = new JSONObject(msgJson);
            TKSignInModel tkSignInModel = new TKSignInModel();
            if (initSignIn.has("timer")) {
                long timerDown = initSignIn.getLong("timer");
                tkSignInModel.setTimer(timerDown);
            }
            if (initSignIn.has("prompt")) {
                String prompt = initSignIn.getString("prompt");
                tkSignInModel.setPrompt(prompt);
            }
            if (initSignIn.has("signinid")) {
                String signinid = initSignIn.getString("signinid");
                tkSignInModel.setSigninid(signinid);
            }

            if (initSignIn.has("action")) {
                String action = initSignIn.getString("action");
                switch (action) {
                    case "start":
                        if (SharePreferenceUtil.isLiveRoomSignInInfo(LiveVerticalActivity.this)) {
                            return;
                        }
                        if (signDialog == null) {
                            signDialog = new TKLiveSignDialog(this);
                        }
                        signDialog.setSignData(tkSignInModel, ts, inList);
                        signDialog.show();
                        break;
                    case "end":
                            isSign = false;
                            SharePreferenceUtil.saveLiveRoomSignInInfo(LiveVerticalActivity.this, false);
                            if (signDialog != null) {
                                signDialog.dismissPopup();
                            }
                            TKToast.showImageToast(LiveVerticalActivity.this, getString(R.string.sign_in_end), R.drawable.tk_ic_signin_end);
                        break;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    private void acceptSignalingEveryoneBanChat(long ts, boolean inList) {
        // Appends a system chat line announcing the room-wide ban, closes both input popups and
        // shows a toast. The HH:mm stamp uses the device clock unless RoomVariable.path is set, in
        // which case the message's own ts is used. Teachers and assistants keep their input hint
        // and are not flagged as banned.
        ChatData chatData = new ChatData();
        chatData.setStystemMsg(true);
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.chat_prompt_yes));
        chatData.setTrans(false);
        chatData.setChatMsgState(1);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        if (!StringUtils.isEmpty(RoomVariable.path)) {
            curDate = new Date(ts);
        }
        chatData.setTime(formatter.format(curDate));
        RoomSession.chatList.add(chatData);
        chlistAdapter.notifyDataSetChanged();

        if (mInputWindowPop != null) {
            mInputWindowPop.dismissPopupWindow();
            mInputWindowPop.dismissInputPopupWindow();
        }

        TKToast.showToast(LiveVerticalActivity.this, getString(R.string.tk_vlive_chat_unable_speak2), 0);

        if (!TKUserUtil.mySelf_isTeacher() && !TKUserUtil.mySelf_isAssistant()) {
            mRootHolder.tv_input.setText(getString(R.string.tk_vlive_chat_unable_speak));
            DisableChatUtil.isAllDisChatNew = true;
        }
    }

    private void acceptSignalingCancelEveryoneBanChat(long ts) {
        // Lifts the ban and adds a system chat line. The normal input hint comes back unless the
        // local user is blacklisted, and the ban flag is cleared for every role.
        ChatData chatData = new ChatData();
        chatData.setStystemMsg(true);
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.chat_prompt_no));
        chatData.setTrans(false);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        if (!StringUtils.isEmpty(RoomVariable.path)) {
            curDate = new Date(ts);
        }
        chatData.setTime(formatter.format(curDate));
        RoomSession.chatList.add(chatData);
        chlistAdapter.notifyDataSetChanged();
        if (!BlackListUtil.ISBLACKLISTT) {
            mRootHolder.tv_input.setText(getString(R.string.tk_vlive_chat_tips));
        } else {
            mRootHolder.tv_input.setText(getString(R.string.tk_vlive_chat_unable_speak));
        }

        DisableChatUtil.isAllDisChatNew = false;
    }

    @Override
    public void onResult(final int position, final String translateResult) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (RoomSession.chatList.size() > position) {
                    RoomSession.chatList.get(position).setTrans(true);
                    RoomSession.chatList.get(position).setTrans(translateResult);

                     mRootHolder.lv_chat_list.setTranslationX(0);
                    View view = mRootHolder.lv_chat_list.getChildAt(position - mRootHolder.lv_chat_list.getFirstVisiblePosition());
                    if (view != null) {
                        HttpTextView msgTv = (HttpTextView) view.findViewById(R.id.txt_ch_msg);
                        ImageView transTv = (ImageView) view.findViewById(R.id.img_translation);
                        TextView transResultTv = (TextView) view.findViewById(R.id.txt_eng_msg);
                        View v = view.findViewById(R.id.view);
                        ChatData content = RoomSession.chatList.get(position);
                        if (chlistAdapter != null)
                            chlistAdapter.setTranslation(content, position, msgTv, transResultTv, transTv, v);
                    }
                    if (position == RoomSession.chatList.size() - 1) {
                        mRootHolder.lv_chat_list.setSelection(position);
                    }
                }
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
