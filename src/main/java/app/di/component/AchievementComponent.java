/*
 * Wires an AchievementModel and an AchievementPresenter for one AchievementView from an
 * AppComponent. The constructor passes AppComponent lookups to a model factory, then passes the
 * memoized model provider, the wrapped view and further lookups to a presenter provider.
 * DoubleCheck makes each component build at most one model and one presenter, lazily on the first
 * get(). The nested providers fetch from the AppComponent on every get() and cache nothing.
 */
package app.di.component;

import android.app.Application;

import app.contract.AchievementView;
import com.zendavo.chinese.mvp.model.AchievementModel;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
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

public final class AchievementComponent {
  /**
   * Kept as a field since both factories take it; the other lookups are created inline and
   * reachable only through those factories.
   */
  public ApplicationProvider applicationProvider;

  /**
   * Filled from raw-typed providers, so the compiler does not check that get() really yields an
   * AchievementModel.
   */
  public Provider<AchievementModel> achievementModelProvider;

  public Provider<AchievementPresenter> achievementPresenterProvider;

  public AchievementComponent(AppComponent appComponent, AchievementView mAchievementView) {
    // Must run first, because the next two statements hand this field to the factories.
    this.applicationProvider = new ApplicationProvider(appComponent);
    // After the first get() the cached model is returned. The trailing integer goes, with the same
    // value, to the presenter provider below.
    this.achievementModelProvider = DoubleCheck.provider(new CourseWareModuleFactory(new RepositoryManagerProvider(appComponent), new GsonProvider(appComponent), applicationProvider, 0));
    // Dagger's InstanceFactory.create throws NullPointerException on a null view, so a missing
    // view fails here rather than later.
    Factory mAchievementViewProvider = InstanceFactory.create(mAchievementView);
    // Receives the memoized model provider, so any model the presenter fetches is the instance
    // achievementModelProvider returns.
    this.achievementPresenterProvider = DoubleCheck.provider(new PresenterProvider(achievementModelProvider, mAchievementViewProvider, new RxErrorHandlerProvider(appComponent), applicationProvider, new ImageLoaderProvider(appComponent), new AppManagerProvider(appComponent), 0));
  }

  /**
   * These nested classes shadow the same-named top-level classes in this package, so the
   * constructor uses these copies.
   */
  public static final class RepositoryManagerProvider implements Provider {

    public final AppComponent component;

    public RepositoryManagerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      IRepositoryManager manager = component.repositoryManager();
      // A null from the AppComponent becomes a NullPointerException carrying this message, so
      // get() never returns null.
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
      // Each call asks the AppComponent again; only the DoubleCheck wrappers above cache.
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }
}
