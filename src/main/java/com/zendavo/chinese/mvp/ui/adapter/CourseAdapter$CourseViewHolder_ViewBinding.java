/*
 * Wires a CourseViewHolder to its item layout. The constructor looks up each required child view
 * by id, casts it and stores it in the matching holder field. It also gives the course-ware,
 * enter-class and playback views a click listener that forwards to the holder's onClickView. Those
 * three views are kept in this object so that unbind can detach their listeners later. unbind
 * works once: it clears the holder's view fields and the three listeners, and a second call
 * throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zendavo.chinese.R;

public class CourseAdapter$CourseViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    public CourseAdapter.CourseViewHolder target;
    /**
     * Kept only so unbind can remove the listener set in the constructor; the next two fields
     * serve the same purpose for their views.
     */
    public View courseWareView;
    public View enterClassView;
    public View playBackView;

    public CourseAdapter$CourseViewHolder_ViewBinding(CourseAdapter.CourseViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is absent from the
        // source view or the view has another type, so the layout and these fields must stay in
        // step.
        target.rivCourseCover = Utils.findRequiredViewAsType(source, R.id.riv_course_cover, "field 'rivCourseCover'", RoundedImageView.class);
        target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
        target.tvCourseTimeToday = Utils.findRequiredViewAsType(source, R.id.tv_course_time_today, "field 'tvCourseTimeToday'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.rivTeachHeader = Utils.findRequiredViewAsType(source, R.id.riv_teach_header, "field 'rivTeachHeader'", RoundedImageView.class);
        target.tvTeachName = Utils.findRequiredViewAsType(source, R.id.tv_teach_name, "field 'tvTeachName'", TextView.class);
        target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
        // A clickable view is found once as a plain View, cast for the holder field, kept for
        // unbind, and then given a listener that calls onClickView on the holder.
        view = Utils.findRequiredView(source, R.id.tv_course_ware, "field 'tvCourseWare' and method 'onClickView'");
        target.tvCourseWare = Utils.castView(view, R.id.tv_course_ware, "field 'tvCourseWare'", TextView.class);
        courseWareView = view;
        view.setOnClickListener(new CourseWareClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_enter_class, "field 'tvEnterClass' and method 'onClickView'");
        target.tvEnterClass = Utils.castView(view, R.id.tv_enter_class, "field 'tvEnterClass'", TextView.class);
        enterClassView = view;
        view.setOnClickListener(new EnterClassClickListener(target));
        target.tvCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'tvCancelReason'", TextView.class);
        target.clDetail = Utils.findRequiredViewAsType(source, R.id.cl_detail, "field 'clDetail'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'ivPlayBack' and method 'onClickView'");
        target.ivPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'ivPlayBack'", ImageView.class);
        playBackView = view;
        view.setOnClickListener(new PlayBackClickListener(target));
        // The start and end lines are typed as plain View, so they need no cast.
        target.startLine = Utils.findRequiredView(source, R.id.view_start_line, "field 'startLine'");
        target.endLine = Utils.findRequiredView(source, R.id.view_end_line, "field 'endLine'");
        target.tvGuideOrReview = Utils.findRequiredViewAsType(source, R.id.tv_guide_or_review, "field 'tvGuideOrReview'", TextView.class);
        target.clCup = Utils.findRequiredViewAsType(source, R.id.cl_cup, "field 'clCup'", ConstraintLayout.class);
        target.tvCup = Utils.findRequiredViewAsType(source, R.id.tv_cup, "field 'tvCup'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseAdapter.CourseViewHolder target = this.target;
        // Reading and then clearing target makes the method single-use, because any later call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivCourseCover = null;
        target.tvCourseTime = null;
        target.tvCourseTimeToday = null;
        target.tvCourseName = null;
        target.rivTeachHeader = null;
        target.tvTeachName = null;
        target.tvPageNum = null;
        target.tvCourseWare = null;
        target.tvEnterClass = null;
        target.tvCancelReason = null;
        target.clDetail = null;
        target.ivPlayBack = null;
        target.startLine = null;
        target.endLine = null;
        target.tvGuideOrReview = null;
        target.clCup = null;
        target.tvCup = null;

        // Listeners are removed through the retained views, since the holder's fields were nulled
        // just above.
        courseWareView.setOnClickListener(null);
        courseWareView = null;
        enterClassView.setOnClickListener(null);
        enterClassView = null;
        playBackView.setOnClickListener(null);
        playBackView = null;
    }
}
