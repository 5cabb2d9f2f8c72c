package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarero.layout.TkVideoZhanweiUtils;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;

import java.util.ArrayList;

/**
 * Lays out the video strip of the one-to-many and large-class rooms: tiles in a row above the
 * whiteboard (routine), in a column beside it (right), the speaker layout (one big tile and a row
 * of small ones) and the split-screen modes where the whiteboard is hidden.
 */
public class OnetoManyLayoutUtil {

    /** Tiles a pad row holds before they shrink. */
    private static final int PAD_ROW_TILES = 7;
    /** Tiles a phone row holds before they shrink. */
    private static final int PHONE_ROW_TILES = 6;
    /** Tiles a column beside the whiteboard holds before they shrink. */
    private static final int COLUMN_TILES = 4;

    /** Clears every alignment rule, so only margins place the view. */
    public static void removeRules(RelativeLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }
        int count = layoutParams.getRules().length;
        for (int verb = 0; verb < count; verb++) {
            layoutParams.removeRule(verb);
        }
    }

    /** Gives a tile its size; the video inside fills it. */
    public static void videoLayout(VideoItemToMany videoItem, int width, int height) {
        if (videoItem == null || videoItem.parent == null) {
            return;
        }
        ViewGroup.LayoutParams lp = videoItem.parent.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        videoItem.parent.setLayoutParams(lp);
        videoItem.parentWid = width;
        videoItem.parentHid = height;
    }

    /** Pad, tiles in a row above the whiteboard. */
    public static void routineDoLayout(Activity activity, boolean isSpeakerModel, OneToManyRootHolder holder,
                                       ArrayList<VideoItemToMany> videoItems, int screenWidth, int hid, int toolBarHeight,
                                       int wid_ratio, int hid_ratio, int allMargin) {
        doRowLayout(holder, videoItems, screenWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, 0, PAD_ROW_TILES);
    }

    /** Phone, tiles in a row above the whiteboard; offset is the notch gap on the left. */
    public static void routineDoPhoneLayout(Activity activity, boolean isSpeakerModel, OneToManyRootHolder holder,
                                            ArrayList<VideoItemToMany> videoItems, int screenWidth, int hid, int toolBarHeight,
                                            int wid_ratio, int hid_ratio, int allMargin, int offset) {
        doRowLayout(holder, videoItems, screenWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, offset, PHONE_ROW_TILES);
    }

    /** Pad, tiles in a column right of the whiteboard. */
    public static void showVideoRight(Activity activity, boolean isSpeakerModel, OneToManyRootHolder holder, int screenWidth,
                                      int hid, ArrayList<VideoItemToMany> videoItems, int toolBarHeight,
                                      int wid_ratio, int hid_ratio, int allMargin) {
        doColumnLayout(holder, videoItems, screenWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, 0);
    }

    /** Phone, tiles in a column right of the whiteboard; offset is the notch gap. */
    public static void routineDoPhoneRightLayout(Activity activity, boolean isSpeakerModel, OneToManyRootHolder holder,
                                                 ArrayList<VideoItemToMany> videoItems, int screenWidth, int hid, int toolBarHeight,
                                                 int wid_ratio, int hid_ratio, int allMargin, int offset) {
        doColumnLayout(holder, videoItems, screenWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, offset);
    }

    /**
     * Speaker layout: the tile of soleOnlyId (or the teacher when no one is chosen) takes the space
     * above a row of small printWidth x printHeight tiles of the others.
     */
    public static void speakVideoDoLayout(boolean isSpeakerModel, Activity activity, ArrayList<VideoItemToMany> videoItems,
                                          int width, int height, int wid_ratio, int hid_ratio, OneToManyRootHolder holder,
                                          int printWidth, int printHeight, String soleOnlyId, int allMargin, boolean isFull) {
        if (videoItems == null || holder == null || holder.rel_students == null) {
            return;
        }
        VideoItemToMany main = null;
        for (VideoItemToMany item : videoItems) {
            if (item.peerid != null && item.peerid.equals(soleOnlyId)) {
                main = item;
            }
        }
        if (main == null) {
            for (VideoItemToMany item : videoItems) {
                if (item.role == 0) {
                    main = item;
                    break;
                }
            }
        }
        if (main == null && !videoItems.isEmpty()) {
            main = videoItems.get(0);
        }
        int others = videoItems.size() - (main == null ? 0 : 1);
        int rowHeight = others > 0 && !isFull ? printHeight + allMargin : 0;
        int mainHeight = Math.max(0, height - rowHeight - allMargin * 2);
        int mainWidth = wid_ratio == 0 ? width : mainHeight * wid_ratio / hid_ratio;
        if (mainWidth > width - allMargin * 2) {
            mainWidth = width - allMargin * 2;
            mainHeight = wid_ratio == 0 ? mainHeight : mainWidth * hid_ratio / wid_ratio;
        }
        int x = allMargin;
        for (VideoItemToMany item : videoItems) {
            if (item.videoState == VideoState.Move) {
                continue;
            }
            if (item == main) {
                place(holder.rel_students, item, (width - mainWidth) / 2, allMargin, mainWidth, mainHeight);
            } else if (isFull) {
                item.parent.setVisibility(View.GONE);
            } else {
                place(holder.rel_students, item, x, allMargin * 2 + mainHeight, printWidth, printHeight);
                x += printWidth + allMargin;
            }
        }
    }

    /** Split-screen modes: the whiteboard side hides and the videos get width x height. */
    public static void hideView(OneToManyRootHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        setVisible(holder.rel_wb, View.GONE);
        setVisible(holder.tk_page_view, View.GONE);
        setVisible(holder.tools_include, View.GONE);
        if (holder.rel_students != null) {
            ViewGroup.LayoutParams lp = holder.rel_students.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                holder.rel_students.setLayoutParams(lp);
            }
            holder.rel_students.setVisibility(View.VISIBLE);
        }
    }

    /** Back from split screen: the whiteboard side shows again. */
    public static void showView(OneToManyRootHolder holder) {
        if (holder == null) {
            return;
        }
        setVisible(holder.rel_wb, View.VISIBLE);
        setVisible(holder.tk_page_view, View.VISIBLE);
        setVisible(holder.tools_include, View.VISIBLE);
    }

    /**
     * Removes the placeholder ("zhanwei", a name tag kept where a moved or split-screen tile sat)
     * of this tile from the strip and from the speaker area.
     */
    public static void cleanZhanwei(OneToManyRootHolder holder, VideoItemToMany videoItem) {
        if (holder == null || videoItem == null) {
            return;
        }
        TkVideoZhanweiUtils.cleanPlaceHolder(holder.rel_students, videoItem.peerid);
        if (holder.speak_rl_zw instanceof ViewGroup) {
            TkVideoZhanweiUtils.cleanPlaceHolder((ViewGroup) holder.speak_rl_zw, videoItem.peerid);
        }
    }

    private static void doRowLayout(OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoItems, int screenWidth, int hid,
                                    int toolBarHeight, int wid_ratio, int hid_ratio, int allMargin, int offset, int rowTiles) {
        if (videoItems == null || holder == null || holder.rel_students == null) {
            return;
        }
        int slots = Math.max(rowTiles, videoItems.size());
        int usable = screenWidth - offset - allMargin * (slots + 1);
        int tileWidth = Math.max(0, usable / slots);
        int tileHeight = wid_ratio == 0 ? tileWidth : tileWidth * hid_ratio / wid_ratio;
        int stripHeight = tileHeight + allMargin * 2;
        sizeView(holder.rel_students, screenWidth, stripHeight);
        sizeView(holder.rel_wb, screenWidth, Math.max(0, hid - toolBarHeight - stripHeight));
        // Centred: the free width is shared equally on both sides.
        int shown = 0;
        for (VideoItemToMany item : videoItems) {
            if (item.videoState != VideoState.Move) {
                shown++;
            }
        }
        int used = shown * tileWidth + (shown - 1) * allMargin;
        int x = offset + Math.max(allMargin, (screenWidth - offset - used) / 2);
        for (VideoItemToMany item : videoItems) {
            if (item.videoState == VideoState.Move) {
                continue;
            }
            place(holder.rel_students, item, x, allMargin, tileWidth, tileHeight);
            x += tileWidth + allMargin;
        }
    }

    private static void doColumnLayout(OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoItems, int screenWidth, int hid,
                                       int toolBarHeight, int wid_ratio, int hid_ratio, int allMargin, int offset) {
        if (videoItems == null || holder == null || holder.rel_students == null) {
            return;
        }
        int height = hid - toolBarHeight;
        int slots = Math.max(COLUMN_TILES, videoItems.size());
        // The chat, when shown, sits under the column (rel_control_layout, bottom right): the tiles share the
        // height above it, and the whiteboard keeps the size setWhiteBoardSize gave it, clear of the chat.
        int tilesHeight = height;
        if (holder.lin_bottom_chat != null && holder.lin_bottom_chat.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams chat = (ViewGroup.MarginLayoutParams) holder.rel_control_layout.getLayoutParams();
            tilesHeight = height - chat.height - chat.bottomMargin;
            slots = Math.max(1, videoItems.size());
        }
        int tileHeight = Math.max(0, (tilesHeight - allMargin * (slots + 1)) / slots);
        int tileWidth = hid_ratio == 0 ? tileHeight : tileHeight * wid_ratio / hid_ratio;
        int columnWidth = tileWidth + allMargin * 2 + offset;
        sizeView(holder.rel_students, columnWidth, height);
        if (tilesHeight == height) {
            sizeView(holder.rel_wb, Math.max(0, screenWidth - columnWidth), height);
        }
        int y = allMargin;
        for (VideoItemToMany item : videoItems) {
            if (item.videoState == VideoState.Move) {
                continue;
            }
            place(holder.rel_students, item, allMargin, y, tileWidth, tileHeight);
            y += tileHeight + allMargin;
        }
    }

    /** Puts the tile into the container (if elsewhere) at left/top with the given size. */
    private static void place(RelativeLayout container, VideoItemToMany item, int left, int top, int width, int height) {
        if (item.parent == null) {
            return;
        }
        if (item.parent.getParent() != container) {
            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(item.parent);
            container.addView(item.parent);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
        removeRules(lp);
        lp.width = width;
        lp.height = height;
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        item.parent.setLayoutParams(lp);
        item.parent.setVisibility(View.VISIBLE);
        item.parentWid = width;
        item.parentHid = height;
    }

    private static void sizeView(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
