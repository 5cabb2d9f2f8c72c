/*
 * Fills the activity's view fields from the inflated layout and attaches a debounced listener to
 * each of five clickable views, and every listener forwards to onClick. It keeps its own
 * references to those views so unbind can remove their listeners. unbind also clears every
 * activity field the constructor set.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;

public class ReviewCourseActivity_ViewBinding implements Unbinder {
    public ReviewCourseActivity target;
    /**
     * These five fields are held only so that unbind can detach the listeners. The cancel and
     * finish views are also cast into the activity's TextView fields, while the other three views
     * have no activity field.
     */
    public View cancelView;   // 取消
    public View finishView;   // 完成
    public View backView;
    public View refreshView;
    public View consolidateView;

    public ReviewCourseActivity_ViewBinding(ReviewCourseActivity reviewCourseActivity, View view) {
        // Each findRequired call fails if the id is missing from the layout, and the quoted
        // description names the field or method in the error.
        this.target = reviewCourseActivity;
        reviewCourseActivity.srlCourse = Utils.findRequiredViewAsType(view, R.id.srl_course, "field 'srlCourse'", SmartRefreshHorizontal.class);
        reviewCourseActivity.rvCourse = Utils.findRequiredViewAsType(view, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        reviewCourseActivity.groupEmpty = Utils.findRequiredViewAsType(view, R.id.group_empty, "field 'groupEmpty'", Group.class);
        reviewCourseActivity.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        View cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        reviewCourseActivity.tvCancel = Utils.castView(cancelView, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = cancelView;
        cancelView.setOnClickListener(new CancelClickListener(reviewCourseActivity));
        View finishView = Utils.findRequiredView(view, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
        reviewCourseActivity.tvFinish = Utils.castView(finishView, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        this.finishView = finishView;
        finishView.setOnClickListener(new FinishClickListener(reviewCourseActivity));

        this.backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
        this.backView.setOnClickListener(new ReviewCourseBackClickListener(reviewCourseActivity));

        this.refreshView = Utils.findRequiredView(view, R.id.iv_refresh, "method 'onClick'");
        this.refreshView.setOnClickListener(new RefreshClickListener(reviewCourseActivity));

        this.consolidateView = Utils.findRequiredView(view, R.id.tv_consolidate, "method 'onClick'");
        this.consolidateView.setOnClickListener(new ConsolidateClickListener(reviewCourseActivity));
    }

    @Override
    public final void unbind() {
        // target is nulled first, so a second unbind throws instead of touching views that were
        // already cleared.
        ReviewCourseActivity reviewCourseActivity = this.target;
        if (reviewCourseActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        reviewCourseActivity.srlCourse = null;
        reviewCourseActivity.rvCourse = null;
        reviewCourseActivity.groupEmpty = null;
        reviewCourseActivity.tvEmpty = null;
        reviewCourseActivity.tvCancel = null;
        reviewCourseActivity.tvFinish = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.finishView.setOnClickListener(null);
        this.finishView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;

        this.refreshView.setOnClickListener(null);
        this.refreshView = null;

        this.consolidateView.setOnClickListener(null);
        this.consolidateView = null;
    }
}
