/*
 * Connects LoginWithIntroduceActivity to its inflated layout. The constructor looks up 11 views
 * into the activity's fields, then points nine views at one debounced listener that forwards to
 * the activity's onClick. unbind clears the fields and detaches the listeners, and throws if it is
 * called a second time. A missing or wrongly typed view makes construction throw.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.EditLayout;

/**
 * Binds the @BindView fields of LoginWithIntroduceActivity and sends the clicks of its @OnClick
 * views to onClick. Construction throws if a view is missing from the layout.
 */
public class LoginWithIntroduceActivity_ViewBinding implements Unbinder {
  /** The views whose clicks go to onClick, in the order @OnClick names them. */
  private static final int[] CLICK_IDS = {R.id.ll_login_wechat, R.id.tv_register, R.id.tv_login,
      R.id.tv_agreement, R.id.iv_weixin, R.id.iv_qq, R.id.tv_private, R.id.tv_introduce,
      R.id.tv_surface_survey};

  /**
   * Nulled by unbind, which is how a repeated unbind is caught.
   */
  public LoginWithIntroduceActivity target;
  /**
   * Click views in CLICK_IDS order, kept only so unbind can remove their listeners.
   */
  public View[] clickViews;

  public LoginWithIntroduceActivity_ViewBinding(final LoginWithIntroduceActivity target, View source) {
    this.target = target;

    // Required lookups throw, quoting the field name, when the id is absent or the view has
    // another class. tv_login, tv_introduce and tv_surface_survey are also looked up again as
    // click views.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.elPsd = Utils.findRequiredViewAsType(source, R.id.el_psd, "field 'elPsd'", EditLayout.class);
    target.elPhone = Utils.findRequiredViewAsType(source, R.id.el_phone, "field 'elPhone'", EditLayout.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    // The field tvSurvey is bound to the view id tv_surface_survey.
    target.tvSurvey = Utils.findRequiredViewAsType(source, R.id.tv_surface_survey, "field 'tvSurvey'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", RoundedImageView.class);
    target.groupLogin = Utils.findRequiredViewAsType(source, R.id.group_login, "field 'groupLogin'", Group.class);
    target.groupAgreement = Utils.findRequiredViewAsType(source, R.id.group_agreement, "field 'groupAgreement'", Group.class);

    clickViews = new View[CLICK_IDS.length];
    // Shared by all nine views; the activity's onClick switches on the view id.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Reaches the activity through the final parameter, independent of this.target, which is
        // why unbind must detach the listeners.
        target.onClick(view);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The error text names the onClick method as the reason this view is required.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(clickListener);
    }
  }

  @Override
  public void unbind() {
    LoginWithIntroduceActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's hold on views of the unbound layout.
    target.tvLogin = null;
    target.tvTitle = null;
    target.elPsd = null;
    target.elPhone = null;
    target.cbAgreement = null;
    target.tvIntroduce = null;
    target.tvSurvey = null;
    target.ivPlay = null;
    target.ivIntroduce = null;
    target.groupLogin = null;
    target.groupAgreement = null;

    // Without this loop the detached views would still forward clicks to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
