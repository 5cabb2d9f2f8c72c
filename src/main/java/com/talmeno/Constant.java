package com.talmeno;

/**
 * Classroom state shared by the whiteboard and the room screens.
 */
public class Constant {
    /** Set while class is in session (ClassBegin published); the paint pads let only the teacher draw before. */
    public static boolean isClassBegin = false;
    /** A customised room build. */
    public static boolean IS_CUSTOMZIED = false;
    /** Course video plays in a loop. */
    public static boolean isVideoLoop = false;
    /** The whiteboard is laid out on top of the videos. */
    public static boolean isWhiteBordOutstanding = false;
    /** Height of the room's tool bar, in pixels. */
    public static int toolBarHeight = 0;
    /** Margin around the room's layout, in pixels. */
    public static int allMargin = 0;
}
