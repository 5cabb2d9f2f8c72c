package com.zalnotra.interfaces;

import android.widget.CompoundButton;

/** The title bar's buttons of a room screen. */
public interface IBaseClassRoomView {
    void onClickExitActivity();

    void onClickFileList();

    void onClickMemberList(boolean isShow);

    void onClickNotice();

    void onClickSetting(CompoundButton buttonView, boolean isShow);

    void onClickSpeedMode(boolean isClickOpen);

    void onClickStartClass();

    void onClickToolCase(boolean isShow);

    void onClickUploadFile(boolean isUpLoad);
}
