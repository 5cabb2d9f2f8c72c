/*
 * Carries two lists, comments and datebooks. Each comment holds int ratings, several text fields,
 * ids linking it to a datebook and a book unit, a nested book unit record and a list of read
 * scores. Each read score pairs an int score with an attribute record (title, maximum score, sort
 * number) and a grade record (comment and id). The classes only store values: nothing computes
 * totals, compares a score with its maximum, or matches comments to datebooks by id.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class EvaluationBean {

    private List<CommentBean> comment;
    private List<DatebooksBean> datebooks;

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<DatebooksBean> getDatebooks() {
        return datebooks;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public void setDatebooks(List<DatebooksBean> datebooks) {
        this.datebooks = datebooks;
    }

    /**
     * Datebook entry with an id and an int comments_tea. Nothing here relates its id to
     * CommentBean.datebook_id.
     */
    public static class DatebooksBean {

        private int id;
        private int comments_tea;

        public int getComments_tea() {
            return comments_tea;
        }

        public int getId() {
            return id;
        }

        public void setComments_tea(int comments_tea) {
            this.comments_tea = comments_tea;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One evaluation record. Int fields absent from the data stay 0, and object or list fields
     * stay null.
     */
    public static class CommentBean {

        private int id;
        private int book_difficulty;
        private int classroom_stable;
        private int absence;
        private String course;
        private String defects;
        private String strength;
        private String shown;
        private String remark;
        /**
         * These two ids are stored alongside the nested book_unit object, and nothing here checks
         * that book_unit_id agrees with it.
         */
        private int datebook_id;
        private int book_unit_id;
        private BookUnitBean book_unit;
        private int stu_show;
        /**
         * zh_course and zh_shown are separate fields from course and shown; neither pair is
         * derived from the other here.
         */
        private String zh_course;
        private String zh_shown;
        /**
         * Kept as raw strings; no parsing happens in this class.
         */
        private String create_time;
        private String update_time;
        /**
         * The accessors are named getReadScoresBeans and setReadScoresBeans. A field-based mapper
         * such as Gson still reads this list from the key "readScores", so renaming the field
         * changes the expected key.
         */
        private List<ReadScoresBean> readScores;

        public int getAbsence() {
            return absence;
        }

        public int getBook_difficulty() {
            return book_difficulty;
        }

        public BookUnitBean getBook_unit() {
            return book_unit;
        }

        public int getBook_unit_id() {
            return book_unit_id;
        }

        public int getClassroom_stable() {
            return classroom_stable;
        }

        public String getCourse() {
            return course;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getDatebook_id() {
            return datebook_id;
        }

        public Object getDefects() {
            return defects;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public List<ReadScoresBean> getReadScoresBeans() {
            return readScores;
        }

        public String getRemark() {
            return remark;
        }

        public String getShown() {
            return shown;
        }

        public Object getStrength() {
            return strength;
        }

        public int getStu_show() {
            return stu_show;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getZh_course() {
            return zh_course;
        }

        public Object getZh_shown() {
            return zh_shown;
        }

        public void setAbsence(int absence) {
            this.absence = absence;
        }

        public void setBook_difficulty(int book_difficulty) {
            this.book_difficulty = book_difficulty;
        }

        public void setBook_unit(BookUnitBean book_unit) {
            this.book_unit = book_unit;
        }

        public void setBook_unit_id(int book_unit_id) {
            this.book_unit_id = book_unit_id;
        }

        public void setClassroom_stable(int classroom_stable) {
            this.classroom_stable = classroom_stable;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDatebook_id(int datebook_id) {
            this.datebook_id = datebook_id;
        }

        public void setDefects(String defects) {
            this.defects = defects;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReadScoresBeans(List<ReadScoresBean> readScores) {
            this.readScores = readScores;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShown(String shown) {
            this.shown = shown;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public void setStu_show(int stu_show) {
            this.stu_show = stu_show;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setZh_course(String zh_course) {
            this.zh_course = zh_course;
        }

        public void setZh_shown(String zh_shown) {
            this.zh_shown = zh_shown;
        }

    }

    /**
     * Flat record holding book_id, book_name, bs_name and the unit's own name and title, with no
     * nested book object.
     */
    public static class BookUnitBean {

        private int book_id;
        private String book_name;
        private String bs_name;
        private String name;
        private String title;

        public int getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBs_name() {
            return bs_name;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setBs_name(String bs_name) {
            this.bs_name = bs_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * id and score are package-private, unlike the private Attr and Grade, so classes in this
     * package can set them directly.
     */
    public static class ReadScoresBean {

        int id;
        int score;
        /**
         * A field-based mapper such as Gson expects the keys "Attr" and "Grade" from these
         * capitalized names, so changing them to lower case changes those keys.
         */
        private AttrBean Attr;
        private GradeBean Grade;

        public AttrBean getAttr() {
            return Attr;
        }

        public GradeBean getGrade() {
            return Grade;
        }

        public int getId() {
            return id;
        }

        public int getScore() {
            return score;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix.
         */
        public void setAttr(AttrBean attrBean) {
            Attr = attrBean;
        }

        public void setGrade(GradeBean gradeBean) {
            Grade = gradeBean;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * No range check is made; any int is accepted.
         */
        public void setScore(int score) {
            this.score = score;
        }

        /**
         * max_score is stored next to the parent's score, but nothing here checks the score
         * against it. sort_no is only stored, and no sorting happens in this class.
         */
        public static class AttrBean {

            int id;
            int max_score;
            int sort_no;
            String title;

            public int getId() {
                return id;
            }

            public int getMax_score() {
                return max_score;
            }

            public int getSort_no() {
                return sort_no;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMax_score(int max_score) {
                this.max_score = max_score;
            }

            public void setSort_no(int sort_no) {
                this.sort_no = sort_no;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Holds a grade's comment text and id, both package-private.
         */
        public static class GradeBean {

            String comment;
            int id;

            public String getComment() {
                return comment;
            }

            public int getId() {
                return id;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
