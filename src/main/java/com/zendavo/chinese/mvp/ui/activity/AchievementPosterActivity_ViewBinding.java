/*
 * Binds each view that AchievementPosterActivity uses by id into the activity's fields. It also
 * wires the two poster buttons and the back icon to listeners that route into the activity's
 * onClick. Each required lookup throws if the id is missing or has the wrong type, and the quoted
 * description appears in the error. The three clickable views are also kept here so unbind can
 * detach their listeners. unbind nulls every bound field and may run only once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AchievementPosterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call then throws.
     */
    public AchievementPosterActivity target;

    /**
     * These three references exist only so unbind can remove the click listeners it attached.
     */
    public View switchSavePosterView;
    public View savePosterView;
    public View closeView;

    public AchievementPosterActivity_ViewBinding(final AchievementPosterActivity target, View source) {
        this.target = target;

        View view;
        target.nsvAchievementDetail = Utils.findRequiredViewAsType(source, R.id.nsvAchievementDetail, "field 'nsvAchievementDetail'", NestedScrollView.class);
        target.clAchievementDetail = Utils.findRequiredViewAsType(source, R.id.clAchievementDetail, "field 'clAchievementDetail'", ConstraintLayout.class);
        target.rivUserHeader = Utils.findRequiredViewAsType(source, R.id.rivUserHeader, "field 'rivUserHeader'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
        target.tvCongratulations = Utils.findRequiredViewAsType(source, R.id.tvCongratulations, "field 'tvCongratulations'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.rvAchievement = Utils.findRequiredViewAsType(source, R.id.rvAchievement, "field 'rvAchievement'", RecyclerView.class);
        target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.ivCertificate, "field 'ivCertificate'", ImageView.class);
        target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.ivQrcode, "field 'ivQrcode'", ImageView.class);
        // The same view serves both as the button field and as the click source, which is why it
        // is looked up first and then cast.
        view = Utils.findRequiredView(source, R.id.btnSwitchSavePoster, "field 'btnSwitchSavePoster' and method 'onClick'");
        target.btnSwitchSavePoster = Utils.castView(view, R.id.btnSwitchSavePoster, "field 'btnSwitchSavePoster'", Button.class);
        switchSavePosterView = view;
        // A ButterKnife debouncing listener suppresses near-simultaneous repeat clicks before the
        // activity's own FastClickGuard check.
        view.setOnClickListener(new SwitchPosterClickListener(target));
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.groupQrcode = Utils.findRequiredViewAsType(source, R.id.groupQrcode, "field 'groupQrcode'", Group.class);
        view = Utils.findRequiredView(source, R.id.btnSavePoster, "field 'btnSavePoster' and method 'onClick'");
        target.btnSavePoster = Utils.castView(view, R.id.btnSavePoster, "field 'btnSavePoster'", Button.class);
        savePosterView = view;
        view.setOnClickListener(new SavePosterClickListener(target));
        // The back icon has no field in the activity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.iv_poster_back, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new ClosePosterClickListener(target));
    }

    @Override
    public void unbind() {
        AchievementPosterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so a repeated call reaches the
        // exception above instead of nulling again.
        this.target = null;

        target.nsvAchievementDetail = null;
        target.clAchievementDetail = null;
        target.rivUserHeader = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvBookName = null;
        target.tvCongratulations = null;
        target.tvDescription = null;
        target.rvAchievement = null;
        target.ivCertificate = null;
        target.ivQrcode = null;
        target.btnSwitchSavePoster = null;
        target.tvTip = null;
        target.groupQrcode = null;
        target.btnSavePoster = null;

        // Removing the listeners drops their references to the activity so the views no longer
        // reach it.
        switchSavePosterView.setOnClickListener(null);
        switchSavePosterView = null;
        savePosterView.setOnClickListener(null);
        savePosterView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
