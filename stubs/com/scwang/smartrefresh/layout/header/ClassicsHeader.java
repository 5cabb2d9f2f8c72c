/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): hands on to the served 2.x (io.github.scwang90, package com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
