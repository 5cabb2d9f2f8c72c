package com.zalnotra.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the Go board page and the room: the page's moves go out as room messages
 * (pubMsg/delMsg with {name, id, toID, data}), and the room's Go messages go into the page through
 * its receiveMessage function, as the whiteboard page gets them.
 */
public class WeiQiAndroidToJsUtil {
    private static WebView webView;
    private static Activity activity;

    public WeiQiAndroidToJsUtil(Activity activity, WebView web) {
        WeiQiAndroidToJsUtil.activity = activity;
        WeiQiAndroidToJsUtil.webView = web;
    }

    /** Hands a room message (isAdd: published, else deleted) to the page. */
    public static void remoteMsg(Object data, String name, boolean isAdd) {
        if (webView == null || activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            activity = null;
            webView = null;
            return;
        }
        final JSONObject message = new JSONObject();
        try {
            message.put("type", isAdd ? "pubMsg" : "delMsg");
            message.put("name", name);
            message.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (webView != null) {
                webView.evaluateJavascript("receiveMessage(" + message + ")", null);
            }
        });
    }

    public static void remoteMsg(String data, String name, boolean isAdd) {
        remoteMsg((Object) data, name, isAdd);
    }

    @JavascriptInterface
    public void pubMsg(String json) {
        try {
            JSONObject msg = new JSONObject(json);
            TKRoomManager.getInstance().pubMsg(msg.optString("name"), msg.optString("id", msg.optString("name")),
                    msg.optString("toID", RoomPubMsgToIdUtil.getInstance().getToAll()), msg.opt("data"),
                    msg.optBoolean("save", true), "WeiQi", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void delMsg(String json) {
        try {
            JSONObject msg = new JSONObject(json);
            TKRoomManager.getInstance().delMsg(msg.optString("name"), msg.optString("id", msg.optString("name")),
                    msg.optString("toID", RoomPubMsgToIdUtil.getInstance().getToAll()), msg.opt("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
