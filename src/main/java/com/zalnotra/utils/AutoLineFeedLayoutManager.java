/*
 * Arranges RecyclerView items left to right in rows, starting a new row when an item would extend
 * past the view's width. onLayoutChildren scraps the attached views, then measures and places
 * every item in adapter order in one pass. Each row is as tall as its tallest item, which decides
 * where the next row begins.
 */
package com.zalnotra.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动换行  设为水平走向 无限制横向排列
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //在布局之前，将所有的子View先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler);

        int offsetX = 0;
        int offsetY = 0;
        //可用宽度
        int width = getWidth();
        //使用的最大高度
        int maxHeightUsed = 0;

        for (int i = 0; i < getItemCount(); i++) {
            //按顺序从缓存中取出子View
            View view = recycler.getViewForPosition(i);
            //将View加入到RecyclerView中
            addView(view);
            //确定View的占位空间
            measureChildWithMargins(view, 0, 0);
            //计算View占用的宽度：实际宽度 + 装饰宽度
            int viewWidth = getDecoratedMeasuredWidth(view);
            //计算View占用的高度：实际高度 + 装饰高度
            int viewHeight = getDecoratedMeasuredHeight(view);
            // offsetX becomes the item's right edge; e.g. in a width of 300, items of 120, 120 and
            // 100 reach 340 on the third, which wraps to span 0–100 on the next row.
            offsetX += viewWidth;
            if (offsetX <= width) {
//                最大高度
                maxHeightUsed = Math.max(maxHeightUsed, viewHeight);
                layoutDecorated(view, offsetX - viewWidth, offsetY, offsetX, offsetY + viewHeight);
            } else {
                offsetX = viewWidth;
                // With no row height recorded yet, as for an over-wide first item, the item's own
                // height is used as the step down.
                if (maxHeightUsed == 0)
                    maxHeightUsed = viewHeight;
                offsetY = offsetY + maxHeightUsed;
                // The new row starts with this item's height as its tallest so far.
                maxHeightUsed = viewHeight;
                //计算并布局View在屏幕中的位置
                layoutDecorated(view, 0, offsetY, offsetX, offsetY + viewHeight);
            }
        }
    }
}
