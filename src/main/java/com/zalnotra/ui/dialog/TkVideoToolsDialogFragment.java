/*
 * Builds the per-video tool popup of a classroom room: it decides which action buttons appear for
 * the clicked user's video, how each one looks, and what each click changes. resolveBundle reads
 * the arguments that setBundle writes, initView binds the arrow and button views, and initData
 * runs onViewShow. onViewShow layers role, room-type, layout and split-screen rules into
 * controlVisibility, applies it, and then lets each *UI method restyle its visible button. onClick
 * routes a tap to a handler that changes user properties, pushes publish states or calls the
 * OnVideoClickCallbackListener, then dismisses unless the handler asked to stay open. The arrow
 * offset depends on how many buttons survive these rules.
 */
package com.zalnotra.ui.dialog;

import com.zalnotra.tools.Tools;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.entity.Trophy;
import com.zalnotra.interfaces.OnVideoClickCallbackListener;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.plusfunction.TkStatisticsManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The audio, reset, swap, zoom and trophy click paths call onCallbackListener directly, so it must
 * be set through setOnCallbackListener before the popup can be tapped.
 */
public class TkVideoToolsDialogFragment extends BaseFragmentDialog {

    /**
     * Argument keys shared by setBundle, which writes them, and resolveBundle, which reads them
     * back; both sides must use these same constants.
     */
    public static final String KEY_GRAVITY = "key_gravity";
    public static final String KEY_LAYOUT = "key_layout";
    public static final String KEY_ROOMUSER = "key_room_user";
    public static final String KEY_SOLEONLYID = "key_sole_only_id";
    public static final String KEY_USERVIDEO = "key_user_video";
    public static final String KEY_USERVIDEOPEERID = "key_user_video_peerid";
    public static final String KEY_VIDEOHEIGHT = "key_video_height";
    public static final String KEY_X = "key_x";
    public static final String KEY_Y = "key_Y";
    // 布局状态
    private int mLayoutState;
    //按钮的显示与否标志，根据权限而变化
    private int[] controlVisibility = new int[]{View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
    /**
     * arrs holds the four arrows indexed by UP_ARR to LEFT_ARR. controls holds the twelve buttons
     * indexed by CANDRAW to VIDEO_ZOOM, in the same index order as controlVisibility, so
     * onViewShow can copy visibility slot by slot.
     */
    private View[] arrs, controls;//箭头、控件视图
    private OnVideoClickCallbackListener onCallbackListener;
    private RoomUser roomUser;
    /**
     * videoHeight comes from the arguments. videoBottom is derived in resolveBundle as the
     * distance from the video's bottom edge to the screen bottom, and initData uses it to lift the
     * arrow when the panel would overflow.
     */
    private int videoHeight, videoBottom;
    private VideoState videoState;
    /**
     * videoPeerid is the full video id and may carry ":" plus a camera id. soleOnlyId keeps the
     * sentinel "only" unless an argument supplies another peer id, and onViewShow treats these two
     * cases differently for the swap button.
     */
    private String videoPeerid, soleOnlyId = "only";
    /**
     * After resolveBundle, at most one of these camera ids is non-empty. That tells the audio and
     * video handlers whether the popup belongs to the user's main camera or their secondary
     * camera.
     */
    private String tk_maincamera;
    private String tk_vicecamera;
    //控件下标
    private static final int UP_ARR = 0;
    private static final int DOWN_ARR = 1;
    private static final int RIGHT_ARR = 2;
    private static final int LEFT_ARR = 3;
    /**
     * Button indices into controls and controlVisibility. Both arrays have twelve slots, so a new
     * button needs a new index, a view lookup in initView and a default entry in both default
     * arrays.
     */
    private static final int CANDRAW = 0;
    private static final int AUDIO = 1;
    private static final int VIDEO_CONTROL = 2;
    private static final int UP_SD = 3;
    private static final int GIFT = 4;
    private static final int GIFT_DEL = 5;
    private static final int SINGLE_FUWEI = 6;
    private static final int CHANGE = 7;
    private static final int SHARE = 8;
    private static final int PAGE_FLIP = 9;
    private static final int ALL_FUWEI = 10;
    private static final int VIDEO_ZOOM = 11;

    @Override
    public int getLayoutResId() {
        return R.layout.tk_dialog_video_tools;
    }

    @Override
    public void initView(View view) {
        arrs = new View[4];
        controls = new View[12];
        arrs[UP_ARR] = view.findViewById(R.id.up_arr);
        arrs[DOWN_ARR] = view.findViewById(R.id.down_arr);
        arrs[RIGHT_ARR] = view.findViewById(R.id.right_arr);
        arrs[LEFT_ARR] = view.findViewById(R.id.left_arr);
        controls[CANDRAW] = view.findViewById(R.id.lin_candraw);
        controls[AUDIO] = view.findViewById(R.id.lin_audio);
        controls[VIDEO_CONTROL] = view.findViewById(R.id.lin_video_control);
        controls[UP_SD] = view.findViewById(R.id.lin_up_sd);
        controls[GIFT] = view.findViewById(R.id.lin_gift);
        controls[GIFT_DEL] = view.findViewById(R.id.lin_gift_del);
        controls[SINGLE_FUWEI] = view.findViewById(R.id.lin_single_fuwe);
        controls[CHANGE] = view.findViewById(R.id.lin_change);
        controls[SHARE] = view.findViewById(R.id.lin_share);
        controls[PAGE_FLIP] = view.findViewById(R.id.lin_page_flip);
        controls[ALL_FUWEI] = view.findViewById(R.id.lin_all_fuwe);
        controls[VIDEO_ZOOM] = view.findViewById(R.id.lin_video_zoonm);

        // Every button sends its clicks to this fragment's onClick, which matches the view id
        // against the controls entries.
        for (View v : controls) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Each call starts from the same defaults, with only audio and video on, so rules applied
        // by an earlier call cannot leak into this one.
        controlVisibility = new int[]{View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
        // Without a user there is nothing to evaluate, and the buttons keep whatever visibility
        // the layout inflated with.
        if (roomUser == null) {
            return;
        }
        // onViewShow fills controlVisibility and applies it; the count below depends on its
        // result, so it must run first.
        onViewShow(roomUser);

        //控制箭头位置
        int total = 0;
        // Counts the visible buttons to estimate the panel height as 14 dp of padding plus 34 dp
        // per button. For example, 4 visible buttons give 14 + 136 = 150 dp, which is then
        // converted to pixels.
        for (int i = 0; i < controlVisibility.length; i++) {
            if (controlVisibility[i] != View.GONE) {
                total++;
            }
        }
        int totalHeight = KeyBoardUtil.dp2px(mContext, 14 + total * 34);

        // Only the first visible arrow is moved because of the break. Which arrow that is depends
        // on the layout and on the gravity switch at the end of onViewShow.
        for (View arr : arrs) {
            if (arr.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arr.getLayoutParams();
                // The vertical-centre rule is removed first so a top margin can take effect. It is
                // added back only when the video is at least as tall as the panel.
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                // Overflow case: the panel would run past the screen bottom, so the arrow is
                // offset from the panel top. At density 1, with a screen of 2000, showY 1800 and
                // videoHeight 150, videoBottom is 50; with totalHeight 400 the margin is 400 - 50
                // - 14 - 75 = 261.
                if (showY + totalHeight > ScreenScale.getScreenHeight(mContext)) { //底部显示不下
                    params.topMargin = totalHeight - videoBottom - KeyBoardUtil.dp2px(mContext, 14.0F) - videoHeight / 2;
                } else if (videoHeight < totalHeight) {
                    params.topMargin = videoHeight / 2;
                } else {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                arr.setLayoutParams(params);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every tap.
        super.onClick(v);
        // With no resolved user no action can apply, so the popup simply closes.
        if (roomUser == null) {
            dismiss();
            return;
        }
        if (v.getId() == controls[CANDRAW].getId()) {
            onCandraw();
        } else if (v.getId() == controls[AUDIO].getId()) {
            // A missing audio device keeps the popup open and only shows a toast, because the
            // return skips the dismiss at the end.
            if (roomUser != null && !roomUser.isHasAudio()) {
                TKToast.customToastOnce(getActivity(), getContext().getString(R.string.tk_device_have_no_permissions));
                return;
            }
            String toastMsg1 = "";
            // A non-empty "audioError" property blocks the toggle. When the message contains "&",
            // only the part after the last "_" is shown, so "x&y_z" becomes "z"; an empty result
            // lets the toggle proceed.
            if (roomUser != null && roomUser.getProperties().containsKey("audioError") && roomUser.getProperties().get("audioError") != null) {
                toastMsg1 = (String) roomUser.getProperties().get("audioError");
                if (StringUtils.isNotEmpty(toastMsg1)) {
                    if (toastMsg1.contains("&")) {
                        String[] toastMsg2 = toastMsg1.split("_");
                        toastMsg1 = toastMsg2[toastMsg2.length - 1];
                    }
                }
                if (StringUtils.isNotEmpty(toastMsg1)) {
                    TKToast.showDeviceProblemToastAudio(getActivity(), toastMsg1);
                    return;
                }
            }
            // onAudioControl issues the state change before the listener is notified of the click.
            onAudioControl();
            onCallbackListener.onAudioClick();
        } else if (v.getId() == controls[VIDEO_CONTROL].getId()) {
            // The same device and "videoError" checks as for audio; each returns before dismiss,
            // so the popup stays open.
            if (roomUser != null && !roomUser.isHasVideo()) {
                TKToast.customToastOnce(getActivity(), getContext().getString(R.string.tk_device_have_no_permissions));
                return;
            }
            String toastMsg1 = "";
            if (roomUser != null && roomUser.getProperties().containsKey("videoError") && roomUser.getProperties().get("videoError") != null) {
                toastMsg1 = (String) roomUser.getProperties().get("videoError");
                if (StringUtils.isNotEmpty(toastMsg1)) {
                    if (toastMsg1.contains("&")) {
                        String[] toastMsg2 = toastMsg1.split("_");
                        toastMsg1 = toastMsg2[toastMsg2.length - 1];
                    }
                }
                if (StringUtils.isNotEmpty(toastMsg1)) {
                    TKToast.showDeviceProblemToastAudio(getActivity(), toastMsg1);
                    return;
                }
            }
            // onVideoControl returns true only in an audio-only room, which keeps the popup open
            // with no change made.
            boolean isReturn = onVideoControl();
            if (isReturn) {
                return;
            }
        } else if (v.getId() == controls[UP_SD].getId()) {
            onDownUp();
        } else if (v.getId() == controls[GIFT].getId()) {
            onSendGift();
        } else if (v.getId() == controls[GIFT_DEL].getId()) {
            // Reduces trophies for this user only, by passing RoomOperation.delGift a one-entry
            // map keyed by the user's peer id.
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_reduce_awardcup", "减少奖杯");
            AliYunBuryingPoint.BuryingPointEvent("android_tool_030");
            HashMap<String, RoomUser> users = new HashMap<String, RoomUser>();
            users.put(roomUser.getPeerId(), roomUser);
            RoomOperation.getInstance().delGift(users, null, getActivity());
        } else if (v.getId() == controls[SINGLE_FUWEI].getId()) {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videoreset", "单个视频复位");
            // In split screen, the recovery signal for this peer is sent before the local listener
            // resets the view.
            if (videoState == VideoState.SplitScreen) {
                SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
            }
            onCallbackListener.onSingleResetClick();
        } else if (v.getId() == controls[CHANGE].getId()) {
            // In room type 0 without assistant video, the listener handles the swap locally with
            // the full video id. Other rooms publish MainPeopleExchangeVideo through
            // onChangeVideoLoca.
            if (RoomInfo.getInstance().getRoomType() == 0 && !RoomControler.isShowAssistantAV()) {
                onCallbackListener.onVideoChange(videoPeerid);
            } else {
                onChangeVideoLoca();
            }
        } else if (v.getId() == controls[SHARE].getId()) {
            boolean isReturn = onDesktopShare();
            if (isReturn) {
                return;
            }
        } else if (v.getId() == controls[PAGE_FLIP].getId()) {
            // onPageFlip returns true only when the user's client fails the version check, which
            // keeps the popup open beside the toast.
            boolean isReturn = onPageFlip();
            if (isReturn) {
                return;
            }
        } else if (v.getId() == controls[ALL_FUWEI].getId()) {
            onCallbackListener.onAllResetClick();
        } else if (v.getId() == controls[VIDEO_ZOOM].getId()) {
            onCallbackListener.onVideoZoomChange(videoPeerid);
        }
        // Reached by every path that did not return early, so completed actions always close the
        // popup.
        dismiss();
    }

    private void showToastAudio(final Context context, final String toastMsg) {
    }

    @Override
    public void resolveBundle(Bundle bnd) {
        // Missing integer keys fall back to 0, so layout state 0 and a zero-height video are used
        // when the caller omits them.
        mLayoutState = bnd.getInt(KEY_LAYOUT, 0);
        // The user is looked up by the bare peer id that setBundle cut from the video id. An
        // unknown id leaves roomUser null, and initData and onClick then do nothing or just close.
        roomUser = TKRoomManager.getInstance().getUser(bnd.getString(KEY_ROOMUSER));
        videoState = (VideoState) bnd.getSerializable(KEY_USERVIDEO);
        // A missing video state falls back to VideoState.defult, which several rules compare
        // against when deciding on the single reset button.
        if (videoState == null) {
            videoState = VideoState.defult;
        }
        videoPeerid = bnd.getString(KEY_USERVIDEOPEERID);
        // For a camera-specific video id, the user's tk_maincamera and tk_vicecamera properties
        // are read and only the one matching the id is kept. For example, "u1:camA" with
        // tk_maincamera "camA" keeps "camA" and clears the secondary id, while "u1:camB" clears
        // the main id and keeps the secondary one.
        if (videoPeerid.contains(":")) {
            tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
            tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
            if (!videoPeerid.contains(tk_maincamera)) {
                tk_maincamera = "";
            } else {
                tk_vicecamera = "";
            }
        } else {
            tk_maincamera = "";
            tk_vicecamera = "";
        }

        videoHeight = bnd.getInt(KEY_VIDEOHEIGHT, 0);
        showX = bnd.getInt(KEY_X, 0);
        showY = bnd.getInt(KEY_Y, 0);
        gravity = bnd.getInt(KEY_GRAVITY, 0);
        // videoBottom needs both showY and videoHeight, so it is computed after both are read; a
        // screen of 2000 with showY 1200 and videoHeight 300 gives 500.
        videoBottom = ScreenScale.getScreenHeight(mContext) - showY - videoHeight;
        soleOnlyId = bnd.getString(KEY_SOLEONLYID, "only");
    }

    /**
     * Packs the popup arguments for resolveBundle. The room-user key gets only the part before the
     * first ":", so "u1:camA" stores "u1", while the full id is kept under its own key for camera
     * handling; an id without ":" is stored unchanged under both keys.
     */
    public Bundle setBundle(VideoState videoState, int mLayoutState, int x, int y, int videoHeight, int gravity, String videoPeerId, String soleOnlyId) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(KEY_USERVIDEO, videoState);
        mBundle.putInt(KEY_LAYOUT, mLayoutState);
        mBundle.putInt(KEY_X, x);
        mBundle.putInt(KEY_Y, y);
        mBundle.putInt(KEY_VIDEOHEIGHT, videoHeight);
        mBundle.putInt(KEY_GRAVITY, gravity);
        String userId = videoPeerId;
        if (videoPeerId.contains(":")) {
            int return_Index = videoPeerId.indexOf(":");
            userId = videoPeerId.substring(0, return_Index);
        }
        mBundle.putString(KEY_ROOMUSER, userId);
        mBundle.putString(KEY_USERVIDEOPEERID, videoPeerId);
        mBundle.putString(KEY_SOLEONLYID, soleOnlyId);
        return mBundle;
    }

    /**
     * Must be called before the popup is tapped, since most click paths call this listener without
     * going through any other check.
     */
    public void setOnCallbackListener(OnVideoClickCallbackListener callbackListener) {
        onCallbackListener = callbackListener;
    }

    /**
     * Broadcasts the current document page to everyone so that all clients show the same page;
     * with no current document nothing is sent. onCandraw calls it when granting drawing, and
     * onPageFlip calls it when revoking page turning.
     */
    public void synchronizationShowPage() {
        ShareDoc currentFileDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
        if (currentFileDoc != null) {
            JSONObject json = Packager.pageSendData(currentFileDoc);
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToAll(), json.toString(), true, null, null);
        }
    }

    /**
     * Decides each button's visibility in layered passes. Later passes overwrite earlier ones, so
     * their order matters. After the array is copied to the views, each *UI method restyles only
     * the buttons that are still visible.
     */
    private void onViewShow(RoomUser roomuser) {
        // Zoom is offered only in split screen and only to non-teacher viewers; every other case
        // hides it.
        if (videoState == VideoState.SplitScreen) {
            if (TKUserUtil.mySelf_isTeacher()) {
                controlVisibility[VIDEO_ZOOM] = View.GONE;
            } else
                controlVisibility[VIDEO_ZOOM] = View.VISIBLE;
        } else {
            controlVisibility[VIDEO_ZOOM] = View.GONE;
        }
        // For role 0 targets, swap appears in layout 2 of room type 0. Layouts 2 and 3 show no
        // reset buttons. Other layouts show single reset when the video state is not default, and
        // all-reset once class has begun.
        if (roomuser.getRole() == 0) {
            if (mLayoutState == 2 && RoomInfo.getInstance().getRoomType() == 0) {
                controlVisibility[CHANGE] = View.VISIBLE;
            }
            if (mLayoutState == 2 || mLayoutState == 3) {

            } else {
                if (videoState != VideoState.defult) {
                    controlVisibility[SINGLE_FUWEI] = View.VISIBLE;
                }
                if (RoomSession.isClassBegin) {
                    controlVisibility[ALL_FUWEI] = View.VISIBLE;
                }
            }
        } else if (roomuser.getRole() == 2) {
            if (TextUtils.isEmpty(tk_vicecamera)) {
                if (RoomInfo.getInstance().getRoomType() == 0 && !RoomControler.isShowAssistantAV()) {
                    onOneStudent(roomuser);
                    if (mLayoutState == 2) {
                        controlVisibility[CHANGE] = View.VISIBLE;
                    }
                    if (TKUserUtil.mySelf_isTeacher()) {
                        if (videoState != VideoState.defult) {
                            controlVisibility[SINGLE_FUWEI] = View.VISIBLE;
                        }
                    }
                } else {
                    onOneStudent(roomuser);
                    if (TKUserUtil.mySelf_isTeacher()) {
                        if (videoState != VideoState.defult) {
                            controlVisibility[SINGLE_FUWEI] = View.VISIBLE;
                        }
                    }
                    // In split screen these rooms hide both trophy buttons, even if onOneStudent
                    // showed them.
                    if (videoState == VideoState.SplitScreen) {
                        controlVisibility[GIFT] = View.GONE;        //奖杯和减少都不显示
                        controlVisibility[GIFT_DEL] = View.GONE;
                    }
                }
            } else {
                controlVisibility[AUDIO] = View.GONE;
            }
        } else if (roomuser.getRole() == 1) {
            // Role 1 targets get the onOneStudent rules, plus the single reset button for a
            // teacher viewer when videoState is not default.
            onOneStudent(roomuser);
            if (TKUserUtil.mySelf_isTeacher()) {
                if (videoState != VideoState.defult) {
                    controlVisibility[SINGLE_FUWEI] = View.VISIBLE;
                }
            }
        }

        // For room types 3 and 4, or type 0 with assistant video, a teacher in layout 2 can swap.
        // With the "only" sentinel, any non-role-0 user qualifies; otherwise any user qualifies
        // except the one whose peer id equals soleOnlyId.
        if (RoomInfo.getInstance().getRoomType() == 3 || RoomInfo.getInstance().getRoomType() == 4 || (RoomInfo.getInstance().getRoomType() == 0 && RoomControler.isShowAssistantAV())) {
            if (TKUserUtil.mySelf_isTeacher() && mLayoutState == 2) {
                if (soleOnlyId.equals("only")) {
                    if (roomuser.getRole() != 0) {
                        controlVisibility[CHANGE] = View.VISIBLE;
                    }
                } else {
                    if (!roomuser.getPeerId().equals(soleOnlyId)) {
                        controlVisibility[CHANGE] = View.VISIBLE;
                    }
                }
            }
        }

        // A role 2 user in a non-zero room type whose totalauthority property is true loses every
        // button except audio, video and the trophy pair. The trophy pair is forced on unless
        // trophies are hidden or the user is the viewer, in which case it keeps its earlier value.
        if (roomuser.getRole() == 2 && RoomInfo.getInstance().getRoomType() != 0) {
            if (roomuser.getProperties().containsKey("totalauthority")) {
                if (Tools.isTure(roomuser.getProperties().get("totalauthority"))) {
                    controlVisibility[CANDRAW] = View.GONE;
                    controlVisibility[UP_SD] = View.GONE;

                    if (!RoomControler.isHideGif() && !TKUserUtil.isMyself(roomuser.getPeerId())) {
                        controlVisibility[GIFT] = View.VISIBLE;
                        controlVisibility[GIFT_DEL] = View.VISIBLE;
                    }

                    controlVisibility[SINGLE_FUWEI] = View.GONE;
                    controlVisibility[CHANGE] = View.GONE;
                    controlVisibility[SHARE] = View.GONE;
                    controlVisibility[PAGE_FLIP] = View.GONE;
                    controlVisibility[ALL_FUWEI] = View.GONE;
                    controlVisibility[VIDEO_ZOOM] = View.GONE;
                }
            }
        }

        // Students, patrol or parent viewers and auditors looking at someone else's video in split
        // screen lose every button except zoom, which the first rule already made visible for
        // non-teachers.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAuditors()) {
            if (videoState == VideoState.SplitScreen) {
                if (!TKUserUtil.mySelf().getPeerId().equals(roomuser.getPeerId())) {
                    controlVisibility[AUDIO] = View.GONE;
                    controlVisibility[VIDEO_CONTROL] = View.GONE;
                    controlVisibility[GIFT] = View.GONE;
                    controlVisibility[GIFT_DEL] = View.GONE;
                    controlVisibility[SINGLE_FUWEI] = View.GONE;
                    controlVisibility[UP_SD] = View.GONE;
                    controlVisibility[CANDRAW] = View.GONE;
                    controlVisibility[SHARE] = View.GONE;
                    controlVisibility[PAGE_FLIP] = View.GONE;
                    controlVisibility[ALL_FUWEI] = View.GONE;
                    controlVisibility[CHANGE] = View.GONE;
                }
            }
        }
        // A student's own video during group discussion keeps only audio and video. Each is forced
        // on when the room allows closing it and otherwise left as before. This pass runs last, so
        // it overrides all earlier ones.
        if (TKUserUtil.mySelf_isStudent() && TKUserUtil.mySelf().getPeerId().equals(roomuser.getPeerId())) {
            if (StartGroupingDataUtil.isDiscussioning) {
                controlVisibility[CANDRAW] = View.GONE;
                if (RoomControler.isAlowdCloseAudio()) {
                    controlVisibility[AUDIO] = View.VISIBLE;
                }
                if (RoomControler.isAlowdCloseVideo()) {
                    controlVisibility[VIDEO_CONTROL] = View.VISIBLE;
                }
                controlVisibility[SINGLE_FUWEI] = View.GONE;
                controlVisibility[UP_SD] = View.GONE;
                controlVisibility[GIFT] = View.GONE;
                controlVisibility[GIFT_DEL] = View.GONE;
                controlVisibility[SINGLE_FUWEI] = View.GONE;
                controlVisibility[UP_SD] = View.GONE;
                controlVisibility[CANDRAW] = View.GONE;
                controlVisibility[SHARE] = View.GONE;
                controlVisibility[PAGE_FLIP] = View.GONE;
                controlVisibility[ALL_FUWEI] = View.GONE;
                controlVisibility[CHANGE] = View.GONE;
                controlVisibility[VIDEO_ZOOM] = View.GONE;
            }
        }


        // Because controls and controlVisibility share indices, this copy is where the computed
        // flags reach the views. The UI helpers below check each view's visibility rather than the
        // array, so they must run after this copy.
        for (int i = 0; i < controls.length; i++) {
            controls[i].setVisibility(controlVisibility[i]);
        } //配置可见性



        //设置控件图片、可见性
        onCandrawUI();//画笔授权
        onAudiooControlUI();//开启、关闭麦克风
        onVideoControlUI();//开启、关闭摄像头
        onDownUpUI();//上台、下台
        onGiftDelUI();//减少奖杯
        onPageFlipUI();//翻页
        onDesktopShareUI();//桌面共享
        // With Gravity.TOP | Gravity.RIGHT the right arrow is used instead of the left.
        if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            arrs[LEFT_ARR].setVisibility(View.GONE);
            arrs[RIGHT_ARR].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the "candraw" property and sends it to everyone. When granting, a failed version
     * check only shows a warning and the grant still goes ahead; the current page is broadcast
     * first so the user draws on the page everyone sees.
     */
    private void onCandraw() {
        AliYunBuryingPoint.BuryingPointEvent("android_tool_025");
        // With no user or no properties there is nothing to toggle.
        if (roomUser == null || roomUser.getProperties() == null) {
            return;
        }
        boolean isCandraw = false;
        if (roomUser.getProperties().containsKey("candraw")) {
            isCandraw = Tools.isTure(roomUser.getProperties().get("candraw"));
        }
        if (isCandraw) {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
            TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "取消画笔授权");
        } else {
            if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                TKToast.showToast(getActivity(), R.string.old_version_up_and_page_tip, 1);
            }
            synchronizationShowPage();
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", true);
            TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");

        }
    }

    /**
     * Shows the revoke icon and text when "candraw" is true and the grant ones otherwise; an
     * absent property counts as not granted.
     */
    private void onCandrawUI() {
        if (controls[CANDRAW].getVisibility() == View.GONE) {
            return;
        }
        boolean isCandraw = false;
        if (roomUser.getProperties().containsKey("candraw")) {
            isCandraw = Tools.isTure(roomUser.getProperties().get("candraw"));
        }
        ((ImageView) ((LinearLayout) controls[CANDRAW]).getChildAt(0)).setImageResource(isCandraw ? R.drawable.tk_button_open_draw_member : R.drawable.tk_button_close_draw);
        ((TextView) ((LinearLayout) controls[CANDRAW]).getChildAt(1)).setText(isCandraw ? R.string.no_candraw : R.string.candraw);
    }


    /**
     * Toggles the microphone by changing the publish state. States 0, 2 and 4 are treated as
     * microphone off, so turning it on also clears the user's raise-hand flag.
     */
    private void onAudioControl() {
        AliYunBuryingPoint.BuryingPointEvent("android_tool_027");
        if (roomUser == null) {
            return;
        }
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "打开麦克风");
        } else {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "关闭麦克风");
        }
        // For camera-specific video ids, only a main-camera video is changed; a secondary-camera
        // video pushes nothing.
        if (videoPeerid.contains(":")) {
            // 只处理主摄像头
            if (!TextUtils.isEmpty(tk_maincamera)) {
                // The direction comes from the user's overall state, but the new value comes from
                // the main camera's own state. Turning on, 0 or 4 becomes 1 and anything else
                // becomes 3; turning off, 3 becomes 2 and anything else becomes 4.
                int state = (int) roomUser.getProperties().get("publishstate:" + tk_maincamera);
                int newState;
                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
                    if (state == 0 || state == 4) {
                        newState = 1;
                    } else {
                        newState = 3;
                    }
                    DoubleShotUtils.getInstance().pushNewStateMain(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), newState);
                    return;
                }
                if (state == 3) {
                    newState = 2;
                } else {
                    newState = 4;
                }
                DoubleShotUtils.getInstance().pushNewStateMain(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), newState);
            }
        } else {
            // Plain video ids toggle the overall state with the same table; for example, 2 becomes
            // 3 when turning on, and 1 becomes 4 when turning off.
            int state = roomUser.getPublishState();
            int newState;
            if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
                if (state == 0 || state == 4) {
                    newState = 1;
                } else {
                    newState = 3;
                }
            } else {
                if (state == 3) {
                    newState = 2;
                } else {
                    newState = 4;
                }
            }
            DoubleShotUtils.getInstance().pushNewStateMain(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), newState);
        }

    }

    /**
     * Uses the state of the user's main camera when one is set and the overall state otherwise,
     * then shows the open-microphone action for states 0, 2 and 4.
     */
    private void onAudiooControlUI() {
        if (controls[AUDIO].getVisibility() == View.GONE) {
            return;
        }
        String toastMsg1 = "";
        int publishState = 0;
        if (!StringUtils.isEmpty(roomUser.getTkMainCamera())) {
            publishState = (int) roomUser.getProperties().get("publishstate:" + roomUser.getTkMainCamera());
        } else {
            publishState = roomUser.getPublishState();
        }
        ((ImageView) ((LinearLayout) controls[AUDIO]).getChildAt(0)).setImageResource(publishState == 0 || publishState == 2 || publishState == 4 ? R.drawable.tk_button_close_audio : R.drawable.tk_button_open_audio); //麦克风已关闭 或者麦克风已打开
        ((TextView) ((LinearLayout) controls[AUDIO]).getChildAt(1)).setText(publishState == 0 || publishState == 2 || publishState == 4 ? R.string.open_audio : R.string.close_audio);
        // A non-empty "audioError", trimmed as in onClick, and a missing audio device each replace
        // the icon with the disabled one; only the missing device also dims the text.
        if (roomUser != null && roomUser.getProperties().containsKey("audioError") && roomUser.getProperties().get("audioError") != null) {
            toastMsg1 = (String) roomUser.getProperties().get("audioError");
            if (StringUtils.isNotEmpty(toastMsg1)) {
                if (toastMsg1.contains("&")) {
                    String[] toastMsg2 = toastMsg1.split("_");
                    toastMsg1 = toastMsg2[toastMsg2.length - 1];
                }
            }
            if (StringUtils.isNotEmpty(toastMsg1)) {
                ((ImageView) ((LinearLayout) controls[AUDIO]).getChildAt(0)).setImageResource(R.drawable.tk_button_close_audio_disable);
            }
        }
        if (!roomUser.isHasAudio()) {
            ((ImageView) ((LinearLayout) controls[AUDIO]).getChildAt(0)).setImageResource(R.drawable.tk_button_close_audio_disable);
            ((TextView) ((LinearLayout) controls[AUDIO]).getChildAt(1)).setTextColor(this.getResources().getColor(R.color.tk_4DFFFFFF));
        }
    }

    /**
     * Toggles the camera. It returns true only in an audio-only room, where nothing changes and
     * the popup stays open; every other path returns false.
     */
    private boolean onVideoControl() {
        if (RoomSession.isOnlyAudioRoom) {
            return true;
        }
        AliYunBuryingPoint.BuryingPointEvent("android_tool_028");
        // If a teacher acts on a non-role-0 user whose camera is disabled under the room's
        // disable-camera setting, and whose state is neither 2 nor 3, only waitingPublish is set
        // to 2 and no publish state is pushed.
        if (TKUserUtil.mySelf_isTeacher() && roomUser.getRole() != 0 && RoomControler.isDisablecamera() && roomUser.isDisableVideo() && roomUser.getPublishState() != 2 && roomUser.getPublishState() != 3) {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "waitingPublish", 2);
            return false;
        }
        // A disabled camera is re-enabled before toggling: disableVideoDevice(false) is called,
        // waitingPublish is reset to 0 for everyone, and tk_disablevideo is saved as false with a
        // synchronous commit.
        if (roomUser != null && roomUser.isDisableVideo()) {
            TKRoomManager.getInstance().disableVideoDevice(false);
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "waitingPublish", 0);
            SharedPreferences sp = mContext.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("tk_disablevideo", false);
            editor.commit();
        }
        int state;
        int newState;
        if (videoPeerid.contains(":")) {
            if (!TextUtils.isEmpty(tk_maincamera)) {
                state = (int) roomUser.getProperties().get("publishstate:" + tk_maincamera);
                // The video table turns off states 0 and 4 into 2 and turns 1 into 3; from an on
                // state, 2 becomes 4 and anything else becomes 1. Main-camera changes go through
                // DoubleShotUtils, while secondary-camera changes set "publishstate:" plus the
                // camera id directly.
                if (state == 0 || state == 1 || state == 4) {
                    if (state == 0 || state == 4) {
                        newState = 2;
                    } else {
                        newState = 3;
                    }
                    DoubleShotUtils.getInstance().pushNewStateMain(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), newState);
                } else {
                    if (state == 2) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                    DoubleShotUtils.getInstance().pushNewStateMain(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), newState);
                }
            } else if (!TextUtils.isEmpty(tk_vicecamera)) {
                state = (int) roomUser.getProperties().get("publishstate:" + tk_vicecamera);
                if (state == 0 || state == 1 || state == 4) {
                    if (state == 0 || state == 4) {
                        newState = 2;
                    } else {
                        newState = 3;
                    }
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate:" + tk_vicecamera, newState);
                } else {
                    if (state == 2) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate:" + tk_vicecamera, newState);
                }
            } else {
                // Fallback when neither camera id is kept: the overall "publishstate" property is
                // changed with the same table.
                state = roomUser.getPublishState();
                if (state == 0 || state == 1 || state == 4) {
                    if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) {
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 2);
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 3);
                    }
                } else {
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", roomUser.getPublishState() == 2 ? 4 : 1);
                }
            }
        } else {
            state = roomUser.getPublishState();
            if (state == 0 || state == 1 || state == 4) {
                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) {
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 2);
                } else {
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 3);
                }
            } else {
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", roomUser.getPublishState() == 2 ? 4 : 1);
            }
        }
        // The event uses the state read before the change, so 0, 1 or 4 records the camera being
        // opened.
        if (state == 0 || state == 1 || state == 4) {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "打开摄像头");
        } else {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "关闭摄像头");
        }
        return false;
    }

    /**
     * Reads the same state that the click handler would change. The disabled look takes priority
     * and returns early when waitingPublish is 2 or 3, when the user has no camera, or when a
     * teacher views another user while the room closes cameras and does not open them.
     */
    private void onVideoControlUI() {
        if (controls[VIDEO_CONTROL].getVisibility() == View.GONE) {
            return;
        }
        int publishState;
        if (videoPeerid.contains(":")) {
            if (!TextUtils.isEmpty(tk_maincamera)) {
                publishState = (int) roomUser.getProperties().get("publishstate:" + tk_maincamera);
            } else if (!TextUtils.isEmpty(tk_vicecamera)) {
                publishState = (int) roomUser.getProperties().get("publishstate:" + tk_vicecamera);
            } else {
                publishState = roomUser.getPublishState();
            }
        } else {
            publishState = roomUser.getPublishState();
        }
        // waitingPublish is parsed from its string form, so both numeric and string property
        // values are read; an absent value means 0.
        int waitingPublish = 0;
        if (roomUser.getProperties().get("waitingPublish") != null) {
            waitingPublish = Integer.parseInt(roomUser.getProperties().get("waitingPublish").toString());
        }
        if (waitingPublish == 2 || waitingPublish == 3 || !roomUser.isHasVideo() || (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && TKUserUtil.mySelf_isTeacher() && RoomControler.isClosecamera() && !RoomControler.isOpenmcamera())) {
            ((ImageView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(0)).setImageResource(R.drawable.tk_button_open_video_black_disable);
            ((TextView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(1)).setTextColor(this.getResources().getColor(R.color.tk_4DFFFFFF));
            return;
        }

        ((ImageView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(0)).setImageResource(publishState == 0 || publishState == 1 || publishState == 4 ? R.drawable.tk_button_close_video : R.drawable.tk_button_open_video); //摄像头已关闭 或者已开启
        ((TextView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(1)).setText(publishState == 0 || publishState == 1 || publishState == 4 ? R.string.video_on : R.string.video_off);
        // A non-empty "videoError", trimmed after the last "_" when it contains "&", keeps the
        // label but switches to the disabled icon and dimmed text.
        if (roomUser != null && roomUser.getProperties().containsKey("videoError") && roomUser.getProperties().get("videoError") != null) {
            String toastMsg1 = (String) roomUser.getProperties().get("videoError");
            if (StringUtils.isNotEmpty(toastMsg1)) {
                if (toastMsg1.contains("&")) {
                    String[] toastMsg2 = toastMsg1.split("_");
                    toastMsg1 = toastMsg2[toastMsg2.length - 1];
                }
            }
            if (StringUtils.isNotEmpty(toastMsg1)) {
                ((ImageView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(0)).setImageResource(R.drawable.tk_button_open_video_black_disable);
                ((TextView) ((LinearLayout) controls[VIDEO_CONTROL]).getChildAt(1)).setTextColor(this.getResources().getColor(R.color.tk_4DFFFFFF));
            }
        }

    }

    /**
     * Takes the user off stage when their state is above 0 and brings them on stage otherwise.
     * Leaving pushes 0 and, except for role 1, revokes drawing. Joining clears raise-hand and
     * pushes 3, or pushes 1 when the room closes cameras without opening them; for example,
     * isClosecamera true with isOpenmcamera false gives 1.
     */
    private void onDownUp() {
        AliYunBuryingPoint.BuryingPointEvent("android_tool_026");
        if (roomUser.getPublishState() > 0) {
            DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 0);
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "下台");
            if (roomUser.getRole() == 1) {
                return;
            }
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
        } else {
            DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), !RoomControler.isClosecamera() || RoomControler.isOpenmcamera() ? 3 : 1);
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "上台");
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
        }
    }

    /**
     * Any state above 0 shows the leave-stage action.
     */
    private void onDownUpUI() {
        if (controls[UP_SD].getVisibility() == View.GONE) {
            return;
        }
        int state = roomUser.getPublishState();
        ((ImageView) ((LinearLayout) controls[UP_SD]).getChildAt(0)).setImageResource(state > 0 ? R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai); //已上台 或者已下台
        ((TextView) ((LinearLayout) controls[UP_SD]).getChildAt(1)).setText(state > 0 ? R.string.down_std : R.string.up_std);
    }

    /**
     * Publishes an exchange request that carries this user's peer id as "doubleId"; a JSON failure
     * is only logged, and nothing is sent.
     */
    private void onChangeVideoLoca() {
        TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videochange", "视频交换");
        try {
            JSONObject json = new JSONObject();
            json.put("doubleId", roomUser.getPeerId());
            TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", RoomPubMsgToIdUtil.getInstance().getToAll(), json.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The trophy count may be stored as Integer or Long, so both are read into a long. With zero
     * trophies the button is dimmed and disabled so it cannot be tapped; any positive count
     * enables it.
     */
    private void onGiftDelUI() {
        if (controls[GIFT_DEL].getVisibility() == View.GONE) {
            return;
        }
        long giftNum = 0;
        if (roomUser.getProperties().containsKey("giftnumber")) {
            Object object = roomUser.getProperties().get("giftnumber");
            if (object instanceof Integer) {
                giftNum = (int) object;
            } else {
                giftNum = (long) object;
            }
        }
        if (giftNum > 0) {
            ((ImageView) ((LinearLayout) controls[GIFT_DEL]).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy));
            controls[GIFT_DEL].setEnabled(true);
            ((TextView) ((LinearLayout) controls[GIFT_DEL]).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
        } else {
            ((ImageView) ((LinearLayout) controls[GIFT_DEL]).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
            controls[GIFT_DEL].setEnabled(false);
            ((TextView) ((LinearLayout) controls[GIFT_DEL]).getChildAt(1)).setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
        }
    }

    /**
     * Awards a trophy. If RoomOperation.checkUsersBeforeSend flags the user, nothing is sent and a
     * teacher sees the trophy-limit toast. Otherwise, one configured trophy selects mode 0 and
     * several select mode 1, both passed to the listener with the first trophy; with none, the
     * trophy is sent directly through RoomOperation.
     */
    private void onSendGift() {
        TkStatisticsManager.getInstance().onEventVideoListClick("click_video_add_awardcup", "奖励奖杯");
        AliYunBuryingPoint.BuryingPointEvent("android_tool_029");
        HashMap<String, RoomUser> users = new HashMap<String, RoomUser>();
        // A user without a peer id leaves the map empty, so the check loop is skipped and the send
        // goes ahead with no recipients.
        if (null != roomUser && !TextUtils.isEmpty(roomUser.getPeerId())) {
            users.put(roomUser.getPeerId(), roomUser);
        }
        int giftNum = RoomInfo.getInstance().getTrophyList().size();
        for (RoomUser user : users.values()) {
            if (RoomOperation.getInstance().checkUsersBeforeSend(user)) {
                if (TKUserUtil.mySelf_isTeacher()) {
                    TKToast.showToast(getContext(), R.string.trophy_max_limit);
                }
                return;
            }
        }
        if (giftNum == 1) {
            //只有一个奖杯
            onCallbackListener.onSendGift(0, RoomInfo.getInstance().getTrophyList().get(0), users, false);
        } else if (giftNum > 1) {
            //多个奖杯
            onCallbackListener.onSendGift(1, RoomInfo.getInstance().getTrophyList().get(0), users, false);
        } else {
            //无奖杯
            RoomOperation.getInstance().sendGift(users, null, getActivity());
        }
    }

    /**
     * The user's own "canTurnPage" property decides the icon when present; otherwise the room's
     * default for students is shown.
     */
    private void onPageFlipUI() {
        if (controls[PAGE_FLIP].getVisibility() == View.GONE) {
            return;
        }
        if (roomUser.getProperties().containsKey("canTurnPage")) {
            boolean canTurnPage = Tools.isTure(roomUser.getProperties().get("canTurnPage"));
            ((ImageView) ((LinearLayout) controls[PAGE_FLIP]).getChildAt(0)).setImageResource(canTurnPage ? R.drawable.tk_no_turn_pages : R.drawable.tk_turn_page); //可以翻页 或者禁止翻页
            ((TextView) ((LinearLayout) controls[PAGE_FLIP]).getChildAt(1)).setText(canTurnPage ? R.string.forbid_page_flip : R.string.allow_page_flip);
        } else {
            ((ImageView) ((LinearLayout) controls[PAGE_FLIP]).getChildAt(0)).setImageResource(RoomControler.isStudentCanTurnPage() ? R.drawable.tk_no_turn_pages : R.drawable.tk_turn_page); //可以翻页 或者禁止翻页
            ((TextView) ((LinearLayout) controls[PAGE_FLIP]).getChildAt(1)).setText(RoomControler.isStudentCanTurnPage() ? R.string.forbid_page_flip : R.string.allow_page_flip);
        }
    }

    /**
     * Toggles page turning for the user, sending to the getToExauditor recipient set rather than
     * to everyone. Revoking first broadcasts the current page. A failed version check returns
     * true, so the popup stays open with its toast.
     */
    private boolean onPageFlip() {
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            TKToast.showToast(getActivity(), R.string.old_version_speaker_tip, 1);
            return true;
        }
        boolean isPagePower;
        if (roomUser.getProperties().containsKey("canTurnPage")) {
            isPagePower = Tools.isTure(roomUser.getProperties().get("canTurnPage"));
        } else {
            isPagePower = RoomControler.isStudentCanTurnPage();
        }
        if (isPagePower) {
            //收回权限
            synchronizationShowPage();
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "canTurnPage", false);
        } else {
            //授予权限
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "canTurnPage", true);
        }
        return false;
    }


    /**
     * An old client shows a dimmed button with the grant look. Otherwise the revoke look appears
     * only when "canshare" is true and the room allows student sharing.
     */
    private void onDesktopShareUI() {
        if (controls[SHARE].getVisibility() == View.GONE) {
            return;
        }
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            ((TextView) ((LinearLayout) controls[SHARE]).getChildAt(1)).setTextColor(this.getResources().getColor(R.color.tk_4DFFFFFF));
            ((ImageView) ((LinearLayout) controls[SHARE]).getChildAt(0)).setImageResource(R.drawable.allow_desktop_sharing_click_black_disable); //授予桌面共享
            ((TextView) ((LinearLayout) controls[SHARE]).getChildAt(1)).setText(R.string.can_esktop_sharing);
        } else {
            boolean isDesktopShare = Tools.isTure(roomUser.getProperties().get("canshare"));
            if (isDesktopShare && RoomControler.isSetStudentShareScreen()) {
                ((ImageView) ((LinearLayout) controls[SHARE]).getChildAt(0)).setImageResource(R.drawable.allow_desktop_sharing_click); //取消授予桌面共享
                ((TextView) ((LinearLayout) controls[SHARE]).getChildAt(1)).setText(R.string.prohibit_esktop_sharing);
            } else {
                ((ImageView) ((LinearLayout) controls[SHARE]).getChildAt(0)).setImageResource(R.drawable.disable_desktop_sharing_click); //授予桌面共享
                ((TextView) ((LinearLayout) controls[SHARE]).getChildAt(1)).setText(R.string.can_esktop_sharing);
            }

        }
    }

    /**
     * 桌面共享，返回true时不关闭弹窗
     */
    private boolean onDesktopShare() {
        // Both refusals return true, so the popup stays open with its toast.
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            TKToast.showToast(getActivity(), R.string.old_version_speaker_tip, 1);
            return true;
        }
        if (VersionJudgeUtil.isMobileBrowser(roomUser)) {
            TKToast.showToast(getActivity(), getActivity().getString(R.string.tk_mobile_browser_unavailable));
            return true;
        }
        AliYunBuryingPoint.BuryingPointEvent("android_tool_009");
        boolean isDesktopShare = false;
        if (roomUser.getProperties().containsKey("canshare")) {
            isDesktopShare = Tools.isTure(roomUser.getProperties().get("canshare"));
        }

        // The new value is the inverse of the effective grant. canshare true with sharing allowed
        // becomes false, while canshare true with sharing not allowed is sent as true again.
        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "canshare", !(isDesktopShare && RoomControler.isSetStudentShareScreen()));
        return false;
    }


    /**
     * Visibility rules shared by role 1 and role 2 targets; the callers add reset and swap extras
     * afterwards.
     */
    private void onOneStudent(RoomUser roomUser) {
        // Drawing is offered only when the viewer is not a student and the target is not role 1.
        controlVisibility[CANDRAW] = !TKUserUtil.mySelf_isStudent() && roomUser.getRole() != 1 ? View.VISIBLE : View.GONE;    //画笔

        controlVisibility[AUDIO] = View.VISIBLE;
        // A student viewer sees the audio and video buttons only when the room allows closing
        // them.
        if (TKUserUtil.mySelf_isStudent()) {
            controlVisibility[AUDIO] = RoomControler.isAlowdCloseAudio() ? View.VISIBLE : View.GONE;    //麦克风
            controlVisibility[VIDEO_CONTROL] = RoomControler.isAlowdCloseVideo() ? View.VISIBLE : View.GONE;    //摄像头
        }
        // The on/off stage button appears only for a teacher acting on a role 1 user in room type
        // 0 with assistant video.
        controlVisibility[UP_SD] = TKUserUtil.mySelf_isTeacher() && roomUser.getRole() == 1 && (RoomInfo.getInstance().getRoomType() == 0) && RoomControler.isShowAssistantAV() ? View.VISIBLE : View.GONE;		//上下台
        if (roomUser.getRole() != 1 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
            controlVisibility[GIFT] = View.VISIBLE;    //奖杯
        }
        // Trophy reduction needs a teacher viewer, a role 2 user whose tkVersion number is above
        // 1, and class in progress; an empty version leaves the button hidden.
        if (roomUser.getRole() == 2) {    //减少奖杯
            if (TKUserUtil.mySelf_isTeacher()) {
                if (!TextUtils.isEmpty(roomUser.getTkVersion())) {
                    int version = Integer.parseInt(roomUser.getTkVersion());
                    if (version > 1 && RoomSession.isClassBegin) {
                        controlVisibility[GIFT_DEL] = View.VISIBLE;
                    }
                }
            }
        }

        if (roomUser.getRole() != 1 && mLayoutState == 2 && RoomInfo.getInstance().getRoomType() == 0) {
            controlVisibility[CHANGE] = View.VISIBLE;
        }
        // Desktop sharing needs a teacher viewer, class begun, room sharing enabled, a target role
        // other than 0 or 1, and a known device that is one of the listed desktop client types or
        // passes isNewVersion with "11".
        if (TKUserUtil.mySelf_isTeacher()) {
            if (RoomSession.isClassBegin && RoomControler.isSetStudentShareScreen()) {
                if (roomUser.getRole() != 1 && roomUser.getRole() != 0) {
                    if (!roomUser.getDeviceType().equals("DeviceUnknown") && (roomUser.getDeviceType().equals("WindowClient") || roomUser.getDeviceType().equals("WindowPC") || roomUser.getDeviceType().equals("MacClient") || roomUser.getDeviceType().equals("MacPC") || VersionJudgeUtil.isNewVersion(roomUser, "11"))) {
                        controlVisibility[SHARE] = View.VISIBLE;
                    }
                }
            }
        }
        //翻页
        if (roomUser.getRole() != 1 && !TKUserUtil.mySelf_isStudent() && RoomInfo.getInstance().getRoomType() == 0) {
            // Page turning is offered for non-role-1 users in room type 0 when the viewer is not a
            // student.
            controlVisibility[PAGE_FLIP] = View.VISIBLE;
        }
        // The room's hide-trophy setting is checked last, so it overrides the trophy rules above.
        if (RoomControler.isHideGif()) {
            controlVisibility[GIFT] = View.GONE;
            controlVisibility[GIFT_DEL] = View.GONE;
        }
    }

}
