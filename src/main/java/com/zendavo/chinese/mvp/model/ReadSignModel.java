/*
 * Serves the SignModel contract by forwarding three calls to ApiService. The service is looked up
 * from the repository manager on every call, and the resulting Observable is returned without
 * being subscribed to.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;
import app.shared.core.mvp.contract.SignModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

@FragmentScope
public class ReadSignModel extends BaseModel implements SignModel {

    public ReadSignModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * id and the ids array are passed through unchanged, so an empty or null array reaches
     * submitReadSign as it is.
     */
    @Override
    public Observable<HttpResult> submitReadSign(int id, Integer[] ids) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).submitReadSign(id, ids);
    }

    @Override
    public Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadFile(file);
    }

    /**
     * type is forwarded untouched; no range check happens here.
     */
    @Override
    public Observable<HttpResult<PunchBean>> getPunchInfo(int type) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getPunchInfo(type);
    }

}
