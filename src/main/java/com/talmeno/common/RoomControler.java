package com.talmeno.common;

import com.velmeren.room.TKRoomManager;

import org.json.JSONObject;

/**
 * The room's whiteboard options, read from the room's properties: each option is a boolean
 * property of the room named after it.
 */
public class RoomControler {
    private static boolean option(String name) {
        JSONObject properties = TKRoomManager.getInstance().getRoomProperties();
        return properties != null && properties.optBoolean(name);
    }

    /** Filled marker strokes are drawn as pressure outlines. */
    public static boolean isMarkPen() {
        return option("markpen");
    }

    /** Marker strokes are sent while they are drawn, not only on touch up. */
    public static boolean isShowPaintLocus() {
        return option("showpaintlocus");
    }

    /** Strokes may be hidden. */
    public static boolean isHideDrawPath() {
        return option("hidedrawpath");
    }

    /** The blank whiteboard takes the colour chosen by whiteboardcolorIndex. */
    public static boolean isCustomizeWhiteboard() {
        return option("customizewhiteboard");
    }

    /** The blank whiteboard is always white. */
    public static boolean enterpriseCustomWhiteboard() {
        return option("enterprisecustomwhiteboard");
    }

    /** A course video player stays open when the video ends. */
    public static boolean isNotCloseVideoPlayer() {
        return option("notclosevideoplayer");
    }

    public static boolean isHiddenPageFlipButton() {
        return option("hiddenpageflipbutton");
    }

    public static boolean isShowWriteUpTheName() {
        return option("showwriteupthename");
    }

    public static boolean isStudentCanTurnPage() {
        return option("studentcanturnpage");
    }

    /** The course pages carry the teacher's notes. */
    public static boolean isHasCoursewareNotes() {
        return option("hascoursewarenotes");
    }

    /** H5 documents hide the page bar. */
    public static boolean isH5HidePageBar() {
        return option("h5hidepagebar");
    }
}
