/*
 * Holds a list of region codes and builds a default region from saved values. getDefaultRegion
 * reads the stored dial code and region code through DataHelper.getStringSF, using the current top
 * activity as context and UserManager's keys. It falls back to "+86" and "cn" when a stored value
 * is null or empty. RegionCodeBean is Serializable and offers isChina, which compares its code
 * with the same "cn" constant.
 */
package com.zendavo.chinese.http.model;

import android.text.TextUtils;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;

import java.io.Serializable;
import java.util.List;

import app.click.UserManager;

public class IntelDialCodeBean {

    /**
     * Fallback dial code that getDefaultRegion uses when none is saved.
     */
    public static final String DIAL_CODE_CHINA = "+86";

    /**
     * Fallback region code, and also the value that isChina matches against.
     */
    public static final String REGION_CODE_CHINA = "cn";

    List<RegionCodeBean> codes;

    public static RegionCodeBean getDefaultRegion() {
        RegionCodeBean regionCodeBean = new RegionCodeBean();
        // Each saved value is read twice, once for the emptiness test and once for the value
        // itself; TextUtils.isEmpty treats null and "" alike. The dial code and region code fall
        // back independently, so a saved "+44" can end up paired with the "cn" fallback.
        regionCodeBean.setDial_code(!TextUtils.isEmpty(DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(), UserManager.getInstance().INTEL_DIAL_CODE)) ? DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(),UserManager.getInstance().INTEL_DIAL_CODE) : DIAL_CODE_CHINA);
        regionCodeBean.setCode(!TextUtils.isEmpty(DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(),UserManager.getInstance().INTEL_REGION_CODE)) ? DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(),UserManager.getInstance().INTEL_REGION_CODE) : REGION_CODE_CHINA);
        return regionCodeBean;
    }

    public List<RegionCodeBean> getCodes() {
        return codes;
    }

    public void setCodes(List<RegionCodeBean> codes) {
        this.codes = codes;
    }

    public static class RegionCodeBean implements Serializable {

        /**
         * Fixed version id; changing it makes instances serialized with the old value fail to
         * deserialize.
         */
        private static final long serialVersionUID = 6933488776561887125L;
        private int id;
        private String code;
        private String dial_code;
        private String zh_name;
        private String local_name;
        private int status;

        @Override
        public String toString() {
            return "RegionCodeBean{" +
                    "id=" + id +
                    ", code='" + code + '\'' +
                    ", dial_code='" + dial_code + '\'' +
                    ", zh_name='" + zh_name + '\'' +
                    ", local_name='" + local_name + '\'' +
                    ", status=" + status +
                    '}';
        }

        /**
         * The match ignores case, so codes "CN" and "cn" both count. It calls equalsIgnoreCase on
         * code, so code must be non-null; getDefaultRegion always sets one.
         */
        public boolean isChina() {
            return getCode().equalsIgnoreCase(REGION_CODE_CHINA);
        }

        public String getCode() {
            return code;
        }

        public String getDial_code() {
            return dial_code;
        }

        public int getId() {
            return id;
        }

        public String getLocal_name() {
            return local_name;
        }

        public int getStatus() {
            return status;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDial_code(String dial_code) {
            this.dial_code = dial_code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocal_name(String local_name) {
            this.local_name = local_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }
    }
}
