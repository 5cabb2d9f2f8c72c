/*
 * Binds the activity's views. The constructor looks up each required view by id, assigns it to the
 * matching activity field, and attaches debouncing listeners to next and back that forward to
 * onClick. unbind reverses all of this once, nulling the fields and detaching both listeners.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReviewConsolidateDetailActivity_ViewBinding implements Unbinder {

  /**
   * unbind sets this to null, so a second unbind call throws.
   */
  public ReviewConsolidateDetailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  public View nextView;

  public View backView;

  public ReviewConsolidateDetailActivity_ViewBinding(ReviewConsolidateDetailActivity target,
      View source) {

    this.target = target;

    View view;
    // Each description string names the field in the error raised when the view is missing or of a
    // different type.
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBook'", TextView.class);

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);

    // iv_next is looked up once, then cast for the field and kept as nextView for its listener.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new NextClickListener(target));

    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);

    target.clStart = Utils.findRequiredViewAsType(source, R.id.cl_start, "field 'clStart'", ConstraintLayout.class);

    target.tvStartDesc = Utils.findRequiredViewAsType(source, R.id.tv_start_desc, "field 'tvStartDesc'", TextView.class);

    // iv_back gets no activity field; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new ReviewConsolidateDetailBackClickListener(target));
  }

  @Override
  public void unbind() {
    ReviewConsolidateDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBook = null;

    target.tvQuestion = null;

    target.tvDesc = null;

    target.progressBar = null;

    target.tvPageNum = null;

    target.ivNext = null;

    target.rvSelect = null;

    target.clStart = null;

    target.tvStartDesc = null;

    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
