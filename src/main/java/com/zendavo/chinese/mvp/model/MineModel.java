/*
 * Serves the MineDataModel contract. Each method looks up ApiService through the repository
 * manager held by BaseModel and hands back that service's Observable unchanged. Subscription,
 * threading and error handling are left to the caller.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;
import app.shared.core.mvp.contract.MineDataModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

@FragmentScope
public class MineModel extends BaseModel implements MineDataModel {

    public MineModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Only forwards to BaseModel; this class holds no extra resources of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult> requestMineData(int day) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).requestMineData(day);
    }

    /**
     * Delegates to uploadUserFile, not to the uploadFile endpoint that ReadSignModel, ReciteModel,
     * SpeechModel and TopicModel use for their uploads.
     */
    @Override
    public Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadUserFile(file);
    }

    @Override
    public Observable<HttpResult<UrlUploadBean>> uploadByUrl(String url) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadByUrl(url);
    }

    @Override
    public Observable<HttpResult<UserBean>> getUserInfo() {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getUserInfo();
    }
}
