/*
 * Pager adapter that groups video items six to a page and builds each page from one layout. For
 * each page it caches the root, the video container and the placeholder container in maps keyed by
 * position. Instantiating a position again returns the cached page rather than the new inflation,
 * and getItemPosition keeps only cached pages, so other objects are rebuilt on
 * notifyDataSetChanged. Callers reach the containers through the map getters, and onDestroy
 * empties all three maps and the item list.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.R;
import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<VideoItemToMany> list;
    private HashMap<String, View> videoRootMap;
    private HashMap<String, RelativeLayout> placeRootMap;
    private HashMap<String, RelativeLayout> videoMap;

    public VideoViewPagerAdapter(Context mContext, ArrayList<VideoItemToMany> list) {
        this.list = list;
        this.mContext = mContext;
        videoRootMap = new HashMap<>();
        placeRootMap = new HashMap<>();
        videoMap = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        //分页如果余数不为0，页数需要+1
        return list.size() > 6 ? list.size() % 6 == 0 ? list.size() / 6 : list.size() / 6 + 1 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public HashMap<String, RelativeLayout> getVideoMap() {
        return videoMap;
    }

    public HashMap<String, View> getVideoRootMap() {
        return videoRootMap;
    }

    public HashMap<String, RelativeLayout> getPlaceRootMap() {
        return placeRootMap;
    }

    //Item 改变的回调
    @Override
    public int getItemPosition(Object object) {
        // Cached page roots get the base class's unchanged result; any other object gets
        // POSITION_NONE, so ViewPager removes it and instantiates the page again.
        if (videoRootMap.containsValue(object)) {
            return super.getItemPosition(object);
        }
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = View.inflate(mContext, R.layout.tk_item_viewlist, null);
        RelativeLayout placeViewRoot = view.findViewById(R.id.tk_rl_zhanwei);
        RelativeLayout videoRoot = view.findViewById(R.id.rl_videopager_root);
        // A cached page is added back to the container if it was removed, then returned. The view
        // inflated above is then discarded.
        if (videoRootMap.get(position + "PAGER_KEY") != null) {
            View cached = videoRootMap.get(position + "PAGER_KEY");
            if (cached.getParent() == null) {
                container.addView(cached);
            }
            return cached;
        }
        // Keys join the position with a suffix, so page 2 is stored as "2PAGER_KEY" in the root
        // and video maps and as "2PLACEHOLDER_KEY" in the placeholder map.
        videoRootMap.put(position + "PAGER_KEY", view);
        videoMap.put(position + "PAGER_KEY", videoRoot);
        placeRootMap.put(position + "PLACEHOLDER_KEY", placeViewRoot);

        container.addView(view);
        // Runs after the view is attached, when it has layout params from the container. It copies
        // the container's width and height onto the page, then measures and requests layout again.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = container.getLayoutParams().width;
                params.height = container.getLayoutParams().height;
                view.setLayoutParams(params);
                int width_ = View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.AT_MOST);
                int height_ = View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.AT_MOST);
                view.measure(width_, height_);
                view.requestLayout();
            }
        });
        return view;
    }

    public void onDestroy() {
        videoMap.clear();
        videoRootMap.clear();
        placeRootMap.clear();
        // Clears the list passed to the constructor, the same object the caller holds, so getCount
        // drops to 1 afterwards.
        list.clear();
    }


}
