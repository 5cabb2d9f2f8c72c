/*
 * Tracks the state of one voice-answer round: status, time and language, the commit and list
 * flags, and the submissions held in a concurrent map keyed by string. The submission list is
 * rebuilt from that map on each request. reset clears everything so the same instance can serve
 * the next round.
 */
package com.zalnotra.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceAnswerBean {

    String status;
    long time;
    String lang;
    long receiveTime;
    boolean isCommit = false;
    boolean isInList = false;
    private ConcurrentHashMap<String, VoiceSummitBean> summitBeanMap;
    private List<VoiceSummitBean> summitUserBeanList;

    /**
     * Copies only status, time and lang; receive time, flags and submissions stay unchanged.
     */
    public void apply(VoiceAnswerBean voiceAnswerBean) {
        status = voiceAnswerBean.status;
        time = voiceAnswerBean.time;
        lang = voiceAnswerBean.lang;
    }

    public String getLang() {
        return lang;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Created lazily on first access, so callers never get null; the live map is returned.
     */
    public Map<String, VoiceSummitBean> getSummitBeanMap() {
        if (summitBeanMap == null) {
            summitBeanMap = new ConcurrentHashMap<>();
        }
        return summitBeanMap;
    }

    /**
     * Refills the same list instance from the map values on every call, so a list obtained earlier
     * changes when this is called again. Its order follows the map's iteration order.
     */
    public List<VoiceSummitBean> getSummitUserBeanList() {
        if (summitUserBeanList == null) {
            summitUserBeanList = new ArrayList<>();
        }
        summitUserBeanList.clear();
        summitUserBeanList.addAll(getSummitBeanMap().values());
        return summitUserBeanList;
    }

    public long getTime() {
        return time;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public boolean isInList() {
        return isInList;
    }

    public boolean isOpen() {
        // Exact, case-sensitive match on "open"; a null status gives false, as does isStart below.
        return TextUtils.equals("open", status);
    }

    public boolean isStart() {
        return TextUtils.equals("start", status);
    }

    /**
     * Clears the collections in place rather than replacing them, so references handed out earlier
     * become empty too.
     */
    public void reset() {
        this.status = "";
        this.time = 0;
        this.lang = "";
        this.receiveTime = 0;
        this.isCommit = false;
        this.isInList = false;
        if (summitBeanMap != null) {
            summitBeanMap.clear();
        }
        if (summitUserBeanList != null) {
            summitUserBeanList.clear();
        }
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public void setInList(boolean inList) {
        isInList = inList;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
