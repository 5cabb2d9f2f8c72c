/*
 * Binds the fragment's views and click handling from an inflated layout and undoes that on unbind.
 * The constructor looks up each required view by id, casts it into the fragment's fields, and
 * sends taps on audio, next and record to the fragment's single onClick. unbind clears the fields
 * and listeners and may run only once.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;

public class ReciteCosplayFragment_ViewBinding implements Unbinder {
    public ReciteCosplayFragment target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    public View audioView;
    public View nextView;
    public View recordView;

    @UiThread
    public ReciteCosplayFragment_ViewBinding(ReciteCosplayFragment target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the view is missing
        // or has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvCosplay = Utils.findRequiredViewAsType(source, R.id.rv_cosplay, "field 'rvCosplay'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
        target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        audioView = view;
        // The debouncing listener filters rapid repeat taps before calling the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'clBg'", ConstraintLayout.class);
        target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pbRecord'", CircleProgressBar.class);
        target.groupOperate = Utils.findRequiredViewAsType(source, R.id.group_operate, "field 'groupOperate'", Group.class);
    }

    @Override
    public void unbind() {
        ReciteCosplayFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvCosplay = null;
        target.ivAudio = null;
        target.ivNext = null;
        target.ivRecord = null;
        target.clBg = null;
        target.pbRecord = null;
        target.groupOperate = null;

        // Removing the listeners drops the references the views hold to the fragment through the
        // click handlers.
        audioView.setOnClickListener(null);
        audioView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        recordView.setOnClickListener(null);
        recordView = null;
    }
}
