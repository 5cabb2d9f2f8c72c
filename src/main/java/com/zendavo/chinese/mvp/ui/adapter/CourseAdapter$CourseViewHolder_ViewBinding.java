package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Looks up every view of CourseViewHolder by id and attaches the click listeners. All lookups are
 * required, so a layout missing any of these ids throws while binding.
 */
public class CourseAdapter$CourseViewHolder_ViewBinding implements Unbinder {
    public CourseAdapter.CourseViewHolder target;
    /**
     * Kept so that unbind can detach the listeners from these views.
     */
    public View courseWareView;
    public View enterClassView;
    public View playBackView;

    public CourseAdapter$CourseViewHolder_ViewBinding(CourseAdapter.CourseViewHolder target, View source) {
        this.target = target;

        View view;
        target.rivCourseCover = Utils.findRequiredViewAsType(source, 2131297499, "field 'rivCourseCover'", RoundedImageView.class);
        target.tvCourseTime = Utils.findRequiredViewAsType(source, 2131298157, "field 'tvCourseTime'", TextView.class);
        target.tvCourseTimeToday = Utils.findRequiredViewAsType(source, 2131298160, "field 'tvCourseTimeToday'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, 2131298152, "field 'tvCourseName'", TextView.class);
        target.rivTeachHeader = Utils.findRequiredViewAsType(source, 2131297505, "field 'rivTeachHeader'", RoundedImageView.class);
        target.tvTeachName = Utils.findRequiredViewAsType(source, 2131298436, "field 'tvTeachName'", TextView.class);
        target.tvPageNum = Utils.findRequiredViewAsType(source, 2131298319, "field 'tvPageNum'", TextView.class);
        // Each clickable view is fetched once as a View. That same reference is cast into the
        // field and given its listener.
        view = Utils.findRequiredView(source, 2131298161, "field 'tvCourseWare' and method 'onClickView'");
        target.tvCourseWare = Utils.castView(view, 2131298161, "field 'tvCourseWare'", TextView.class);
        courseWareView = view;
        view.setOnClickListener(new CourseWareClickListener(target));
        view = Utils.findRequiredView(source, 2131298186, "field 'tvEnterClass' and method 'onClickView'");
        target.tvEnterClass = Utils.castView(view, 2131298186, "field 'tvEnterClass'", TextView.class);
        enterClassView = view;
        view.setOnClickListener(new EnterClassClickListener(target));
        target.tvCancelReason = Utils.findRequiredViewAsType(source, 2131298122, "field 'tvCancelReason'", TextView.class);
        target.clDetail = Utils.findRequiredViewAsType(source, 2131296534, "field 'clDetail'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, 2131296925, "field 'ivPlayBack' and method 'onClickView'");
        target.ivPlayBack = Utils.castView(view, 2131296925, "field 'ivPlayBack'", ImageView.class);
        playBackView = view;
        view.setOnClickListener(new PlayBackClickListener(target));
        target.startLine = Utils.findRequiredView(source, 2131298644, "field 'startLine'");
        target.endLine = Utils.findRequiredView(source, 2131298615, "field 'endLine'");
        target.tvGuideOrReview = Utils.findRequiredViewAsType(source, 2131298214, "field 'tvGuideOrReview'", TextView.class);
        target.clCup = Utils.findRequiredViewAsType(source, 2131296538, "field 'clCup'", ConstraintLayout.class);
        target.tvCup = Utils.findRequiredViewAsType(source, 2131298166, "field 'tvCup'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseAdapter.CourseViewHolder target = this.target;
        // target is cleared before anything else, so a second unbind fails here with
        // IllegalStateException.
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

        // Detaching the listeners drops the references they hold to the holder.
        courseWareView.setOnClickListener(null);
        courseWareView = null;
        enterClassView.setOnClickListener(null);
        enterClassView = null;
        playBackView.setOnClickListener(null);
        playBackView = null;
    }
}
