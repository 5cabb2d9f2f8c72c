/*
 * Binds CourseActivity to its inflated layout. The constructor puts four required views into the
 * activity's fields and gives the close, refresh and public class views listeners that all forward
 * to onClick. unbind reverses all of this and can run only once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;

public class CourseActivity_ViewBinding implements Unbinder {
    public CourseActivity target;
    public View closeButton;
    public View refreshButton;
    public View publicClassButton;

    /**
     * Each findRequired call throws an exception naming the field or method when root lacks the
     * id, so the layout must contain all seven ids.
     */
    public CourseActivity_ViewBinding(CourseActivity target, View root) {
        this.target = target;

        target.srlCourse = Utils.findRequiredViewAsType(root, R.id.srl_course, "field 'srlCourse'", SmartRefreshHorizontal.class);
        target.rvCourse = Utils.findRequiredViewAsType(root, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
        target.groupEmpty = Utils.findRequiredViewAsType(root, R.id.group_empty, "field 'groupEmpty'", Group.class);
        target.tvEmpty = Utils.findRequiredViewAsType(root, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        View iconClose = Utils.findRequiredView(root, R.id.iv_close, "method 'onClick'");
        // The clickable views are kept so unbind can remove their listeners later.
        this.closeButton = iconClose;
        iconClose.setOnClickListener(new CourseActivity_ViewBinding$CloseClickListener(target));
        View deviceChecker = Utils.findRequiredView(root, R.id.tv_refresh, "method 'onClick'");
        this.refreshButton = deviceChecker;
        deviceChecker.setOnClickListener(new CourseActivity_ViewBinding$RefreshClickListener(target));
        View studyCenterButton = Utils.findRequiredView(root, R.id.iv_bg, "method 'onClick'");
        this.publicClassButton = studyCenterButton;
        studyCenterButton.setOnClickListener(new CourseActivity_ViewBinding$PublicClassClickListener(target));
    }

    /**
     * Because target is null after the first call, a second unbind throws. Clearing the fields and
     * listeners drops the references between the views, this binding and the activity.
     */
    @Override
    public void unbind() {
        CourseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.srlCourse = null;
        target.rvCourse = null;
        target.groupEmpty = null;
        target.tvEmpty = null;
        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
        this.refreshButton.setOnClickListener(null);
        this.refreshButton = null;
        this.publicClassButton.setOnClickListener(null);
        this.publicClassButton = null;
    }
}
