/*
 * Fetches the Application from the AppComponent on each get(), returning it as Object.
 */
package app.di.component;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationProvider2 implements Provider {

  public final AppComponent component;

  public ApplicationProvider2(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    Application application = component.application();
    // Fails with NullPointerException and this message rather than returning a null Application.
    Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
    return application;
  }
}
