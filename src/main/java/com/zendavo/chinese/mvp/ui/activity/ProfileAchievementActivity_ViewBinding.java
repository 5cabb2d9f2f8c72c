/*
 * Binds the ten @BindView fields of ProfileAchievementActivity to views found by id in source. It
 * also wires the back and see-all views to the activity's onClick through
 * ProfileAchievementBackClickListener and DetailClickListener. A missing id or a wrong view type
 * makes the constructor throw. unbind reverses this once: it nulls the activity's fields, detaches
 * both listeners and clears its own references, and a second call throws IllegalStateException.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileAchievementActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to refuse a second call.
   */
  public ProfileAchievementActivity target;

  /**
   * Kept only so that unbind can remove the listener, since the activity has no field for this
   * view or for the see-all view.
   */
  public View backView;

  public View detailView;

  public ProfileAchievementActivity_ViewBinding(final ProfileAchievementActivity target,
      View source) {
    this.target = target;

    View view;
    target.rivUserHeader = Utils.findRequiredViewAsType(source, R.id.riv_user_header, "field 'rivUserHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvCourseNumber = Utils.findRequiredViewAsType(source, R.id.tv_course_number, "field 'tvCourseNumber'", TextView.class);
    target.tvCourseTimeNumber = Utils.findRequiredViewAsType(source, R.id.tv_course_time_number, "field 'tvCourseTimeNumber'", TextView.class);
    target.rvMedalAchievement = Utils.findRequiredViewAsType(source, R.id.rv_medal_achievement, "field 'rvMedalAchievement'", RecyclerView.class);
    target.rvClassAchievement = Utils.findRequiredViewAsType(source, R.id.rv_class_achievement, "field 'rvClassAchievement'", RecyclerView.class);
    target.tvMedalAchievementEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_medal_achievement_empty_tip, "field 'tvMedalAchievementEmptyTip'", TextView.class);
    target.tvClassAchievementEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_class_achievement_empty_tip, "field 'tvClassAchievementEmptyTip'", TextView.class);
    // Both listeners call the same onClick, which picks the action from the view id: iv_back
    // finishes the activity and tv_see_all opens AchievementBSActivity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new ProfileAchievementBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_see_all, "method 'onClick'");
    detailView = view;
    view.setOnClickListener(new DetailClickListener(target));
  }

  @Override
  public void unbind() {
    ProfileAchievementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivUserHeader = null;
    target.tvName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvCourseNumber = null;
    target.tvCourseTimeNumber = null;
    target.rvMedalAchievement = null;
    target.rvClassAchievement = null;
    target.tvMedalAchievementEmptyTip = null;
    target.tvClassAchievementEmptyTip = null;

    // Detaching the listeners drops their references to the activity, so the views no longer reach
    // it.
    backView.setOnClickListener(null);
    backView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
