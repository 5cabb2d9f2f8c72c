/*
 * Holds the values of a join response in the same shape as JoinClassBean, without url, param,
 * classId, password, errorCode and meetingNumber. Gson maps each JSON key to the field of the same
 * name, snake_case included, and the accessors only get and set fields. The two classes share no
 * base type, so a field added to one is not present in the other.
 */
package com.zendavo.chinese.http.model;

public class JoinOcClassBean {
    private String serial;
    private String jumpurl;
    private String download_url;
    private String notice_txt;
    /**
     * A long, so large timestamp values fit; an absent key leaves 0.
     */
    private long timestamp;
    private int playback;
    private String nickname;
    private String domain;
    /**
     * A primitive int, so an absent or null key reads as 0 rather than null.
     */
    private int notice_code;
    private String host;
    private int eclass;
    private int usertype;
    /**
     * A plain String with no conversion; Gson copies the JSON value as is.
     */
    private String userpassword;
    private String pid;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPlayback() {
        return playback;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getNotice_code() {
        return notice_code;
    }

    public void setNotice_code(int notice_code) {
        this.notice_code = notice_code;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getEclass() {
        return eclass;
    }

    public void setEclass(int eclass) {
        this.eclass = eclass;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getUserpassword() {
        return userpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
