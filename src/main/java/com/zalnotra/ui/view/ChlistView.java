package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat message list of the classroom.
 */
public class ChlistView extends ListView {

    public ChlistView(Context context) {
        super(context);
    }

    public ChlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChlistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
