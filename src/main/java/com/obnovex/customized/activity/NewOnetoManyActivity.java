/*
 * Customizes a one-to-many classroom screen by overriding parent hooks: it hides the layout switch
 * and the unread-chat badge, shows the refresh button, and keeps the media list and page controls
 * in step with the room. Media-list visibility is reapplied after view setup and after each
 * switch. Page state is reapplied after turn-page updates, document changes and remark changes.
 * Both rules read the shared static RoomSession.isClassBegin flag.
 */
package com.obnovex.customized.activity;

import android.view.View;

import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.WhiteBoardConfig;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;

public class NewOnetoManyActivity extends OneToManyActivity {

    @Override
    public final void initData() {
        // Stored before super.initData() runs, so the preference is already set during the
        // parent's initialization.
        SharePreferenceUtil.putBoolean(this, "tkChangeLayoutToast", true);
        super.initData();
    }

    /**
     * ppt摄像头布局切换 隐藏
     */
    @Override
    public final void initViewByRoomTypeAndTeacher(boolean isTeacher) {
        super.initViewByRoomTypeAndTeacher(isTeacher);
        titleBarView.cb_layout.setVisibility(View.GONE);

        // Runs after the parent's setup, so this visibility rule has the last word over it.
        updateMediaListVisibility();

        titleBarView.ivRefreshRoom.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setNoReadChatMessage(int num) {
        // The count is ignored; the badge is hidden whatever num is.
        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
    }

    @Override
    public final void toSwitch(int isLand, int isOpenChat) {
        super.toSwitch(isLand, isOpenChat);
        updateMediaListVisibility();
    }

    /**
     * Students, auditors and parents see the media list only before class begins; parents never.
     */
    public final void updateMediaListVisibility() {
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()
                || TKUserUtil.mySelf_isParent()) {
            // A parent always gets GONE; a student or auditor gets VISIBLE only while class has
            // not begun. Teachers fall outside the outer check and are left untouched.
            if (RoomSession.isClassBegin || TKUserUtil.mySelf_isParent()) {
                titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
            } else {
                titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void updateTurnPageState() {
        PagesViewTemp.courseWorkSync = false;
        updatePagesViewState();
        if (WhiteBoardConfig.getsInstance().getWbFragment() != null) {
            WhiteBoardConfig.getsInstance().getWbFragment().setEnableTouch(true);
        }
    }

    public final void updatePagesViewState() {
        if (pagesViewTemp != null) {
            // Passes 2 once class has begun and 0 before it.
            if (RoomSession.isClassBegin) {
                pagesViewTemp.initStudentCanPage(2);
            } else {
                pagesViewTemp.initStudentCanPage(0);
            }
            pagesViewTemp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRoomDocChange(boolean isPrimary, boolean isSilent, ShareDoc doc) {
        // A null doc changes nothing.
        if (null != doc) {
            // A silent change skips the dialog's document data but still refreshes the pages and
            // the course list.
            if (!isSilent) {
                CourseDialog.getInstance().changDocData(doc);
            }
            //页面更新
            updatePagesViewState();
            //课件列表
            CourseDialog.getInstance().onUpdateRvCourse(WhiteBoardConfig.getsInstance().getDocList());
        }
    }

    @Override
    public final void changePPtRemark(String fileid, String remark, int currpage) {
        super.changePPtRemark(fileid, remark, currpage);
        updatePagesViewState();
    }

}
