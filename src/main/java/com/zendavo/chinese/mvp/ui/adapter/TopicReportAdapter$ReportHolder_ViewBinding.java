/*
 * Binds the seven view fields of a report row holder to the views with matching ids under the
 * row's root view, and clears them again on unbind. The constructor has to run before the holder
 * touches any of those fields. A second call to unbind throws, because the first call leaves
 * target null.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopicReportAdapter$ReportHolder_ViewBinding implements Unbinder {
  public TopicReportAdapter.ReportHolder target;

  public TopicReportAdapter$ReportHolder_ViewBinding(TopicReportAdapter.ReportHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout without any of these ids fails at bind time.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rvAnswer, "field 'rvAnswer'", RecyclerView.class);
    target.rivPic = Utils.findRequiredViewAsType(source, R.id.rivPic, "field 'rivPic'", RoundedImageView.class);
    target.tvParse = Utils.findRequiredViewAsType(source, R.id.tvParse, "field 'tvParse'", TextView.class);
    target.clPlay = Utils.findRequiredViewAsType(source, R.id.clPlay, "field 'clPlay'", ConstraintLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'ivAudio'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicReportAdapter.ReportHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes the check above trip on any later unbind call.
    this.target = null;

    // Fields are cleared so the holder no longer references the views after unbinding.
    target.tvQuestion = null;
    target.rvAnswer = null;
    target.rivPic = null;
    target.tvParse = null;
    target.clPlay = null;
    target.ivPlay = null;
    target.ivAudio = null;
  }
}
