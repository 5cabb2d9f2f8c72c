/* Stand-in for SmartRefreshHorizontal 1.x (not served, no 2.x counterpart): the served 2.x
 * SmartRefreshLayout with the 1.x listeners; content and footer are laid out as given, without
 * turning the layout sideways. */
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
