/*
 * Holds a device report for one peer as plain string fields that Gson fills from lowercase JSON
 * keys. Getters and setters only read and write those fields, with no checks or derived values.
 * toString prints every field.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * Each field is a String, the usable flags included, so callers read those flags as text and not
 * as booleans. A key missing from the JSON leaves its field null.
 */
public class DeviceInfo extends BaseEntity {
    @SerializedName("appinfo")
    private String appInfo;
    @SerializedName("audioinput")
    private String audioInput;
    @SerializedName("audiooutput")
    private String audioOutput;
    @SerializedName("audiousable")
    private String audioUsable;
    @SerializedName("city")
    private String city;
    @SerializedName("companyid")
    private String companyId;
    @SerializedName("country")
    private String country;
    @SerializedName("devicemodel")
    private String deviceModel;
    @SerializedName("ip")
    private String ip;
    @SerializedName("isp")
    private String isp;
    @SerializedName("osversion")
    private String osVersion;
    /**
     * peerRole is text here, while RoomUser keeps role as an int, so role values from the two
     * classes can't be compared without converting one of them.
     */
    @SerializedName("peerid")
    private String peerId;
    @SerializedName("peername")
    private String peerName;
    @SerializedName("peerrole")
    private String peerRole;
    @SerializedName("region")
    private String region;
    @SerializedName("routename")
    private String routeName;
    @SerializedName("sdkversion")
    private String sdkVersion;
    @SerializedName("serial")
    private String serial;
    @SerializedName("uiversion")
    private String uiVersion;
    @SerializedName("videoinput")
    private String videoInput;
    @SerializedName("videousable")
    private String videoUsable;

    public String getAppInfo() {
        return appInfo;
    }

    public String getAudioInput() {
        return audioInput;
    }

    public String getAudioOutput() {
        return audioOutput;
    }

    public String getAudioUsable() {
        return audioUsable;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIp() {
        return ip;
    }

    public String getIsp() {
        return isp;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerRole() {
        return peerRole;
    }

    public String getRegion() {
        return region;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSerial() {
        return serial;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public String getVideoInput() {
        return videoInput;
    }

    public String getVideoUsable() {
        return videoUsable;
    }

    /**
     * The setters store the argument as given, null included, with no validation or trimming.
     */
    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setAudioInput(String audioInput) {
        this.audioInput = audioInput;
    }

    public void setAudioOutput(String audioOutput) {
        this.audioOutput = audioOutput;
    }

    public void setAudioUsable(String audioUsable) {
        this.audioUsable = audioUsable;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public void setPeerRole(String peerRole) {
        this.peerRole = peerRole;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public void setVideoInput(String videoInput) {
        this.videoInput = videoInput;
    }

    public void setVideoUsable(String videoUsable) {
        this.videoUsable = videoUsable;
    }

    /**
     * All 21 fields appear once, in an order that differs from their declaration order. String
     * concatenation prints unset fields as 'null' inside the quotes, so an empty string and an
     * absent value print differently.
     */
    @Override
    
    public String toString() {
        return "DeviceInfo{" +
                "appInfo='" + appInfo + '\'' +
                ", serial='" + serial + '\'' +
                ", companyId='" + companyId + '\'' +
                ", peerId='" + peerId + '\'' +
                ", peerName='" + peerName + '\'' +
                ", peerRole='" + peerRole + '\'' +
                ", ip='" + ip + '\'' +
                ", isp='" + isp + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", uiVersion='" + uiVersion + '\'' +
                ", routeName='" + routeName + '\'' +
                ", videoUsable='" + videoUsable + '\'' +
                ", audioUsable='" + audioUsable + '\'' +
                ", audioOutput='" + audioOutput + '\'' +
                ", audioInput='" + audioInput + '\'' +
                ", videoInput='" + videoInput + '\'' +
                '}';
    }
}
