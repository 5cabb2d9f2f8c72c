/*
 * Connects TestActivity's layout to its fields and click handling. Each required view is looked up
 * by id, and Utils throws with the given description if one is missing. Each clickable view gets
 * its own debounced listener that forwards to the activity's onClick. The clickable views are kept
 * in fields so that unbind can detach their listeners and clear the activity's view references.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TestActivity_ViewBinding implements Unbinder {
    public TestActivity target;

    public View viewUnit;
    public View viewFirst;
    public View viewReport;
    public View viewBack;
    public View viewSecondReport;
    public View viewThirdReport;

    public TestActivity_ViewBinding(final TestActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.sTestType = Utils.findRequiredViewAsType(source, R.id.s_test_type, "field 'sTestType'", Spinner.class);
        target.rvTest = Utils.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", RecyclerView.class);
        target.srlTest = Utils.findRequiredViewAsType(source, R.id.srl_test, "field 'srlTest'", SmartRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);

        // tvFirst and tvUnit are both fields and click targets. Each is found once, cast into its
        // field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_first, "field 'tvFirst' and method 'onClick'");
        target.tvFirst = Utils.castView(view, R.id.tv_first, "field 'tvFirst'", TextView.class);
        viewFirst = view;
        view.setOnClickListener(new FirstTabClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onClick'");
        target.tvUnit = Utils.castView(view, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        viewUnit = view;
        view.setOnClickListener(new UnitTabClickListener(target));


        // The back and report views are not activity fields. They are held here only so unbind can
        // reach them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new TestBackClickListener(target));
        view = Utils.findRequiredView(source, R.id.cl_test_report, "method 'onClick'");
        viewReport = view;
        view.setOnClickListener(new ReportClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_test_report, "method 'onClick'");
        viewSecondReport = view;
        view.setOnClickListener(new SecondReportClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_test_report, "method 'onClick'");
        viewThirdReport = view;
        view.setOnClickListener(new ThirdReportClickListener(target));
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.sTestType = null;
        target.rvTest = null;
        target.srlTest = null;
        target.tvEmpty = null;
        target.tvFirst = null;
        target.tvUnit = null;
        // Removing the listeners drops their references to the activity.
        this.viewFirst.setOnClickListener(null);
        this.viewFirst = null;
        this.viewUnit.setOnClickListener(null);
        this.viewUnit = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewReport.setOnClickListener(null);
        this.viewReport = null;
        this.viewSecondReport.setOnClickListener(null);
        this.viewSecondReport = null;
        this.viewThirdReport.setOnClickListener(null);
        this.viewThirdReport = null;
    }
}
