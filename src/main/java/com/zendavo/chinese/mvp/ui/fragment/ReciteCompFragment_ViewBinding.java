/*
 * Wires the fragment's fields to its layout: the constructor looks up each required view by id,
 * casts it and assigns it to the target. Each of the five tappable image views also gets a
 * debouncing click listener that forwards to target.onClick, and is kept in a field so unbind can
 * detach it. unbind clears every bound field on the fragment, removes those listeners and drops
 * its own references, and a second call throws.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReciteCompFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the bindings; unbind nulls it so the binding is usable only once.
     */
    public ReciteCompFragment target;

    /**
     * Clickable views are kept only to remove their listeners in unbind.
     */
    public View onePlayView;
    public View twoPlayView;
    public View audioView;
    public View recordView;
    public View nextView;

    @UiThread
    public ReciteCompFragment_ViewBinding(final ReciteCompFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", RoundedImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", RoundedImageView.class);
        target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'clBg'", ConstraintLayout.class);
        // This local is reused for each clickable view: found as a plain View, cast for the field,
        // saved for unbind and given the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_onePlay, "field 'ivOnePlay' and method 'onClick'");
        target.ivOnePlay = Utils.castView(view, R.id.iv_onePlay, "field 'ivOnePlay'", ImageView.class);
        onePlayView = view;
        // DebouncingOnClickListener filters taps that arrive in quick succession, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_twoPlay, "field 'ivTwoPlay' and method 'onClick'");
        target.ivTwoPlay = Utils.castView(view, R.id.iv_twoPlay, "field 'ivTwoPlay'", ImageView.class);
        twoPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
        target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        audioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The progress bar has no click handler, so it is bound like the text views.
        target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pbRecord'", CircleProgressBar.class);
    }

    @Override
    public void unbind() {
        ReciteCompFragment target = this.target;
        // Clearing target first makes a repeat call fail here instead of acting on fields already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.ivOne = null;
        target.ivTwo = null;
        target.clBg = null;
        target.ivOnePlay = null;
        target.ivTwoPlay = null;
        target.ivAudio = null;
        target.ivRecord = null;
        target.ivNext = null;
        target.pbRecord = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        onePlayView.setOnClickListener(null);
        onePlayView = null;
        twoPlayView.setOnClickListener(null);
        twoPlayView = null;
        audioView.setOnClickListener(null);
        audioView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
