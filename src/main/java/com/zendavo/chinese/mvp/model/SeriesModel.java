/*
 * Serves the SeriesDataModel contract with three lookups. Each is forwarded to ApiService through
 * the repository manager, and its Observable is returned to the caller unsubscribed.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import app.shared.core.api.ApiService;
import app.shared.core.mvp.contract.SeriesDataModel;

import io.reactivex.Observable;

import java.util.HashMap;

@FragmentScope
public class SeriesModel extends BaseModel implements SeriesDataModel {

    public SeriesModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * queryMap goes to getAllSeries unchanged. The caller decides which keys it holds, and this
     * method neither copies nor checks it.
     */
    @Override
    public Observable<HttpResult<AllSeriesBean>> getAllSeries(HashMap<String, String> queryMap) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getAllSeries(queryMap);
    }

    /**
     * getSeriesBook and getAllSyllabus are keyed by the same seriesId and differ only in endpoint
     * and result type.
     */
    @Override
    public Observable<HttpResult<SeriesBookBean>> getSeriesBook(int seriesId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getSeriesBook(seriesId);
    }

    @Override
    public Observable<HttpResult<AllSyllabusBean>> getAllSyllabus(int seriesId) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getAllSyllabus(seriesId);
    }

}
