/*
 * Binds TestUnitDetailActivity's view fields from a layout root and wires the next and exit
 * buttons to its onClick through debounced listeners. The constructor fills the fields; unbind
 * clears them and detaches both listeners, and it may run only once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class TestUnitDetailActivity_ViewBinding implements Unbinder {
    public TestUnitDetailActivity target;

    public View exitView;

    public View nextView;

    public TestUnitDetailActivity_ViewBinding(final TestUnitDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from the layout, naming the quoted field in
        // the message.
        target.clStart = Utils.findRequiredViewAsType(source, R.id.cl_start, "field 'clStart'", ConstraintLayout.class);
        target.tvStartDesc = Utils.findRequiredViewAsType(source, R.id.tv_start_desc, "field 'tvStartDesc'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
        target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        // The clickable views are kept so that unbind can remove their listeners.
        nextView = view;
        view.setOnClickListener(new TestUnitDetailNextClickListener(target));
        target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new ExitClickListener(target));
    }

    @Override
    public void unbind() {
        TestUnitDetailActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity must not touch these views, because its fields are null.
        target.clStart = null;
        target.tvStartDesc = null;
        target.tvQuestion = null;
        target.tvDesc = null;
        target.progressBar = null;
        target.tvPageNum = null;
        target.ivNext = null;
        target.rvSelect = null;

        nextView.setOnClickListener(null);
        nextView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
