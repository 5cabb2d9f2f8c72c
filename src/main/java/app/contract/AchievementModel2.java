/*
 * Declares the data-access side of the achievement and medal screens. Each method takes at most
 * one Integer id and returns an RxJava Observable typed with an HttpResult wrapping one response
 * bean. The requests themselves are left to an implementing IModel.
 */
package app.contract;

import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface AchievementModel2 extends IModel {
    Observable<HttpResult<AchievementBean>> getAchievement();
    Observable<HttpResult<AchievementBSBean>> getAchievementBs(Integer id);
    Observable<HttpResult<AchievementBVBean>> getAchievementBv(Integer id);
    Observable<HttpResult<MedalHonorBean>> getMedalHonors();
    Observable<HttpResult<CourseStatisticsBean>> getCourseStatistics();
    Observable<HttpResult<MedalDetailBean>> getMedalDetail(Integer id);
    /**
     * These three lookups share MedalResultBean as their result type and each takes a boxed
     * Integer, so a null id compiles; how it is handled rests with the implementation.
     */
    Observable<HttpResult<MedalResultBean>> getMedalResult(Integer id);
    Observable<HttpResult<MedalResultBean>> getMedalResultByCode(Integer id);
    Observable<HttpResult<MedalResultBean>> getMedalResultByLevel(Integer id);
}
