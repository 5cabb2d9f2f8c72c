package com.talmeno.tools;

import com.velmeren.room.entity.RoomUser;

/** Checks a user's client (the tk_version it announced and its device type) before a control is offered. */
public class VersionJudgeUtil {

    /** True when the user's client is at least the given major version; a user with no announced version counts as current. */
    public static boolean isNewVersion(RoomUser user, String minMajor) {
        if (user == null || user.getTkVersion() == null || user.getTkVersion().isEmpty()) {
            return true;
        }
        try {
            int major = Integer.parseInt(user.getTkVersion().split("\\.")[0].trim());
            return major >= Integer.parseInt(minMajor);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** True when the user's client supports the control (callers show the old-version tip otherwise). */
    public static boolean versionTip(RoomUser user, String minMajor) {
        return isNewVersion(user, minMajor);
    }

    public static boolean isMobileBrowser(RoomUser user) {
        return user != null && "MobileBrowser".equals(user.getDeviceType());
    }
}
