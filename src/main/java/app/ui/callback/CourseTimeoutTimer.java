/*
 * Single-shot countdown that, once started, waits the full duration and then asks the
 * CourseActivity to reload its courses.
 */
package app.ui.callback;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.activity.CourseActivity;

public final class CourseTimeoutTimer extends CountDownTimer
{
    public final CourseActivity activity;

    public CourseTimeoutTimer(CourseActivity activity)
    {
        super(1200000L, 1200000L); // 设置总时间和倒计时间隔 (20分钟)
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void onFinish() {
        int i = CourseActivity.INITIAL_VALUE;
        this.activity.reloadCourses();
    }
}
