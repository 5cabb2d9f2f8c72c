/*
 * Wraps a list of server regions, each with an abbreviation, a display name and a checked flag.
 * The data stays null until it is set, so callers must check getData for null before iterating.
 */
package com.talmeno.bean;

import java.util.List;

/** Answer of getAreaList: the server regions. */
public class LocationMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String abbreviation;
        private String areaName;
        /**
         * Starts false, and only setChecked changes it, so a picker can mark one region as chosen
         * without touching the region's other values.
         */
        private boolean checked;

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
