/*
 * Shows a test report on the view that the test presenter exposes through getSpareRootView. Only
 * onNext is overridden, so errors follow the base RxErrorHandler path.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;

import app.contract.TestView2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class TestReportSubscriber extends ErrorHandleSubscriber {
   public final TestPresenter presenter;

   @Override
   public final void onNext(Object value) {
      // The cast requires a TestReportBean; any other emitted type throws ClassCastException.
      TestReportBean bean = (TestReportBean)value;
      TestPresenter presenterInternal = this.presenter;
      TestPresenter.getSpareRootView(presenterInternal).showTestReport(bean);
   }

   public TestReportSubscriber(TestPresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
