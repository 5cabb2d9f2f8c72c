/*
 * Binds the evaluation screen's views into EvaluationActivity fields. The constructor looks up
 * each required view in source by id, casts it to the field's type and stores it. It then routes
 * finish-button clicks through EvaluationClickListener to the activity. unbind reverses this by
 * nulling the fields and removing the click listener, and it may run only once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.RadarView;
import com.makeramen.roundedimageview.RoundedImageView;

public class EvaluationActivity_ViewBinding implements Unbinder {
  public EvaluationActivity target;
  /**
   * The finish button, kept so unbind can detach its listener.
   */
  public View view;

  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.rivPoster = Utils.findRequiredViewAsType(source, R.id.riv_poster, "field 'rivPoster'", RoundedImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    target.tvTeaName = Utils.findRequiredViewAsType(source, R.id.tv_teaName, "field 'tvTeaName'", TextView.class);
    target.tvCourseContent = Utils.findRequiredViewAsType(source, R.id.tv_courseContent, "field 'tvCourseContent'", TextView.class);
    target.tvShownContent = Utils.findRequiredViewAsType(source, R.id.tv_shownContent, "field 'tvShownContent'", TextView.class);
    target.groupScore = Utils.findRequiredViewAsType(source, R.id.group_score, "field 'groupScore'", Group.class);
    target.rvScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rvScore'", RecyclerView.class);
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'radarView'", RadarView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view.setOnClickListener(new EvaluationClickListener(target));
  }

  @Override
  public void unbind() {
    EvaluationActivity target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivPoster = null;
    target.tvBookName = null;
    target.tvTime = null;
    target.rivHeader = null;
    target.tvTeaName = null;
    target.tvCourseContent = null;
    target.tvShownContent = null;
    target.groupScore = null;
    target.rvScore = null;
    target.radarView = null;

    // Removing the listener drops its reference to the activity.
    view.setOnClickListener(null);
    view = null;
  }
}
