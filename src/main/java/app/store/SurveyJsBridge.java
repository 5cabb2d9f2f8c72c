/*
 * JavaScript bridge for the survey web page: stores one key/value pair from the page, resets the
 * submit flag and closes the survey activity.
 */
package app.store;

import android.webkit.JavascriptInterface;

import com.zendavo.chinese.mvp.ui.activity.IntroduceSurveyActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;

/**
 * 问卷页面的 JS bridge
 */
public final class SurveyJsBridge {
    public final IntroduceSurveyActivity activity;

    public SurveyJsBridge(IntroduceSurveyActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface  // 这个注解要加，否则接收不到
    public void storeData(String key, String value) {
        // Both writes use the top activity as context, not the activity held by this bridge.
        DataHelper.setStringSF(AppManager.getAppManager().getTopActivity(), key, value);
        // is_survey_submit is reset to 0 on every call.
        DataHelper.setIntergerSF(AppManager.getAppManager().getTopActivity(), "is_survey_submit", 0);

        // Closes the survey screen after storing, when an activity was given.
        if (activity != null) {
            activity.finish();
        }
    }
}
