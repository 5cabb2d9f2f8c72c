/*
 * Binds the scroll view, header, texts, list, certificate image and both buttons of an
 * AchievementDetailActivity. The back image and the save-poster button each get a debounced
 * listener that calls the activity's onClick. unbind nulls every field and detaches both
 * listeners, and it throws if the bindings are already cleared.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AchievementDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null state is what makes a second unbind call fail.
     */
    public AchievementDetailActivity target;

    /**
     * Both click views are stored here only so unbind can remove their listeners.
     */
    public View backView;
    public View savePosterView;

    public AchievementDetailActivity_ViewBinding(final AchievementDetailActivity target, View source) {
        this.target = target;

        View view;
        target.nsvAchievementDetail = Utils.findRequiredViewAsType(source, R.id.nsvAchievementDetail, "field 'nsvAchievementDetail'", NestedScrollView.class);
        target.clAchievementDetail = Utils.findRequiredViewAsType(source, R.id.clAchievementDetail, "field 'clAchievementDetail'", ConstraintLayout.class);
        // One lookup serves both as the ivBack field and as the click target; castView throws if
        // the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        // BackClickListener forwards to onClick, which matches R.id.ivBack and finishes the
        // activity.
        view.setOnClickListener(new BackClickListener(target));
        target.rivUserHeader = Utils.findRequiredViewAsType(source, R.id.rivUserHeader, "field 'rivUserHeader'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
        target.tvCongratulations = Utils.findRequiredViewAsType(source, R.id.tvCongratulations, "field 'tvCongratulations'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.rvAchievement = Utils.findRequiredViewAsType(source, R.id.rvAchievementDetail, "field 'rvAchievement'", RecyclerView.class);
        target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.ivCertificate, "field 'ivCertificate'", ImageView.class);
        // The button is looked up as a plain View first so the same object both fills
        // btnSavePoster and takes the listener.
        view = Utils.findRequiredView(source, R.id.btnSavePoster, "field 'btnSavePoster' and method 'onClick'");
        target.btnSavePoster = Utils.castView(view, R.id.btnSavePoster, "field 'btnSavePoster'", Button.class);
        savePosterView = view;
        // PosterClickListener calls the same onClick, whose id check opens the poster screen.
        view.setOnClickListener(new PosterClickListener(target));
    }

    @Override
    public void unbind() {
        AchievementDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so even if a later step throws, the bindings count as
        // released.
        this.target = null;

        target.nsvAchievementDetail = null;
        target.clAchievementDetail = null;
        target.ivBack = null;
        target.rivUserHeader = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvBookName = null;
        target.tvCongratulations = null;
        target.tvDescription = null;
        target.rvAchievement = null;
        target.ivCertificate = null;
        target.btnSavePoster = null;

        // Both listeners must be removed, or the views would keep the listeners and through them
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
        savePosterView.setOnClickListener(null);
        savePosterView = null;
    }
}
