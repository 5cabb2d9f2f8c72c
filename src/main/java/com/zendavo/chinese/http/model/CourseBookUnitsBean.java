/*
 * Carries a response made of a list of book units and a list of totals, with getters and setters
 * and no logic of its own. Gson fills it from JSON: the units arrive under the key "bu", and every
 * other field is matched by its Java name, so the snake_case names below must keep the exact
 * spelling of the JSON keys. Each unit nests a small book record, and each total holds one count.
 * A list missing from the JSON stays null, so callers check it before iterating.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseBookUnitsBean {

    /**
     * Gson reads this list from the key "bu". The field itself can be renamed freely, but editing
     * the annotation value stops the units from being parsed.
     */
    @SerializedName("bu")
    private List<BookUnitsBean> bookUnits;

    /**
     * With no annotation this maps to the key "total". It is a list, so the count is read from an
     * element, and a null or empty list yields no count.
     */
    private List<TotalBean> total;

    public List<BookUnitsBean> getBookUnits() {
        return bookUnits;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setBookUnits(List<BookUnitsBean> bookUnits) {
        this.bookUnits = bookUnits;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    /**
     * One unit of a book. Int fields missing from the JSON stay 0, so a 0 cannot be told apart
     * from an absent value.
     */
    public static class BookUnitsBean {

        private String bebo_doc_id;
        private int book_id;
        private int finish_count;
        private String talk_doc_id;
        private String talk_url;
        private int id;
        private String name;
        private String title;
        private String url;
        private int status;
        /**
         * Nested object that holds the book's id again next to book_id above. Nothing here checks
         * that the two agree, and it is null when the JSON omits it.
         */
        private BookBean book;
        private int lesson;
        private int page_count;
        private int sort_no;

        public String getBebo_doc_id() {
            return bebo_doc_id;
        }

        public BookBean getBook() {
            return book;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getFinish_count() {
            return finish_count;
        }

        public int getId() {
            return id;
        }

        public int getLesson() {
            return lesson;
        }

        public String getName() {
            return name;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getSort_no() {
            return sort_no;
        }

        public int getStatus() {
            return status;
        }

        public String getTalk_doc_id() {
            return talk_doc_id;
        }


        public String getTalk_url() {
            return talk_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setBebo_doc_id(String bebo_doc_id) {
            this.bebo_doc_id = bebo_doc_id;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setFinish_count(int finish_count) {
            this.finish_count = finish_count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLesson(int lesson) {
            this.lesson = lesson;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTalk_doc_id(String talk_doc_id) {
            this.talk_doc_id = talk_doc_id;
        }

        public void setTalk_url(String talk_url) {
            this.talk_url = talk_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class BookBean{

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Holds a single count. It is a separate type from CourseBooksBean.TotalBean, even though both
     * have one total_num field.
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
