/*
 * Fits a video tile inside a box at a fixed aspect ratio, centres it, and hands the resulting
 * layout params to the holder. With a zero window width, the box comes from the view's current
 * params and the ratio from the room's width and height ratios. Otherwise the box is the given
 * window and the ratio is 4:3.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;

public class VideoItemLayoutUtils {
    public static void screenLessThree(Activity activity, final VideoItemToMany videoItemToMany, RelativeLayout mVideo, double maxWidth, int windowWidth, int windowHeight, int topViewHeight){
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mVideo.getLayoutParams();
        int topMargin = rlParams.topMargin;
        int length = windowHeight;
        int videoHeight;
        int vieoWidth;
        int windowWidth1;
        int windowHeight1;
        // Compares the height the ratio needs at full box width against the box height; the side
        // that would overflow is pinned and the other is scaled down.
        if (windowWidth == 0){
            if (rlParams.width*RoomInfo.getInstance().getHid_ratio()/RoomInfo.getInstance().getWid_ratio() > rlParams.height){
                vieoWidth = rlParams.height*RoomInfo.getInstance().getWid_ratio()/RoomInfo.getInstance().getHid_ratio();
                videoHeight = rlParams.height;
            }else{
                videoHeight = rlParams.width*RoomInfo.getInstance().getHid_ratio()/RoomInfo.getInstance().getWid_ratio();
                vieoWidth = rlParams.width;
            }
            windowWidth1 = rlParams.width;
            windowHeight1 = rlParams.height;
        }else{
            // Example: an 800x500 window gives 800*3/4 = 600 > 500, so height stays 500 and width
            // becomes 666 after integer division. That leaves leftMargin (800-666)/2 = 67 and
            // margin_top 0.
            if (windowWidth*3/4 > length){
                vieoWidth = length*4/3;
                videoHeight = length;
            }else{
                vieoWidth = windowWidth;
                videoHeight = windowWidth *3/4;
            }
            windowWidth1 = windowWidth;
            windowHeight1 = length;
        }

        int leftMargin = Math.abs((windowWidth1-vieoWidth)/2);

        int margin_top = (windowHeight1-videoHeight)/2;

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(vieoWidth, videoHeight);
        rp.topMargin = topMargin + margin_top;
        // In layout state 1 the offset starts from the view's current left edge minus
        // topViewHeight and the shared margin; in any other state it starts from the shared margin
        // alone.
        rp.leftMargin =( ((TKBaseActivity) activity).mLayoutState == 1 ? mVideo.getLeft() - topViewHeight - TKBaseActivity.allMargin : TKBaseActivity.allMargin) + leftMargin;
        videoItemToMany.setParentLayoutParams(rp);
    }
}
