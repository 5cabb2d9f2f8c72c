/*
 * Callbacks MinePresenter makes to the mine and avatar pages; each defaults to doing nothing, so a
 * page overrides only the results it shows.
 */
package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UserBean;

/** The mine page and the avatar page. */
public interface MineView extends IView {
    default void showUserInfo(UserBean userBean) {
    }

    default void onUploadSuccess(UploadBean uploadBean) {
    }

    default void onUploadFailed() {
    }

    default void onHeaderUpdated() {
    }

    default void onAvatarUpdated() {
    }
}
