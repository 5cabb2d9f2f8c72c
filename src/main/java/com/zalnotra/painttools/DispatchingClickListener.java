/*
 * Implements a click listener that sends each click to one of three static handlers, chosen by
 * kind, and passes along the stored target object, position and clicked view.
 */
package com.zalnotra.painttools;

import android.view.View;

import com.zalnotra.setting.VideoMirrorPopupWindow;
import com.zalnotra.ui.activity.OneToManyActivity;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnClickListener listener;
    public final int position;

    public DispatchingClickListener(View.OnClickListener viewOnClickListener, int position, int kind) {
        this.kind = kind;
        this.listener = viewOnClickListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 selects the paint tools adapter, kind 1 the mirror adapter, and any other value
        // the activity. The listener is cast to match, so a listener of the wrong type for its
        // kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                PaintToolsAdapter.dispatchItemClick((PaintToolsAdapter) this.listener, this.position, view);
                return;
            case 1:
                VideoMirrorPopupWindow.VideoMirrorAdapter.onBindClick((VideoMirrorPopupWindow.VideoMirrorAdapter) this.listener, this.position, view);
                return;
            default:
                OneToManyActivity.callSortVideoItemsOnClickLambda((OneToManyActivity) this.listener, view, this.position);
                return;
        }
    }
}
