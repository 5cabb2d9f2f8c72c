/*
 * Gson model of one response that bundles datebooks entries, studentTime entries, a total list,
 * alioss_url and server_time, with each nested shape declared as a type inside it. Gson fills
 * fields directly by name, so every JSON key must match its field name exactly, including
 * camelCase studentTime and capitalized HeadImg, Book and BookSeries, unless a SerializedName
 * gives another key. TutorBean is used by both DatebooksBean and StuTimeLineBean, while each other
 * nested type has one parent here. Absent keys leave objects and lists null and numbers 0, so each
 * level of a getter chain may need a null check.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseBean {

    /**
     * This top-level alioss_url is a separate field from DatebooksBean's field of the same name;
     * each is filled only from the key at its own JSON level.
     */
    private String alioss_url;
    private List<DatebooksBean> datebooks;
    /**
     * Kept as raw text and not parsed here, so any comparison with class_date or class_time values
     * is left to callers.
     */
    private String server_time;
    /**
     * Unlike the snake_case keys around it, this list is read from the camelCase key studentTime.
     */
    private List<StudentTimeBean> studentTime;
    /**
     * As in BookSeriesBean, the number sits inside list elements, so check for a null or empty
     * list before calling get(0).
     */
    private List<TotalBean> total;

    public String getAlioss_url() {
        return alioss_url;
    }

    public void setAlioss_url(String alioss_url) {
        this.alioss_url = alioss_url;
    }

    public List<DatebooksBean> getDatebooks() {
        return datebooks;
    }

    public void setDatebooks(List<DatebooksBean> datebooks) {
        this.datebooks = datebooks;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public List<StudentTimeBean> getStudentTime() {
        return studentTime;
    }

    public void setStudentTime(List<StudentTimeBean> studentTime) {
        this.studentTime = studentTime;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    /**
     * One element of DatebooksBean.stus; its stu_id is an int while DatebooksBean's own stu_id is
     * a String, so matching the two needs a conversion such as String.valueOf or Integer.parseInt.
     */
    public static class DatebookStuBean {

        private int id;
        private int stu_id;
        private int room_gift_num;

        public int getId() {
            return id;
        }

        public int getRoom_gift_num() {
            return room_gift_num;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRoom_gift_num(int room_gift_num) {
            this.room_gift_num = room_gift_num;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }
    }

    /**
     * Used by both DatebooksBean.tutor and StuTimeLineBean.tutor, so a change to its fields
     * affects both parsed shapes; sex, stu_show and area are kept as the plain ints sent, with no
     * range check.
     */
    public static class TutorBean {

        private int id;
        private String name;
        private int sex;
        private int stu_show;
        /**
         * The field, and so the JSON key, is HeadImg with a capital H; Gson matches names
         * case-sensitively, so a key spelled headImg would leave this field null.
         */
        private HeadImgBean HeadImg;
        private int area;

        public int getArea() {
            return area;
        }

        public HeadImgBean getHeadImg() {
            return HeadImg;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public int getStu_show() {
            return stu_show;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setHeadImg(HeadImgBean HeadImg) {
            this.HeadImg = HeadImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStu_show(int stu_show) {
            this.stu_show = stu_show;
        }

        /**
         * Image record with id, name and path; path is stored exactly as sent, with no base URL
         * added here.
         */
        public static class HeadImgBean {

            private int id;
            private String name;
            private String path;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }

    /**
     * Inside this class, BookSeriesBean refers to the nested type declared below. That nested type
     * shadows com.zendavo.chinese.http.model.BookSeriesBean.
     */
    public static class StudentTimeBean {

        private int id;
        private String class_date;
        /**
         * A single nested object, not a list.
         */
        private StuTimeLineBean stuTimeLine;
        /**
         * Read from the capitalized key BookSeries into the nested type declared below, which
         * carries only id, name and poster.
         */
        private BookSeriesBean BookSeries;

        public BookSeriesBean getBookSeries() {
            return BookSeries;
        }

        public String getClass_date() {
            return class_date;
        }

        public int getId() {
            return id;
        }

        public StuTimeLineBean getStuTimeLine() {
            return stuTimeLine;
        }

        public void setBookSeries(BookSeriesBean BookSeries) {
            this.BookSeries = BookSeries;
        }

        public void setClass_date(String class_date) {
            this.class_date = class_date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStuTimeLine(StuTimeLineBean stuTimeLine) {
            this.stuTimeLine = stuTimeLine;
        }

        /**
         * class_time is kept as text while week_day and experience_class are ints; missing keys
         * give null and 0.
         */
        public static class StuTimeLineBean {

            private String class_time;
            private TutorBean tutor;
            private int week_day;
            private int experience_class;

            public String getClass_time() {
                return class_time;
            }

            public int getExperience_class() {
                return experience_class;
            }

            public TutorBean getTutor() {
                return tutor;
            }

            public int getWeek_day() {
                return week_day;
            }

            public void setClass_time(String class_time) {
                this.class_time = class_time;
            }

            public void setExperience_class(int experience_class) {
                this.experience_class = experience_class;
            }

            public void setTutor(TutorBean tutor) {
                this.tutor = tutor;
            }

            public void setWeek_day(int week_day) {
                this.week_day = week_day;
            }
        }

        /**
         * Unlike the top-level BookSeriesBean.ResultBean, it has no suitable, desc or experience,
         * so data copied from it into such an entry leaves those at null or 0.
         */
        public static class BookSeriesBean {

            private int id;
            private String name;
            private String poster;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPoster() {
                return poster;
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
        }
    }

    /**
     * One datebooks entry and the widest shape here: scalar ids and flags, the nested tutor, bs,
     * bookinfo, page_unit and cancelinfo objects, and the stus and demands lists.
     */
    public static class DatebooksBean {

        private int id;
        private int user_id;
        private TutorBean tutor;
        private String class_date;
        private int week_day;
        private String class_time;
        /**
         * bs_id and bu_id are bare ids; the nested bs object below holds a name and poster but no
         * id of its own.
         */
        private int bs_id;
        private int bu_id;
        /**
         * page_num and book_page_num are separate keys and fields; neither is derived from the
         * other here.
         */
        private int page_num;
        private int pictureBookId;
        private int experience;
        /**
         * status through comments_status are ints, is_today included; a JSON true or false in any
         * of them makes Gson's int parsing fail, while a quoted number such as "2" is accepted.
         */
        private int status;
        private int recoup;
        private int is_today;
        private int datebook_type;
        private int stu_comment_edit;
        private int comments_stu;
        private int comments_tea;
        private int comments_status;
        private PageUnitBean page_unit;
        /**
         * The keys bookinfo and cancelinfo have no underscore and are mapped onto these
         * differently named fields, whose getters keep the Bean suffix.
         */
        @SerializedName("bookinfo")
        private BookInfoBean bookInfoBean;
        /**
         * A String, unlike most ids here; Gson's string handling also accepts a JSON number, so 42
         * arrives as the text 42.
         */
        private String stu_id;
        private List<DatebookStuBean> stus;
        private BsBean bs;
        @SerializedName("cancelinfo")
        private CancelInfoBean cancelInfoBean;
        private int book_page_num;
        private int menu_control;
        private String alioss_url;
        /**
         * Each element wraps a DemandBean, so reading its text takes
         * getDemands().get(i).getDemand().getZh_demand(), and the list, the element or the inner
         * demand may each be null.
         */
        private List<DemandsBean> demands;

        public String getAlioss_url() {
            return alioss_url;
        }

        public BookInfoBean getBookInfoBean() {
            return bookInfoBean;
        }

        public int getBook_page_num() {
            return book_page_num;
        }

        public BsBean getBs() {
            return bs;
        }

        public int getBs_id() {
            return bs_id;
        }

        public int getBu_id() {
            return bu_id;
        }

        public CancelInfoBean getCancelInfoBean() {
            return cancelInfoBean;
        }

        public String getClass_date() {
            return class_date;
        }

        public String getClass_time() {
            return class_time;
        }

        public int getComments_status() {
            return comments_status;
        }

        public int getComments_stu() {
            return comments_stu;
        }

        public int getComments_tea() {
            return comments_tea;
        }

        public int getDatebook_type() {
            return datebook_type;
        }

        public List<DemandsBean> getDemands() {
            return demands;
        }

        public int getExperience() {
            return experience;
        }

        public int getId() {
            return id;
        }

        public int getIs_today() {
            return is_today;
        }

        public int getMenu_control() {
            return menu_control;
        }

        public int getPage_num() {
            return page_num;
        }

        public PageUnitBean getPage_unit() {
            return page_unit;
        }

        public int getPictureBookId() {
            return pictureBookId;
        }

        public int getRecoup() {
            return recoup;
        }

        public int getStatus() {
            return status;
        }

        public int getStu_comment_edit() {
            return stu_comment_edit;
        }

        public String getStu_id() {
            return stu_id;
        }

        public List<DatebookStuBean> getStus() {
            return stus;
        }

        public TutorBean getTutor() {
            return tutor;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getWeek_day() {
            return week_day;
        }

        public void setAlioss_url(String alioss_url) {
            this.alioss_url = alioss_url;
        }

        public void setBookInfoBean(BookInfoBean bookInfoBean) {
            this.bookInfoBean = bookInfoBean;
        }

        public void setBook_page_num(int book_page_num) {
            this.book_page_num = book_page_num;
        }

        public void setBs(BsBean bs) {
            this.bs = bs;
        }

        public void setBs_id(int bs_id) {
            this.bs_id = bs_id;
        }

        public void setBu_id(int bu_id) {
            this.bu_id = bu_id;
        }

        public void setCancelInfoBean(CancelInfoBean cancelInfoBean) {
            this.cancelInfoBean = cancelInfoBean;
        }

        public void setClass_date(String class_date) {
            this.class_date = class_date;
        }

        public void setClass_time(String class_time) {
            this.class_time = class_time;
        }

        public void setComments_status(int comments_status) {
            this.comments_status = comments_status;
        }

        public void setComments_stu(int comments_stu) {
            this.comments_stu = comments_stu;
        }

        public void setComments_tea(int comments_tea) {
            this.comments_tea = comments_tea;
        }

        public void setDatebook_type(int datebook_type) {
            this.datebook_type = datebook_type;
        }

        public void setDemands(List<DemandsBean> demands) {
            this.demands = demands;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }

        public void setMenu_control(int menu_control) {
            this.menu_control = menu_control;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public void setPage_unit(PageUnitBean page_unit) {
            this.page_unit = page_unit;
        }

        public void setPictureBookId(int pictureBookId) {
            this.pictureBookId = pictureBookId;
        }

        public void setRecoup(int recoup) {
            this.recoup = recoup;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStu_comment_edit(int stu_comment_edit) {
            this.stu_comment_edit = stu_comment_edit;
        }

        public void setStu_id(String stu_id) {
            this.stu_id = stu_id;
        }

        public void setStus(List<DatebookStuBean> stus) {
            this.stus = stus;
        }

        public void setTutor(TutorBean tutor) {
            this.tutor = tutor;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setWeek_day(int week_day) {
            this.week_day = week_day;
        }

        /**
         * Holds only name and poster, each kept as the string sent.
         */
        public static class BsBean {

            private String name;
            private String poster;

            public String getName() {
                return name;
            }

            public String getPoster() {
                return poster;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPoster(String poster) {
                this.poster = poster;
            }
        }

        /**
         * Filled from bookinfo; prepare_review arrives as a JSON array of ints, and Book holds the
         * nested book record under a capitalized key.
         */
        public static class BookInfoBean {

            private int id;
            private int book_id;
            private String name;
            private String title;
            private int lesson;
            private int sort_no;
            @SerializedName("prepare_review")
            private int[] prepareReview;
            private BookBean Book;

            public BookBean getBook() {
                return Book;
            }

            public int getBook_id() {
                return book_id;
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

            public int[] getPrepareReview() {
                return prepareReview;
            }

            public int getSort_no() {
                return sort_no;
            }

            public String getTitle() {
                return title;
            }

            public void setBook(BookBean Book) {
                this.Book = Book;
            }

            public void setBook_id(int book_id) {
                this.book_id = book_id;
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

            public void setPrepareReview(int[] prepareReview) {
                this.prepareReview = prepareReview;
            }

            public void setSort_no(int sort_no) {
                this.sort_no = sort_no;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * reading_plan maps onto readingPlan, and bs_id here is a separate field, filled
             * independently of DatebooksBean.bs_id.
             */
            public static class BookBean {

                private int bs_id;
                private String name;
                private String poster;
                @SerializedName("reading_plan")
                private int readingPlan;

                public int getBs_id() {
                    return bs_id;
                }

                public String getName() {
                    return name;
                }

                public String getPoster() {
                    return poster;
                }

                public int getReadingPlan() {
                    return readingPlan;
                }

                public void setBs_id(int bs_id) {
                    this.bs_id = bs_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPoster(String poster) {
                    this.poster = poster;
                }

                public void setReadingPlan(int readingPlan) {
                    this.readingPlan = readingPlan;
                }
            }
        }

        /**
         * Wraps one DemandBean and has its own id; the outer and inner ids are separate values.
         */
        public static class DemandsBean {

            private int id;
            private DemandBean demand;

            public DemandBean getDemand() {
                return demand;
            }

            public int getId() {
                return id;
            }

            public void setDemand(DemandBean demand) {
                this.demand = demand;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * zh_demand is kept as text and emphasis as an int, which is 0 when the key is
             * missing.
             */
            public static class DemandBean {

                private int id;
                private String zh_demand;
                private int emphasis;

                public int getEmphasis() {
                    return emphasis;
                }

                public int getId() {
                    return id;
                }

                public String getZh_demand() {
                    return zh_demand;
                }

                public void setEmphasis(int emphasis) {
                    this.emphasis = emphasis;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setZh_demand(String zh_demand) {
                    this.zh_demand = zh_demand;
                }
            }
        }

        /**
         * Declared without static, so unlike the other nested types here each instance belongs to
         * an enclosing DatebooksBean; code creating one directly needs the form entry.new
         * PageUnitBean().
         */
        public class PageUnitBean {

            private int id;
            private String title;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Filled from cancelinfo, so the field holding it is null when that key is absent; check
         * it before reading liable, cancel_type, reason, remark or cancel_time. The int codes are
         * kept as sent, and cancel_time stays text.
         */
        public static class CancelInfoBean {

            private int liable;
            private int cancel_type;
            private int reason;
            private String remark;
            private String cancel_time;

            public String getCancel_time() {
                return cancel_time;
            }

            public int getCancel_type() {
                return cancel_type;
            }

            public int getLiable() {
                return liable;
            }

            public int getReason() {
                return reason;
            }

            public String getRemark() {
                return remark;
            }

            public void setCancel_time(String cancel_time) {
                this.cancel_time = cancel_time;
            }

            public void setCancel_type(int cancel_type) {
                this.cancel_type = cancel_type;
            }

            public void setLiable(int liable) {
                this.liable = liable;
            }

            public void setReason(int reason) {
                this.reason = reason;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }

    /**
     * A distinct type from BookSeriesBean.TotalBean even though both hold one total_num field, so
     * a value of one cannot be assigned to the other.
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
