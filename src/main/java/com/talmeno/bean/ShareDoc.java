/*
 * Describes one room document through fields named after the file list's keys, plain accessors and
 * a few derived queries. The type queries combine an explicit flag with the fileprop code, the
 * page count is clamped to at least one, isFile and isNotExists classify the entry by data_type,
 * filetype and fileid, and getIsMedia judges by the file extension. getDocThumb builds a thumbnail
 * address from swfpath, the page index, the optional tailor query and the document server address
 * it takes from the SharePadMgr singleton, so that manager must already hold the address.
 */
package com.talmeno.bean;

import android.text.TextUtils;

import com.talmeno.manage.SharePadMgr;

import java.util.ArrayList;

/**
 * A document of the room: an entry of the room's file list (read by Gson, so the fields carry the
 * list's key names), the blank whiteboard (file id "0"), or a media file.
 */
public class ShareDoc {
    protected String fileid;
    protected String filename;
    protected String filetype;
    protected String swfpath;
    protected String downloadpath;
    protected String uploadthirduserid;
    protected String typeCategory;
    protected String tailor;
    /**
     * A new ShareDoc starts with "1" here, so isFile holds for it until another value is set.
     */
    protected String data_type = "1";
    protected String fileCount;
    protected String title;
    protected String uploadtime;
    /**
     * Both page fields start at 1, but getPagenum still clamps, because a setter or the list can
     * store 0 or a negative number.
     */
    protected int pagenum = 1;
    protected int currentPage = 1;
    protected int filecategory;
    /**
     * The values 2, 3 and 0 widen isDynamicPPT, isH5Document and isGeneralFile below. Because this
     * field defaults to 0, a new entry counts as a general file.
     */
    protected int fileprop;
    protected int dynamicppt_thumb;
    protected int converStatus;
    protected int isContentDocument;
    protected int pptslide;
    protected int pptstep;
    protected int steptotal;
    protected long companyid;
    protected long size;
    protected boolean isMedia;
    protected boolean isDynamicPPT;
    protected boolean isH5Docment;
    protected boolean isSvg;
    protected boolean isGeneralFile;
    protected boolean isClassResource;
    protected boolean notRoomFile;
    protected ArrayList<String> useFileFolderIdList;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String value) {
        this.fileid = value;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String value) {
        this.filename = value;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String value) {
        this.filetype = value;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public void setSwfpath(String value) {
        this.swfpath = value;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String value) {
        this.downloadpath = value;
    }

    public String getUploadthirduserid() {
        return uploadthirduserid;
    }

    public String getTailor() {
        return tailor;
    }

    public void setTailor(String value) {
        this.tailor = value;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String value) {
        this.data_type = value;
    }

    public String getFileCount() {
        return fileCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String value) {
        this.uploadtime = value;
    }

    public void setPagenum(int value) {
        this.pagenum = value;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int value) {
        this.currentPage = value;
    }

    public int getFilecategory() {
        return filecategory;
    }

    public int getFileprop() {
        return fileprop;
    }

    public void setFileprop(int value) {
        this.fileprop = value;
    }

    public int getDynamicppt_thumb() {
        return dynamicppt_thumb;
    }

    public void setDynamicppt_thumb(int value) {
        this.dynamicppt_thumb = value;
    }

    public int getConverStatus() {
        return converStatus;
    }

    public int getIsContentDocument() {
        return isContentDocument;
    }

    public int getPptslide() {
        return pptslide;
    }

    public int getPptstep() {
        return pptstep;
    }

    public int getSteptotal() {
        return steptotal;
    }

    public long getCompanyid() {
        return companyid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public void setMedia(boolean value) {
        this.isMedia = value;
    }

    public void setDynamicPPT(boolean value) {
        this.isDynamicPPT = value;
    }

    public void setH5Document(boolean value) {
        this.isH5Docment = value;
    }

    public boolean isSvg() {
        return isSvg;
    }

    public void setSvg(boolean value) {
        this.isSvg = value;
    }

    public void setGeneralFile(boolean value) {
        this.isGeneralFile = value;
    }

    public boolean getClassResource() {
        return isClassResource;
    }

    public boolean isNotRoomFile() {
        return notRoomFile;
    }

    public void setNotRoomFile(boolean value) {
        this.notRoomFile = value;
    }

    public ArrayList<String> getUseFileFolderIdList() {
        return useFileFolderIdList;
    }

    /** A null or unreadable page count counts as one page. */
    public int getPagenum() {
        // Example: a pagenum of 0 or -3 gives 1, and a pagenum of 5 gives 5.
        return pagenum < 1 ? 1 : pagenum;
    }

    public boolean isMedia() {
        return isMedia;
    }

    /** fileprop 2 also marks a dynamic PPT. */
    public boolean isDynamicPPT() {
        // Either source is enough. An entry with the flag false and fileprop 2 still answers true,
        // and setDynamicPPT(false) cannot clear what fileprop 2 implies.
        return isDynamicPPT || fileprop == 2;
    }

    /** fileprop 3 also marks an H5 document. */
    public boolean isH5Document() {
        return isH5Docment || fileprop == 3;
    }

    /** fileprop 0 also marks a general file. */
    public boolean isGeneralFile() {
        // If fileprop was never set, it is 0, so the entry reports a general file even when
        // setGeneralFile(false) was called.
        return isGeneralFile || fileprop == 0;
    }

    /** An entry of the room's own files (owner type "1"), or the whiteboard. */
    public boolean isFile() {
        // A null or empty data_type counts as a room file. An entry whose filetype is "whiteboard"
        // also counts, whatever its data_type.
        return TextUtils.isEmpty(data_type) || TextUtils.equals(data_type, "1") || TextUtils.equals(filetype, "whiteboard");
    }

    /** No file of the room behind it: the blank whiteboard, or no file id. */
    public boolean isNotExists() {
        // Example: a fileid of null, "" or "0" gives true, and "12" gives false.
        return TextUtils.isEmpty(fileid) || TextUtils.equals("0", fileid);
    }

    /** Audio and video files, told by the file name's extension. */
    public boolean getIsMedia() {
        if (filename == null) {
            return false;
        }
        String name = filename.toLowerCase();
        // The name is lower-cased first, so "CLIP.MP4" matches. Only the .mp3 test includes the
        // dot; the other tests check just the ending letters.
        return name.endsWith(".mp3") || name.endsWith("mp4") || name.endsWith("webm") || name.endsWith("ogg")
                || name.endsWith("wav") || name.endsWith("wmv");
    }

    /** The address of a page's thumbnail on the document server. */
    public String getDocThumb(int pageIndex) {
        // A null swfpath is treated as empty, which leaves an address made only of the host, "-",
        // the page index and ".jpg".
        String path = swfpath == null ? "" : swfpath;
        String end = ".jpg";
        // For fileprop 2, the path gains /thumbnails/thumbnail and keeps .jpg. Example: swfpath
        // "/a/b" with page 3 gives the host plus "/a/b/thumbnails/thumbnail-3.jpg".
        if (fileprop == 2) {
            path = path + "/thumbnails/thumbnail";
        } else if (path.contains(".")) {
            end = path.substring(path.lastIndexOf('.'));
            path = path.substring(0, path.lastIndexOf('.'));
        }
        // The server address is read from SharePadMgr on each call. A non-empty tailor string is
        // appended as the query after "?".
        return "https://" + SharePadMgr.getInstance().getDocServerAddr() + path + "-" + pageIndex + end
                + (TextUtils.isEmpty(tailor) ? "" : "?" + tailor);
    }
}
