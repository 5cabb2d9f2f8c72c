package com.zalnotra.interfaces;

/** The web classroom's calls into the screen. */
public interface JSEduInterface {

    /** A screen that hosts the whiteboard. */
    interface IWBCallback {
        /** A PPT video goes into or out of full screen. */
        void onFullPptVideo(boolean isFullScreen, boolean isFull);

        /** The whiteboard page reports its load state. */
        void jsBridge(int state);

        /** Shows or hides the native whiteboard view. */
        void setWbProtoVisibility(int visibility);
    }
}
