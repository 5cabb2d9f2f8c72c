/*
 * Flattens a CourseBean's datebooks and student-time lists into one list of CourseCombBean
 * wrappers, each carrying one item from one of the two source lists.
 */
package app.store;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseCombBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并课程列表和学生时间安排列表
 */
public final class CourseListMerger {
    /**
     * All datebooks come first, then all student times, each in source order; a null list is
     * skipped. For example, 2 datebooks and 3 times give 5 entries, the first two wrapping
     * datebooks.
     */
    public static ArrayList merge(CourseBean mCourseBean) {
        ArrayList courseCombBeanes = new ArrayList<>();
        List<CourseBean.DatebooksBean> datebooks = mCourseBean.getDatebooks();
        List<CourseBean.StudentTimeBean> studentTime = mCourseBean.getStudentTime();

        // add datebooks
        if (datebooks != null) {
            for (CourseBean.DatebooksBean datebook : datebooks) {
                CourseCombBean courseCombBean = new CourseCombBean();
                courseCombBean.setDatebooksBean(datebook);
                courseCombBeanes.add(courseCombBean);
            }
        }

        // add studentTime
        if (studentTime != null) {
            for (CourseBean.StudentTimeBean time : studentTime) {
                CourseCombBean courseCombBean = new CourseCombBean();
                courseCombBean.setStudentTimeBean(time);
                courseCombBeanes.add(courseCombBean);
            }
        }

        return courseCombBeanes;
    }
}
