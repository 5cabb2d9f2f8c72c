package com.zalnotra.interfaces;

import android.widget.CompoundButton;

import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;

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

    /** The room screen's bars, found in its layout, are handed to it to set up. */
    void initTitleBarView(ClassRoomTitleBarView titleBarView);

    void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener onTKAllActionItemClickListener);

    void initToolsView(ToolsView toolsView);

    void initPagesView(PagesViewTemp pagesViewTemp);
}
