/*
 * Groups a series record, a list of books and a list of per-student book entries, plus three ints
 * (speechScore, bookId, cbsId) that nothing derives from the lists. It extends androidx ViewModel
 * and has only the implicit no-argument constructor, which the default ViewModelProvider factory
 * needs to create it. An instance obtained that way is kept across configuration changes of its
 * owner, so values stored in it persist through them. Every accessor reads or writes a field
 * directly without checks or copies.
 */
package com.zendavo.chinese.http.model;

import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * 单元-课程-书目-目录 列表
 */
public class SeriesBookBean extends ViewModel {

    /**
     * Null until set, so getSeries().getTitle() throws NullPointerException on a fresh instance.
     */
    public SeriesBean series;
    /**
     * These three ints are not computed from series, books or stu_books, and they stay 0 until a
     * caller sets them. Nothing keeps bookId equal to the id of any entry in books.
     */
    public int speechScore;
    public int bookId;
    public int cbsId;

    public List<BooksBean> books;
    /**
     * books and stu_books are separate lists with no link between them in this code, and any
     * lookup across them is left to the caller. Both are null until set.
     */
    public List<StuBooksBean> stu_books;

    public int getBookId() {
        return bookId;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public int getCbsId() {
        return cbsId;
    }

    public SeriesBean getSeries() {
        return series;
    }

    public int getSpeechScore() {
        return speechScore;
    }

    public List<StuBooksBean> getStu_books() {
        return stu_books;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setCbsId(int cbsId) {
        this.cbsId = cbsId;
    }

    public void setSeries(SeriesBean series) {
        this.series = series;
    }

    /**
     * The parameter is named score but writes speechScore, which getSpeechScore then returns.
     */
    public void setSpeechScore(int score) {
        this.speechScore = score;
    }

    public void setStu_books(List<StuBooksBean> stu_books) {
        this.stu_books = stu_books;
    }

    /**
     * Each media item is an int field paired with a URL string (cover/cover_url, audio/audio_url,
     * video/video_url). Every field is stored independently of its partner.
     */
    public static class BooksBean {
        public int audio;
        public String audio_url;
        /**
         * char_length is a stored int and is never computed from title. A title of 4 characters
         * with char_length 10 is kept unchanged.
         */
        public int char_length;
        public int cover;
        public String cover_url;
        public int cs_id;
        public int id;
        /**
         * sort is only stored. The order of the books list is whatever the caller gave.
         */
        public int sort;
        public String title;
        public int video;
        public String video_url;

        public int getAudio() {
            return audio;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public int getChar_length() {
            return char_length;
        }

        public int getCover() {
            return cover;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getCs_id() {
            return cs_id;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo() {
            return video;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setChar_length(int char_length) {
            this.char_length = char_length;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setCs_id(int cs_id) {
            this.cs_id = cs_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * book_num is not tied to the size of the books list. For example, book_num 12 with books
     * holding 3 entries is accepted as is.
     */
    public static class SeriesBean {

        public int book_num;
        public int cover;
        public String cover_url;
        public String desc;
        /**
         * desc_video is an int and video_url a string, and no code here relates the two.
         */
        public int desc_video;
        public int id;
        public int level;
        public int publish;
        public String title;
        public String video_url;

        public int getBook_num() {
            return book_num;
        }

        public int getCover() {
            return cover;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getDesc() {
            return desc;
        }

        public int getDesc_video() {
            return desc_video;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getPublish() {
            return publish;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setBook_num(int book_num) {
            this.book_num = book_num;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDesc_video(int desc_video) {
            this.desc_video = desc_video;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPublish(int publish) {
            this.publish = publish;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * All three fields are ints defaulting to 0, and book_score has no range check, so negative or
     * very large values are stored unchanged.
     */
    public static class StuBooksBean {
        public int id;
        public int book_score;
        public int book_id;

        public int getId() {
            return id;
        }

        public int getBook_score() {
            return book_score;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBook_score(int book_score) {
            this.book_score = book_score;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }
    }
}
