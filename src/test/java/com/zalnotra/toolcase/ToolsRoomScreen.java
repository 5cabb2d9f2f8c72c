package com.zalnotra.toolcase;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

import org.json.JSONObject;

import java.io.File;

import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

/**
 * The room screen the tool tests open (CustomizedManage names it as the host app's one-to-many
 * screen): BaseClassRoomActivity over a plain board area, handed to ToolCaseMgr and the toolbox as
 * LargeClassRoomActivity hands its own, with the title bar that the room's join handling labels.
 */
public class ToolsRoomScreen extends BaseClassRoomActivity {

    RelativeLayout board;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = new RelativeLayout(this);
        setContentView(board);
        ClassRoomTitleBarView titleBar = new ClassRoomTitleBarView(this);
        titleBar.onFinishInflate();
        board.addView(titleBar);
        initTitleBarView(titleBar);
        ToolsPopupWindow.getInstance().setActivityAndCall(this);
        ToolCaseMgr.getInstance().setActivity(this, board, this);
    }

    /** A chat message: the reminder shows it, and a red envelope opens, as LargeClassRoomActivity does. */
    @Override
    public void onMessageReceived(RoomUser user, JSONObject msg) {
        NewMessageReminderPopWindow.getInstance().showPopupWindow(this, board, user, msg);
        if (msg.optString("msgtype").equals("redenvelope")) {
            TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id"))
                    .setBlessing(msg.optString("redpacket_blessing")).setRedUser(user.getNickName())
                    .setRedUserRole(user.getRole()).onOpenDetail(false)
                    .show(getSupportFragmentManager(), TkLiveRedPacketDialog.class.getName());
            TkLiveRedPacketDialog.getInstance().setOnCallBackListener((id, state) -> { });
        }
    }

    @Override
    public void showClassDissMissDialog() {
    }

    @Override
    public void onClickExitActivity() {
    }

    @Override
    public void onClickFileList() {
    }

    @Override
    public void onClickMemberList(boolean isShow) {
    }

    @Override
    public void onClickNotice() {
    }

    @Override
    public void onClickSetting(CompoundButton buttonView, boolean isShow) {
        if (isShow) {
            SettingPopupWindow.getInstance().showPopupWindow(this, board, buttonView, board, false);
        }
    }

    @Override
    public void onClickSpeedMode(boolean isClickOpen) {
    }

    @Override
    public void onClickStartClass() {
    }

    @Override
    public void onClickToolCase(boolean isShow) {
    }

    @Override
    public void onClickUploadFile(boolean isUpLoad) {
    }

    @Override
    public void hideDownload(boolean hide) {
    }

    @Override
    public void onAssessment(int type, JSONObject data) {
    }

    @Override
    public void onWhiteBoardZoom(boolean zoom, boolean scroll) {
    }

    @Override
    public void changePPtRemark(String fileId, String remark, int page) {
    }

    @Override
    public void hideRemark() {
    }

    @Override
    public void showRemark() {
    }

    @Override
    public void onCourseScreenshots(View view) {
    }

    @Override
    public void onCourseScreenshotsFinish(File file) {
    }
}
