package com.zalnotra.room;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.utils.TKUserUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * What a user does to the room: begin the class, give and take back trophies, raise a hand, ask
 * the server for its time and for the users of a large room. Also holds the room clock (seconds):
 * serviceTime is the server's time, classStartTime the time the class began, localTime the time
 * since then.
 */
public class RoomOperation {

    public static long serviceTime;
    public static long localTime;
    public static long classStartTime;
    public static Timer timerAddTime;
    public static Timer timerOnlineTime;
    public static Timer numberTimer;
    /** Paging of the user list of a large room. */
    public static int start = 0;
    public static int max = 50;
    /** Trophies one user can hold at most. */
    public static final int MAX_GIFT_NUMBER = 99;

    /** Set while the class began before this user came in (false when it begins live). */
    public boolean isAlreadyBegin;

    private static volatile RoomOperation instance;

    public static RoomOperation getInstance() {
        if (instance == null) {
            synchronized (RoomOperation.class) {
                if (instance == null) {
                    instance = new RoomOperation();
                }
            }
        }
        return instance;
    }

    /** Publishes ClassBegin to everyone; the room keeps it, so latecomers see the class running. */
    public void startClass() {
        TKRoomManager.getInstance().pubMsg("ClassBegin", "ClassBegin", RoomPubMsgToIdUtil.getInstance().getToAll(),
                new HashMap<String, Object>(), true, null, null);
    }

    /** True when the user already holds the most trophies one can have. */
    public boolean checkUsersBeforeSend(RoomUser user) {
        return user == null || giftNumber(user) >= MAX_GIFT_NUMBER;
    }

    /** True when no student of the room can receive another trophy. */
    public boolean checkMySelfBeforeSend() {
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getRole() == 2 && !checkUsersBeforeSend(user)) {
                return false;
            }
        }
        return true;
    }

    /** Gives each user one trophy more; giftInfo, when given, goes along as the user's "giftinfo". */
    public void sendGift(HashMap<String, RoomUser> users, Map<String, Object> giftInfo, Context context) {
        if (users == null) {
            return;
        }
        for (RoomUser user : users.values()) {
            if (checkUsersBeforeSend(user)) {
                continue;
            }
            changeGiftNumber(user, giftNumber(user) + 1, giftInfo);
        }
    }

    /** sendGift for every user of the list at once. */
    public void sendGiftrewardAll(HashMap<String, RoomUser> users, Map<String, Object> giftInfo, Context context) {
        sendGift(users, giftInfo, context);
    }

    /** Takes one trophy back from each user that has one. */
    public void delGift(HashMap<String, RoomUser> users, Map<String, Object> giftInfo, Context context) {
        if (users == null) {
            return;
        }
        for (RoomUser user : users.values()) {
            long number = giftNumber(user);
            if (number > 0) {
                changeGiftNumber(user, number - 1, giftInfo);
            }
        }
    }

    private void changeGiftNumber(RoomUser user, long number, Map<String, Object> giftInfo) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("giftnumber", number);
        if (giftInfo != null) {
            properties.put("giftinfo", giftInfo);
        }
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), properties);
    }

    /** giftnumber may be stored as any number, or be missing (0). */
    private static long giftNumber(RoomUser user) {
        Object value = user.getProperties().get("giftnumber");
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * The hand-up button: a tap raises this user's hand, the next lowers it. The screens redraw the
     * button when the "raisehand" property comes back.
     */
    public void handAction(View handIcon, TextView handText, View handButton, Activity activity) {
        handButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomUser mySelf = TKUserUtil.mySelf();
                if (mySelf == null) {
                    return;
                }
                boolean raised = Boolean.TRUE.equals(mySelf.getProperties().get("raisehand"));
                TKRoomManager.getInstance().changeUserProperty(mySelf.getPeerId(),
                        RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", !raised);
            }
        });
    }

    /** Asks the room for its time; the answer comes back as the UpdateTime message. */
    public void getSystemTime(Context context) {
        TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", TKUserUtil.mySelf_peerId(),
                new HashMap<String, Object>(), false, null, null);
    }

    /** Same as getSystemTime, asked when the time is wanted right now (class end). */
    public void getSystemNowTime(Context context) {
        getSystemTime(context);
    }

    /** Asks the server how many users a large room has, and the first page of them. */
    public void getBigRoomUnmberAndUsers(Activity activity) {
        int[] roles = {0, 1, 2, 4};
        TKRoomManager.getInstance().getRoomUserNum(roles, null);
        HashMap<String, Object> orderBy = new HashMap<>();
        orderBy.put("role", "asc");
        TKRoomManager.getInstance().getRoomUsers(roles, start, max, null, orderBy);
    }

    /** Quick replies of the chat: they come with the room's chat list (ChatManager), nothing to ask here. */
    public void getFastReplyMsg(Context context) {
    }
}
