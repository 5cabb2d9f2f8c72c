/*
 * Connects FinishFragment to its layout. The constructor finds tv_next, tv_report and tv_back in
 * source, stores the first two in the fragment's fields, and routes clicks on all three to
 * FinishFragment.onClick through ButterKnife's debouncing listener. unbind undoes this; the three
 * views are kept here so their listeners can be cleared then.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinishFragment_ViewBinding implements Unbinder {
    public FinishFragment target;

    public View viewBack;
    public View viewNext;
    public View viewReport;

    @UiThread
    public FinishFragment_ViewBinding(FinishFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks the id, and its message names the quoted
        // field and method.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
        target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_back has no field on the fragment. It is looked up only so the click handler can be
        // attached.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FinishFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNext = null;
        target.tvReport = null;

        viewNext.setOnClickListener(null);
        viewNext = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
