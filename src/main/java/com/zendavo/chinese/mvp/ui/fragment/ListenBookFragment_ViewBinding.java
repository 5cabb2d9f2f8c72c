package com.zendavo.chinese.mvp.ui.fragment;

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

/**
 * Binds the title bar, title, cover and controller as plain fields. Play, previous and next also
 * get debounced click listeners into onClick.
 */
public class ListenBookFragment_ViewBinding implements Unbinder {
    public ListenBookFragment target;

    public View viewPlay;
    public View viewPrevious;
    public View viewNext;

    @UiThread
    public ListenBookFragment_ViewBinding(ListenBookFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if a view is missing or of another type, so the layout
        // must contain every bound id.
        target.clTitleBar = Utils.findRequiredViewAsType(source, 2131230956, "field 'clTitleBar'",
                ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131231759, "field 'tvTitle'",
                TextView.class);
        target.rivCover = Utils.findRequiredViewAsType(source, 2131231444, "field 'rivCover'",
                RoundedImageView.class);
        target.controller = Utils.findRequiredViewAsType(source, 2131231339, "field 'controller'",
                MediaControllerView.class);
        view = Utils.findRequiredView(source, 2131231210, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, 2131231210, "field 'ivPlay'", ImageView.class);
        // The view is kept so that unbind can detach its listener.
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131231214, "field 'ivPrevious' and method 'onClick'");
        target.ivPrevious = Utils.castView(view, 2131231214, "field 'ivPrevious'", ImageView.class);
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131231198, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, 2131231198, "field 'ivNext'", ImageView.class);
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
        // unbind may run only once. A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code that touches these views, such as progress updates on
        // controller, sees null.
        target.clTitleBar = null;
        target.tvTitle = null;
        target.rivCover = null;
        target.controller = null;
        target.ivPlay = null;
        target.ivPrevious = null;
        target.ivNext = null;

        // Detaching the listeners stops the views from holding the fragment after unbind.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
