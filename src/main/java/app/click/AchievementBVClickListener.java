package app.click;

import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.AchievementBVActivity;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBVAdapter;

/**
 * The per-volume achievement screen: 1 back to top, 7 claim all, 2 a medal not studied yet.
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class AchievementBVClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AchievementBVClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                AchievementBVActivity.scrollToTop((AchievementBVActivity) target);
                break;
            case 7: {
                AchievementBVAdapter adapter = (AchievementBVAdapter) target;
                adapter.isAll = true;
                adapter.btnClickListener.onBtnClick(3, 0);
                break;
            }
            case 2:
                ((AchievementBVAdapter.DetailHolder) target).outer.btnClickListener.onBtnClick(0, 0);
                break;
        }
    }
}
