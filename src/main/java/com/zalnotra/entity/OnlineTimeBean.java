package com.zalnotra.entity;

/** The answer of getOnLineUserPayTime: the paid online time left. */
public class OnlineTimeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long paytime;

        public long getPaytime() {
            return paytime;
        }
    }
}
