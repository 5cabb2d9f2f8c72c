/*
 * Serves the recite contract with nine calls. Each is a one-line forward to the matching
 * ApiService method, looked up through the repository manager, and the returned Observable is
 * passed back unsubscribed. Comp, report and cosplay data are keyed by quizId, single items by
 * qaId, and sentence items by sentId. The three writes (submitRecite, saveReciteResult and
 * submitReciteSent) each take an audio id and a delay in seconds beside the item id.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * The contract is named by its full path because its simple name, ReciteModel, is the same as this
 * class's name.
 */
@FragmentScope
public class ReciteModel extends BaseModel implements app.shared.core.mvp.contract.ReciteModel {

    public ReciteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult<ReciteCompBean>> getReciteComp(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getReciteComp(quizId);
    }

    @Override
    public Observable<HttpResult<ReciteReportBean>> getReciteReport(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getReciteReport(quizId);
    }

    @Override
    public Observable<HttpResult<ReciteBean>> getRecite(int qaId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getRecite(qaId);
    }

    @Override
    public Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadFile(file);
    }

    @Override
    public Observable<HttpResult> submitRecite(int qaId, int audioId, int delaySec) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitRecite(qaId, audioId, delaySec);
    }

    @Override
    public Observable<HttpResult<ReciteCosplayBean>> getReciteCosplay(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getReciteCosplay(quizId);
    }

    /**
     * Takes the same three arguments as submitRecite but goes to the separate saveReciteResult
     * endpoint. Choosing between the two is up to the caller.
     */
    @Override
    public Observable<HttpResult> saveReciteResult(int qaId, int audioId, int delaySec) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).saveReciteResult(qaId, audioId, delaySec);
    }

    @Override
    public Observable<HttpResult<ReciteSentBean>> getReciteSent(int sentId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getReciteSent(sentId);
    }

    /**
     * Sentence counterpart of submitRecite: sentId takes the place of qaId, while audioId and
     * delaySec pass through unchanged.
     */
    @Override
    public Observable<HttpResult> submitReciteSent(int sentId, int audioId, int delaySec) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitReciteSent(sentId, audioId, delaySec);
    }

}
