package com.zalnotra.interfaces;

/** The web classroom's calls into the screen. */
public interface JSEduInterface {

    /** A screen that hosts the whiteboard. */
    interface IWBCallback {
    }
}
