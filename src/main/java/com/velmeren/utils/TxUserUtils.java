package com.velmeren.utils;

import com.velmeren.room.entity.RoomUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a room user from the user data an IM room carries: the id and the properties.
 */
public class TxUserUtils {

    public static RoomUser getTxJsonToUser(JSONObject data) {
        if (data == null) {
            return null;
        }
        RoomUser user = new RoomUser();
        user.setPeerId(data.optString("id"));
        JSONObject properties = data.optJSONObject("properties");
        if (properties == null) {
            properties = data;
        }
        try {
            user.setProperties(AppRtcUtils.jsonToMap1(properties));
        } catch (JSONException e) {
            return user;
        }
        user.setNickName(properties.optString("nickname"));
        user.setRole(properties.optInt("role", -1));
        return user;
    }
}
