/*
 * Assembles a LoginModel and LoginPresenter for a single LoginView out of an AppComponent. Six
 * nested providers expose the AppComponent's repository manager, Gson, application, error handler,
 * image loader and app manager; the constructor feeds the first three to a model factory, and the
 * model provider plus the view, error handler, application, image loader and app manager to a
 * presenter provider. Model and presenter are each made lazily, once per component, through
 * DoubleCheck.
 */
package app.di.component;

import android.app.Application;

import app.contract.LoginView;
import com.zendavo.chinese.mvp.model.LoginModel;
import com.zendavo.chinese.mvp.presenter.LoginPresenter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mvp.subscriber.PresenterProvider;
import model.CourseWareModuleFactory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginComponent {
  /**
   * The one provider reused by both factories, hence kept as a field.
   */
  public ApplicationProvider applicationProvider;

  /**
   * Raw providers fill this, so its element type is not checked by the compiler.
   */
  public Provider<LoginModel> loginModelProvider;

  public Provider<LoginPresenter> loginPresenterProvider;

  public LoginComponent(AppComponent appComponent, LoginView loginView) {
    // Assigned first; the factories below read the field, and before this line it is null.
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck caches the first model built; the integer 4 also appears in the presenter call
    // below.
    this.loginModelProvider = DoubleCheck.provider(new CourseWareModuleFactory(new RepositoryManagerProvider(appComponent), new GsonProvider(appComponent), applicationProvider, 4));
    // A null loginView throws NullPointerException from InstanceFactory.create right here.
    Factory loginViewProvider = InstanceFactory.create(loginView);
    // Passing loginModelProvider, not a new factory, keeps one model per component for the
    // presenter.
    this.loginPresenterProvider = DoubleCheck.provider(new PresenterProvider(loginModelProvider, loginViewProvider, new RxErrorHandlerProvider(appComponent), applicationProvider, new ImageLoaderProvider(appComponent), new AppManagerProvider(appComponent), 4));
  }

  /**
   * Shadows the package's top-level RepositoryManagerProvider within this class.
   */
  public static final class RepositoryManagerProvider implements Provider {

    public final AppComponent component;

    public RepositoryManagerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      IRepositoryManager manager = component.repositoryManager();
      // Null from the AppComponent raises NullPointerException instead of being returned.
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }

  public static final class GsonProvider implements Provider {

    public final AppComponent component;

    public GsonProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      Gson gson = component.gson();
      Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
      return gson;
    }
  }

  public static final class ApplicationProvider implements Provider {

    public final AppComponent component;

    public ApplicationProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      Application application = component.application();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  public static final class RxErrorHandlerProvider implements Provider {

    public final AppComponent component;

    public RxErrorHandlerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      RxErrorHandler handler = component.rxErrorHandler();
      // A fresh lookup on every get(); results are not cached here.
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }
  }

  public static final class ImageLoaderProvider implements Provider {

    public final AppComponent component;

    public ImageLoaderProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      ImageLoader loader = component.imageLoader();
      Preconditions.checkNotNull(loader, "Cannot return null from a non-@Nullable component method");
      return loader;
    }
  }

  public static final class AppManagerProvider implements Provider {

    public final AppComponent component;

    public AppManagerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      AppManager manager = component.appManager();
      // Same null rule: an absent AppManager throws rather than being returned.
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }
}
