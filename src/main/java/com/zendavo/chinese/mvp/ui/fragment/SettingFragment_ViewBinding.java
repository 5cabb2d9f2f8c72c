/*
 * Connects SettingFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it, stores it in the fragment's field, and gives every clickable view a debouncing
 * listener that forwards to SettingFragment.onClick. Clickable views are also kept in this
 * object's own fields, because unbind needs them to detach listeners, including for views that the
 * fragment holds no field for. unbind reverses all of this and may be called only once.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It becomes null in unbind, which is how a second unbind is
     * detected.
     */
    public SettingFragment target;

    /**
     * One reference per clickable view, kept so that unbind can remove its listener.
     */
    public View viewIvSmall;
    public View viewIvMedium;
    public View viewIvLarge;
    public View viewIvEyePro;
    public View viewLogOut;
    public View viewPrivacy;
    public View viewAgreement;
    public View viewPrompt;
    public View viewTvSmall;
    public View viewTvMedium;
    public View viewTvLarge;
    public View viewClearCache;
    public View viewUpgrade;
    public View viewBeiAn;

    /**
     * Each findRequired call throws if the id is missing from the layout, so binding fails at once
     * instead of leaving a null field. The description string names the field and method for that
     * error.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // Icons that serve as both fields and click targets are looked up once, cast for the field
        // and then given a listener.
        view = Utils.findRequiredView(source, R.id.ivSmall, "field 'ivSmall' and method 'onClick'");
        target.ivSmall = Utils.castView(view, R.id.ivSmall, "field 'ivSmall'", ImageView.class);
        viewIvSmall = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMedium, "field 'ivMedium' and method 'onClick'");
        target.ivMedium = Utils.castView(view, R.id.ivMedium, "field 'ivMedium'", ImageView.class);
        viewIvMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLarge, "field 'ivLarge' and method 'onClick'");
        target.ivLarge = Utils.castView(view, R.id.ivLarge, "field 'ivLarge'", ImageView.class);
        viewIvLarge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEyePro, "field 'ivEyePro' and method 'onClick'");
        target.ivEyePro = Utils.castView(view, R.id.ivEyePro, "field 'ivEyePro'", ImageView.class);
        viewIvEyePro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ivSound is bound as a field only; the fragment sets its click listener in initData.
        target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        target.clCourseSize = Utils.findRequiredViewAsType(source, R.id.cl_course_size, "field 'clCourseSize'", ConstraintLayout.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
        // Text entries are click targets only, and no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onClick'");
        viewLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_prompt, "method 'onClick'");
        viewPrompt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The size labels reach the same onClick cases as their matching icons.
        view = Utils.findRequiredView(source, R.id.tvSmall, "method 'onClick'");
        viewTvSmall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMedium, "method 'onClick'");
        viewTvMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLarge, "method 'onClick'");
        viewTvLarge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'onClick'");
        viewUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bei_an, "method 'onClick'");
        viewBeiAn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before any field, so a call made after this point also throws.
        this.target = null;

        // Nulling the fragment's fields lets it drop the views once its view is destroyed.
        target.tvVersion = null;
        target.ivSmall = null;
        target.ivMedium = null;
        target.ivLarge = null;
        target.ivEyePro = null;
        target.ivSound = null;
        target.clCourseSize = null;
        target.tvCacheSize = null;
        target.tvBadge = null;

        // Each stored view loses its listener, so no later click can reach the fragment, and then
        // the reference is dropped.
        viewIvSmall.setOnClickListener(null);
        viewIvSmall = null;
        viewIvMedium.setOnClickListener(null);
        viewIvMedium = null;
        viewIvLarge.setOnClickListener(null);
        viewIvLarge = null;
        viewIvEyePro.setOnClickListener(null);
        viewIvEyePro = null;
        viewLogOut.setOnClickListener(null);
        viewLogOut = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
        viewPrompt.setOnClickListener(null);
        viewPrompt = null;
        viewTvSmall.setOnClickListener(null);
        viewTvSmall = null;
        viewTvMedium.setOnClickListener(null);
        viewTvMedium = null;
        viewTvLarge.setOnClickListener(null);
        viewTvLarge = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewUpgrade.setOnClickListener(null);
        viewUpgrade = null;
        viewBeiAn.setOnClickListener(null);
        viewBeiAn = null;
    }
}
