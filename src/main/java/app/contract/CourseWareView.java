/*
 * Receives course ware, book list and book unit results; none has a default body, so every
 * implementer must define all three.
 */
package app.contract;

import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.CourseWareBean;
import com.jess.arms.mvp.IView;

public interface CourseWareView extends IView {
    void showCourseWare(CourseWareBean bean);
    void showCourseBooksList(CourseBooksBean bean);
    void showCourseBookUnits(CourseBookUnitsBean bean);
}
