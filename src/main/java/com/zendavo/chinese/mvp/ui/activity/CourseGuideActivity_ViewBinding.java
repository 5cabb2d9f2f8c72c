/*
 * Binds a CourseGuideActivity's views from a root view and sends their clicks to the activity's
 * onClick, then undoes all of it on unbind. The constructor finds each id under source and writes
 * the view into the matching activity field. Eight of the clickable views are also kept here, plus
 * iv_close, which gets a listener but has no activity field. unbind must run at most once and only
 * after construction: it clears the activity's fields, removes the nine listeners through the kept
 * views, and drops every reference held here.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class CourseGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  public CourseGuideActivity target;

  /**
   * Each of these nine View fields keeps a clickable view whose listener was set in the
   * constructor, so unbind can remove that listener without looking the view up again.
   */
  public View ivPreviousView;

  public View ivNextView;

  public View tvChapterPreviousView;

  public View tvChapterNextView;

  public View ivChapterPreviousView;

  public View ivChapterNextView;

  public View btnSeeAnswerView;

  public View btnFinishView;

  public View ivCloseView;

  @UiThread
  public CourseGuideActivity_ViewBinding(final CourseGuideActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once as a plain View, cast into the
    // activity's field, kept in this object, then given a listener.
    View view;
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.scContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'scContent'", ScrollView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvDesc'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    // The description names both the field and onClick, so a failed lookup reports everything that
    // depends on this id.
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    // Every listener captures target and passes the clicked view to the single shared onClick,
    // which must tell the views apart by id. DebouncingOnClickListener ignores a repeat click that
    // arrives before its reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clChapter = Utils.findRequiredViewAsType(source, R.id.cl_chapter, "field 'clChapter'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chapter_previous, "field 'tvChapterPrevious' and method 'onClick'");
    target.tvChapterPrevious = Utils.castView(view, R.id.tv_chapter_previous, "field 'tvChapterPrevious'", TextView.class);
    tvChapterPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chapter_next, "field 'tvChapterNext' and method 'onClick'");
    target.tvChapterNext = Utils.castView(view, R.id.tv_chapter_next, "field 'tvChapterNext'", TextView.class);
    tvChapterNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_previous, "field 'ivChapterPrevious' and method 'onClick'");
    target.ivChapterPrevious = Utils.castView(view, R.id.iv_chapter_previous, "field 'ivChapterPrevious'", ImageView.class);
    ivChapterPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_next, "field 'ivChapterNext' and method 'onClick'");
    target.ivChapterNext = Utils.castView(view, R.id.iv_chapter_next, "field 'ivChapterNext'", ImageView.class);
    ivChapterNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_see_answer, "field 'btnSeeAnswer' and method 'onClick'");
    target.btnSeeAnswer = Utils.castView(view, R.id.btn_see_answer, "field 'btnSeeAnswer'", Button.class);
    btnSeeAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close only has a listener; the activity has no field for it, so nothing is cast and
    // unbind only clears the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // target is nulled before anything else is cleared, so the IllegalStateException guard stops a
    // second call.
    CourseGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapter = null;
    target.scContent = null;
    target.tvQuestion = null;
    target.tvText = null;
    target.tvDesc = null;
    target.tvTip = null;
    target.tvAnswer = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.clChapter = null;
    target.tvChapterPrevious = null;
    target.tvChapterNext = null;
    target.ivChapterPrevious = null;
    target.ivChapterNext = null;
    target.btnSeeAnswer = null;
    target.btnFinish = null;

    // Removing the listeners matters because each one holds the activity through its captured
    // target; nulling the fields alone would leave these views referring to the activity.
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvChapterPreviousView.setOnClickListener(null);
    tvChapterPreviousView = null;
    tvChapterNextView.setOnClickListener(null);
    tvChapterNextView = null;
    ivChapterPreviousView.setOnClickListener(null);
    ivChapterPreviousView = null;
    ivChapterNextView.setOnClickListener(null);
    ivChapterNextView = null;
    btnSeeAnswerView.setOnClickListener(null);
    btnSeeAnswerView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
