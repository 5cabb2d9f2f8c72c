/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): hands on to the served 2.x (io.github.scwang90, package com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

/** The texts (REFRESH_FOOTER_NOTHING ...) are the 2.x class's static fields, read when a footer is made. */
public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
