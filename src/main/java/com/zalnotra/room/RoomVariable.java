package com.zalnotra.room;

/**
 * The join parameters of the room being entered, kept for the screens and their server calls:
 * serial (room number), userid (own peer id), path (record path, set only for a playback).
 */
public class RoomVariable {

    public static String host = "";
    public static int port = 443;
    public static String serial = "";
    public static String userid = "";
    public static String nickname = "";
    public static int userrole = 2;
    public static String password = "";
    /** Record path of a playback; empty in a live room. */
    public static String path = "";

    private static volatile RoomVariable instance;

    public static RoomVariable getInstance() {
        if (instance == null) {
            synchronized (RoomVariable.class) {
                if (instance == null) {
                    instance = new RoomVariable();
                }
            }
        }
        return instance;
    }

    /** "https://host:port" of the room's web server. */
    public String getBaseUrl() {
        return "https://" + host + ":" + port;
    }

    /** Takes the values of a join call; a missing key leaves the field at its default. */
    public static void setParams(java.util.Map<String, Object> params) {
        host = string(params.get("host"), "");
        Object p = params.get("port");
        port = p instanceof Number ? ((Number) p).intValue() : 443;
        serial = string(params.get("serial"), "");
        userid = string(params.get("userid"), "");
        nickname = string(params.get("nickname"), "");
        Object role = params.get("userrole");
        userrole = role instanceof Number ? ((Number) role).intValue() : 2;
        password = string(params.get("password"), "");
        path = string(params.get("path"), "");
    }

    private static String string(Object o, String def) {
        return o == null ? def : String.valueOf(o);
    }
}
