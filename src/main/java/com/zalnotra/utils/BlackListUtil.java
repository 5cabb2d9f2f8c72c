/*
 * Tracks which room members are blocked from chat and persists the local user's own state per
 * room. The two readers scan RoomSession.memberList for users whose "inblacklist" property is
 * true. setBlackList saves or deletes an entry keyed by the room serial in a JSON object held in
 * preferences, then updates the local user's property, the static flag and the chat hint.
 * getMeCatchBlackState reads that JSON back, re-announces a still-valid entry for the current room
 * and drops entries older than eight hours.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.viewutils.InputWindowPop;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListUtil {

    private static final String BLACK_LIST_PATH = "inblacklist_path";
    private static final String BLACKLIST = "inblacklist";

    /**
     * Mirrors the last value passed to setBlackList; nothing else in this class resets it.
     */
    public static boolean ISBLACKLISTT = false;

    public static List<RoomUser> getBlackList() {
        List<RoomUser> blackListMember = new ArrayList<>();
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser roomUser = RoomSession.memberList.get(i);
            // The property value must be a Boolean: another type throws ClassCastException, and a
            // null value throws on unboxing.
            if (roomUser.getProperties().containsKey(BLACKLIST) &&
                    (boolean) roomUser.getProperties().get(BLACKLIST)) {
                //存在关键字 且是true
                blackListMember.add(roomUser);
            }
        }
        return blackListMember;
    }

    public static int getBlackListSize() {
        int blackListSize = 0;
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser roomUser = RoomSession.memberList.get(i);
            if (roomUser.getProperties().containsKey(BLACKLIST) &&
                    (boolean) roomUser.getProperties().get(BLACKLIST)) {
                //存在关键字 且是true
                blackListSize += 1;
            }
        }
        return blackListSize;
    }

    /**
     * Does nothing unless the local user is a student or spectator.
     */
    public static void setBlackList(Activity activity, boolean InBlackList, TextView edit_chat, InputWindowPop inputWindowPop) {
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
            JSONObject jsonObject = new JSONObject();

            if (InBlackList) {

                JSONObject tmpObj = new JSONObject();
                try {
                    // The entry for this room holds the user's peer id, role and the time in
                    // milliseconds, which getMeCatchBlackState later checks against an eight-hour
                    // expiry.
                    tmpObj.put("peerid", TKUserUtil.mySelf().getPeerId());
                    tmpObj.put("role", TKUserUtil.mySelf().getRole());
                    tmpObj.put("ts", System.currentTimeMillis());
                    jsonObject.put(RoomInfo.getInstance().getSerial(), tmpObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (InBlackList) {
                // Blacklisting adds this room's entry to the stored JSON, keeping entries for
                // other rooms.
                String stored = jsonObject.toString();
                // If the stored text fails to parse, stored keeps only the new room's entry, so
                // the unparsable store is replaced.
                try {
                    JSONObject jsonObjectBlack = new JSONObject(SharePreferencesHelper.getString(activity, BLACK_LIST_PATH, BLACKLIST, "{}"));
                    jsonObjectBlack.put(RoomInfo.getInstance().getSerial(), jsonObject.opt(RoomInfo.getInstance().getSerial()));
                    stored = jsonObjectBlack.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SharePreferencesHelper.putString(activity, BLACK_LIST_PATH, BLACKLIST, stored);
            } else {
                // 移除该教室 权限设定
                try {
                    String blackStr = SharePreferencesHelper.getString(activity, BLACK_LIST_PATH, BLACKLIST, "{}");
                    JSONObject jsonObjectBlack = new JSONObject(blackStr);
                    // An empty store is left as it is rather than rewritten.
                    if (jsonObjectBlack.length() > 0) {
                        if (jsonObjectBlack.has(RoomInfo.getInstance().getSerial()))
                            jsonObjectBlack.remove(RoomInfo.getInstance().getSerial());
                        SharePreferencesHelper.putString(activity, BLACK_LIST_PATH, BLACKLIST, jsonObjectBlack.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This sets the property on the local RoomUser only; no changeUserProperty call is
            // made here.
            TKUserUtil.mySelf().getProperties().put(BLACKLIST, InBlackList);
            ISBLACKLISTT = InBlackList;
            if (InBlackList) {
                // A blacklisted user gets the no-chat hint, and any open input popups are closed.
                edit_chat.setText(activity.getString(R.string.no_say_something));
                if (inputWindowPop != null) {
                    inputWindowPop.dismissPopupWindow();
                    inputWindowPop.dismissInputPopupWindow();
                }
            } else {
                RoomUser roomUser = TKUserUtil.mySelf();
                // On removal the hint depends on "disablechat": true shows the chat popup title
                // text, otherwise the normal prompt.
                edit_chat.setText(activity.getString(roomUser.getProperties().containsKey("disablechat") && (boolean) roomUser.getProperties().get("disablechat") ? R.string.popup_title_chat : R.string.say_something));
            }
        }
    }

    public static void clearBlackListSp(Activity activity) {
        // The helper's clear runs only when it reports a key equal to the local peer id.
        if (SharePreferencesHelper.contains(activity, TKUserUtil.mySelf().getPeerId()))
            SharePreferencesHelper.clear(activity);
    }

    public static void getMeCatchBlackState(Activity activity) {
        String blackStr = SharePreferencesHelper.getString(activity, BLACK_LIST_PATH, BLACKLIST, "{}");

        try {
            JSONObject jsonObjectBlack = new JSONObject(blackStr);
            if (jsonObjectBlack.length() > 0) {
                // Entries are removed through the key iterator during the loop, and the trimmed
                // object is written back afterwards.
                Iterator<String> keys = jsonObjectBlack.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals(RoomInfo.getInstance().getSerial())) {
                        JSONObject jsonObject = jsonObjectBlack.optJSONObject(RoomInfo.getInstance().getSerial());
                        if (jsonObject.length() > 0) {
                            String peerID = jsonObject.optString("peerid");
                            int role = jsonObject.optInt("role");
                            long ts = jsonObject.optLong("ts");
                            // An entry for the current room is acted on only when its peer id and
                            // role match the local user; otherwise it stays regardless of age.
                            if (peerID.equals(TKUserUtil.mySelf_peerId()) && role == TKUserUtil.mySelf().getRole()) {
                                // 未到期
                                if (System.currentTimeMillis() - ts < 8 * 60 * 60 * 1000) {
                                    // Eight hours is 28,800,000 ms; an entry stored three hours
                                    // ago (10,800,000 ms) is still active, so the blacklist
                                    // property is sent for the local user to "__allSuperUsers".
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put(BLACKLIST, true);
                                    TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), "__allSuperUsers", map);
                                } else {
                                    // 到时间 得移除
                                    keys.remove();
                                }
                            }
                        }
                    } else {
                        // Other rooms' entries are dropped only when strictly older than eight
                        // hours, whereas the current room's matching entry is also dropped at
                        // exactly eight hours.
                        JSONObject value = jsonObjectBlack.optJSONObject(key);
                        long ts = value.optLong("ts");
                        if (System.currentTimeMillis() - ts > 8 * 60 * 60 * 1000) {
                            //到时清除
                            keys.remove();
                        }
                    }

                }
                SharePreferencesHelper.putString(activity, BLACK_LIST_PATH, BLACKLIST, jsonObjectBlack.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
