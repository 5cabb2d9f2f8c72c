/*
 * Holds a room file listing: an integer result code and a list of FileInfo entries, each carrying
 * the paths, id and name of one file. The outer toString embeds the list, which in turn calls each
 * FileInfo.toString.
 */
package com.zalnotra.entity;

import java.util.List;

public class FileBean {

    private int result;
    /**
     * Null until setRoomfile is called; the getter returns this same list, so edits made through
     * it change the bean.
     */
    private List<FileInfo> roomfile;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<FileInfo> getRoomfile() {
        return roomfile;
    }

    public void setRoomfile(List<FileInfo> roomfile) {
        this.roomfile = roomfile;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "result=" + result +
                ", roomfile=" + roomfile +
                '}';
    }

    /**
     * A non-static inner class, so each FileInfo instance needs an enclosing FileBean instance,
     * for example fileBean.new FileInfo().
     */
    public class FileInfo{
        /**
         * Prints all five string fields in declaration order; a null value appears as null.
         */
        @Override
        public String toString() {
            return "FileInfo{" +
                    "downloadpath='" + downloadpath + '\'' +
                    ", swfpath='" + swfpath + '\'' +
                    ", warmvideo='" + warmvideo + '\'' +
                    ", fileid='" + fileid + '\'' +
                    ", filename='" + filename + '\'' +
                    '}';
        }

        private String downloadpath;
        private String swfpath;
        private String warmvideo;
        private String fileid;
        private String filename;

        public String getDownloadpath() {
            return downloadpath;
        }

        public void setDownloadpath(String downloadpath) {
            this.downloadpath = downloadpath;
        }

        public String getSwfpath() {
            return swfpath;
        }

        public void setSwfpath(String swfpath) {
            this.swfpath = swfpath;
        }

        public String getWarmvideo() {
            return warmvideo;
        }

        public void setWarmvideo(String warmvideo) {
            this.warmvideo = warmvideo;
        }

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
    }

}
