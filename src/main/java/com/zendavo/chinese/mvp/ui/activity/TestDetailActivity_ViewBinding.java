/*
 * Connects TestDetailActivity's view fields and click handling to its layout. The constructor
 * looks up each required view in source, casts it to the field's type and stores it on the target.
 * The commit, previous, next and close views also get a DebouncingOnClickListener that forwards to
 * target.onClick. Those four views are kept in fields so unbind can remove their listeners; unbind
 * also nulls the target's view fields, and a second call throws.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class TestDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  public TestDetailActivity target;

  public View commitView;

  public View previousView;

  public View nextView;

  public View closeView;

  public TestDetailActivity_ViewBinding(final TestDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description when the id is missing or the view has the wrong type.
    target.ivTestStartBg = Utils.findRequiredViewAsType(source, R.id.iv_test_start_bg, "field 'ivTestStartBg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_pageNum, "field 'tvPageNum'", TextView.class);
    target.flTest = Utils.findRequiredViewAsType(source, R.id.fl_test, "field 'flTest'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // The close view gets only a click handler and no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_test_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTestStartBg = null;
    target.progressBar = null;
    target.tvPageNum = null;
    target.flTest = null;
    target.tvCommit = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.llTitle = null;

    // Removing the listeners stops these views from calling into the released activity.
    commitView.setOnClickListener(null);
    commitView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
