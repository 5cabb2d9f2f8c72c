/*
 * Finds the picture, delete badge and play badge views of a punch-card row and stores them on the
 * holder. unbind nulls all three and drops the target.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ReadSignAdapter$ReadSignHolder_ViewBinding implements Unbinder {

  public ReadSignAdapter.ReadSignHolder target;

  public ReadSignAdapter$ReadSignHolder_ViewBinding(ReadSignAdapter.ReadSignHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReadSignAdapter.ReadSignHolder target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivDelete = null;
    target.ivPlay = null;
  }
}
