package app.shared.core.api;

import com.zendavo.chinese.http.model.AppUpgradeBean;
import com.zendavo.chinese.http.model.HttpResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * App-level requests: the upgrade notice shown from the settings page.
 */
public interface AppService {
    @GET("getUpgradeInfo")
    Observable<HttpResult<AppUpgradeBean>> getUpgradeInfo(@Query("platform") int platform, @Query("app_id") int appId);
}
