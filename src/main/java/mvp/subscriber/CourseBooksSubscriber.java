/*
 * Shows a course-books list on the courseware presenter's secondary view once it arrives. Errors
 * are left to the base subscriber and its RxErrorHandler, because only onNext is overridden.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.mvp.presenter.CourseWarePresenter;

import app.contract.CourseWareView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class CourseBooksSubscriber extends ErrorHandleSubscriber {
   public final CourseWarePresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The cast requires a CourseBooksBean; any other emitted type throws ClassCastException
      // before the view is reached.
      CourseBooksBean bean = (CourseBooksBean)value;
      CourseWarePresenter presenterInternal = this.presenter;
      CourseWarePresenter.getSecondaryView(presenterInternal).showCourseBooksList(bean);
   }

   public CourseBooksSubscriber(CourseWarePresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
