/*
 * On a successful response, asks the test presenter to load the result for the position captured
 * at construction. Errors stay with the base subscriber's RxErrorHandler.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class TestSuccessSubscriber extends ErrorHandleSubscriber {
   /**
    * Fixed per subscriber, so each request carries its own position into the follow-up load.
    */
   public final int position;
   public final TestPresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The bean's contents are not read; only the fact that a value was emitted starts the load.
      SuccessBean bean = (SuccessBean)value;
      TestPresenter presenterInternal = this.presenter;
      presenterInternal.loadTestResult(this.position);
   }

   public TestSuccessSubscriber(TestPresenter presenter, RxErrorHandler handler, int position) {
      super(handler);
      this.presenter = presenter;
      this.position = position;
   }
}
