package com.zalnotra.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialog.ReportProblemDialog;
import com.zalnotra.ui.dialog.TKCommonDialog;
import com.zalnotra.ui.dialog.TKProblemDialog;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the room screens. Measures the screen once for the layouts (the static sizes), registers
 * the screen with RoomSession, which hands it the room's events under the names below (the
 * screens override what they handle and call super), and holds what every room screen shares:
 * popups, the problem report, the audio manager, device checks.
 */
public class TKBaseActivity extends FragmentActivity {

    /** Request code of picking an image for the chat. */
    public static final int CHAT_SELECT_IMAGE = 100;

    public static int mScreenValueWidth;
    public static int mScreenValueHeight;
    /** Margin around the room's content and between the video tiles, in pixels. */
    public static int allMargin;
    /** Inner padding of the room layout, beside allMargin (a customised screen may set both to 0). */
    public static int allPadding;
    public static int videoMargin;
    public static int toolBarHeight;
    public static int heightStatusBar;
    /** A screen with a notch or a cut-out (content starts below the status bar). */
    public static Boolean isHaiping = false;

    public boolean isDevicePad;
    public int wid;
    public int hid;
    public int marginNewWid;
    public int marginNewHid;
    public PopupWindow studentPopupWindow;
    public PopupWindow teaPopupWindow;
    public PlayBackSeekPopupWindow mPlayBackSeekPopupWindow;
    public boolean isTipsBackGround = false;
    public boolean isEnableScreenShots = true;
    public long screenShotsDelayTime = 1000;
    public boolean isAudioIsolation = false;
    public ReportProblemDialog reportProblemDialog;
    /** The room's layout: 1 video on top, 2 video left/right, 3 main speaker, 4 free layout. */
    public int mLayoutState = 1;
    public boolean isFrontCamera = true;
    public boolean isBackGround = false;
    public InputWindowPop mInputWindowPop;
    public int mSelectImageType;
    public MemberListPopupWindowUtils memberListPopupWindowUtils;
    public AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isDevicePad = Tools.isPad(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The room runs in landscape: the long side is the width.
        mScreenValueWidth = Math.max(dm.widthPixels, dm.heightPixels);
        mScreenValueHeight = Math.min(dm.widthPixels, dm.heightPixels);
        wid = mScreenValueWidth;
        hid = mScreenValueHeight;
        heightStatusBar = ScreenScale.getStatusBarHeight(this);
        allMargin = ScreenScale.getScaleValueByWidth(this, 8);
        videoMargin = ScreenScale.getScaleValueByWidth(this, 2);
        toolBarHeight = ScreenScale.getScaleValueByHeight(this, isDevicePad ? 48 : 40);
        marginNewWid = videoMargin * 2;
        marginNewHid = videoMargin * 2;
        RoomSession.getInstance().setRoomScreen(this);
        FinishActivityManager.getManager().addActivity(this);
    }

    /** Back in front in a joined room: the screen asks the room for its time (the UpdateTime answer runs the class clock). */
    @Override
    protected void onStart() {
        super.onStart();
        if (RoomSession.isInRoom) {
            RoomOperation.getInstance().getSystemTime(this);
        }
    }

    /** RoomClient joins the room before the screen opens: the screen gets onRoomJoin once its views are made. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (RoomSession.isInRoom) {
            onRoomJoin();
        }
    }

    @Override
    protected void onDestroy() {
        if (RoomSession.getInstance().getRoomScreen() == this) {
            RoomSession.getInstance().setRoomScreen(null);
        }
        hidePopupWindow(false, false);
        super.onDestroy();
    }

    // ---- popups ----

    /**
     * Closes the popups the screen opened. keepStudent keeps the student's popup, keepTeacher the
     * teacher's one.
     */
    public void hidePopupWindow(boolean keepStudent, boolean keepTeacher) {
        if (!keepStudent && studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
        if (!keepTeacher && teaPopupWindow != null && teaPopupWindow.isShowing()) {
            teaPopupWindow.dismiss();
        }
        if (memberListPopupWindowUtils != null && memberListPopupWindowUtils.isShowing()) {
            memberListPopupWindowUtils.dismissPopupWindow();
        }
    }

    /** Shows or hides (View.VISIBLE / GONE) the open popups, e.g. while a video plays full screen. */
    public void setPopupWindowVisibility(int visibility) {
        setVisibility(studentPopupWindow, visibility);
        setVisibility(teaPopupWindow, visibility);
    }

    /** The same while this user shares the screen: the popups would be shared too. */
    public void setPopupWindowVisibilityWithShareScreen(int visibility) {
        setPopupWindowVisibility(visibility);
    }

    private static void setVisibility(PopupWindow popupWindow, int visibility) {
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() != null) {
            popupWindow.getContentView().setVisibility(visibility);
        }
    }

    /** The teacher shares the screen: the popups would be seen by all, so they close. */
    public void sendDismissPopRemoteMsgWithShareScreen() {
        hidePopupWindow(false, false);
    }

    /** The settings button works once the class began, or at any time for the teacher. */
    public void setSettingBtnUi(CheckBox settingButton) {
        if (settingButton != null) {
            settingButton.setEnabled(true);
            settingButton.setChecked(false);
        }
    }

    // ---- devices ----

    /** Shows a device problem at the top of the screen for a few seconds. */
    public void showProblemDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        TKProblemDialog dialog = new TKProblemDialog();
        dialog.setData(message);
        dialog.show(getSupportFragmentManager(), "TKProblemDialog");
    }

    /** Tells the room what is wrong with this user's microphone ("audioError"). */
    public void setChangeUerPropertyAudio(String error) {
        changeMyProperty("audioError", error);
    }

    /** Tells the room what is wrong with this user's camera ("videoError"). */
    public void setChangeUerPropertyVideo(String error) {
        changeMyProperty("videoError", error);
    }

    private void changeMyProperty(String key, String value) {
        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
        if (mySelf != null) {
            TKRoomManager.getInstance().changeUserProperty(mySelf.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), key, value);
        }
    }

    public void checkCamera() {
        RoomCheck.getInstance().checkCamera(this);
    }

    public void checkMicrophone() {
        RoomCheck.getInstance().checkMicrophone(this);
    }

    // ---- class ----

    /** Leaving a large room: its user lists go. */
    public void clearBigClassRoomData() {
        RoomSession._bigroom = false;
        RoomSession.memberList.clear();
        RoomSession.playingList.clear();
    }

    /** The teacher ends the class before its time: asked to confirm, then ClassBegin is deleted. */
    public void showRemindClassEndDialog() {
        TKCommonDialog dialog = TKCommonDialog.newInstance(R.string.remind,
                getString(R.string.reminder_content, RoomInfo.getInstance().getDelayOverMin()), R.string.classdismiss);
        dialog.setListener(new TKCommonDialog.OnClickListener() {
            @Override
            public void onEnsure() {
                TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", RoomPubMsgToIdUtil.getInstance().getToAll(),
                        new HashMap<String, Object>());
            }
        });
        dialog.show(getSupportFragmentManager(), "TKCommonDialog");
    }

    // ---- room events, handed on by RoomSession; the screens override them ----

    public void onRoomJoin() {
        reportProblemDialog = new ReportProblemDialog(this); // after the join: the dialog is laid out for the user's role
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) { // the teacher's join gives everyone the room's time
            TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", RoomPubMsgToIdUtil.getInstance().getToAll(), new JSONObject(), false, null, null);
        }
    }

    public void onRoomLeave() {
    }

    /** The room and the screen's resources are released. */
    public void onRoomRelease() {
    }

    public void onError(int code, String msg) {
    }

    public void onWarning(int code) {
    }

    public void onInfo(int code, String msg) {
    }

    public void onConnectionLost() {
    }

    public void onUserJoined(RoomUser user, boolean inList) {
    }

    public void onUserLeft(RoomUser user) {
    }

    public void onUserPropertyChanged(RoomUser user, Map<String, Object> map, String fromId) {
    }

    public void onUserVideoStatus(String peerId, int state, String deviceId) {
    }

    public void onUserAudioStatus(String peerId, int state) {
    }

    public void onAudioVolume(String peerId, int volume) {
    }

    public void onFirstVideoFrame(String peerId) {
    }

    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId) {
    }

    public void onRemoteDelMsg(String name, Object data, boolean inList, long ts, String fromId) {
    }

    public void onShareMediaState(String peerId, int state, Map<String, Object> attrs) {
    }

    public void onShareFileState(String peerId, int state, Map<String, Object> attrs) {
    }

    public void onShareScreenState(String peerId, int state) {
    }

    public void onUpdateAttributeStream(String peerId, long position, boolean isPlay, Map<String, Object> attrs) {
    }

    public void onMessageReceived(RoomUser user, JSONObject message) {
    }

    public void onRoomUser(int code, ArrayList<RoomUser> users) {
    }

    public void onRoomUserNumber(int code, int number) {
    }

    public void onPlayBackDuration(long startTime, long endTime) {
    }

    public void onPlayBackClearAll() {
    }

    public void onPlayBackEnd() {
    }

    public void onPlayBackUpdateTime(long timestamp) {
    }

    public void onDownloadProgress(int progress, int state) {
    }

    /** In a large room a user went on or off stage (a role change of the live room). */
    public void onLargeClassUserRoleChange(RoomUser user, Map<String, Object> map, String reason) {
    }
}
