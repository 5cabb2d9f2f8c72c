/*
 * Carries a list of books and a list of totals; each book holds two ids, a name, a description,
 * poster text, a sort number and a status. Unlike the unit models, both the holder and its books
 * can be built directly through constructors, so code can assemble entries without parsing JSON.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class CourseBooksBean {

    private List<BooksBean> books;
    private List<TotalBean> total;

    /**
     * This is the only outer constructor, and it sets books alone; total stays null until setTotal
     * is called.
     */
    public CourseBooksBean(List<BooksBean> books) {
        this.books = books;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    public static class BooksBean {
        /**
         * Lets a book be created empty and then filled through the setters.
         */
        public BooksBean() {
        }

        /**
         * Takes sort_no before status, which is the reverse of their field order below. Both are
         * int, so swapping the two arguments still compiles.
         */
        public BooksBean(int id, int bs_id, String name, String desc, String poster, int sort_no,int status) {
            this.id = id;
            this.bs_id = bs_id;
            this.name = name;
            this.desc = desc;
            this.poster = poster;
            this.sort_no = sort_no;
            this.status = status;
        }

        private int id;
        private int bs_id;
        private String name;
        private String desc;
        private String poster;
        private int status;
        private int sort_no;

        public int getBs_id() {
            return bs_id;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public int getSort_no() {
            return sort_no;
        }

        public int getStatus() {
            return status;
        }

        public void setBs_id(int bs_id) {
            this.bs_id = bs_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Has the same shape as CourseBookUnitsBean.TotalBean but is a separate type, so a value of
     * one cannot be assigned to the other.
     */
    public static class TotalBean {

        private int total_num;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }
    }
}
