package com.zalnotra.message;

import android.widget.RelativeLayout;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The room messages the classroom screens send about the video strip, the chat and the board, in
 * the form their receivers (LargeClassRoomActivity, BaseClassRoomActivity) read them.
 */
public class SendingSignalling {

    private static volatile SendingSignalling instance;

    public static SendingSignalling getInstance() {
        if (instance == null) {
            synchronized (SendingSignalling.class) {
                if (instance == null) {
                    instance = new SendingSignalling();
                }
            }
        }
        return instance;
    }

    /** Puts a split-screen (double-clicked) video back into the strip, for everyone. */
    public void sendDoubleClickVideoRecovery(String peerId) {
        JSONObject data = new JSONObject();
        try {
            data.put("doubleId", peerId);
            data.put("isScreen", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("doubleClickVideo", "doubleClickVideo", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
    }

    /** The same, for a video tile that shows shared media. */
    public void sendDoubleClickVideoRecoveryShareMedia(String peerId) {
        sendDoubleClickVideoRecovery(peerId);
    }

    /**
     * The positions of the dragged tiles, each as shares of the free room of layout (its size
     * less the tile's): {"otherVideoStyle": {peerId: {percentTop, percentLeft, isDrag}}}. Tiles
     * not dragged go with isDrag false, which puts them back into the strip. saveOnly is false at
     * every call site and is not read.
     */
    public void sendStudentMove(ArrayList<VideoItemToMany> videoItems, boolean saveOnly, RelativeLayout layout) {
        JSONObject styles = new JSONObject();
        try {
            for (VideoItemToMany item : videoItems) {
                JSONObject style = new JSONObject();
                boolean isDrag = item.videoState == VideoState.Move;
                float freeWidth = layout.getWidth() - item.parent.getWidth();
                float freeHeight = layout.getHeight() - item.parent.getHeight();
                style.put("percentTop", isDrag && freeHeight > 0 ? item.parent.getTop() / freeHeight : 0);
                style.put("percentLeft", isDrag && freeWidth > 0 ? item.parent.getLeft() / freeWidth : 0);
                style.put("isDrag", isDrag);
                styles.put(item.peerid, style);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendVideoStyles(styles);
    }

    /** Puts one user's tile back into the strip. */
    public void sendStudentNoMove(String peerId) {
        JSONObject styles = new JSONObject();
        try {
            JSONObject style = new JSONObject();
            style.put("percentTop", 0);
            style.put("percentLeft", 0);
            style.put("isDrag", false);
            styles.put(peerId, style);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendVideoStyles(styles);
    }

    private void sendVideoStyles(JSONObject styles) {
        JSONObject data = new JSONObject();
        try {
            data.put("otherVideoStyle", styles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), data.toString(), true, "ClassBegin", null);
    }

    /**
     * Each tile's size as a share of printHeight: {"ScaleVideoData": {peerId: {scale}}}. saveOnly
     * is false at the call site and is not read.
     */
    public void sendScaleVideoItem(ArrayList<VideoItemToMany> videoItems, boolean saveOnly, double printHeight) {
        JSONObject scales = new JSONObject();
        try {
            for (VideoItemToMany item : videoItems) {
                JSONObject scale = new JSONObject();
                scale.put("scale", printHeight > 0 ? item.parent.getHeight() / printHeight : 1);
                scales.put(item.peerid, scale);
            }
            JSONObject data = new JSONObject();
            data.put("ScaleVideoData", scales);
            TKRoomManager.getInstance().pubMsg("VideoChangeSize", "VideoChangeSize", RoomPubMsgToIdUtil.getInstance().getToExauditor(), data.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The teacher's board goes full screen (published) or back (deleted). */
    public void sendFullScreenMsg(boolean isFullScreen) {
        if (isFullScreen) {
            JSONObject data = new JSONObject();
            try {
                data.put("fullScreenType", "courseware_file");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TKRoomManager.getInstance().pubMsg("FullScreen", "FullScreen", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
        } else {
            TKRoomManager.getInstance().delMsg("FullScreen", "FullScreen", RoomPubMsgToIdUtil.getInstance().getToAll(), "");
        }
    }

    /** Bans the whole room's chat (published) or lifts the ban (deleted). */
    public void sendBanChatMessage(boolean isBan, LargeClassRoomActivity activity) {
        if (isBan) {
            JSONObject data = new JSONObject();
            try {
                data.put("isAllBanSpeak", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TKRoomManager.getInstance().pubMsg("EveryoneBanChat", "EveryoneBanChat", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
        } else {
            TKRoomManager.getInstance().delMsg("EveryoneBanChat", "EveryoneBanChat", RoomPubMsgToIdUtil.getInstance().getToAll(), "");
        }
    }

    /** Clears everyone's chat list. */
    public void sendClearChat() {
        TKRoomManager.getInstance().pubMsg("ClearChat", "ClearChat", RoomPubMsgToIdUtil.getInstance().getToAll(), "", false, null, null);
    }

    /** Whether students' documents follow the teacher's (course sync). */
    public void sendSyncCourse(boolean isSyncCourse) {
        JSONObject data = new JSONObject();
        try {
            data.put("isSyncCourse", isSyncCourse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("SyncCourse", "SyncCourse", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
    }

    /** The teacher's board zoom and scroll (shares of the scroll range), on the current page. */
    public void sendWhiteBoardZoomAndScroll(float zoom, float scrollLeftAndRight, float scrollUpAndDown) {
        JSONObject data = new JSONObject();
        try {
            data.put("zoom", zoom);
            data.put("scrollLeftAndRight", scrollLeftAndRight);
            data.put("scrollUpAndDown", scrollUpAndDown);
            data.put("currpage", com.talmeno.manage.WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("WhiteBoardZoomAndScroll", "WhiteBoardZoomAndScroll", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
    }

    /**
     * Shows a newly chosen document: the ShowPage message (pageData from Packager.pageSendData) to
     * toId, kept by the room when class is running.
     */
    public void sendShowPageWithChangeCourse(String toId, String pageData, boolean save) {
        TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", toId, pageData, save, null, null);
    }
}
