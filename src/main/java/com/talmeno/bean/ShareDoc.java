package com.talmeno.bean;

import org.json.JSONObject;

/**
 * A document of the room (a file of the room's file list, the blank whiteboard, or a media file).
 */
public class ShareDoc {
    private String fileid;
    private String filename;
    private String filetype;
    private String swfpath;
    private String downloadpath;
    private String uploadthirduserid;
    private int pagenum;
    private int currentPage = 1;
    private int filecategory;
    private int fileprop;
    private int dynamicppt_thumb;
    private int tailor;
    private boolean isMedia;
    private boolean isDynamicPPT;
    private boolean isH5Document;
    private boolean isSvg;
    private boolean isGeneralFile;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getUploadthirduserid() {
        return uploadthirduserid;
    }

    public void setUploadthirduserid(String uploadthirduserid) {
        this.uploadthirduserid = uploadthirduserid;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getFilecategory() {
        return filecategory;
    }

    public void setFilecategory(int filecategory) {
        this.filecategory = filecategory;
    }

    public int getFileprop() {
        return fileprop;
    }

    public void setFileprop(int fileprop) {
        this.fileprop = fileprop;
    }

    public int getDynamicppt_thumb() {
        return dynamicppt_thumb;
    }

    public void setDynamicppt_thumb(int dynamicppt_thumb) {
        this.dynamicppt_thumb = dynamicppt_thumb;
    }

    public int getTailor() {
        return tailor;
    }

    public void setTailor(int tailor) {
        this.tailor = tailor;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        this.isMedia = media;
    }

    public boolean isDynamicPPT() {
        return isDynamicPPT;
    }

    public void setDynamicPPT(boolean dynamicPPT) {
        this.isDynamicPPT = dynamicPPT;
    }

    public boolean isH5Document() {
        return isH5Document;
    }

    public void setH5Document(boolean h5Document) {
        this.isH5Document = h5Document;
    }

    public boolean isSvg() {
        return isSvg;
    }

    public void setSvg(boolean svg) {
        this.isSvg = svg;
    }

    public boolean isGeneralFile() {
        return isGeneralFile;
    }

    public void setGeneralFile(boolean generalFile) {
        this.isGeneralFile = generalFile;
    }

    /** The blank whiteboard (file id "0"): no file of the room behind it. */
    public boolean isNotExists() {
        return "0".equals(fileid);
    }

    /** Reads one entry of the room's file list. */
    public static ShareDoc fromJson(JSONObject json) {
        ShareDoc doc = new ShareDoc();
        doc.fileid = json.optString("fileid");
        doc.filename = json.optString("filename");
        doc.filetype = json.optString("filetype");
        doc.swfpath = json.optString("swfpath");
        doc.downloadpath = json.optString("downloadpath");
        doc.uploadthirduserid = json.optString("uploadthirduserid");
        doc.pagenum = json.optInt("pagenum", 1);
        doc.filecategory = json.optInt("filecategory");
        doc.fileprop = json.optInt("fileprop");
        doc.dynamicppt_thumb = json.optInt("dynamicppt_thumb");
        doc.tailor = json.optInt("tailor");
        doc.isMedia = json.optBoolean("isMedia");
        doc.isDynamicPPT = json.optBoolean("isDynamicPPT");
        doc.isH5Document = json.optBoolean("isH5Document");
        doc.isSvg = json.optBoolean("isSvg");
        doc.isGeneralFile = json.optBoolean("isGeneralFile");
        return doc;
    }
}
