/*
 * Connects SpeechRecordFragment to its layout: each annotated view is looked up by id and assigned
 * to the fragment's field, and the four buttons get a debouncing click listener that forwards to
 * the fragment's onClick. unbind reverses this exactly once, nulling the fragment's view fields
 * and removing the listeners; a second call throws.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class SpeechRecordFragment_ViewBinding implements Unbinder {
    private SpeechRecordFragment target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners after the
     * fragment's fields have been nulled.
     */
    private View playView;
    private View recordView;
    private View nextView;
    private View audioView;

    @UiThread
    public SpeechRecordFragment_ViewBinding(final SpeechRecordFragment target, View source) {
        this.target = target;

        View view;
        // Lookup fails with the quoted description if the id is missing or has the wrong type, so
        // the layout must contain each of these views.
        target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
        target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
        // Each button is found once, cast for its field, remembered for unbind and given a
        // listener; DebouncingOnClickListener filters rapid repeated clicks before they reach
        // onClick.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
        target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        audioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pbRecord'", CircleProgressBar.class);
    }

    @Override
    public void unbind() {
        SpeechRecordFragment target = this.target;
        // Clearing target first makes unbind single-use: a second call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clTitleBar = null;
        target.rivCover = null;
        target.ivPlay = null;
        target.ivRecord = null;
        target.ivNext = null;
        target.ivAudio = null;
        target.pbRecord = null;

        // Listeners are removed through the views held here, because the fragment no longer
        // references them.
        playView.setOnClickListener(null);
        playView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        audioView.setOnClickListener(null);
        audioView = null;
    }
}
