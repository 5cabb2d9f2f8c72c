package com.zalnotra.room;

import android.app.Activity;
import android.content.Intent;

import com.talmeno.manage.WBSession;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.ui.activity.DeviceTestingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entering a room from the app. joinRoom takes the lesson's room parameters (host, port, serial,
 * userid, nickname, userrole, password, clientType), starts the room SDK with RoomSession as its
 * observer and joins; the SDK checks the room first. When the room is joined, device testing
 * opens (or, with device testing switched off, the room screen) and the app's callback gets 0; a
 * failed join gives the callback the room's error code.
 */
public class RoomClient {

    /** Host of the room's web server, for the screens' server calls. */
    public static String webServer = "";

    private static volatile RoomClient instance;
    private JoinmeetingCallBack callBack;
    private Activity activity;
    private CheckRoomBean checkRoomBean;

    public static RoomClient getInstance() {
        if (instance == null) {
            synchronized (RoomClient.class) {
                if (instance == null) {
                    instance = new RoomClient();
                }
            }
        }
        return instance;
    }

    public void setCallBack(JoinmeetingCallBack callBack) {
        this.callBack = callBack;
    }

    public CheckRoomBean getCheckRoomBean() {
        return checkRoomBean;
    }

    public void setCheckRoomBean(CheckRoomBean checkRoomBean) {
        this.checkRoomBean = checkRoomBean;
    }

    public void joinRoom(Activity activity, Map<String, Object> params) {
        this.activity = activity;
        RoomVariable.setParams(params);
        RoomVariable.path = "";
        RoomSession.isPlayBack = false;
        join(activity, params, false);
    }

    /** A recorded lesson: the parameters name the record's path instead of a user. */
    public void joinPlayBackRoom(Activity activity, Map<String, ?> params) {
        this.activity = activity;
        Map<String, Object> map = new HashMap<>(params);
        RoomVariable.setParams(map);
        RoomSession.isPlayBack = true;
        join(activity, map, true);
    }

    private void join(Activity activity, Map<String, Object> params, boolean playBack) {
        webServer = RoomVariable.host;
        RoomSession.getInstance().resetRoomSession();
        RoomSession.isPlayBack = playBack;
        // The room screens embed the whiteboard, so the SDK hands the whiteboard its notifications too.
        HashMap<String, Object> sdkParams = new HashMap<>();
        sdkParams.put("hasWhiteboard", true);
        TKRoomManager.getInstance().init(activity.getApplicationContext(), "", sdkParams);
        TKRoomManager.getInstance().registerRoomObserver(RoomSession.getInstance());
        // The whiteboard's session follows the room from the join, as RoomSession does (device testing
        // releases both): it takes the file list and the file server's address sent before the room screen opens.
        WBSession.getInstance();
        Map<String, Object> roomParams = new HashMap<>(params);
        roomParams.remove("host");
        roomParams.remove("port");
        roomParams.remove("nickname");
        int result = playBack
                ? TKRoomManager.getInstance().joinPlayBackRoom(RoomVariable.host, RoomVariable.port, RoomVariable.nickname, roomParams, null)
                : TKRoomManager.getInstance().joinRoom(RoomVariable.host, RoomVariable.port, RoomVariable.nickname, roomParams, null);
        if (result != 0) {
            onEnterRoomFailed(result, "joinRoom");
        }
    }

    /**
     * The room is joined: device testing opens, or the room screen when it is switched off; a
     * playback (nothing of this device is used) opens the room screen in playback mode.
     */
    void onRoomJoined() {
        if (activity != null) {
            Intent intent;
            if (FunctionSetManage.getInstance().isSkip() && !RoomSession.isPlayBack) {
                intent = new Intent(activity, DeviceTestingActivity.class);
            } else if (RoomInfo.getInstance().getRoomType() == 0) {
                intent = new Intent(activity, CustomizedManage.getInstance().getOnetoOne());
            } else {
                intent = new Intent(activity, CustomizedManage.getInstance().getOnetoMany());
            }
            activity.startActivity(intent);
        }
        if (callBack != null) {
            callBack.callBack(0);
        }
    }

    /** Joining failed or was given up (device testing left, -2): the app is told the code. */
    public void onEnterRoomFailed(int code, String message) {
        RoomSession.getInstance().resetRoomSession();
        if (callBack != null) {
            callBack.callBack(code);
        }
    }

    /** The room screen closed after leaving the room. */
    public void leftRoomComplete() {
        activity = null;
        checkRoomBean = null;
    }

    /** The class was dismissed by the teacher: the room is left the same way. */
    public void onClassDismiss() {
        leftRoomComplete();
    }
}
