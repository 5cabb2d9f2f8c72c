/*
 * Holds one listed member's identity, role and camera and microphone state as plain values behind
 * getters and setters. Nothing is checked or derived, so each getter returns exactly what was last
 * stored, whether through a setter or, for the two public mute flags, by writing the field
 * directly.
 */
package com.pritalio.libclass.model;

/** A classroom member as the page lists it (1002): who, which role, and whether camera and microphone are on. */
public class MemberModel {
    private int uid;
    private String userName;
    private String userRole;
    /**
     * Stored as an int, not a boolean; this class gives the number no meaning and keeps whatever
     * value is set.
     */
    private int openCamera;
    private int openMicrophones;
    /**
     * This field is public and also has accessors, so a direct write and setVideoMuted change the
     * same value; the same holds for audioMuted.
     */
    public boolean videoMuted;
    public boolean audioMuted;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(int openCamera) {
        this.openCamera = openCamera;
    }

    public int getOpenMicrophones() {
        return openMicrophones;
    }

    public void setOpenMicrophones(int openMicrophones) {
        this.openMicrophones = openMicrophones;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }
}
