/*
 * Holds two lists, cst and topics, plus a topicPosition int that only a caller sets. Each
 * TopicsBean can nest a ChineseBookBean. It extends androidx ViewModel with only the implicit
 * no-argument constructor, so the default ViewModelProvider factory can build it and keep it
 * across configuration changes of its owner. Accessors read and write fields directly with no
 * checks.
 */
package com.zendavo.chinese.http.model;

import androidx.lifecycle.ViewModel;

import java.util.List;

public class TopicBean extends ViewModel {
    /**
     * Both lists are null until set, and each getter returns the stored list object itself.
     */
    public List<CstBean> cst;
    public List<TopicsBean> topics;

    /**
     * topicPosition is not checked against the size of topics. setTopicPosition(5) with three
     * topics stores 5 as is, so code that uses it as an index must bound it.
     */
    public int topicPosition;

    public List<CstBean> getCst() {
        return cst;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setCst(List<CstBean> cst) {
        this.cst = cst;
    }

    public void setTopicPosition(int pos) {
        this.topicPosition = pos;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    /**
     * Five ints that all default to 0. status has no allowed range here, so any int is stored.
     */
    public static class CstBean {
        public int topic_id;
        public int status;
        public int book_id;
        public int id;
        public int cbs_id;

        public int getBook_id() {
            return book_id;
        }

        public int getCbs_id() {
            return cbs_id;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }
    }

    /**
     * Holds book_id and cst_id as plain ints alongside a ChineseBook object with its own id.
     * Nothing keeps book_id equal to ChineseBook.id.
     */
    public static class TopicsBean {
        /**
         * The field name starts with a capital letter, which Java allows, and the getter and
         * setter use it as written. It is null until set, so getChineseBook().getTitle() throws
         * NullPointerException on a fresh entry.
         */
        public ChineseBookBean ChineseBook;
        public int status;
        public String title;
        public int book_id;
        public int cst_id;
        public int sort_no;
        public int id;

        public int getBook_id() {
            return book_id;
        }

        public ChineseBookBean getChineseBook() {
            return ChineseBook;
        }

        public int getCst_id() {
            return cst_id;
        }

        public int getId() {
            return id;
        }

        public int getSort_no() {
            return sort_no;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setChineseBook(ChineseBookBean ChineseBook) {
            this.ChineseBook = ChineseBook;
        }

        public void setCst_id(int cst_id) {
            this.cst_id = cst_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static and nested inside the static TopicsBean, so it is created without any outer
         * instance, as new TopicBean.TopicsBean.ChineseBookBean().
         */
        public static class ChineseBookBean {

            public int id;
            public String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
