package com.talmeno;

/**
 * The classroom's fixed settings: the crash-report and web-page addresses (withheld from this
 * tree, so empty) and the name of the screen last stopped.
 */
public class Config {
    public static String CRASH_URL = "";
    public static String ICP_URl = "";
    public static String AgreementURl = "";
    public static String onStopActivityName = "";
}
