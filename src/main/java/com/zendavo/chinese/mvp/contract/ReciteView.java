package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.UploadBean;

/**
 * The recite screens: the menu, the three exercises and the report. Each screen takes only the
 * results of its own exercise, under its own names; RecitePresenter reports each result under
 * every name, and the others stay no-ops.
 */
public interface ReciteView extends IView {
    /** The menu: the three exercises with their scores. */
    default void onReciteResult(ReciteBean bean) {
    }

    /** The comparison's two items. */
    default void onDataLoaded(ReciteCompBean bean) {
    }

    /** The role-play's lines and roles. */
    default void onCosplay(ReciteCosplayBean bean) {
    }

    default void onCosplayLoaded(ReciteCosplayBean bean) {
    }

    default void onReportResult(ReciteReportBean bean) {
    }

    /** The sentences to recite. */
    default void onReciteSent(ReciteSentBean bean) {
    }

    default void onSentencesLoaded(ReciteSentBean bean) {
    }

    /** A recording was uploaded; its id goes with the answer. */
    default void onUploaded(UploadBean bean) {
    }

    default void onUploadSuccess(UploadBean bean) {
    }

    /** An answer was stored. */
    default void onFinished() {
    }

    default void onSubmitSuccess() {
    }

    default void onRefresh() {
    }

    /** A request failed (the error itself is shown by the app's error handler). */
    default void onRequestError() {
    }
}
