/*
 * Attaches the eight view fields of ReadingPlanAdapter.PlanHolder to the views inside one row, and
 * later detaches them. The constructor finds each field by its id in the row view and casts it to
 * the field's type, so it fails as soon as any id is missing. unbind takes the holder reference,
 * clears it so that a second call throws, then nulls every field.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class ReadingPlanAdapter$PlanHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  public ReadingPlanAdapter.PlanHolder holder;

  public ReadingPlanAdapter$PlanHolder_ViewBinding(ReadingPlanAdapter.PlanHolder holder,
      View source) {
    this.holder = holder;

    holder.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    holder.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    // The two connector lines need no cast because their fields are plain View.
    holder.vLineUp = Utils.findRequiredView(source, R.id.v_line_up, "field 'vLineUp'");
    holder.vLineDown = Utils.findRequiredView(source, R.id.v_line_down, "field 'vLineDown'");
    holder.tvReadingTask = Utils.findRequiredViewAsType(source, R.id.tv_reading_task, "field 'tvReadingTask'", TextView.class);
    holder.tvPageNumber = Utils.findRequiredViewAsType(source, R.id.tv_page_number, "field 'tvPageNumber'", TextView.class);
    holder.clStar = Utils.findRequiredViewAsType(source, R.id.cl_star, "field 'clStar'", ConstraintLayout.class);
    holder.ivReadingStatus = Utils.findRequiredViewAsType(source, R.id.iv_reading_status, "field 'ivReadingStatus'", ImageView.class);
  }

  @Override
  public final void unbind() {
    ReadingPlanAdapter.PlanHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvProgress = null;
    holder.ivStatus = null;
    holder.vLineUp = null;
    holder.vLineDown = null;
    holder.tvReadingTask = null;
    holder.tvPageNumber = null;
    holder.clStar = null;
    holder.ivReadingStatus = null;
  }
}
