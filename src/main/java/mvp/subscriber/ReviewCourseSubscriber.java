/*
 * Shows course review detail on the review presenter's review view once a course result arrives.
 * Errors are handled only by the base subscriber's RxErrorHandler.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.mvp.presenter.ReviewCoursePresenter;

import app.contract.CourseReviewView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class ReviewCourseSubscriber extends ErrorHandleSubscriber {
   public final ReviewCoursePresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The same CourseBean type as the replay path, but it is routed to a different view method,
      // showCourseReviewDetail.
      CourseBean bean = (CourseBean)value;
      ReviewCoursePresenter presenterInternal = this.presenter;
      ReviewCoursePresenter.getReviewRootView(presenterInternal).showCourseReviewDetail(bean);
   }

   public ReviewCourseSubscriber(ReviewCoursePresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
