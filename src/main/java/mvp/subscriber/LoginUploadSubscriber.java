/*
 * Stores the uploaded avatar URL after an upload, then reloads the login records. The reload also
 * runs after a failed upload, so the presenter's follow-up request happens on both paths.
 */
package mvp.subscriber;

import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.mvp.presenter.LoginPresenter;

import app.click.UserManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class LoginUploadSubscriber extends ErrorHandleSubscriber {
   public final LoginPresenter presenter;

   @Override
   public final void onError(Throwable error) {
      // The base handling runs first so the RxErrorHandler still sees the failure before the
      // reload starts.
      super.onError(error);
      this.presenter.getLoginRecords();
   }

   @Override
   public final void onNext(Object value) {
      UrlUploadBean bean = (UrlUploadBean)value;
      LoginPresenter presenterInternal = this.presenter;
      // The URL is saved through the UserManager singleton before the records are requested.
      UserManager.getInstance().saveAvatarUrl(bean.getUrl());
      presenterInternal.getLoginRecords();
   }

   public LoginUploadSubscriber(LoginPresenter presenter, RxErrorHandler handler) {
      super(handler);
      this.presenter = presenter;
   }
}
