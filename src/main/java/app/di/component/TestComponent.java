/*
 * Hand-wires a TestModel and TestPresenter for one TestView2 instance using objects exposed by an
 * AppComponent. Nested providers adapt each AppComponent accessor, throwing rather than returning
 * null; the constructor chains them into a model factory and then a presenter provider that takes
 * the model provider and the view. With DoubleCheck wrapping, the first get() builds each object
 * and later calls return that same one.
 */
package app.di.component;

import android.app.Application;

import app.contract.TestView2;
import com.zendavo.chinese.mvp.model.TestModel;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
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

public final class TestComponent {
  /**
   * Held as a field because the model factory and presenter provider both receive it.
   */
  public ApplicationProvider applicationProvider;

  /**
   * Filled through raw types, so the compiler cannot confirm get() yields a TestModel.
   */
  public Provider<TestModel> testModelProvider;

  public Provider<TestPresenter> testPresenterProvider;

  public TestComponent(AppComponent appComponent, TestView2 testView2) {
    // Runs before the factory calls, which would otherwise receive a null field.
    this.applicationProvider = new ApplicationProvider(appComponent);
    // Cached after first use; the integer 6 is handed to the presenter provider too.
    this.testModelProvider = DoubleCheck.provider(new CourseWareModuleFactory(new RepositoryManagerProvider(appComponent), new GsonProvider(appComponent), applicationProvider, 6));
    // InstanceFactory.create throws NullPointerException here if testView2 is null.
    Factory testView2Provider = InstanceFactory.create(testView2);
    // Given testModelProvider itself, so the presenter works with the component's one cached
    // model.
    this.testPresenterProvider = DoubleCheck.provider(new PresenterProvider(testModelProvider, testView2Provider, new RxErrorHandlerProvider(appComponent), applicationProvider, new ImageLoaderProvider(appComponent), new AppManagerProvider(appComponent), 6));
  }

  /**
   * Within TestComponent this name means the nested class, hiding the package-level
   * RepositoryManagerProvider.
   */
  public static final class RepositoryManagerProvider implements Provider {

    public final AppComponent component;

    public RepositoryManagerProvider(AppComponent appComponent) {

      this.component = appComponent;

    }

    @Override
    public final Object get() {
      IRepositoryManager manager = component.repositoryManager();
      // Converts a null result into a NullPointerException carrying this message.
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
      // Checked on each call, since nothing here caches the Application.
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
      // Lookups repeat on every get(); caching happens only in the DoubleCheck wrappers.
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }
  }
}
