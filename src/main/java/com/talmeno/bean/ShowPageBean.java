/*
 * Carries a shown page as four document-kind flags plus a nested file record, and converts it to
 * and from the JSON of the ShowPage message. fromJson reads every key with a fallback (false, 0, a
 * current and total page of 1, a null file id), so missing keys give defaults. toString writes the
 * same keys back, so the two methods round-trip. clone copies the nested record as well, so a copy
 * can be changed without touching the original's file data.
 */
package com.talmeno.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a document shows, as the room's ShowPage message carries it.
 */
public class ShowPageBean implements Cloneable {
    private boolean isMedia;
    private boolean isDynamicPPT;
    private boolean isH5Document;
    private boolean isSvg;
    /**
     * Created up front so fromJson can fill it directly. Anything passed to setFileData must not
     * be null, because clone and toString read through this reference.
     */
    private FileDataBean fileData = new FileDataBean();

    public static class FileDataBean implements Cloneable {
        private String fileid;
        /**
         * currpage and pagenum start at 1, matching the fallbacks fromJson uses for missing keys.
         */
        private int currpage = 1;
        private int pagenum = 1;
        private int pptstep;
        private int steptotal;
        private boolean isNextStep;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public int getCurrpage() {
            return currpage;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        public int getPptstep() {
            return pptstep;
        }

        public void setPptstep(int pptstep) {
            this.pptstep = pptstep;
        }

        public int getSteptotal() {
            return steptotal;
        }

        public void setSteptotal(int steptotal) {
            this.steptotal = steptotal;
        }

        public boolean isNextStep() {
            return isNextStep;
        }

        public void setNextStep(boolean nextStep) {
            isNextStep = nextStep;
        }

        @Override
        public FileDataBean clone() throws CloneNotSupportedException {
            // A shallow copy is enough here, because every field is a primitive or a String.
            return (FileDataBean) super.clone();
        }
    }

    public FileDataBean getFileData() {
        return fileData;
    }

    public void setFileData(FileDataBean fileData) {
        this.fileData = fileData;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }

    public boolean isDynamicPPT() {
        return isDynamicPPT;
    }

    public void setDynamicPPT(boolean dynamicPPT) {
        isDynamicPPT = dynamicPPT;
    }

    public boolean isH5Document() {
        return isH5Document;
    }

    public void setH5Document(boolean h5Document) {
        isH5Document = h5Document;
    }

    public boolean isSvg() {
        return isSvg;
    }

    public void setSvg(boolean svg) {
        isSvg = svg;
    }

    @Override
    public ShowPageBean clone() {
        try {
            ShowPageBean copy = (ShowPageBean) super.clone();
            // super.clone copies only the reference to fileData, so the nested record is cloned
            // separately. Without this step, the copy and the original would share and edit one
            // FileDataBean.
            copy.fileData = fileData.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Both classes implement Cloneable, so the language never raises this exception here.
            // It is wrapped in an unchecked error so clone need not declare it.
            throw new AssertionError(e);
        }
    }

    /** Reads a ShowPage message's data. */
    public static ShowPageBean fromJson(JSONObject json) {
        ShowPageBean bean = new ShowPageBean();
        bean.isMedia = json.optBoolean("isMedia");
        bean.isDynamicPPT = json.optBoolean("isDynamicPPT");
        bean.isH5Document = json.optBoolean("isH5Document");
        bean.isSvg = json.optBoolean("isSvg");
        // If filedata is missing or is not an object, the record keeps its defaults instead of
        // causing a failure.
        JSONObject file = json.optJSONObject("filedata");
        if (file != null) {
            // The null fallback keeps a missing fileid as null rather than turning it into an
            // empty string.
            bean.fileData.fileid = file.optString("fileid", null);
            bean.fileData.currpage = file.optInt("currpage", 1);
            bean.fileData.pagenum = file.optInt("pagenum", 1);
            bean.fileData.pptstep = file.optInt("pptstep");
            bean.fileData.steptotal = file.optInt("steptotal");
            bean.fileData.isNextStep = file.optBoolean("isNextStep");
        }
        return bean;
    }

    /** The ShowPage message's data, as published to the room. */
    @Override
    public String toString() {
        try {
            JSONObject file = new JSONObject();
            // put drops the key when fileid is null, and fromJson then reads it back as null, so
            // the round trip preserves it.
            file.put("fileid", fileData.fileid);
            file.put("currpage", fileData.currpage);
            file.put("pagenum", fileData.pagenum);
            file.put("pptstep", fileData.pptstep);
            file.put("steptotal", fileData.steptotal);
            file.put("isNextStep", fileData.isNextStep);
            JSONObject json = new JSONObject();
            json.put("isMedia", isMedia);
            json.put("isDynamicPPT", isDynamicPPT);
            json.put("isH5Document", isH5Document);
            json.put("isSvg", isSvg);
            json.put("filedata", file);
            return json.toString();
        } catch (JSONException e) {
            // Any JSON failure returns an empty object instead of throwing, so callers that
            // publish this text always get valid JSON.
            return "{}";
        }
    }
}
