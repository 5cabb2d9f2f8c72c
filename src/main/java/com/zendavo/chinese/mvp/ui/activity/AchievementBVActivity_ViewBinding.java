/*
 * Binds the title, the medal list and the top button onto an AchievementBVActivity, and routes
 * back-view taps to its onClick through a BVClickListener. unbind clears them and throws if it is
 * called twice.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBVActivity_ViewBinding implements Unbinder {
    public AchievementBVActivity target;

    public View backView;

    public AchievementBVActivity_ViewBinding(final AchievementBVActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The field name differs from the layout id: rvAchievement is filled from rvAchievementBv.
        target.rvAchievement = Utils.findRequiredViewAsType(source, R.id.rvAchievementBv, "field 'rvAchievement'", RecyclerView.class);
        target.btnTop = Utils.findRequiredViewAsType(source, R.id.btnTop, "field 'btnTop'", Button.class);
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onClick'");
        backView = view;
        // Only the listener reference is kept on the view, so unbind can detach it.
        view.setOnClickListener(new BVClickListener(target));
    }

    @Override
    public void unbind() {
        AchievementBVActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.rvAchievement = null;
        target.btnTop = null;

        // Removing the listener releases the activity held by BVClickListener.
        backView.setOnClickListener(null);
        backView = null;
    }
}
