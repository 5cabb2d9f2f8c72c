package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.http.model.UploadBean;

/** The topic list, a topic's questions and its report; each shows its own result. */
public interface TopicView extends IView {
    default void showTopics(TopicBean bean) {
    }

    default void onTopicQaLoaded(TopicQaBean topicQaBean) {
    }

    /** A spoken or photo answer was uploaded; the answer is submitted with its id. */
    default void submitUpload(UploadBean uploadBean) {
    }

    default void onReportLoaded(TopicReportBean topicReportBean) {
    }
}
