/*
 * Holds the data for one effects button: either a named button with default and selected icon
 * resource ids, or a downloadable item with a thumbnail URL, a download flag and an archive URL.
 * Each constructor fills only one of these groups, and the other group keeps Java defaults (null,
 * 0, false) until a setter is called.
 */
package com.zalnotra.entity;

public class BeautyAnimBean {

    private String beautyName;
    private int imgResDefault;//按钮默认时的图标
    private int imgResSelect;//按钮选中时的图标
    private String imgUrl;//贴纸列表的部分，用来加载贴纸的缩略图的
    private boolean isDownload;//资源是否已经下载
    private String zipUrl;//贴纸、美妆、分割、手势识别需要的参数
    /**
     * Fills only the button group, so imgUrl and zipUrl stay null and isDownload stays false.
     */
    public BeautyAnimBean(String beautyName, int imgResDefault, int imgResSelect) {
        this.beautyName = beautyName;
        this.imgResDefault = imgResDefault;
        this.imgResSelect = imgResSelect;
    }

    /**
     * Fills only the download group, so beautyName stays null and both icon ids stay 0.
     */
    public BeautyAnimBean(String imgUrl,boolean isDownload, String zipUrl){
        this.imgUrl = imgUrl;
        this.isDownload = isDownload;
        this.zipUrl = zipUrl;
    }

    public String getBeautyName() {
        return beautyName;
    }

    public int getImgResDefault() {
        return imgResDefault;
    }

    public int getImgResSelect() {
        return imgResSelect;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setBeautyName(String beautyName) {
        this.beautyName = beautyName;
    }

    public void setImgResDefault(int imgResDefault) {
        this.imgResDefault = imgResDefault;
    }

    public void setImgResSelect(int imgResSelect) {
        this.imgResSelect = imgResSelect;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
