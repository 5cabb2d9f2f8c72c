package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The courseware note shown as one text over the whiteboard. */
public class RemarkTextView extends AppCompatTextView {

    public RemarkTextView(Context context) {
        super(context);
    }

    public RemarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to its place, empty and hidden until a page with a note shows it. */
    public void setDefaultLayout() {
        setTranslationX(0);
        setTranslationY(0);
        scrollTo(0, 0);
        setText("");
        setVisibility(GONE);
    }
}
