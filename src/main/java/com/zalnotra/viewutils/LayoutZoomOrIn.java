package com.zalnotra.viewutils;

import android.widget.RelativeLayout;

import com.zalnotra.ui.holder.VideoItemToMany;

/** Zooms a moved video tile and places it by margins inside its parent. */
public class LayoutZoomOrIn {

    /**
     * Sizes the tile to scale times printWidth x printHeight, kept no taller than maxHeight (the
     * room for it), and remembers the scale.
     */
    public static void zoomMsgMouldVideoItem(VideoItemToMany videoItem, float scale, double printWidth, double printHeight, int maxHeight) {
        if (videoItem == null || videoItem.parent == null) {
            return;
        }
        double width = printWidth * scale;
        double height = printHeight * scale;
        if (maxHeight > 0 && height > maxHeight) {
            width = width * maxHeight / height;
            height = maxHeight;
        }
        videoItem.moveScale = scale;
        OnetoManyLayoutUtil.videoLayout(videoItem, (int) width, (int) height);
    }

    /** Places the tile at left/top of its parent, aligned to the parent's top-left corner. */
    public static void layoutMouldVideo(VideoItemToMany videoItem, int left, int top) {
        if (videoItem == null || videoItem.parent == null || !(videoItem.parent.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
        OnetoManyLayoutUtil.removeRules(layoutParams);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoItem.parent.setLayoutParams(layoutParams);
    }
}
