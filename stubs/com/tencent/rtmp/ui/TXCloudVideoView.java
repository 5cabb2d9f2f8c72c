/* Stand-in for Tencent LiteAV TXCloudVideoView (not served): an empty view the players render into. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view is done with: whatever a player drew into it goes. */
    public void onDestroy() {
        removeAllViews();
    }
}
