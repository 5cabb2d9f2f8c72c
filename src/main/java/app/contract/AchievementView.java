/*
 * Receives achievement, medal and course statistics beans for display; every callback is an empty
 * default, so an implementing IView overrides only the results its screen shows.
 */
package app.contract;

import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.jess.arms.mvp.IView;

public interface AchievementView extends IView {
    default void showAchievement(AchievementBean bean) {}
    default void showAchievementBv(AchievementBVBean bean) {}
    default void showAchievementBs(AchievementBSBean bean) {}
    default void showMedalHonor(MedalHonorBean bean) {}
    default void showMedalDetail(MedalDetailBean bean) {}
    default void showCourseStatistics(CourseStatisticsBean bean) {}
    /**
     * showMedalResult, showMedalGranted and showMedalRevoked all accept MedalResultBean, the type
     * returned by the three medal-result lookups in AchievementModel2.
     */
    default void showMedalResult(MedalResultBean bean) {}
    default void showMedalGranted(MedalResultBean bean) {}
    default void showMedalRevoked(MedalResultBean bean) {}
}
