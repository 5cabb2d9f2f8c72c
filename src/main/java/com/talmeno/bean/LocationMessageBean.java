package com.talmeno.bean;

import java.util.List;

/** The server areas of /ClientAPI/getAreaList (read by Gson): {result, data: [{areaName, abbreviation}]}. */
public class LocationMessageBean {
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String areaName;
        private String abbreviation;
        /** Ticked in the list; not part of the reply. */
        private transient boolean checked;

        public String getAreaName() {
            return areaName;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
