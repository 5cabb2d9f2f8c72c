/*
 * Manages placeholder labels: TextViews tagged with a peer id, added to the container that holds a
 * video's parent view and later removed by matching that tag. The layout classes call addZhanWei
 * for videos not in the default state, and cleanPlaceHolder when a default-state video takes new
 * params, which removes that peer's label.
 */
package com.quarero.layout;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

/**
 * 添加视频占位
 */

public class TkVideoZhanweiUtils {

    public static void addZhanWei(VideoItemToMany videoItemToMany, RelativeLayout.LayoutParams lp) {
        // A label is made only for items flagged isOnlyShowTeachersAndVideos or for the local
        // user's own role 0 item. Any label already carrying the same tag is removed first, so
        // repeated calls leave one.
        if (videoItemToMany.isOnlyShowTeachersAndVideos || (videoItemToMany.peerid.equals(TKUserUtil.mySelf_peerId())&&videoItemToMany.role == 0)) {
            cleanPlaceHolder((ViewGroup) videoItemToMany.parent.getParent(), videoItemToMany.peerid);
            TextView textView = new TextView(videoItemToMany.parent.getContext());
            // cleanPlaceHolder matches on this tag to find the label later.
            textView.setTag(videoItemToMany.peerid);
            textView.setBackgroundResource(R.drawable.bg_corners);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(videoItemToMany.parent.getContext().getResources().getColor(R.color.white));
            textView.setTextSize(18);
            if (!TextUtils.isEmpty(videoItemToMany.peerid)) {
                // The nickname comes from the room user found by the DoubleShotUtils id; with no
                // such user the label stays empty.
                String oldUserId = DoubleShotUtils.getInstance().getUserId(videoItemToMany, true);
                RoomUser user = TKRoomManager.getInstance().getUser(oldUserId);
                if (user != null) {
                    textView.setText(user.getNickName());
                }
            }
            textView.setPadding(20, 10, 10, 20);
            textView.setLayoutParams(lp);
            ((ViewGroup) videoItemToMany.parent.getParent()).addView(textView);
        }
    }

    /**
     * Matches the bare peer id, or the peer id joined by ':' to the user's main or vice camera id,
     * so labels for any of that user's cameras are removed. user must be non-null, and tags on
     * TextView children are cast to String.
     */
    public static void cleanPlaceHolder(ViewGroup videoItem, RoomUser user) {
        String peerId = user.getPeerId();
        String maincameraId = user.getTkMainCamera();
        String vicecamera = user.getTkViceCamera();
        if (videoItem != null && !TextUtils.isEmpty(peerId)) {
            int count = videoItem.getChildCount();
            if (count <= 0) {
                return;
            }
            // Walking from the last child down keeps the indices still to visit stable as children
            // are removed.
            for (int i = count - 1; i >= 0; i--) {
                if (videoItem.getChildAt(i) instanceof TextView) {
                    String childTag = (String) videoItem.getChildAt(i).getTag();
                    if (!TextUtils.isEmpty(childTag)) {
                        if (TextUtils.equals(childTag, peerId) ||
                                (!TextUtils.isEmpty(maincameraId) && TextUtils.equals(childTag, peerId + ":" + maincameraId)) ||
                                (!TextUtils.isEmpty(vicecamera) && TextUtils.equals(childTag, peerId + ":" + vicecamera))) {
                            videoItem.removeView(videoItem.getChildAt(i));
                        }
                    }
                }
            }
        }
    }

    public static void cleanPlaceHolder(ViewGroup videoItem, String peerId) {
        if (videoItem != null && StringUtils.isNotEmpty(peerId)) {
            int count = videoItem.getChildCount();
            if (count <= 0) {
                return;
            }
            for (int i = count - 1; i >= 0; i--) {
                if (videoItem.getChildAt(i) instanceof TextView) {
                    // Only a tag exactly equal to peerId is removed; camera-suffixed tags are left
                    // in place.
                    if (videoItem.getChildAt(i).getTag() != null && videoItem.getChildAt(i).getTag().equals(peerId)) {
                        videoItem.removeView(videoItem.getChildAt(i));
                    }
                }
            }
        }

    }

    /**
     * Removes every TextView child with a non-empty tag, whatever peer it belongs to; videoItem
     * must be non-null.
     */
    public static void cleanZhanWei(ViewGroup videoItem){
        for (int i = videoItem.getChildCount() - 1; i >= 0; i--) {
            if (videoItem.getChildAt(i) instanceof TextView) {
                if (videoItem.getChildAt(i).getTag() != null && !TextUtils.isEmpty(videoItem.getChildAt(i).getTag().toString())) {
                    videoItem.removeView(videoItem.getChildAt(i));
                }
            }
        }
    }
}
