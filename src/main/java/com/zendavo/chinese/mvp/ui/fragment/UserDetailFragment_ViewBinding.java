package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.MimeType;

import g.l.a.a;
import g.l.a.b;
import g.l.a.e.a.c_2;

import java.util.EnumSet;

/**
 * Fills the fragment's view fields from the inflated layout and wires the rename click. unbind()
 * may run only once, and a second call throws.
 */
public class UserDetailFragment_ViewBinding implements Unbinder {
  public UserDetailFragment target;

  public View modifyView;

  @UiThread
  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    View view;
    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'rivHeader'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_name, "method 'onClick'");
    // Kept so unbind() can detach the listener, which holds a reference to the fragment.
    modifyView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so the picker is not opened
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (v.getId() == R.id.tv_modify_name) {
          // Open the image picker: one image, with camera capture available
          b creator = new a(target)
                  .a(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP));
          creator.b_3.f = true;
          creator.b(1);
          creator.b_3.e = -1;
          creator.c(0.85F);
          g.l.a.c.a.a imageEngine = new g.l.a.c.a.a();
          c_2 spec = creator.b_3;
          spec.p = imageEngine;
          spec.k = true;
          g.l.a.e.a.a captureStrategy = new g.l.a.e.a.a(true, "com.zendavo.chinese.app.fileprovider");
          spec = creator.b_3;
          spec.l = captureStrategy;
          spec.w = false;
          spec.d = R.style.Matisse_Zhihu;
          creator.a(199);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views, so a repeated
    // unbind() hits the null check and throws.
    UserDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.tvTitleText = null;
    target.tvName = null;
    target.rivHeader = null;

    // Removing the listener drops the anonymous class's hold on the fragment after the bindings
    // are cleared.
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
