/*
 * Saves the avatar URL returned by an upload and then tells the main presenter's evaluation view
 * that the user step is done. Errors are handled only by the base subscriber.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.mvp.presenter.MainPresenter;

import app.click.UserManager;
import app.contract.UserView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class MainUploadSubscriber extends ErrorHandleSubscriber {
   public final MainPresenter presenter;

   @Override
   public final void onNext(Object value) {
      UrlUploadBean bean = (UrlUploadBean)value;
      MainPresenter presenterInternal = this.presenter;
      // The save comes before onUserDone, so the URL is already stored when the view is notified.
      UserManager.getInstance().saveAvatarUrl(bean.getUrl());
      MainPresenter.rootViewForEvaluation(presenterInternal).onUserDone();
   }

   public MainUploadSubscriber(MainPresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
