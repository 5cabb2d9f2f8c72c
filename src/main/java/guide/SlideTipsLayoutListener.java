package guide;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.zalnotra.ui.holder.OneToManyRootHolder;

/**
 * Places the slide-line tip of the one-to-one room beside the slide line once the tip is laid
 * out, on the whiteboard's side of the line (left of it while the videos are on the right, layout
 * state 0; right of it while they are on the left, state 1), centred on the line's height. It
 * runs once and then stops listening.
 */
public class SlideTipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final NewOnetoOneActivity activity;

    public SlideTipsLayoutListener(NewOnetoOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        OneToManyRootHolder holder = activity.mRootHolder;
        View tips = holder.rlyt_slide_tips;
        View line = holder.view_line_slide;
        if (tips.getWidth() == 0 || line == null) {
            return;
        }
        tips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] lineAt = new int[2];
        int[] parentAt = new int[2];
        line.getLocationInWindow(lineAt);
        ((View) tips.getParent()).getLocationInWindow(parentAt);
        int lineX = lineAt[0] - parentAt[0];
        tips.setX(activity.mLayoutState == 1 ? lineX + line.getWidth() : lineX - tips.getWidth());
        tips.setY(lineAt[1] - parentAt[1] + (line.getHeight() - tips.getHeight()) / 2f);
    }
}
