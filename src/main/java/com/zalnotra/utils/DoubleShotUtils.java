package com.zalnotra.utils;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.ui.holder.BaseVideoItem;

import android.text.TextUtils;

/**
 * A user with two cameras (double shot): the tiles are named "userId:cameraId", and the publish
 * state can be set for the user or for the main camera ("publishstate:" + camera id).
 */
public class DoubleShotUtils {

    private static volatile DoubleShotUtils instance;

    public static DoubleShotUtils getInstance() {
        if (instance == null) {
            synchronized (DoubleShotUtils.class) {
                if (instance == null) {
                    instance = new DoubleShotUtils();
                }
            }
        }
        return instance;
    }

    /** userPart: the user's id of the tile; otherwise its camera id (null for a one-camera tile). */
    public String getUserId(BaseVideoItem item, boolean userPart) {
        String peerid = item.peerid == null ? "" : item.peerid;
        int colon = peerid.indexOf(':');
        if (userPart) {
            return colon < 0 ? peerid : peerid.substring(0, colon);
        }
        return colon < 0 ? null : peerid.substring(colon + 1);
    }

    /** The user's publish state (0 none, 1 audio, 2 video, 3 both, 4 neither while on stage). */
    public void pushNewState(RoomUser user, String toId, int state) {
        if (user == null) {
            return;
        }
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), toId, "publishstate", state);
    }

    /** The publish state of the user's main camera; a one-camera user gets it as its own. */
    public void pushNewStateMain(RoomUser user, String toId, int state) {
        if (user == null) {
            return;
        }
        String mainCamera = user.getTkMainCamera();
        String key = TextUtils.isEmpty(mainCamera) ? "publishstate" : "publishstate:" + mainCamera;
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), toId, key, state);
    }

    /** The user's publish state, told to everyone. */
    public void SetUserPublish(RoomUser user, int state) {
        pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), state);
    }
}
