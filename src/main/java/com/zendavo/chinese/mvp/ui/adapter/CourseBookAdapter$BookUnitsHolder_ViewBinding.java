/*
 * Binds a BookUnitsHolder's tvUnits field to the tv_book_units view of its item layout, throwing
 * if that view is missing. unbind clears the field and works only once; a second call throws
 * because target is already null.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class CourseBookAdapter$BookUnitsHolder_ViewBinding implements Unbinder {
    public CourseBookAdapter.BookUnitsHolder target;

    public CourseBookAdapter$BookUnitsHolder_ViewBinding(CourseBookAdapter.BookUnitsHolder target, View source) {
        this.target = target;

        target.tvUnits = Utils.findRequiredViewAsType(source, R.id.tv_book_units, "field 'tvUnits'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseBookAdapter.BookUnitsHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUnits = null;
    }
}
