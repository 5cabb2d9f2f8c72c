/*
 * Gson-bound model of the checkroom reply. Each top-level field carries @SerializedName with its
 * JSON key, so renaming a Java field is harmless but changing an annotation string changes what is
 * parsed. The nested DocServerAddress, ImConfig and Form hold sub-objects of the reply. Only
 * thirdId and subtitleFileName have setters; the other values are read as parsed. toJsonStr
 * serializes the object back under the same keys.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The checkroom reply: result code, the room, this user's role and name, files and server addresses.
 */
public class CheckRoomEntity {

    /**
     * result and roomRole are primitive ints, so a key missing from the reply reads as 0, the same
     * as an explicit 0.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("room")
    private RoomEntity room;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("roomrole")
    private int roomRole;
    @SerializedName("thirdid")
    private String thirdId;
    @SerializedName("serverTime")
    private String serverTime;
    @SerializedName("requestLocalTime")
    private String requestLocalTime;
    /**
     * Raw ArrayList: with no element type, Gson fills it with its default mapping of each JSON
     * element (maps for objects, doubles for numbers), so readers must cast entries themselves.
     */
    @SerializedName("roomfile")
    private ArrayList roomFileData;
    @SerializedName("docServerAddress")
    private DocServerAddress docServerAddress;
    @SerializedName("imConfig")
    private ImConfig imConfig;
    @SerializedName("form")
    private Form form;
    @SerializedName("selfIp")
    private String selfIp;
    @SerializedName("classoverurl")
    private String classOverUrl;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("subtitleFileName")
    private String subtitleFileName;

    public int getResult() {
        return result;
    }

    public RoomEntity getRoom() {
        return room;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getRequestLocalTime() {
        return requestLocalTime;
    }

    public ArrayList getRoomFileData() {
        return roomFileData;
    }

    public DocServerAddress getDocServerAddress() {
        return docServerAddress;
    }

    public ImConfig getImConfig() {
        return imConfig;
    }

    public Form getForm() {
        return form;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public String getClassOverUrl() {
        return classOverUrl;
    }

    public String getHelpCallbackUrl() {
        return helpCallbackUrl;
    }

    public String getSubtitleFileName() {
        return subtitleFileName;
    }

    public void setSubtitleFileName(String subtitleFileName) {
        this.subtitleFileName = subtitleFileName;
    }

    public String toJsonStr() {
        // A new Gson per call; the output uses the @SerializedName keys, and Gson's default
        // settings leave out fields that are null.
        return new Gson().toJson(this);
    }

    /** Addresses of the document (courseware) servers. */
    public static class DocServerAddress {
        @SerializedName("classDocServerAddress")
        private String classDocServerAddress;
        @SerializedName("classDocServerAddressBackup")
        private String classDocServerAddressBackup;

        public String getClassDocServerAddress() {
            return classDocServerAddress;
        }

        public String getClassDocServerAddressBackup() {
            return classDocServerAddressBackup;
        }
    }

    /** Login of the IM transport of IM-class rooms. */
    public static class ImConfig {
        private String loginAccount;
        private String groupId;
        private String appId;
        private String userSign;

        public String getLoginAccount() {
            return loginAccount;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getAppId() {
            return appId;
        }

        public String getUserSign() {
            return userSign;
        }
    }

    /** The room's form (questionnaire) settings. */
    public static class Form {
        /**
         * Also unannotated: the keys formVersion and formSign must appear in the reply under
         * exactly these names.
         */
        private String formVersion;
        private String formSign;

        public String getFormVersion() {
            return formVersion;
        }

        public String getFormSign() {
            return formSign;
        }
    }

}
