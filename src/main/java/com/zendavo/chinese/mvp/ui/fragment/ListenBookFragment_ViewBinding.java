/*
 * Binds ListenBookFragment to its layout. The title bar, title, cover and controller are found and
 * assigned by type. The play, previous and next icons are also given click listeners that forward
 * to the fragment's onClick. unbind clears every field and detaches those three listeners, which
 * is why the three views are kept here.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.mvp.ui.view.MediaControllerView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ListenBookFragment_ViewBinding implements Unbinder {
    public ListenBookFragment target;

    public View viewPlay;
    public View viewPrevious;
    public View viewNext;

    @UiThread
    public ListenBookFragment_ViewBinding(ListenBookFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step. It fails with the quoted field name
        // if the id is missing or the view has another type.
        target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'",
                ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'rivCover'",
                RoundedImageView.class);
        target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'",
                MediaControllerView.class);
        // Views that also take clicks are found first and cast separately, so the same View object
        // can be kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
        target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ListenBookFragment target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clTitleBar = null;
        target.tvTitle = null;
        target.rivCover = null;
        target.controller = null;
        target.ivPlay = null;
        target.ivPrevious = null;
        target.ivNext = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listeners.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
