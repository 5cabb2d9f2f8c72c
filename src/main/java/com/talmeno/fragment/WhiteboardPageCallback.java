package com.talmeno.fragment;

import android.os.Handler;
import android.os.Looper;

import com.talmeno.bean.ShowPageBean;
import com.talmeno.interfaces.IWBCallback;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.utils.TKLog;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WBFragment's receiver of the whiteboard page's calls (set on JSWhitePadInterface). The page
 * calls on the JavaScript thread; page changes and document load results are handed to the UI
 * thread through WBFragmentDispatchRunnable.
 */
public class WhiteboardPageCallback implements IWBCallback {
    private static final String TAG = "WBFragment";
    final WBFragment fragment;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    WhiteboardPageCallback(WBFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The page publishes a message to the room: {name, id, toID, data, save, associatedMsgID,
     * associatedUserID}; toID defaults to everyone.
     */
    @Override
    public void pubMsg(String js) {
        try {
            JSONObject msg = new JSONObject(js);
            Object data = msg.opt("data");
            TKRoomManager.getInstance().pubMsg(msg.optString("name"), msg.optString("id"),
                    msg.optString("toID", RoomPubMsgToIdUtil.getInstance().getToAll()),
                    data == null ? null : data.toString(), msg.optBoolean("save", true),
                    msg.optString("associatedMsgID", null), msg.optString("associatedUserID", null));
        } catch (JSONException e) {
            TKLog.d(TAG, "pubMsg: " + e);
        }
    }

    /** The page deletes a message of the room: {name, id, toID, data}. */
    @Override
    public void delMsg(String js) {
        try {
            JSONObject msg = new JSONObject(js);
            Object data = msg.opt("data");
            TKRoomManager.getInstance().delMsg(msg.optString("name"), msg.optString("id"),
                    msg.optString("toID", RoomPubMsgToIdUtil.getInstance().getToAll()), data == null ? null : data.toString());
        } catch (JSONException e) {
            TKLog.d(TAG, "delMsg: " + e);
        }
    }

    @Override
    public void changePage(String js) {
        uiHandler.post(new WBFragmentDispatchRunnable(0, this, js));
    }

    @Override
    public void iframeToNative(String js) {
        TKLog.d(TAG, "iframeToNative: " + js);
    }

    @Override
    public void onPageFinished() {
        WBSession.isPageFinish = true;
        // The page starts on the page the room shows.
        ShowPageBean page = SharePadMgr.getInstance().mCurrentShareDoc;
        if (page != null) {
            try {
                fragment.sendMessage(new JSONObject().put("name", "ShowPage").put("data", new JSONObject(page.toString())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void docLoadFail(String value) {
        uiHandler.post(new WBFragmentDispatchRunnable(1, this, value));
    }

    @Override
    public void docLoadSuccess(String value) {
        uiHandler.post(new WBFragmentDispatchRunnable(1, this, value));
    }

    /** The page turned: the page bar follows. */
    public static void handleStringEvent(WhiteboardPageCallback receiver, String js) {
        receiver.fragment.onPageChanged(js);
    }

    /**
     * The document's load result ({isLoadSuccess, isHideToolbar}): the cover over the page goes once
     * the document is shown, and the room screen is told.
     */
    public static void handleStringReply(WhiteboardPageCallback receiver, String result) {
        receiver.fragment.onDocLoaded(result);
    }
}
