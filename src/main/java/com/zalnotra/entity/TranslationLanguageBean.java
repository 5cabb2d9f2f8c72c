/*
 * Holds the answer's language list. Each entry pairs a code with a display name and a check flag,
 * which starts false and can be set to mark a chosen language.
 */
package com.zalnotra.entity;

import java.util.List;

/** Answer of getTranslateList: the subtitle languages. */
public class TranslationLanguageBean {
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private boolean check;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
