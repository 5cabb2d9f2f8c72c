/*
 * Connects a CustomServiceHolder to its row view. The constructor finds eight views by id in the
 * source view, among them a RoundedImageView header and two icon/text info pairs, and stores each
 * in the holder's matching field. Unbind clears the target reference and nulls all eight fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CustomServiceAdapter$CustomServiceHolder_ViewBinding implements Unbinder {
  public CustomServiceAdapter.CustomServiceHolder target;

  public CustomServiceAdapter$CustomServiceHolder_ViewBinding(
      CustomServiceAdapter.CustomServiceHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field in its message, if the id is
    // absent from the layout or the view has another type.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    target.ivInfo1 = Utils.findRequiredViewAsType(source, R.id.iv_info1, "field 'ivInfo1'", ImageView.class);
    target.ivInfo2 = Utils.findRequiredViewAsType(source, R.id.iv_info2, "field 'ivInfo2'", ImageView.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomServiceAdapter.CustomServiceHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
    target.rivHeader = null;
    target.ivInfo1 = null;
    target.ivInfo2 = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvDesc = null;
    target.tvContact = null;
  }
}
