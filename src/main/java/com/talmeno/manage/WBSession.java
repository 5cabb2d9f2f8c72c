/*
 * Registers with the room's notification center for seven ids and routes each to the whiteboard:
 * the room's file list and file changes go to WhiteBoardManager, and every other message goes to
 * SharePadMgr and, once a document layer exists, on to WBFragment. Class start and end are kept in
 * three static flags that always get the same value. Server address, host and port land in static
 * fields that WhiteBoardConfig and SharePadMgr read. onRelease unregisters, and resetInstance also
 * clears the flags and the instance, so the next getInstance registers afresh.
 */
package com.talmeno.manage;

import com.google.gson.Gson;
import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.JSWhitePadInterface;
import com.velmeren.room.TKNotificationCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The whiteboard's side of the room session: it takes the notifications the room SDK posts for
 * the whiteboard (room files, messages on join and later, document servers, shared media) and
 * hands them to WhiteBoardManager and SharePadMgr.
 */
public class WBSession implements TKNotificationCenter.NotificationCenterDelegate {
    /**
     * Read by WhiteBoardConfig.skipToPageNum to decide whether a page turn is published to the
     * room.
     */
    public static boolean isClassBegin = false;
    public static boolean isPageFinish = false;
    public static boolean isStopFileList = false;
    /**
     * Set from notification 1017 and copied into SharePadMgr.
     */
    public static String host;
    /** The file server's port. */
    static int port;
    /** The blank whiteboard's colour, counting from 1. */
    public static String whiteboardcolorIndex;

    /**
     * Registration and removal loop over this same array, so every id added is also removed.
     */
    private static final int[] NOTIFICATIONS = {1003, 1004, 1005, 1017, 1018, 1025, 1026};
    private static volatile WBSession instance;

    /**
     * Runs only when getInstance first builds the instance, e.g. from
     * WhiteBoardConfig.createWhiteBoard.
     */
    private WBSession() {
        for (int id : NOTIFICATIONS) {
            TKNotificationCenter.getInstance().addObserver(this, id);
        }
    }

    public static WBSession getInstance() {
        if (instance == null) {
            synchronized (WBSession.class) {
                if (instance == null) {
                    instance = new WBSession();
                }
            }
        }
        return instance;
    }

    /** Stops taking the room's notifications. */
    public void onRelease() {
        for (int id : NOTIFICATIONS) {
            TKNotificationCenter.getInstance().removeObserver(this, id);
        }
    }

    /**
     * Unregisters first, then clears class state in all three places it is mirrored.
     */
    public void resetInstance() {
        onRelease();
        isClassBegin = false;
        isPageFinish = false;
        Constant.isClassBegin = false;
        JSWhitePadInterface.isClassBegin = false;
        instance = null;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Any id outside the switch is ignored.
        switch (id) {
            case 1003: // the room's files
                if (args.length > 0 && args[0] instanceof JSONArray) {
                    JSONArray files = (JSONArray) args[0];
                    for (int i = 0; i < files.length(); i++) {
                        JSONObject file = files.optJSONObject(i);
                        if (file != null) {
                            // Entries that are not objects are skipped; each object is mapped onto
                            // ShareDoc by Gson.
                            WhiteBoardManager.getInstance().addDocList(new Gson().fromJson(file.toString(), ShareDoc.class));
                        }
                    }
                }
                break;
            case 1004: // a message published or deleted: add, id, name, ts, data, isExists, fromId, ...
                // Expects at least seven arguments with these types at these positions; another
                // shape throws ClassCastException or ArrayIndexOutOfBoundsException.
                onMessage((Boolean) args[0], (String) args[1], (String) args[2], args[4], (String) args[6], false);
                break;
            case 1005: // joined: user list, the room's stored messages in order, the join reply
                // Stored messages are replayed in list order with inList true; a missing id or
                // name becomes the string "null", while a missing fromID stays null.
                if (args.length > 1 && args[1] instanceof List) {
                    for (Object item : (List<?>) args[1]) {
                        if (item instanceof Map) {
                            Map<?, ?> msg = (Map<?, ?>) item;
                            onMessage(true, String.valueOf(msg.get("id")), String.valueOf(msg.get("name")), msg.get("data"),
                                    msg.get("fromID") == null ? null : String.valueOf(msg.get("fromID")), true);
                        }
                    }
                }
                break;
            case 1017: // file list, document server, backup, host, port
                if (args.length > 3) {
                    SharePadMgr.getInstance().setDocServerAddr((String) args[1]);
                    host = (String) args[3];
                    // A port that is not a number keeps the previous value.
                    if (args[4] instanceof Number) {
                        port = ((Number) args[4]).intValue();
                    }
                    SharePadMgr.getInstance().setHost(host);
                }
                break;
            // Both ids carry the server address first and share one branch.
            case 1025: // document server
            case 1026: // document server and its backup
                if (args.length > 0 && args[0] != null) {
                    SharePadMgr.getInstance().setDocServerAddr((String) args[0]);
                }
                break;
            case 1018: // media shared: peer id, state, attributes
                if (args.length > 2 && args[2] instanceof Map) {
                    Object source = ((Map<?, ?>) args[2]).get("source");
                    // A missing source is passed on as null, not as "null".
                    WhiteBoardManager.getInstance().setMediaSource(source == null ? null : String.valueOf(source));
                }
                break;
        }
    }

    /**
     * ClassBegin returns early and never reaches SharePadMgr or the page layer; other messages may
     * pass through several of the steps below.
     */
    private void onMessage(boolean add, String id, String name, Object data, String fromId, boolean inList) {
        if ("ClassBegin".equals(name)) {
            isClassBegin = add;
            Constant.isClassBegin = add;
            JSWhitePadInterface.isClassBegin = add;
            return;
        }
        if ("ShowPage".equals(name) && add) {
            try {
                // Data can arrive as a Map from notification 1005 or as text from 1004, so both
                // are turned into JSON text.
                String json = data instanceof Map ? new JSONObject((Map<?, ?>) data).toString() : String.valueOf(data);
                WhiteBoardManager.getInstance().showPage(ShowPageBean.fromJson(new JSONObject(json)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // From here on Map data travels as a JSON string, so SharePadMgr and WBFragment get text.
        if (data instanceof Map) {
            data = new JSONObject((Map<?, ?>) data).toString();
        }
        if ("DocumentChange".equals(name) && add) { // a room file uploaded, or deleted (isDel)
            try {
                JSONObject change = new JSONObject(String.valueOf(data));
                // filedata is required, while isMedia and isDel default to false when absent.
                ShareDoc doc = new Gson().fromJson(change.getJSONObject("filedata").toString(), ShareDoc.class);
                doc.setMedia(change.optBoolean("isMedia"));
                WhiteBoardManager.getInstance().changeRoomFile(doc, change.optBoolean("isDel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every message apart from ClassBegin reaches SharePadMgr, including ShowPage, so the pads
        // show the page WhiteBoardManager was just given.
        SharePadMgr.getInstance().onRoomMessage(add, id, name, data, fromId, inList);
        // The document page follows the room's messages too.
        if (WhiteBoardConfig.getsInstance().getWbFragment() != null) {
            try {
                // A null fromId leaves out the fromID key, since JSONObject.put with null removes
                // the mapping.
                WhiteBoardConfig.getsInstance().getWbFragment().sendMessage(new JSONObject().put("add", add).put("id", id)
                        .put("name", name).put("data", data).put("fromID", fromId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
