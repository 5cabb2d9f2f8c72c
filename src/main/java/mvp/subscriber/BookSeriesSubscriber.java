/*
 * Shows a book-series result on the course presenter's secondary view once the request emits it.
 * Only onNext is overridden, so errors go through ErrorHandleSubscriber's default handling with
 * the RxErrorHandler passed in.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;

import app.contract.StudyView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class BookSeriesSubscriber extends ErrorHandleSubscriber {
   public final CoursePresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The cast throws ClassCastException if the stream emits anything other than a
      // BookSeriesBean.
      BookSeriesBean bean = (BookSeriesBean)value;
      CoursePresenter presenterInternal = this.presenter;
      CoursePresenter.getSecondaryView(presenterInternal).showBookSeries(bean);
   }

   public BookSeriesSubscriber(CoursePresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
