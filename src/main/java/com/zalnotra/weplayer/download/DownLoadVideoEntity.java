/*
 * Holds one downloadable video's row data. The constructor and size setters turn raw byte counts
 * into readable text such as "1.5 MB", and the speed setter appends a per-second suffix. The
 * stored strings are display text, so getVideoSize and getDownloadedSize return labels rather than
 * numbers. isExpand and isSelected hold list-row UI state that the constructor leaves false.
 */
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
     * Goes through the setters, so videoSize and downloadedSize must parse as longs and the size and speed fields
     * end up holding formatted text.
     */
    public DownLoadVideoEntity(String title, String playUrl, String contentID, String progress, int state, String videoSize,
                               String speed, String downloadedSize) {
        // The setters run in this order, so a bad videoSize throws before speed and downloadedSize
        // are set.
        setTitle(title);
        setPlayUrl(playUrl);
        setContentID(contentID);
        setProgress(progress);
        setState(state);
        setVideoSize(videoSize);
        setSpeed(speed);
        setDownloadedSize(downloadedSize);
    }

    public DownLoadVideoEntity() {
    }

    /**
     * Picks the largest unit the count reaches: 1572864 bytes is "1.5 MB", 157286400 is "150 MB",
     * and 2048 is "2.0 KB".
     */
    private String byteToMB(long bytes) {
        // Zero yields a placeholder label instead of a size.
        if (bytes == 0) {
            return "获取中";
        }
        if (bytes >= 1073741824) {
            return String.format(Locale.CHINA, "%.1f GB", (float) bytes / 1073741824L);
        }
        if (bytes >= 1048576) {
            float f = (float) bytes / 1048576;
            // Values above 100 drop the decimal, so exactly 100.0 still prints one. This branch
            // and the KB branch use the default locale, unlike the GB and byte branches.
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        }
        // The comparison is strict, so exactly 1024 bytes falls through to "1024 B".
        if (bytes > 1024) {
            float f = (float) bytes / 1024;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return String.format(Locale.CHINA, "%d B", bytes);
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

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * downloadedSize must be a decimal byte count, or parseLong throws NumberFormatException. The field keeps
     * the formatted text, not the number.
     */
    public void setDownloadedSize(String downloadedSize) {
        this.downloadedSize = byteToMB(Long.parseLong(downloadedSize));
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSpeed(String speed) {
        // Only the exact string "0.000000" becomes "0 KB/s"; anything else, e.g. "1.2 MB", just
        // gets "/s" appended.
        this.speed = "0.000000".equals(speed) ? "0 KB/s" : speed + "/s";
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoSize(String videoSize) {
        // Same rule as setDownloadedSize: a non-numeric or null string makes parseLong throw
        // NumberFormatException.
        this.videoSize = byteToMB(Long.parseLong(videoSize));
    }
}
