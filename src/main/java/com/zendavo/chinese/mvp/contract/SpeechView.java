package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.http.model.UploadBean;

/** The follow-read recording and its report. */
public interface SpeechView extends IView {
    default void onSpeechListLoaded(SpeechBean data) {
    }

    /** The recording was uploaded; the answer is reported with its id. */
    default void reportUpload(UploadBean data) {
    }

    /** An answer was stored: the syllabus reloads. */
    default void postRefreshEvent() {
    }

    default void onReportLoaded(SpeechReportBean data) {
    }
}
