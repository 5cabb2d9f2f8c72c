/*
 * Holds a list of recordings with an integer result code. Each RecordlistBean describes one
 * recording by id, title, two duration values and two MP4 play paths, plus a mutable playState.
 * The outer bean stores and returns the same ArrayList it was given, so edits made through
 * getRecordlist() reach the bean.
 */
package com.zalnotra.entity;

import java.util.ArrayList;

public class PlayBackListBean {

    private int result;
    /**
     * Declared as ArrayList rather than List, so setRecordlist accepts only that concrete type.
     */
    private ArrayList<RecordlistBean> recordlist;

    public ArrayList<RecordlistBean> getRecordlist() {
        return recordlist;
    }

    public void setRecordlist(ArrayList<RecordlistBean> recordlist) {
        this.recordlist = recordlist;
    }
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public static class RecordlistBean {

        private String recordid;
        /**
         * duration and duration_text are separate Strings; nothing here derives one from the
         * other, so each must be set on its own.
         */
        private String duration;
        /**
         * A plain path and an https path are kept side by side, and choosing between them is left
         * to the caller.
         */
        private String playpath_mp4;
        private String https_playpath_mp4;
        private String record_title;
        private String duration_text;

        /**
         * No constructor sets this int, so every new record starts at 0 until setPlayState runs.
         */
        private int playState;

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }

        /**
         * Prints playState after the text fields, so logged output also shows the current play
         * state.
         */
        @Override
        public String toString() {
            return "RecordlistBean{" +
                    "recordid='" + recordid + '\'' +
                    ", duration='" + duration + '\'' +
                    ", playpath_mp4='" + playpath_mp4 + '\'' +
                    ", https_playpath_mp4='" + https_playpath_mp4 + '\'' +
                    ", record_title='" + record_title + '\'' +
                    ", duration_text='" + duration_text + '\'' +
                    ", playState=" + playState +
                    '}';
        }

        public String getRecordid() {
            return recordid;
        }

        public void setRecordid(String recordid) {
            this.recordid = recordid;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPlaypath_mp4() {
            return playpath_mp4;
        }

        public void setPlaypath_mp4(String playpath_mp4) {
            this.playpath_mp4 = playpath_mp4;
        }

        public String getHttps_playpath_mp4() {
            return https_playpath_mp4;
        }

        public void setHttps_playpath_mp4(String https_playpath_mp4) {
            this.https_playpath_mp4 = https_playpath_mp4;
        }

        public String getRecord_title() {
            return record_title;
        }

        public void setRecord_title(String record_title) {
            this.record_title = record_title;
        }

        public String getDuration_text() {
            return duration_text;
        }

        public void setDuration_text(String duration_text) {
            this.duration_text = duration_text;
        }
    }

}
