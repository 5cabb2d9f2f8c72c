/*
 * Creates the MainModel and MainPresenter for one UserView from an AppComponent's shared objects.
 * The constructor wraps accessors as providers, builds a DoubleCheck model provider from the
 * repository manager, Gson and application, then a DoubleCheck presenter provider from that model
 * provider, the view and four more AppComponent lookups. Nothing is built until a get() call, and
 * then model and presenter each only once per component.
 */
package app.di.component;

import android.app.Application;

import app.contract.UserView;
import com.zendavo.chinese.mvp.model.MainModel;
import com.zendavo.chinese.mvp.presenter.MainPresenter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import mvp.subscriber.PresenterProvider;
import model.CourseWareModuleFactory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainComponent {
  /**
   * Stored because it goes to both factories; the other providers are made inline.
   */
  public ApplicationProvider applicationProvider;

  public Provider<MainModel> mainModelProvider;

  /**
   * Memoized: repeated get() calls return the presenter created on the first call.
   */
  public Provider<MainPresenter> mainPresenterProvider;

  public MainComponent(AppComponent appComponent, UserView userView) {
    // Has to precede the next statements, which pass this field on.
    this.applicationProvider = new ApplicationProvider(appComponent);
    // The model is created on the first get() and reused afterwards; 5 is also passed to the
    // presenter provider.
    this.mainModelProvider = DoubleCheck.provider(new CourseWareModuleFactory(new RepositoryManagerProvider(appComponent), new GsonProvider(appComponent), applicationProvider, 5));
    // InstanceFactory.create refuses a null userView with a NullPointerException.
    Factory userViewProvider = InstanceFactory.create(userView);
    // Sharing mainModelProvider ties the presenter to the component's single cached model.
    this.mainPresenterProvider = DoubleCheck.provider(new PresenterProvider(mainModelProvider, userViewProvider, new RxErrorHandlerProvider(appComponent), applicationProvider, new ImageLoaderProvider(appComponent), new AppManagerProvider(appComponent), 5));
  }

  /**
   * Nested copies shadow the top-level providers of the same names in this package.
   */
  public static final class RepositoryManagerProvider implements Provider {

    /**
     * Set once and not checked; a null shows up as NullPointerException when get() runs.
     */
    public final AppComponent component;

    public RepositoryManagerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      IRepositoryManager manager = component.repositoryManager();
      // If the AppComponent returns null, this throws NullPointerException with the message.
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
      // Each call goes back to the AppComponent; only the DoubleCheck wrappers cache.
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
      // Guarantees the provider never returns a null AppManager.
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }
}
