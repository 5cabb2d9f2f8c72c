/*
 * Mutable holder for the values a join response returns. Gson fills it straight from the JSON
 * names, which is why download_url, notice_txt and notice_code keep snake_case: with no
 * @SerializedName, the Java field name is the key. Getters and setters only read and write the
 * matching field, with no checks or conversion. It has the same fields as JoinOcClassBean plus six
 * more: param, url, classId, password, errorCode and meetingNumber.
 */
package com.zendavo.chinese.http.model;

public class JoinClassBean {
    private String serial;
    private String jumpurl;
    private String download_url;
    private String notice_txt;
    /**
     * Kept as long so values beyond 2147483647 parse without overflow; a missing key leaves 0.
     */
    private long timestamp;
    private String param;
    private String url;
    private String nickname;
    private String domain;
    private int eclass;
    private int playback;
    /**
     * notice_code is an int while errorCode is a String. A JSON number in errorCode is therefore
     * read as its text, while non-numeric text in notice_code makes Gson fail the whole parse.
     */
    private int notice_code;
    private String host;
    /**
     * Like every int field here, a missing classId stays 0, so 0 cannot be told apart from an
     * absent key.
     */
    private int classId;
    private String password;
    private int usertype;
    private String errorCode;
    private String userpassword;
    private String meetingNumber;
    private String pid;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getEclass() {
        return eclass;
    }

    public void setEclass(int eclass) {
        this.eclass = eclass;
    }

    public int getPlayback() {
        return playback;
    }

    public void setPlayback(int playback) {
        this.playback = playback;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
