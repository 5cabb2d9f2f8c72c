/*
 * Gson fills result from the JSON key of the same name, and each entry pairs an id with res_url,
 * both read under their JSON spelling since no field is annotated.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

/** The read-sign photos already handed in. */
public class PunchBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stays 0 when the key is missing.
         */
        private int id;
        private String res_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRes_url() {
            return res_url;
        }

        public void setRes_url(String res_url) {
            this.res_url = res_url;
        }
    }
}
