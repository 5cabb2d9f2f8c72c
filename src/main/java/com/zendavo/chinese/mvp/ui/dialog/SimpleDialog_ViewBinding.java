/*
 * Attaches five views to SimpleDialog and routes clicks on its three buttons to onClick. Each
 * button is looked up once and used both as a field and as a click source. It is kept in leftView,
 * rightView or singleView so that unbind can remove its listener later. The listeners are
 * ButterKnife DebouncingOnClickListener instances, which ignore rapid repeat clicks before calling
 * doClick.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class SimpleDialog_ViewBinding implements Unbinder {
  public SimpleDialog target;

  public View leftView;
  public View rightView;
  public View singleView;

  public SimpleDialog_ViewBinding(final SimpleDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    View view;
    // findRequiredView and castView are separate calls because one view serves both the field and
    // the method. The message names both for the error that is raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_single, "field 'btnSingle' and method 'onClick'");
    target.btnSingle = Utils.castView(view, R.id.btn_single, "field 'btnSingle'", Button.class);
    singleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public final void unbind() {
    SimpleDialog target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnSingle = null;

    // Removing the listener stops a late click from calling onClick on a dialog whose view fields
    // are already null. The view reference is then dropped.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    singleView.setOnClickListener(null);
    singleView = null;
  }
}
