package com.zalnotra.ui.live.helper;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.utils.TKUserUtil;

import java.util.HashMap;

/**
 * Room signals of the live classroom.
 */
public class TKLiveSignalingApi {

    private static volatile TKLiveSignalingApi instance;

    public static TKLiveSignalingApi getInstance() {
        if (instance == null) {
            synchronized (TKLiveSignalingApi.class) {
                if (instance == null) {
                    instance = new TKLiveSignalingApi();
                }
            }
        }
        return instance;
    }

    /**
     * Tells the room that this user has signed in (after the sign-in request succeeded). Not kept
     * by the room: it reports a moment, not a state.
     */
    public void sendSignalingSignIn() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", TKUserUtil.mySelf().getPeerId());
        data.put("nickName", TKUserUtil.mySelf().getNickName());
        TKRoomManager.getInstance().pubMsg("SignIn", "SignIn_" + TKUserUtil.mySelf().getPeerId(),
                RoomPubMsgToIdUtil.getInstance().getToAll(), data, false, null, null);
    }
}
