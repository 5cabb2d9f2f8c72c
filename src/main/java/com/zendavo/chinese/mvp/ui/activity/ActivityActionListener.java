package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import listener.OptionClickListener;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PlayBackDialog;
import com.zendavo.chinese.mvp.ui.view.TestView;
import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.DefaultAdapter;


/**
 * Routes callbacks from many views to one target chosen by type. The target must be the class each
 * branch casts to, or the call throws ClassCastException.
 */
public final class ActivityActionListener implements OptionClickListener, DefaultAdapter.OnRecyclerViewItemClickListener, ListRightAdapter.OnItemListener {
    public final int type;
    public final Object activity;

    public ActivityActionListener(Object activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        // Type 7 expects a TestActivity and type 8 a TestReportDetailActivity. Any other type
        // expects a PlayBackDialog.
        switch (type) {
            case 7:
                TestActivity.onTestItemClick((TestActivity) activity, view, data);
                break;
            case 8: {
                TestReportDetailActivity reportActivity = (TestReportDetailActivity) activity;
                // Resets the shared dialog state before moving to another question.
                DialogManager.getInstance().reset();
                reportActivity.testNumAdapter.selectedPosition = position;
                // Collapse the app bar before scrolling to the selected question
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) reportActivity.appBarLayout.getLayoutParams()).getBehavior();
                // Any other behavior leaves the bar as it is, and the scroll still runs.
                if (behavior instanceof AppBarLayout.Behavior) {
                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-reportActivity.appBarLayout.getHeight());
                }
                // sectionIds, subSectionIds and testViewIds are read at the same position, so each
                // list needs an entry for every menu item. If the section view is missing, its top
                // counts as 0.
                View sectionView = (LinearLayout) reportActivity.findViewById((Integer) reportActivity.questionLayoutIds.get(position));
                int sectionTop;
                if (sectionView != null) {
                    sectionTop = sectionView.getTop();
                } else {
                    sectionTop = 0;
                }
                // A subsection id above 0 means the question sits inside a subsection whose top is
                // measured from the section, so the two are added.
                int groupTop = ((Integer) reportActivity.itemTags.get(position)).intValue() > 0
                        ? sectionTop
                        + ((LinearLayout) reportActivity.findViewById(((Integer) reportActivity.itemTags.get(position)).intValue())).getTop()
                        : sectionTop;
                // The question's own top is added last. For example, section 400, subsection 120
                // and question 30 scroll to 550. This view must exist.
                int scrollY = ((TestView) reportActivity.findViewById((Integer) reportActivity.questionViewIds.get(position))).getTop() + groupTop;
                reportActivity.nestedScrollView.smoothScrollTo(0, scrollY);
                // Redraws the menu so the new selectedPosition is shown.
                reportActivity.testNumAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                PlayBackDialog dialog = (PlayBackDialog) activity;
                // The listener is told the position before the dialog closes.
                dialog.posListener.onSelected(position);
                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        // Type 0 closes a CommonDialog and type 4 finishes a PlayMp4Activity. Any other type
        // expects a ReviewConsolidateDetailActivity.
        switch (type) {
            case 0:
                ((CommonDialog) activity).dismiss();
                break;
            case 4:
                ((PlayMp4Activity) activity).finish();
                break;
            default:
                ReviewConsolidateDetailActivity.nextQuestion((ReviewConsolidateDetailActivity) activity);
                break;
        }
    }
}
