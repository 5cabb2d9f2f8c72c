/*
 * Connects a ScoreHolder to its row view. The constructor finds the title, score and comment
 * TextViews and the ProgressBar by id in the source view and stores each in the holder. Unbind
 * drops the holder reference and nulls all four fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class EvaluationScoreAdapter$ScoreHolder_ViewBinding implements Unbinder {
  public EvaluationScoreAdapter.ScoreHolder target;

  public EvaluationScoreAdapter$ScoreHolder_ViewBinding(EvaluationScoreAdapter.ScoreHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw IllegalStateException naming
    // the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.pbScore = Utils.findRequiredViewAsType(source, R.id.pb_score, "field 'pbScore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EvaluationScoreAdapter.ScoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvScore = null;
    target.tvComment = null;
    target.pbScore = null;
  }
}
