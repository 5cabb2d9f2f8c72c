package com.talmeno.tools;

import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which client version each user of the room runs: the user's "tk_version" property, an integer.
 * Features that older clients lack are checked against it before they are offered or granted.
 */
public class VersionJudgeUtil {
    /** The room's users by peer id, kept up to date as users join and leave. */
    public static Map<String, RoomUser> mapVersion = new LinkedHashMap<>();

    public static void mapDataChangeAdd(RoomUser user) {
        if (mapVersion == null) {
            mapVersion = new LinkedHashMap<>();
        }
        mapVersion.put(user.getPeerId(), user);
    }

    public static void mapDataChangeDel(RoomUser user) {
        if (mapVersion != null) {
            mapVersion.remove(user.getPeerId());
        }
    }

    public static void onClearMapData() {
        if (mapVersion != null) {
            mapVersion.clear();
        }
    }

    /** The user's client version, or -1 when it is not known. */
    private static int versionOf(RoomUser user) {
        Object version = user.getProperties() == null ? null : user.getProperties().get("tk_version");
        if (version == null) {
            version = user.getTkVersion();
        }
        try {
            return version == null ? -1 : Integer.parseInt(String.valueOf(version).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** False (show the old-version tip) only when the user's known version is below the one needed. */
    public static boolean versionTip(RoomUser user, String version) {
        int current = versionOf(user);
        return current < 0 || current >= Integer.parseInt(version);
    }

    /** True when the user's version is known and at least the one given. */
    public static boolean isNewVersion(RoomUser user, String version) {
        int current = versionOf(user);
        return current >= 0 && current >= Integer.parseInt(version);
    }

    public static boolean isMobileBrowser(RoomUser user) {
        return user.getProperties() != null && "MobileBrowser".equals(user.getProperties().get("devicetype"));
    }

    /**
     * The nicknames of the students (role 2) whose version is below the one given, each followed by
     * a comma; empty when every student is up to date.
     */
    public static String isAllStudentUpdateNewVersion(int version) {
        StringBuilder names = new StringBuilder();
        if (mapVersion != null) {
            for (RoomUser user : new ArrayList<>(mapVersion.values())) {
                if (user.getRole() == 2 && !versionTip(user, String.valueOf(version))) {
                    names.append(user.getNickName()).append(",");
                }
            }
        }
        return names.toString();
    }

    public static boolean allStudentUpdateNewVersion(int version) {
        return isAllStudentUpdateNewVersion(version).isEmpty();
    }
}
