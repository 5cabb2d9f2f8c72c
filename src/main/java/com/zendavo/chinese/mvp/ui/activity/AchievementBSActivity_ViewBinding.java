/*
 * Binds views from an inflated layout onto the fields of an AchievementBSActivity, and routes taps
 * on the title back view to the activity's onClick through a ButtonClickListener. The constructor
 * does all lookups at once, and unbind undoes them. The two must pair one to one, since unbind
 * refuses to run a second time.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBSActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings are already cleared.
     */
    public AchievementBSActivity target;

    /**
     * Kept only so unbind can detach the click listener; the activity itself gets no field for
     * this view.
     */
    public View backView;

    public AchievementBSActivity_ViewBinding(final AchievementBSActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has the wrong type;
        // the quoted text names the field in that error.
        target.nsvAchievement = Utils.findRequiredViewAsType(source, R.id.nsvAchievement, "field 'nsvAchievement'", NestedScrollView.class);
        target.rvAchievement = Utils.findRequiredViewAsType(source, R.id.rvAchievement, "field 'rvAchievement'", RecyclerView.class);
        target.tvWisdom = Utils.findRequiredViewAsType(source, R.id.tvWisdom, "field 'tvWisdom'", TextView.class);
        target.ivWisdom = Utils.findRequiredViewAsType(source, R.id.ivWisdom, "field 'ivWisdom'", ImageView.class);
        target.tvWisdom1 = Utils.findRequiredViewAsType(source, R.id.tvWisdom1, "field 'tvWisdom1'", TextView.class);
        target.tvWisdomTip = Utils.findRequiredViewAsType(source, R.id.tvWisdomTip, "field 'tvWisdomTip'", TextView.class);
        target.tvHonor = Utils.findRequiredViewAsType(source, R.id.tvHonor, "field 'tvHonor'", TextView.class);
        target.ivHonor = Utils.findRequiredViewAsType(source, R.id.ivHonor, "field 'ivHonor'", ImageView.class);
        target.tvHonor1 = Utils.findRequiredViewAsType(source, R.id.tvHonor1, "field 'tvHonor1'", TextView.class);
        target.tvHonorTip = Utils.findRequiredViewAsType(source, R.id.tvHonorTip, "field 'tvHonorTip'", TextView.class);
        target.btnWisdom = Utils.findRequiredViewAsType(source, R.id.btnWisdom, "field 'btnWisdom'", Button.class);
        target.btnHonor = Utils.findRequiredViewAsType(source, R.id.btnHonor, "field 'btnHonor'", Button.class);
        target.btnTop = Utils.findRequiredViewAsType(source, R.id.btnTop, "field 'btnTop'", Button.class);
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onClick'");
        backView = view;
        // ButtonClickListener is debounced, so a tap that follows another too quickly never
        // reaches onClick.
        view.setOnClickListener(new ButtonClickListener(target));
    }

    @Override
    public void unbind() {
        // Nulling this.target before clearing fields means a second unbind call throws instead of
        // clearing again.
        AchievementBSActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nsvAchievement = null;
        target.rvAchievement = null;
        target.tvWisdom = null;
        target.ivWisdom = null;
        target.tvWisdom1 = null;
        target.tvWisdomTip = null;
        target.tvHonor = null;
        target.ivHonor = null;
        target.tvHonor1 = null;
        target.tvHonorTip = null;
        target.btnWisdom = null;
        target.btnHonor = null;
        target.btnTop = null;

        // Detaching the listener drops the view's reference to the listener, which holds the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
