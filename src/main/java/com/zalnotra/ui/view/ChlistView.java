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

    /**
     * In the vertical live room the list lies over the video: no dividers, faded edges, and each
     * new line keeps it scrolled to the newest message.
     */
    public void setVLiveType(boolean isVLive) {
        setVerticalFadingEdgeEnabled(isVLive);
        setTranscriptMode(isVLive ? TRANSCRIPT_MODE_ALWAYS_SCROLL : TRANSCRIPT_MODE_DISABLED);
        if (isVLive) {
            setDivider(null);
        }
    }
}
