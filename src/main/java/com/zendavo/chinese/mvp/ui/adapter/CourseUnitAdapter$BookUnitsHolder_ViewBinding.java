/*
 * Connects a BookUnitsHolder to its row view. The constructor finds the lesson TextView by id in
 * the source view and stores it in the holder, and unbind later drops both references.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class CourseUnitAdapter$BookUnitsHolder_ViewBinding implements Unbinder {
  public CourseUnitAdapter.BookUnitsHolder target;

  public CourseUnitAdapter$BookUnitsHolder_ViewBinding(CourseUnitAdapter.BookUnitsHolder target,
      View source) {
    this.target = target;

    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseUnitAdapter.BookUnitsHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLesson = null;
  }
}
