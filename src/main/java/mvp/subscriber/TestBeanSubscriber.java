/*
 * Passes a test result to the view that the test presenter exposes through getAddRootView.
 * Failures go to the base subscriber's RxErrorHandler.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;

import app.contract.TestView2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class TestBeanSubscriber extends ErrorHandleSubscriber {
   public final TestPresenter presenter;

   @Override
   public final void onNext(Object value) {
      // A value that is not a TestBean makes this cast throw ClassCastException.
      TestBean bean = (TestBean)value;
      TestPresenter presenterInternal = this.presenter;
      TestPresenter.getAddRootView(presenterInternal).showTestResult(bean);
   }

   public TestBeanSubscriber(TestPresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
