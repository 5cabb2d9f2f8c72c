/*
 * One node of a medal tree, decoded by Gson. Each node may list children of the same type, so a
 * whole tree arrives through one parse and every level has the same fields. Fields with
 * @SerializedName take snake_case keys. The rest match their field names, including isExpanded,
 * isTitle, hideGetAll and titlePosition, which otherwise keep their defaults until a setter
 * changes them. The class is Serializable, so a tree can go through Java serialization provided
 * the list instances holding the children are serializable too.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MedalBean implements Serializable {
    /**
     * Nested nodes of the same type. This stays null when the key is absent, so callers must check
     * for null before iterating.
     */
    private List<MedalBean> children;
    private int medal;
    private String poster;
    @SerializedName("medal_num")
    private int medalNum;
    /**
     * bsIds is a single String while bsId is an int; nothing here splits one into the other or
     * keeps them in step.
     */
    @SerializedName("bs_ids")
    private String bsIds;
    @SerializedName("pic_base_url")
    private String picBaseUrl;
    private int id;
    @SerializedName("bv_name")
    private String bvName;
    @SerializedName("honor_id")
    private int honorId;
    @SerializedName("medal_name")
    private String medalName;
    @SerializedName("book_name")
    private String bookName;
    @SerializedName("stu_id")
    private int stuId;
    @SerializedName("bu_id")
    private int buId;
    @SerializedName("bv_id")
    private int bvId;
    /**
     * Boxed Integer, unlike the other counts, so a missing or null unit_finished stays null and
     * can be told apart from 0. Unboxing it into an int in that case throws NullPointerException.
     */
    @SerializedName("unit_finished")
    private Integer unitFinished;
    /**
     * Has no annotation, so Gson fills it only from a key named exactly titlePosition; otherwise
     * it stays 0 until setTitlePosition runs.
     */
    private int titlePosition;
    private String section1;
    private String section2;
    @SerializedName("bs_id")
    private int bsId;
    @SerializedName("unit_total")
    private int unitTotal;
    private int unlocked;
    /**
     * The accessors are isExpanded() and setExpanded, but Gson reads and writes the field name, so
     * the matching JSON key is isExpanded. The same holds for isTitle, whose setter is setTitle.
     */
    private boolean isExpanded;
    private boolean isTitle;
    private boolean hideGetAll;
    @SerializedName("bu_name")
    private String buName;
    @SerializedName("unpack_time")
    private String unpackTime;
    /**
     * unpacked is an int and unpackTime a String kept exactly as received; no time parsing happens
     * here.
     */
    private int unpacked;
    @SerializedName("conch_count")
    private int conchCount;

    public String getBookName() {
        return bookName;
    }

    public int getBsId() {
        return bsId;
    }

    public String getBsIds() {
        return bsIds;
    }

    public int getBuId() {
        return buId;
    }

    public String getBuName() {
        return buName;
    }

    public int getBvId() {
        return bvId;
    }

    public String getBvName() {
        return bvName;
    }

    public List<MedalBean> getChildren() {
        return children;
    }

    public int getConchCount() {
        return conchCount;
    }

    public int getHonorId() {
        return honorId;
    }

    public int getId() {
        return id;
    }

    public int getMedal() {
        return medal;
    }

    public String getMedalName() {
        return medalName;
    }

    public int getMedalNum() {
        return medalNum;
    }

    public String getPicBaseUrl() {
        return picBaseUrl;
    }

    public String getPoster() {
        return poster;
    }

    public String getSection1() {
        return section1;
    }

    public String getSection2() {
        return section2;
    }

    public int getStuId() {
        return stuId;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public Integer getUnitFinished() {
        return unitFinished;
    }

    public int getUnitTotal() {
        return unitTotal;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public String getUnpackTime() {
        return unpackTime;
    }

    public int getUnpacked() {
        return unpacked;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isHideGetAll() {
        return hideGetAll;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBsId(int bsId) {
        this.bsId = bsId;
    }

    public void setBsIds(String bsIds) {
        this.bsIds = bsIds;
    }

    public void setBuId(int buId) {
        this.buId = buId;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public void setBvId(int bvId) {
        this.bvId = bvId;
    }

    public void setBvName(String bvName) {
        this.bvName = bvName;
    }

    public void setChildren(List<MedalBean> children) {
        this.children = children;
    }

    public void setConchCount(int conchCount) {
        this.conchCount = conchCount;
    }

    /**
     * The parameter name drops the "is" prefix, so the field can be assigned without a this.
     * qualifier.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setHideGetAll(boolean hideGetAll) {
        this.hideGetAll = hideGetAll;
    }

    public void setHonorId(int honorId) {
        this.honorId = honorId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalNum(int medalNum) {
        this.medalNum = medalNum;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        this.picBaseUrl = picBaseUrl;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSection1(String section1) {
        this.section1 = section1;
    }

    public void setSection2(String section2) {
        this.section2 = section2;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public void setUnitFinished(Integer unitFinished) {
        this.unitFinished = unitFinished;
    }

    public void setUnitTotal(int unitTotal) {
        this.unitTotal = unitTotal;
    }

    public void setUnlocked(int unlocked) {
        this.unlocked = unlocked;
    }

    public void setUnpackTime(String unpackTime) {
        this.unpackTime = unpackTime;
    }

    public void setUnpacked(int unpacked) {
        this.unpacked = unpacked;
    }
}
