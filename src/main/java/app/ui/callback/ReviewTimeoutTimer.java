/*
 * Single-shot countdown for ReviewCourseActivity that asks the activity to reload its courses once
 * the full duration has passed.
 */
package app.ui.callback;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.activity.ReviewCourseActivity;

public final class ReviewTimeoutTimer extends CountDownTimer
{
    public final ReviewCourseActivity activity;

    public ReviewTimeoutTimer(ReviewCourseActivity activity)
    {
        super(1200000L, 1200000L); // 设置总时间和倒计时间隔 (20分钟)
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void onFinish() {
        int i = ReviewCourseActivity.DEFAULT_INDEX;
        this.activity.reloadCourses();
    }
}
