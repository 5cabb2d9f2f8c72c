package com.zalnotra.weplayer.download;

import java.io.Serializable;
import java.util.Locale;

public class DownLoadVideoEntity implements Serializable {
    public String contentID;
    private String cover;
    private String downloadPath;
    public String downloadedSize;
    private boolean isExpand; // 展开Item
    private boolean isSelected; // 选择Item
    public String playUrl;
    public String progress; // 当前下载进度
    public String speed; // 下载速度
    public int state;
    public String title;
    public String videoSize;

    /**
     * Goes through the setters, so str5 and str7 must parse as longs and the size and speed fields
     * end up holding formatted text.
     */
    public DownLoadVideoEntity(String str, String str2, String str3, String str4, int i, String str5,
                               String str6, String str7) {
        setTitle(str);
        setPlayUrl(str2);
        setContentID(str3);
        setProgress(str4);
        setState(i);
        setVideoSize(str5);
        setSpeed(str6);
        setDownloadedSize(str7);
    }

    public DownLoadVideoEntity() {
    }

    /**
     * Formats a byte count for display, and 0 shows a placeholder. For example, 5242880 gives "5.0
     * MB", while 209715200 gives "200 MB" because values above 100 drop the decimal. Exactly 1024
     * bytes falls through to "1024 B".
     */
    private String byteToMB(long j) {
        if (j == 0) {
            return "获取中";
        }
        if (j >= 1073741824) {
            return String.format(Locale.CHINA, "%.1f GB", (float) j / 1073741824L);
        }
        if (j >= 1048576) {
            float f = (float) j / 1048576;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        }
        if (j > 1024) {
            float f = (float) j / 1024;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return String.format(Locale.CHINA, "%d B", j);
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getCover() {
        return this.cover;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }

    public String getDownloadedSize() {
        return this.downloadedSize;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getProgress() {
        return this.progress;
    }

    public String getSpeed() {
        return this.speed;
    }

    public int getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public boolean isExpand() {
        return this.isExpand;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setContentID(String str) {
        this.contentID = str;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public void setDownloadPath(String str) {
        this.downloadPath = str;
    }

    /**
     * str must be a decimal byte count, or parseLong throws NumberFormatException. The field keeps
     * the formatted text, not the number.
     */
    public void setDownloadedSize(String str) {
        this.downloadedSize = byteToMB(Long.parseLong(str));
    }

    public void setExpand(boolean z) {
        this.isExpand = z;
    }

    public void setPlayUrl(String str) {
        this.playUrl = str;
    }

    public void setProgress(String str) {
        this.progress = str;
    }

    public void setSelected(boolean z) {
        this.isSelected = z;
    }

    /**
     * "0.000000" maps to "0 KB/s". Any other value just gets "/s" appended, so it must already
     * carry its unit.
     */
    public void setSpeed(String str) {
        this.speed = "0.000000".equals(str) ? "0 KB/s" : str + "/s";
    }

    public void setState(int i) {
        this.state = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * Same parsing rule as setDownloadedSize: null or non-numeric input throws.
     */
    public void setVideoSize(String str) {
        this.videoSize = byteToMB(Long.parseLong(str));
    }
}
