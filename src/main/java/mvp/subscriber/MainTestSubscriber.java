/*
 * Passes a test result from the main presenter's stream to the view reached through
 * rootViewForStudyRecords. Errors fall to the base subscriber's RxErrorHandler.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.presenter.MainPresenter;

import app.contract.UserView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class MainTestSubscriber extends ErrorHandleSubscriber {
   public final MainPresenter presenter;

   @Override
   public final void onNext(Object value) {
      // A value that is not a TestBean makes this cast throw ClassCastException.
      TestBean bean = (TestBean)value;
      MainPresenter presenterInternal = this.presenter;
      MainPresenter.rootViewForStudyRecords(presenterInternal).showTest(bean);
   }

   public MainTestSubscriber(MainPresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
