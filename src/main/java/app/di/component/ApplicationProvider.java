/*
 * Wraps the AppComponent's application accessor as a raw Provider that rejects null.
 */
package app.di.component;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationProvider implements Provider {

  /**
   * Not checked on construction; a null component fails only when get() is called.
   */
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
