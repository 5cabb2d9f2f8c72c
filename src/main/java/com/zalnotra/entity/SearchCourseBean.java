/*
 * Adapts one course-document record into the ShareDoc shape the sharing code reads. The long
 * constructor copies every field and converts the company id and content-document flag from
 * strings, and the overridden getters answer from these fields. The document kind comes from
 * fileprop: 0 is a general file, 2 a dynamic PPT and 3 an H5 document, and each check also accepts
 * the inherited flag. Page count, data type and existence checks fall back to fixed defaults on
 * missing or bad strings. getDocThumb builds a thumbnail URL from fileprop, swfpath, tailor and
 * the document server address held by SharePadMgr.
 */
package com.zalnotra.entity;

import android.text.TextUtils;

import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.utils.TKLog;

public class SearchCourseBean extends ShareDoc {
    private String id;
    private String title;
    private String pid;
    private long size;
    private String uploadtime;
    private String swfpath;
    private String fileCount;
    private int fileprop;
    private String downloadpath;
    private String tailor;
    private String pagenum;
    private String dynamicppt;// 动态ppt
    private int dynamicppt_thumb;//动态ppt缩略图标识
    private String fileid;
    private boolean isClassResource = false;
    private int isshareuse;
    private String data_type = "1";//文件属主类型，1为普通文件
    public boolean notRoomFile = false;

    public SearchCourseBean() {
        super();
    }


    /**
     * Copies all values as given. companyid must be a decimal long string, because Long.parseLong
     * throws NumberFormatException on null or other text and the object is then not built.
     */
    public SearchCourseBean(String id, String title, String pid, String typeCategory, String filetype,
                            String filename, String uploadtime, long size, String swfPath, String fileCount,
                            int fileprop, String downloadpath, String tailor, String companyid, boolean isclassresource,
                            String pagenum, String dynamicPPT, String fileid, String isContentDocument, int isshareuse,
                            int dynamicppt_thumb, boolean notRoomFile, String data_type) {
        super();
        this.id = id;
        this.title = title;
        this.pid = pid;
        this.typeCategory = typeCategory;
        this.filetype = filetype;
        this.filename = filename;
        this.size = size;
        this.uploadtime = uploadtime;
        this.swfpath = swfPath;
        this.fileCount = fileCount;
        this.fileprop = fileprop;
        this.downloadpath = downloadpath;
        this.tailor = tailor;
        this.companyid = Long.parseLong(companyid);
        this.isClassResource = isclassresource;
        this.pagenum = pagenum;
        this.dynamicppt = dynamicPPT;
        this.notRoomFile = notRoomFile;
        this.fileid = fileid;
        // A null or non-numeric isContentDocument is ignored and leaves the inherited field at its
        // prior value, so construction still succeeds.
        try {
            this.isContentDocument = Integer.parseInt(isContentDocument);
        } catch (Exception e) {
        }
        this.isshareuse = isshareuse;
        this.dynamicppt_thumb = dynamicppt_thumb;
        // May store null or empty here; getData_type maps that back to "1".
        this.data_type = data_type;
    }

    @Override
    public String getFileCount() {
        return fileCount;
    }

    public void setFileCount(String fileCount) {
        this.fileCount = fileCount;
    }

    @Override
    public int getFileprop() {
        return fileprop;
    }

    @Override
    public void setFileprop(int fileprop) {
        this.fileprop = fileprop;
    }

    public String getDynamicppt() {
        return dynamicppt;
    }

    public void setDynamicppt(String dynamicppt) {
        this.dynamicppt = dynamicppt;
    }

    @Override
    public String getFileid() {
        return fileid;
    }

    @Override
    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    @Override
    public int getDynamicppt_thumb() {
        return dynamicppt_thumb;
    }

    @Override
    public void setDynamicppt_thumb(int dynamicppt_thumb) {
        this.dynamicppt_thumb = dynamicppt_thumb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getUploadtime() {
        return uploadtime;
    }

    @Override
    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    @Override
    public String getSwfpath() {
        return swfpath;
    }

    @Override
    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    /**
     * True when the inherited isH5Docment flag is set or fileprop is 3. isGeneralFile and
     * isDynamicPPT below follow the same pattern with 0 and 2.
     */
    @Override
    public boolean isH5Document() {
        return isH5Docment || getFileprop() == 3;
    }

    /**
     * Also true for a null or empty data type, because getData_type reads those as "1".
     */
    @Override
    public boolean isFile() {
        return TextUtils.equals(getData_type(), "1") || TextUtils.equals(getFiletype(), "whiteboard");//文件属主类型:1普通文件
    }

    /**
     * Fixed answers: one slide here, and zero for the step total and the current step below.
     */
    @Override
    public int getPptslide() {
        return 1;
    }

    @Override
    public boolean isGeneralFile() {
        return isGeneralFile || getFileprop() == 0;
    }

    @Override
    public int getSteptotal() {
        return 0;
    }


    @Override
    public boolean isDynamicPPT() {
        return isDynamicPPT || getFileprop() == 2;
    }

    @Override
    public boolean isMedia() {
        return getIsMedia();
    }

    /**
     * Parses the stored page number string; null, empty or non-numeric text such as "3a" yields 1
     * rather than an exception.
     */
    @Override
    public int getPagenum() {
        try {
            return Integer.parseInt(pagenum);
        } catch (Exception e) {

        }
        return 1;
    }

    @Override
    public int getPptstep() {
        return 0;
    }

    @Override
    public boolean getClassResource() {
        return isClassResource;
    }

    @Override
    public boolean isNotExists() {
        // A document counts as missing when its fileid is null, empty or the literal "0".
        return TextUtils.isEmpty(fileid) || TextUtils.equals("0", fileid);
    }

    /**
     * Case-insensitive suffix check, so "song.MP3" and "clip.webm" match and "doc.pdf" does not.
     * filename must be non-null, or toLowerCase throws.
     */
    @Override
    public boolean getIsMedia() {
        if (filename.toLowerCase().endsWith(".mp3") ||
                filename.toLowerCase().endsWith("mp4") ||
                filename.toLowerCase().endsWith("webm") ||
                filename.toLowerCase().endsWith("ogg") ||
                filename.toLowerCase().endsWith("wav") ||
                filename.toLowerCase().endsWith("wmv")) {
            return true;
        }
        return false;
    }

    public int getIsshareuse() {
        return isshareuse;
    }

    public void setIsshareuse(int isshareuse) {
        this.isshareuse = isshareuse;
    }

    @Override
    public String getTailor() {
        return tailor;
    }

    @Override
    public void setTailor(String tailor) {
        this.tailor = tailor;
    }

    @Override
    public String getDownloadpath() {
        return downloadpath;
    }

    @Override
    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    @Override
    public boolean isNotRoomFile() {
        return notRoomFile;
    }

    @Override
    public void setNotRoomFile(boolean notRoomFile) {
        this.notRoomFile = notRoomFile;
    }

    @Override
    public String getDocThumb(int pageIndex) {
        String thumblUrl = "";
        String endUrl = "";
        if (getFileprop() == 2) {
            endUrl = ".jpg";
            thumblUrl = getSwfpath() + "/thumbnails/" + "thumbnail";
        } else if (getFileprop() == 0 && getSwfpath() != null) {
            endUrl = ".jpg";
            // Only the text before the first dot and the segment right after it are used; a path
            // with no dot keeps the .jpg default.
            if (getSwfpath().contains(".")) {
                thumblUrl = getSwfpath().split("\\.")[0];
                endUrl = "." + getSwfpath().split("\\.")[1];
            } else {
                thumblUrl = getSwfpath();
            }
        }
        // An empty tailor selects a default center-crop query of 276x160; otherwise the tailor
        // string is appended after "?" unchanged.
        String temp = "https://" + SharePadMgr.getInstance().getDocServerAddr() + thumblUrl
                + "-" + pageIndex + endUrl + (TextUtils.isEmpty(getTailor()) ? "?imageMogr2/gravity/center/crop/276x160" : "?" + getTailor());

        // Every built URL is logged under the doc_thumbnails tag before it is returned.
        TKLog.i("doc_thumbnails", temp);
        return temp;
    }

    @Override
    public String getData_type() {
        // Null or empty stored values read as "1", the ordinary-file type.
        return TextUtils.isEmpty(data_type) ? "1" : data_type;
    }

    @Override
    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setClassResource(boolean classResource) {
        isClassResource = classResource;
    }
}
