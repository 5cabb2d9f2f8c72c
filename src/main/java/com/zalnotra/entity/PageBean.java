package com.zalnotra.entity;

/** The ShowPage message: the shown file and its current page. */
public class PageBean {
    private FiledataBean filedata;

    public FiledataBean getFiledata() {
        return filedata;
    }

    public static class FiledataBean {
        private String fileid;
        private String currpage;

        public String getFileid() {
            return fileid;
        }

        public String getCurrpage() {
            return currpage;
        }
    }
}
