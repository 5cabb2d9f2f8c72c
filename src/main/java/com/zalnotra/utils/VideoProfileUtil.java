/*
 * Picks the local video capture size from the number of video participants, capped by the room's
 * default size, and applies it through TKRoomManager.setVideoProfile. The singleton keeps the
 * current size tier in videoProfilecType, so setVideoSize pushes a profile only when the tier
 * changes. setSelfVideoChangeDefult restores the room default and clears the tier, so the next
 * setVideoSize call applies a profile again.
 */
package com.zalnotra.utils;

import com.zalnotra.tools.CustomizedManage;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.VideoProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProfileUtil {
    static VideoProfile videoProfile;
    private volatile static VideoProfileUtil mInstance;
    /**
     * 0 after a reset, and 1 to 4 for the tiers chosen in setVideoSize.
     */
    private int videoProfilecType;
    private static JSONObject jsonObject;
    private static String defultW, defultH;

    /**
     * The key test runs on the whole JSON text, so the key only has to appear somewhere in it.
     * Missing properties give "0", and a JSONException leaves the previously stored value.
     */
    private static String getDefultVideoProfileHeight() {
        jsonObject = TKRoomManager.getInstance().getRoomProperties();
        if (jsonObject != null && jsonObject.toString().contains("videoheight")) {
            try {
                defultH = jsonObject.getString("videoheight");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultH = "0";
        }
        return defultH;
    }

    private static String getDefultVideoProfileWidth() {
        jsonObject = TKRoomManager.getInstance().getRoomProperties();
        if (jsonObject != null && jsonObject.toString().contains("videowidth")) {
            try {
                defultW = jsonObject.getString("videowidth");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultW = "0";
        }
        return defultW;
    }

    public static VideoProfileUtil getInstance() {
        if (mInstance == null) {
            synchronized (VideoProfileUtil.class) {
                if (mInstance == null) {
                    mInstance = new VideoProfileUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Throws when mInstance is already set, so a second construction fails.
     */
    private VideoProfileUtil() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Applies the room default width and height at 15 fps; parseInt throws if the stored value is
     * not an integer.
     */
    private void setSelfDefault() {
        videoProfile = new VideoProfile();
        videoProfile.setWidth(Integer.parseInt(getDefultVideoProfileWidth()));
        videoProfile.setHeight(Integer.parseInt(getDefultVideoProfileHeight()));
        videoProfile.setMaxfps(15);
        TKRoomManager.getInstance().setVideoProfile(videoProfile);
    }

    public void setSelfVideoChangeDefult() {

        videoProfilecType = 0;
        setSelfDefault();
    }

    /**
     * Tiers: up to 3 gives 320x240 at 15 fps, 4 to 7 gives 240x180, 8 to 13 gives 160x120, and 14
     * or more gives 80x60, the last three at 10 fps. When the room default width is not above the
     * tier width, the default is applied instead. For example, a count of 10 with a default width
     * of 640 gives 160x120, and with a default width of 120 it gives the default at 15 fps. A
     * fixed resolution skips all of this.
     */
    public void setVideoSize(int count) {
        if (CustomizedManage.getInstance().isFixedResolution()) {
            return;
        }
        if (count > 3) {
            if (count <= 7) {
                if (videoProfilecType == 2) {
                    return;
                }
                videoProfilecType = 2;
                if (Integer.parseInt(getDefultVideoProfileWidth()) <= 240) {
                    setSelfDefault();
                    return;
                }
                videoProfile = new VideoProfile();
                videoProfile.setWidth(240);
                videoProfile.setHeight(180);
                videoProfile.setMaxfps(10);
            } else if (count <= 13) {
                if (videoProfilecType == 3) {
                    return;
                }
                videoProfilecType = 3;
                if (Integer.parseInt(getDefultVideoProfileWidth()) <= 160) {
                    setSelfDefault();
                    return;
                }
                videoProfile = new VideoProfile();
                videoProfile.setWidth(160);
                videoProfile.setHeight(120);
                videoProfile.setMaxfps(10);
            } else {
                if (videoProfilecType == 4) {
                    return;
                }
                videoProfilecType = 4;
                if (Integer.parseInt(getDefultVideoProfileWidth()) <= 80) {
                    setSelfDefault();
                    return;
                }
                videoProfile = new VideoProfile();
                videoProfile.setWidth(80);
                videoProfile.setHeight(60);
                videoProfile.setMaxfps(10);
            }
        } else {
            if (videoProfilecType == 1) {
                return;
            }
            videoProfilecType = 1;
            if (Integer.parseInt(getDefultVideoProfileWidth()) <= 320) {
                setSelfDefault();
                return;
            }
            videoProfile = new VideoProfile();
            videoProfile.setWidth(320);
            videoProfile.setHeight(240);
            videoProfile.setMaxfps(15);
        }

        TKRoomManager.getInstance().setVideoProfile(videoProfile);
    }



}
