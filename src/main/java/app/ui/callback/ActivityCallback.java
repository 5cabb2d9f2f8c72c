/*
 * One callback object serves two screens: as a PlayBackPosListener it works for
 * ReviewCourseActivity, and as an OptionClickListener for TestActivity. The constructor used
 * decides what activity and data hold. Calling the other interface's method on that instance
 * fails, because each method casts both fields to the type it expects. For playback, a kind above
 * zero plays an MP4 segment directly and renames the class key. Zero or less hands the replay to
 * joinPlaybackRoom.
 */
package app.ui.callback;

import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.mvp.ui.activity.ReviewCourseActivity;
import com.zendavo.chinese.mvp.ui.activity.TestActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.jess.arms.base.BaseActivity;

import listener.OptionClickListener;
import listener.PlayBackPosListener;

public final class ActivityCallback implements PlayBackPosListener, OptionClickListener
{
    public final Object data;
    public final BaseActivity activity;
    public final int kind;
    /**
     * Null until the first MP4 selection; from then on it holds the activity's class key as it was
     * at that moment.
     */
    private String baseClassKey;

    public ActivityCallback(ReviewCourseActivity activity, int kind, ReplayBean bean)
    {
        this.activity = activity;
        this.kind = kind;
        this.data = bean;
    }

    public ActivityCallback(TestActivity activity, CommonDialog dialog, int kind)
    {
        this.activity = activity;
        this.data = dialog;
        this.kind = kind;
    }

    @Override // listener.PlayBackPosListener
    public final void onSelected(int index) {
        if (this.kind > 0) {
            ReviewCourseActivity activity = (ReviewCourseActivity) this.activity;
            ReplayBean bean = (ReplayBean) this.data;
            // Appends the 1-based segment: classKey "A" with index 0 becomes "A-1". Each later
            // selection starts again from the same base key.
            if (this.baseClassKey == null) {
                this.baseClassKey = activity.classKey;
            }
            activity.classKey = String.format("%s-%d", this.baseClassKey, index + 1);
            // index must lie within the bean's MP4 path list, or get() throws
            // IndexOutOfBoundsException.
            String playbackUrl = bean.getMp4_path().get(index).getPlaypath_mp4();
            activity.startMp4Playback(playbackUrl);

        } else {
            int i = ReviewCourseActivity.DEFAULT_INDEX;
            ReviewCourseActivity activity = (ReviewCourseActivity) this.activity;
            // A non-positive kind passes the whole replay and the chosen index on and leaves
            // classKey untouched.
            activity.joinPlaybackRoom((ReplayBean) this.data, index);
        }
    }


    @Override // listener.OptionClickListener
    public final void onConfirm() {
        // Valid only for an instance built with the TestActivity constructor. The kind is
        // forwarded unchanged to confirmRetest.
        TestActivity.confirmRetest((TestActivity) this.activity, (CommonDialog) this.data, this.kind);
    }
}
