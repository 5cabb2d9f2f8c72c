/*
 * Serves the SpeechDataModel contract by forwarding four calls to ApiService through the
 * repository manager and returning each Observable unsubscribed. getSpeechReport is keyed by
 * quizId, and getSpeech and submitSpeech by qaId. uploadFile sends a multipart part, and its
 * result arrives as an UploadBean.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;
import app.shared.core.mvp.contract.SpeechDataModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

@FragmentScope
public class SpeechModel extends BaseModel implements SpeechDataModel {

    public SpeechModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult<SpeechReportBean>> getSpeechReport(int quizId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getSpeechReport(quizId);
    }

    @Override
    public Observable<HttpResult<SpeechBean>> getSpeech(int qaId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getSpeech(qaId);
    }

    @Override
    public Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadFile(file);
    }

    /**
     * audioId and delaySec are passed on exactly as given. This method does not check that audioId
     * came from uploadFile or that delaySec is non-negative.
     */
    @Override
    public Observable<HttpResult> submitSpeech(int qaId, int audioId, int delaySec) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitSpeech(qaId, audioId, delaySec);
    }

}
