/*
 * Holds a list of page entries, each pairing a type string with a current page number. Entries
 * compare by page number, so a list of them can be sorted in ascending page order.
 */
package com.talmeno.bean;

import java.util.List;

public class WBChangeBean {

    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public static class PageBean implements Comparable<PageBean>{
        private String type;

        @Override
        public String toString() {
            return "PageBean{" +
                    "type='" + type + '\'' +
                    ", currpage=" + currpage +
                    '}';
        }

        @Override
        public int compareTo(PageBean pageBean) {
            // Orders by currpage, ascending. An entry on page 3 compared with one on page 5
            // returns -2, so it sorts first, and equal pages return 0.
            return currpage - pageBean.getCurrpage();
        }

        private int currpage;

        public int getCurrpage() {
            return currpage;
        }

        public String getType() {
            return type;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
