/*
 * Shows course detail on the review presenter's replay view once a course result arrives. Errors
 * fall to ErrorHandleSubscriber and the RxErrorHandler it was given.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.mvp.presenter.ReviewCoursePresenter;

import app.contract.CourseReviewView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class ReviewCourseBooksSubscriber extends ErrorHandleSubscriber {
   public final ReviewCoursePresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The cast requires a CourseBean; any other emitted type throws ClassCastException before
      // the view call.
      CourseBean bean = (CourseBean)value;
      ReviewCoursePresenter presenterInternal = this.presenter;
      ReviewCoursePresenter.getReplayRootView(presenterInternal).showCourseDetail(bean);
   }

   public ReviewCourseBooksSubscriber(ReviewCoursePresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
