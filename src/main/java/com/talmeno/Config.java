package com.talmeno;

/**
 * Classroom-wide settings shared by the whiteboard and the room screens.
 */
public class Config {

    /** The simple name of the classroom screen that was last stopped, "" once it resumed. */
    public static String onStopActivityName = "";
}
