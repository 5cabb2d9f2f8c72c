package com.talmeno;

/**
 * Classroom settings shared by the room screens: the addresses of the agreement and ICP pages and
 * of the crash-log upload, and the name of the room activity that last went to the background.
 */
public class Config {
    /** The classroom's web host; pages and uploads below live on it. */
    public static String HOST = "api.lessonhost-main.example";
    /** Help and agreement pages: AgreementURl + "<type>-<cn|tw|en>.html?...". */
    public static String AgreementURl = "https://" + HOST + "/static/agreement/";
    /** The ICP filing page (help type "4"). */
    public static String ICP_URl = "https://" + HOST + "/static/icp.html";
    /** Crash logs are PUT to CRASH_URL + enterprise + "/" + file name. */
    public static String CRASH_URL = "https://" + HOST + "/crash/";
    /** Set while a room activity is stopped, cleared when it comes back. */
    public static String onStopActivityName = "";
}
