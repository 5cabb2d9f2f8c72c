/*
 * Holds a reply made of status fields (errorCode, timestamp, notice_txt, notice_code, eclass),
 * connection strings (password, param, configFile, url, host, download_url) and two lists of
 * recording entries, Mp4PathBean and RecordpathBean. The outer class and its two nested static
 * classes contain no logic: each private field has a plain getter and setter, only the implicit
 * no-argument constructor exists, and no method reads another field, so nothing depends on call
 * order. Every field starts as null or 0 until a setter or a reflection-based mapper fills it.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class ReplayBean {

    /**
     * errorCode and timestamp are kept as Strings, so any numeric comparison or date handling must
     * parse them first.
     */
    private String errorCode;
    private String timestamp;
    private String notice_txt;
    /**
     * notice_code and eclass are primitives, so an absent value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int notice_code;
    private int eclass;
    /**
     * password, param and configFile are stored and returned exactly as given; nothing in this
     * class checks or transforms them.
     */
    private String password;
    private String param;
    private String configFile;
    private String url;
    private String host;
    private String download_url;


    /**
     * mp4_path stays null, not an empty list, until it is set, so code that iterates it must check
     * for null first.
     */
    private List<Mp4PathBean> mp4_path;


    /**
     * This list of RecordpathBean entries is a separate field from the String recordpath held
     * inside each nested bean.
     */
    private List<RecordpathBean> recordpath;

    public String getErrorCode() {
        return errorCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public int getNotice_code() {
        return notice_code;
    }

    public int getEclass() {
        return eclass;
    }

    public String getPassword() {
        return password;
    }

    public String getParam() {
        return param;
    }

    public String getConfigFile() {
        return configFile;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public String getDownload_url() {
        return download_url;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this bean.
     */
    public List<Mp4PathBean> getMp4_path() {
        return mp4_path;
    }

    public List<RecordpathBean> getRecordpath() {
        return recordpath;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    public void setNotice_code(int notice_code) {
        this.notice_code = notice_code;
    }

    public void setEclass(int eclass) {
        this.eclass = eclass;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list are
     * visible here.
     */
    public void setMp4_path(List<Mp4PathBean> mp4_path) {
        this.mp4_path = mp4_path;
    }

    public void setRecordpath(List<RecordpathBean> recordpath) {
        this.recordpath = recordpath;
    }

    /**
     * One recording entry in which every value is a String, including duration, size, starttime
     * and state, so arithmetic or comparison on them needs explicit parsing. It offers several
     * play address families: playpath and https_playpath, each with _m4a and _mp4 variants, plus
     * videoplayback_m4a and videoplayback_mp4.
     */
    public static class Mp4PathBean {
        private String companyid;
        private String duration;
        private String https_playpath;
        private String https_playpath_m4a;
        private String https_playpath_mp4;
        private String playpath;
        private String playpath_m4a;
        private String playpath_mp4;
        private String recordid;
        /**
         * This recordpath is a single String and is unrelated in type to the outer ReplayBean list
         * of the same name.
         */
        private String recordpath;
        private String recordtitle;
        private String serial;
        private String size;
        private String starttime;
        private String state;
        private String videoplayback_m4a;
        private String videoplayback_mp4;
        private String webhost;

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Each play path getter returns its own field only; none of them falls back to another
         * variant when its value is null.
         */
        public String getHttps_playpath() {
            return https_playpath;
        }

        public void setHttps_playpath(String https_playpath) {
            this.https_playpath = https_playpath;
        }

        public String getHttps_playpath_m4a() {
            return https_playpath_m4a;
        }

        public void setHttps_playpath_m4a(String https_playpath_m4a) {
            this.https_playpath_m4a = https_playpath_m4a;
        }

        public String getHttps_playpath_mp4() {
            return https_playpath_mp4;
        }

        public void setHttps_playpath_mp4(String https_playpath_mp4) {
            this.https_playpath_mp4 = https_playpath_mp4;
        }

        public String getPlaypath() {
            return playpath;
        }

        public void setPlaypath(String playpath) {
            this.playpath = playpath;
        }

        public String getPlaypath_m4a() {
            return playpath_m4a;
        }

        public void setPlaypath_m4a(String playpath_m4a) {
            this.playpath_m4a = playpath_m4a;
        }

        public String getPlaypath_mp4() {
            return playpath_mp4;
        }

        public void setPlaypath_mp4(String playpath_mp4) {
            this.playpath_mp4 = playpath_mp4;
        }

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public String getRecordpath() {
            return recordpath;
        }

        public void setRecordpath(String recordpath) {
            this.recordpath = recordpath;
        }

        public String getRecordtitle() {
            return recordtitle;
        }

        public void setRecordtitle(String recordtitle) {
            this.recordtitle = recordtitle;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getVideoplayback_m4a() {
            return videoplayback_m4a;
        }

        public void setVideoplayback_m4a(String videoplayback_m4a) {
            this.videoplayback_m4a = videoplayback_m4a;
        }

        public String getVideoplayback_mp4() {
            return videoplayback_mp4;
        }

        public void setVideoplayback_mp4(String videoplayback_mp4) {
            this.videoplayback_mp4 = videoplayback_mp4;
        }

        public String getWebhost() {
            return webhost;
        }

        public void setWebhost(String webhost) {
            this.webhost = webhost;
        }
    }

    /**
     * Carries the same identifying fields as Mp4PathBean (companyid, recordid, recordtitle,
     * serial, webhost, starttime, duration, size, state), but only the plain and https play paths,
     * with no m4a, mp4 or videoplayback variants. The two classes share no supertype, so code
     * handling both must read each one separately.
     */
    public static class RecordpathBean {
        private String companyid;
        private String duration;
        private String https_playpath;
        private String starttime;
        private String playpath;
        private String webhost;
        private String recordpath;
        private String recordtitle;
        private String serial;
        private String recordid;
        private String size;
        private String state;

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getHttps_playpath() {
            return https_playpath;
        }

        public void setHttps_playpath(String https_playpath) {
            this.https_playpath = https_playpath;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getPlaypath() {
            return playpath;
        }

        public void setPlaypath(String playpath) {
            this.playpath = playpath;
        }

        public String getWebhost() {
            return webhost;
        }

        public void setWebhost(String webhost) {
            this.webhost = webhost;
        }

        /**
         * Returns this entry's own recordpath String, not the outer ReplayBean list.
         */
        public String getRecordpath() {
            return recordpath;
        }

        public void setRecordpath(String recordpath) {
            this.recordpath = recordpath;
        }

        public String getRecordtitle() {
            return recordtitle;
        }

        public void setRecordtitle(String recordtitle) {
            this.recordtitle = recordtitle;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
