package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The line of live subtitles (speech translation) over the whiteboard. */
public class SubtitleTextView extends AppCompatTextView {

    public SubtitleTextView(Context context) {
        super(context);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
