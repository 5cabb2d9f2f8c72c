/*
 * Declares course ware requests: one keyed by a String course id, and two raw-typed Observables
 * keyed by int book and unit ids.
 */
package app.contract;

import com.zendavo.chinese.http.model.CourseWareBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CourseWareModel extends IModel {
    Observable<HttpResult<CourseWareBean>> getCourseWare(String courseId);
    Observable getCourseWareUnit(int bookId, int unitId);
    Observable getCourseWareUnits(int bookId);
}
