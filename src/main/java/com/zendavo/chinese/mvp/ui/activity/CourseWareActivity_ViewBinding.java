/*
 * Butter Knife-style binding for CourseWareActivity. The constructor finds the web view, the
 * full-screen and orientation icons, the name text and the title bar in source, and writes them
 * into the activity's fields. It then gives four views a debounced listener that forwards to
 * onClick. unbind undoes this once: it clears the fields and the listeners, and a second call
 * throws.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

/**
 * Binds the courseware screen's views and sends quit, course, full-screen and orientation taps to
 * CourseWareActivity.onClick.
 */
public class CourseWareActivity_ViewBinding implements Unbinder {
  public CourseWareActivity target;
  public View[] clickViews;

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an exception if the id is missing from source; the quoted text
    // names the field or method in that message.
    target.wvCourse = Utils.findRequiredViewAsType(source, R.id.wv_course, "field 'wvCourse'", WebView.class);
    target.ivFull = Utils.findRequiredViewAsType(source, R.id.iv_full, "field 'ivFull' and method 'onClick'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivOrientation = Utils.findRequiredViewAsType(source, R.id.iv_orientation, "field 'ivOrientation' and method 'onClick'", ImageView.class);
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    // Holds the four tapped views, including the quit and course icons, which have no field, so
    // unbind can still reach them and remove their listeners.
    clickViews = new View[] {Utils.findRequiredView(source, R.id.iv_quit, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.iv_course, "method 'onClick'"), target.ivFull, target.ivOrientation};
    for (View view : clickViews) {
      // Debounced, so a rapid repeated tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity and a later unbind
    // takes the throwing branch.
    this.target = null;

    target.wvCourse = null;
    target.ivFull = null;
    target.tvName = null;
    target.ivOrientation = null;
    target.viewTitle = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
