package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.ArrayList;

/** Free layout of the one-to-many room: all videos in an even grid over the whole class area. */
public class OneToManyFreeLayoutUtil {

    private static volatile OneToManyFreeLayoutUtil mInstance;

    public static OneToManyFreeLayoutUtil getInstance() {
        if (mInstance == null) {
            synchronized (OneToManyFreeLayoutUtil.class) {
                if (mInstance == null) {
                    mInstance = new OneToManyFreeLayoutUtil();
                }
            }
        }
        return mInstance;
    }

    /** Sizes the tile; a left or top below 0 leaves that margin as it is. */
    public void doLayout(int width, int height, VideoItemToMany videoItem, int left, int top) {
        if (videoItem == null || videoItem.parent == null) {
            return;
        }
        OnetoManyLayoutUtil.videoLayout(videoItem, width, height);
        if ((left >= 0 || top >= 0) && videoItem.parent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
            if (left >= 0) {
                lp.leftMargin = left;
            }
            if (top >= 0) {
                lp.topMargin = top;
            }
            videoItem.parent.setLayoutParams(lp);
        }
    }

    /**
     * Spreads the videos over width x height in the fewest near-square rows and columns, each tile
     * at the room's aspect ratio, the grid centred; notch is the status-bar gap on the left, and
     * width is the area to its right.
     */
    public void freeVideoDoLayout(Activity activity, OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoItems,
                                  int width, int height, int notch, int wid_ratio, int hid_ratio, int margin, boolean isFull) {
        if (holder == null || holder.rel_students == null || videoItems == null || videoItems.isEmpty()) {
            return;
        }
        int count = videoItems.size();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) columns);
        int tileWidth = (width - margin * (columns + 1)) / columns;
        int tileHeight = tileWidth * hid_ratio / wid_ratio;
        int maxTileHeight = (height - margin * (rows + 1)) / rows;
        if (tileHeight > maxTileHeight) {
            tileHeight = maxTileHeight;
            tileWidth = tileHeight * wid_ratio / hid_ratio;
        }
        int startX = notch + (width - columns * tileWidth - (columns - 1) * margin) / 2;
        int startY = (height - rows * tileHeight - (rows - 1) * margin) / 2;
        for (int i = 0; i < count; i++) {
            VideoItemToMany item = videoItems.get(i);
            if (item.parent == null) {
                continue;
            }
            if (item.parent.getParent() != holder.rel_students) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(item.parent);
                holder.rel_students.addView(item.parent);
            }
            int left = startX + (i % columns) * (tileWidth + margin);
            int top = startY + (i / columns) * (tileHeight + margin);
            OnetoManyLayoutUtil.removeRules((RelativeLayout.LayoutParams) item.parent.getLayoutParams());
            doLayout(tileWidth, tileHeight, item, left, top);
            item.parent.setVisibility(View.VISIBLE);
        }
    }
}
