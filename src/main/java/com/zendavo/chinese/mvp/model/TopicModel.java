/*
 * Serves the TopicDataModel contract. Six calls forward to ApiService through the repository
 * manager, and two more, submitChoice and submitUpload, are built on top of submitTopic; each
 * returns its Observable unsubscribed. Single answers go through submitTopic keyed by qaId, and
 * the finished quiz goes through submitTopicAnswers keyed by stuQuizId. The report then comes back
 * from getTopicReport as a TopicReportBean.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;
import app.shared.core.mvp.contract.TopicDataModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

@FragmentScope
public class TopicModel extends BaseModel implements TopicDataModel {

    public TopicModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult<TopicBean>> getTopic(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getTopic(quizId);
    }

    @Override
    public Observable<HttpResult<TopicQaBean>> getTopicQa(int qaId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getTopicQa(qaId);
    }

    @Override
    public Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadFile(file);
    }

    /**
     * Shared by submitChoice and submitUpload, which pass an option id or a file id as answer and
     * 0 as isCollect.
     */
    @Override
    public Observable<HttpResult> submitTopic(int qaId, int answer, int isCollect) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitTopic(qaId, answer, isCollect);
    }

    @Override
    public Observable<HttpResult> submitTopicAnswers(int stuQuizId, int totalScore, int usedTime) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitTopicAnswers(stuQuizId, totalScore, usedTime);
    }

    @Override
    public Observable<HttpResult<TopicReportBean>> getTopicReport(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getTopicReport(quizId);
    }

    /**
     * A chosen option of a topic question (of the topic with this cst id): stored with submitTopic
     * as the question's answer, not marked as collected.
     */
    @Override
    public Observable<HttpResult> submitChoice(int cstId, int qaId, int optionId) {
        // Goes through this object's own submitTopic, so a subclass that overrides submitTopic
        // changes this call too. For example, qaId 12 with optionId 3 sends submitTopic(12, 3, 0).
        return submitTopic(qaId, optionId, 0);
    }

    /**
     * A spoken or photo answer (the uploaded file's id) of a topic question: stored with
     * submitTopic like a chosen option.
     */
    @Override
    public Observable<HttpResult> submitUpload(int cstId, int qaId, int fileId) {
        // Same route as submitChoice: qaId 12 with fileId 40 sends submitTopic(12, 40, 0), so the
        // file id goes in the answer slot.
        return submitTopic(qaId, fileId, 0);
    }

}
