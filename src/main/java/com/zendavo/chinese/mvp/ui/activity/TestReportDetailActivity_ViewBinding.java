/*
 * Wires a TestReportDetailActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's matching field, failing at once if a required view is missing or has
 * the wrong class. It then gives iv_back and tv_to_report one shared debounced listener that calls
 * the activity's onClick. The two clickable views are kept here so unbind can detach their
 * listeners. unbind clears every field and may run only once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.google.android.material.appbar.AppBarLayout;
import com.zendavo.chinese.mvp.ui.view.ArcProgressBar;

/**
 * Binds the report screen's views and sends clicks on iv_back and tv_to_report to its onClick.
 * unbind undoes all of this.
 */
public class TestReportDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    public TestReportDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view; the same holds for
     * toReportView.
     */
    public View backView;

    public View toReportView;

    public TestReportDetailActivity_ViewBinding(final TestReportDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source lacks the id or the view is of another class;
        // the string names the field in that error.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.apbScore = Utils.findRequiredViewAsType(source, R.id.apb_score, "field 'apbScore'", ArcProgressBar.class);
        target.tvTestInfo = Utils.findRequiredViewAsType(source, R.id.tv_test_info, "field 'tvTestInfo'", TextView.class);
        target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
        target.tvStuScore = Utils.findRequiredViewAsType(source, R.id.tv_stu_score, "field 'tvStuScore'", TextView.class);
        target.tvScrollCheck = Utils.findRequiredViewAsType(source, R.id.tv_scroll_check, "field 'tvScrollCheck'", TextView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.rvTestNum = Utils.findRequiredViewAsType(source, R.id.rv_test_num, "field 'rvTestNum'", RecyclerView.class);
        target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
        target.tvFinishTest = Utils.findRequiredViewAsType(source, R.id.tv_finish_test, "field 'tvFinishTest'", TextView.class);
        target.llTitleA = Utils.findRequiredViewAsType(source, R.id.ll_title_a, "field 'llTitleA'", LinearLayout.class);
        target.llErrorA = Utils.findRequiredViewAsType(source, R.id.ll_error_a, "field 'llErrorA'", LinearLayout.class);
        target.llRightA = Utils.findRequiredViewAsType(source, R.id.ll_right_a, "field 'llRightA'", LinearLayout.class);
        target.tvReportLevel = Utils.findRequiredViewAsType(source, R.id.tv_report_level, "field 'tvReportLevel'", TextView.class);
        target.clEnterReport = Utils.findRequiredViewAsType(source, R.id.cl_enter_report, "field 'clEnterReport'", ConstraintLayout.class);
        target.ivEnterReportAnim = Utils.findRequiredViewAsType(source, R.id.iv_enter_report_anim, "field 'ivEnterReportAnim'", ImageView.class);
        target.clStudyTest = Utils.findRequiredViewAsType(source, R.id.cl_study_test, "field 'clStudyTest'", ConstraintLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
        target.tvToReport2 = Utils.findRequiredViewAsType(source, R.id.tv_to_report_2, "field 'tvToReport2'", TextView.class);
        target.clEnterReport2 = Utils.findRequiredViewAsType(source, R.id.cl_enter_report_2, "field 'clEnterReport2'", ConstraintLayout.class);
        target.ivEnterReportAnim2 = Utils.findRequiredViewAsType(source, R.id.iv_enter_report_anim_2, "field 'ivEnterReportAnim2'", ImageView.class);
        // One listener serves both clickable views, so onClick must tell them apart by the view it
        // receives; a tap right after another is dropped.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        // Found as a plain View so the listener can be set on it; castView then checks its type
        // for the field.
        backView = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(backView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView.setOnClickListener(click);
        toReportView = Utils.findRequiredView(source, R.id.tv_to_report, "field 'tvToReport' and method 'onClick'");
        target.tvToReport = Utils.castView(toReportView, R.id.tv_to_report, "field 'tvToReport'", TextView.class);
        toReportView.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        TestReportDetailActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a repeated call trips the guard above.
        this.target = null;

        // After these steps the activity holds no references to the bound views.
        target.appBarLayout = null;
        target.apbScore = null;
        target.tvTestInfo = null;
        target.tvTestTime = null;
        target.tvStuScore = null;
        target.tvScrollCheck = null;
        target.nestedScrollView = null;
        target.rvTestNum = null;
        target.tvTestTitle = null;
        target.tvFinishTest = null;
        target.llTitleA = null;
        target.llErrorA = null;
        target.llRightA = null;
        target.tvReportLevel = null;
        target.clEnterReport = null;
        target.ivEnterReportAnim = null;
        target.clStudyTest = null;
        target.llTitle = null;
        target.llRight = null;
        target.llError = null;
        target.tvToReport2 = null;
        target.clEnterReport2 = null;
        target.ivEnterReportAnim2 = null;
        target.ivBack = null;
        target.tvToReport = null;

        // Listeners are removed before the references are dropped; otherwise the views would still
        // call the activity's onClick after unbind.
        backView.setOnClickListener(null);
        backView = null;
        toReportView.setOnClickListener(null);
        toReportView = null;
    }
}
