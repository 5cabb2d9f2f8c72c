/*
 * Adapter for a list of course rows, where each CourseCombBean may carry a booked lesson
 * (DatebooksBean), a student time slot (StudentTimeBean), or both. The adapter-wide courseStatus
 * chooses which buttons and badges every row shows, while currentDate and imageBaseUrl are read on
 * each bind for the date check and the teacher avatar. setData fills a row in a fixed order:
 * status-specific controls first, then lesson details, then time-slot details, which override the
 * earlier time, name and button state. Taps on course ware, enter class and playback reach
 * onClickView, which opens an activity, shows a snackbar or calls the registered
 * OnJoinClassListener.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import app.store.FastClickGuard;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.store.DateFormats;
import app.store.ImageLoaderHolder;
import app.store.JsonUtils2;
import app.ui.widget.CourseClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseCombBean;
import com.zendavo.chinese.mvp.ui.activity.CourseWareActivity;
import com.zendavo.chinese.mvp.ui.activity.EvaluationActivity;
import com.zalnotra.R;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.annotations.NonNull;

import java.util.List;

public final class CourseAdapter extends DefaultAdapter<CourseCombBean> {

    /**
     * Prefix joined directly, with no separator, to the tutor's head image path for the avatar; it
     * is also written into the datebook before that is sent to the evaluation screen.
     */
    public String imageBaseUrl;
    /**
     * Reference date passed to DateFormats.isToday, which decides whether a row shows the today
     * label or the full date.
     */
    public String currentDate;
    /**
     * Shared by every row. In setData's switch, the values 0, 1 and 2 each select a branch. In
     * onClickView, 0 together with a lesson status of 0 lets the enter button join the class.
     */
    public int courseStatus;
    /**
     * Indexed by the cancel info's liable code minus one, so the codes start at 1 and a code of 1
     * picks the first entry.
     */
    public final String[] liableNames = {"老师原因", "学员原因", "平台原因"};
    /**
     * Indexed by the cancel reason code minus one, so a reason of 8 picks the last of these eight
     * entries.
     */
    public final String[] reasonNames = {"(网络异常)", "(生病)", "(另有安排)", "(停电)", "(天气原因)", "(平台调课)", "(其他)", "(匹配失败)"};
    
    /**
     * Receives join and playback requests from onClickView. It is called there without a null
     * check, so it must be set before those taps happen.
     */
    public OnJoinClassListener joinClassListener;

    public CourseAdapter(List<CourseCombBean> infos) {
        super(infos);
    }

    @NonNull
    @Override
    public BaseHolder<CourseCombBean> getHolder(@NonNull View v, int viewType) {
        return new CourseViewHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_course;
    }

    public void setOnJoinClassListener(OnJoinClassListener onJoinClassListener) {
        this.joinClassListener = onJoinClassListener;
    }

    /**
     * Callbacks the hosting screen implements. In the code here, only onEnterClassroom is called,
     * from onClickView, and onPositionChanged does nothing unless overridden.
     */
    public interface OnJoinClassListener {
        void onEnterClassroom(CourseBean.DatebooksBean datebook);

        void onGuideOrReview(CourseBean.DatebooksBean datebook);
        
        default void onPositionChanged(int position){}
    }


    /**
     * Binds one row. Holders are reused, so every bind has to reset each view whose state an
     * earlier item may have changed.
     */
    public class CourseViewHolder extends BaseHolder<CourseCombBean> {
        // enclosing adapter, read by the shared click listeners
        public final CourseAdapter outer = CourseAdapter.this;


        /**
         * These fields are filled by the view binding from the layout ids and set back to null by
         * its unbind.
         */
        @BindView(R.id.riv_course_cover)
        RoundedImageView rivCourseCover;
        @BindView(R.id.tv_course_time)
        TextView tvCourseTime;
        @BindView(R.id.tv_course_time_today)
        TextView tvCourseTimeToday;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.riv_teach_header)
        RoundedImageView rivTeachHeader;
        @BindView(R.id.tv_teach_name)
        TextView tvTeachName;
        @BindView(R.id.tv_page_num)
        TextView tvPageNum;
        @BindView(R.id.tv_course_ware)
        TextView tvCourseWare;
        @BindView(R.id.tv_enter_class)
        TextView tvEnterClass;

        @BindView(R.id.tv_cancel_reason)
        TextView tvCancelReason;

        @BindView(R.id.cl_detail)
        ConstraintLayout clDetail;

        @BindView(R.id.iv_play_back)
        ImageView ivPlayBack;

        @BindView(R.id.view_start_line)
        View startLine;
        @BindView(R.id.view_end_line)
        View endLine;

        @BindView(R.id.tv_guide_or_review)
        TextView tvGuideOrReview;

        @BindView(R.id.cl_cup)
        ConstraintLayout clCup;
        @BindView(R.id.tv_cup)
        TextView tvCup;

        /**
         * Assigned on every bind. It is null when the item carries no DatebooksBean.
         */
        public CourseBean.DatebooksBean datebook;

        public CourseViewHolder(View v) {
            super(v);
        }

        @Override
        public void setData(@NonNull CourseCombBean data, int position) {
            // The connector lines hide at the ends of the list. Position 0 drops the line above
            // it, and with 5 items, position 4 drops the line below it because 4 + 1 equals
            // getItemCount().
            startLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            endLine.setVisibility(position + 1 == getItemCount() ? View.GONE : View.VISIBLE);

            CourseBean.DatebooksBean datebooksBean = data.getDatebooksBean();
            // This branch sets only the visibility of the buttons, the badge and the review tag;
            // the details shared by all statuses follow after the switch.
            switch (courseStatus) {
                case 0:
                    clCup.setVisibility(View.GONE);
                    tvCourseWare.setVisibility(View.VISIBLE);
                    tvEnterClass.setVisibility(View.VISIBLE);
                    tvEnterClass.setText(R.string.enter_classroom);
                    tvCancelReason.setVisibility(View.GONE);
                    ivPlayBack.setVisibility(View.GONE);

                    // needPrepare reads the first prepareReview flag, and needRead reads the
                    // book's readingPlan. When both hold, preparation wins: it gets the prepare
                    // label and a CourseClickListener with 0. Otherwise the row gets the
                    // reading-plan label and a HolderClickListener with 3.
                    boolean isPrepare = datebooksBean != null && datebooksBean.getBookInfoBean() != null;
                    boolean needPrepare = isPrepare && datebooksBean.getBookInfoBean().getPrepareReview()[0] == 1;
                    boolean needRead = isPrepare && datebooksBean.getBookInfoBean().getBook() != null && datebooksBean.getBookInfoBean().getBook().getReadingPlan() == 1;

                    if (needPrepare || needRead) {
                        tvGuideOrReview.setVisibility(View.VISIBLE);
                        tvGuideOrReview.setText(needPrepare ? R.string.reading_prepare : R.string.reading_plan);
                        tvGuideOrReview.setTextColor(tvGuideOrReview.getResources().getColor(R.color.guide_text));
                        tvGuideOrReview.setBackgroundResource(R.drawable.shape_green_ffcbfad5_10);
                        tvGuideOrReview.setOnClickListener(needPrepare ? new CourseClickListener(this, datebooksBean, 0) : new HolderClickListener(this, datebooksBean, 3));
                    } else {
                        tvGuideOrReview.setVisibility(View.GONE);
                    }
                    break;
                // For status 1, the enter button text becomes to_enter_class, playback is shown,
                // and the review tag appears only when the second prepareReview flag is 1.
                case 1:
                    tvCancelReason.setVisibility(View.GONE);
                    tvEnterClass.setVisibility(View.VISIBLE);
                    tvEnterClass.setText(R.string.to_enter_class);
                    tvCourseWare.setVisibility(View.VISIBLE);
                    ivPlayBack.setVisibility(View.VISIBLE);
                    if (data.getDatebooksBean() != null && data.getDatebooksBean().getBookInfoBean() != null
                            && data.getDatebooksBean().getBookInfoBean().getPrepareReview()[1] == 1) {
                        tvGuideOrReview.setVisibility(View.VISIBLE);
                        tvGuideOrReview.setText(R.string.review_after_class);
                        tvGuideOrReview.setTextColor(tvGuideOrReview.getResources().getColor(R.color.review_finished_text));
                        tvGuideOrReview.setBackgroundResource(R.drawable.shape_red_ffffe6db_10);
                        tvGuideOrReview.setOnClickListener(new CourseClickListener(this, datebooksBean, 1));
                    } else {
                        tvGuideOrReview.setVisibility(View.GONE);
                    }
                    // The cup badge shows the first student's room_gift_num with its text capped:
                    // 3 shows as "3" and 12 shows as "10+". A count of 0 or less, or an empty
                    // student list, hides the badge.
                    if (datebooksBean != null) {
                        List<CourseBean.DatebookStuBean> stus = datebooksBean.getStus();
                        if (stus != null && !stus.isEmpty()) {
                            int room_gift_num = stus.get(0).getRoom_gift_num();
                            if (room_gift_num > 0) {
                                clCup.setVisibility(View.VISIBLE);
                                String score = room_gift_num > 10 ? "10+" : String.format("%d", room_gift_num);
                                tvCup.setText(score);
                            } else {
                                clCup.setVisibility(View.GONE);
                            }
                        } else {
                            clCup.setVisibility(View.GONE);
                        }
                    }
                    break;
                // For status 2, every action is hidden and the cancel reason is shown; its text is
                // filled further down.
                case 2:
                    clCup.setVisibility(View.GONE);
                    tvCancelReason.setVisibility(View.VISIBLE);
                    tvCourseWare.setVisibility(View.GONE);
                    tvEnterClass.setVisibility(View.GONE);
                    ivPlayBack.setVisibility(View.GONE);
                    break;
            }
            // Assigned before the null check, so a row without a lesson clears the datebook left
            // over from its previous item; onClickView reads this field.
            datebook = datebooksBean;
            if (datebooksBean != null) {
                CourseBean.DatebooksBean.BookInfoBean bookInfoBean = datebooksBean.getBookInfoBean();
                // Builds the timestamp from the date, a space and class_time with ":00" appended
                // as seconds.
                String classDateTime = datebooksBean.getClass_date() + " " + datebooksBean.getClass_time() + ":00";
                boolean isToday = DateFormats.isToday(classDateTime, currentDate);
                // Exactly one of the two time views is visible. INVISIBLE, rather than GONE, keeps
                // the space of the hidden view in the layout.
                tvCourseTimeToday.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
                tvCourseTime.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
                if (isToday) {
                    tvCourseTimeToday.setText(String.format("%s %s", itemView.getContext().getString(R.string.today), datebooksBean.getClass_time()));
                } else {
                    tvCourseTime.setText(String.format("%s %s", datebooksBean.getClass_date(), datebooksBean.getClass_time()));
                }
                // A lesson with book info gets a clickable course-ware button. Without book info,
                // the name falls back to course_no_book, the cover comes from the series poster
                // via getBs(), and the button is greyed and made unclickable.
                if (bookInfoBean != null) {
                    CourseBean.DatebooksBean.BookInfoBean.BookBean book = bookInfoBean.getBook();
                    if (book != null) {
                        // The name is the book name and the lesson title joined by a space;
                        // without a book, only the title is shown with the empty-book cover.
                        tvCourseName.setText(book.getName() + " " + bookInfoBean.getTitle());
                        ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), "https://books.example/static/img/book/" + book.getPoster(), rivCourseCover, R.drawable.course_book_empty);
                    } else {
                        tvCourseName.setText(bookInfoBean.getTitle());
                        rivCourseCover.setImageResource(R.drawable.course_book_empty);
                    }
                    tvCourseWare.setClickable(true);
                    tvCourseWare.setBackgroundResource(R.drawable.shape_view_course);
                } else {
                    tvCourseName.setText(itemView.getContext().getString(R.string.course_no_book));
                    ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), "https://books.example/static/img/book/cover_" + datebooksBean.getBs().getPoster(), rivCourseCover, R.drawable.course_book_empty);
                    tvCourseWare.setClickable(false);
                    tvCourseWare.setBackgroundResource(R.drawable.shape_gray_10);
                }
                // The teacher views are made visible again here because a time-slot bind further
                // down may have hidden them in a reused row.
                rivTeachHeader.setVisibility(View.VISIBLE);
                tvTeachName.setVisibility(View.VISIBLE);
                CourseBean.TutorBean tutor = datebooksBean.getTutor();
                if (tutor != null) {
                    tvTeachName.setText(tutor.getName());
                    ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), imageBaseUrl + datebooksBean.getTutor().getHeadImg().getPath(), rivTeachHeader, R.drawable.icon_teacher_holder);
                } else {
                    tvTeachName.setText("");
                    rivTeachHeader.setImageResource(R.drawable.icon_teacher_holder);
                }
                // The page label shows only for a positive page_num, as "P" followed by the number
                // and the page unit's title. A value of 0 or less hides it but keeps its space.
                int page_num = datebooksBean.getPage_num();
                if (page_num > 0) {
                    tvPageNum.setVisibility(View.VISIBLE);
                    tvPageNum.setText(("页码：P" + page_num + "（" + datebooksBean.getPage_unit().getTitle() + "）"));
                } else {
                    tvPageNum.setVisibility(View.INVISIBLE);
                }
                // The enter button is reset to clickable and yellow on each bind. For status 1 it
                // turns grey unless comments_tea is 1, which is the same case in which onClickView
                // opens the evaluation.
                tvEnterClass.setClickable(true);
                tvEnterClass.setBackgroundResource(R.drawable.shape_yellow_10);
                if (courseStatus == 2) {
                    if (datebooksBean.getCancelInfoBean() != null) {
                        // For example, a liable code of 2 and a reason of 3 give the second liable
                        // label followed directly by the third reason label, with no separator.
                        tvCancelReason.setText(String.format("%s%s", liableNames[datebooksBean.getCancelInfoBean().getLiable() - 1],
                                reasonNames[datebooksBean.getCancelInfoBean().getReason() - 1]));
                    }
                }
                if (courseStatus == 1) {
                    tvEnterClass.setBackgroundResource(datebooksBean.getComments_tea() == 1 ? R.drawable.shape_yellow_10 : R.drawable.shape_gray_10);
                }
            }

            // Time-slot data is applied after the lesson data, so when both are present, its time,
            // cover and disabled buttons replace the lesson's.
            CourseBean.StudentTimeBean studentTimeBean = data.getStudentTimeBean();
            if (studentTimeBean != null) {
                // The avatar becomes INVISIBLE and keeps its space, while the teacher name becomes
                // GONE.
                rivTeachHeader.setVisibility(View.INVISIBLE);
                tvTeachName.setVisibility(View.GONE);
                CourseBean.StudentTimeBean.StuTimeLineBean stuTimeLine = studentTimeBean.getStuTimeLine();
                String classDateTime = studentTimeBean.getClass_date() + " " + stuTimeLine.getClass_time() + ":00";
                boolean isToday = DateFormats.isToday(classDateTime, currentDate);
                tvCourseTimeToday.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
                tvCourseTime.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
                if (isToday) {
                    tvCourseTimeToday.setText(String.format("%s %s", itemView.getContext().getString(R.string.today), stuTimeLine.getClass_time()));
                } else {
                    tvCourseTime.setText(String.format("%s %s", studentTimeBean.getClass_date(), stuTimeLine.getClass_time()));
                }
                CourseBean.StudentTimeBean.BookSeriesBean bookSeries = studentTimeBean.getBookSeries();
                if (bookSeries != null) {
                    tvCourseName.setText(bookSeries.getName());
                    ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), "https://books.example/static/img/book/cover_" + bookSeries.getPoster(), rivCourseCover, R.drawable.course_book_empty);
                } else {
                    // The name is cleared only when no lesson set one above, so a lesson's title
                    // survives a missing series.
                    if (datebooksBean == null) {
                        tvCourseName.setText("");
                    }
                    rivCourseCover.setImageResource(R.drawable.course_book_empty);
                }
                // A time slot always greys out and disables both action buttons, even if the
                // lesson part of this bind enabled them.
                tvCourseWare.setClickable(false);
                tvCourseWare.setBackgroundResource(R.drawable.shape_gray_10);
                tvEnterClass.setClickable(false);
                tvEnterClass.setBackgroundResource(R.drawable.shape_gray_10);
            }
        }

        @OnClick({R.id.tv_course_ware, R.id.tv_enter_class, R.id.iv_play_back})
        public void onClickView(View view) {
            // A repeated tap on the same view id within FastClickGuard's window is dropped before
            // any branch runs.
            if (FastClickGuard.isFastClick(view.getId())) {
                return;
            }
            // ViewHelper.getViewId supplies the id that is compared against the three bound ids.
            switch (ViewHelper.getViewId(view)) {
                case R.id.tv_course_ware:
                    // Course ware opens only for book info with a nonzero id; otherwise a snackbar
                    // shows no_courseware.
                    if (datebook.getBookInfoBean() == null || datebook.getBookInfoBean().getId() == 0) {
                        ArmsUtils.snackbarText(itemView.getContext().getString(R.string.no_courseware));
                        return;
                    }
                    // Started from the top activity held by AppManager, with the lesson id passed
                    // as a string.
                    Intent coursewareIntent = new Intent(AppManager.getAppManager().getTopActivity(), CourseWareActivity.class);
                    coursewareIntent.putExtra("course_id", String.valueOf(datebook.getId()));
                    // A book info without its book (bound as possible) takes the lesson's own series.
                    coursewareIntent.putExtra("series_ids", datebook.getBookInfoBean().getBook() != null ? datebook.getBookInfoBean().getBook().getBs_id() : datebook.getBs_id());
                    ArmsUtils.startActivity(coursewareIntent);
                    break;
                case R.id.tv_enter_class:
                    // Only status 0 with a lesson status of 0 joins the class. Every other case,
                    // including every status 1 row, takes the evaluation path, which opens only
                    // when comments_tea is 1.
                    if (courseStatus == 0 && datebook.getStatus() == 0) {
                        joinClassListener.onEnterClassroom(datebook);
                    } else {
                        int comments_tea = datebook.getComments_tea();
                        if (comments_tea == 1) {
                            Intent intent = new Intent(AppManager.getAppManager().getTopActivity(), EvaluationActivity.class);
                            // imageBaseUrl is set on the datebook before serialization, so the
                            // evaluation screen receives it inside the JSON extra keyed
                            // "EvaluationActivity".
                            datebook.setAlioss_url(imageBaseUrl);
                            String json = JsonUtils2.getInstance().toJson(datebook);
                            intent.putExtra("EvaluationActivity", json);
                            ArmsUtils.startActivity(intent);
                        } else {
                            ArmsUtils.snackbarText(itemView.getContext().getString(R.string.tip_no_evaluation));
                        }
                    }
                    break;
                case R.id.iv_play_back:
                    // Playback goes through the same onEnterClassroom callback and is gated on a
                    // bound datebook with status 0.
                    if (datebook != null && datebook.getStatus() == 0) {
                        joinClassListener.onEnterClassroom(datebook);
                    }
                    break;
            }
        }
    }

}
