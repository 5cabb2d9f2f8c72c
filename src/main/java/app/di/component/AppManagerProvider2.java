/*
 * Exposes the AppComponent's AppManager through a raw Provider, fetching it again on every get().
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppManagerProvider2 implements Provider {

  public final AppComponent component;

  public AppManagerProvider2(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    AppManager manager = component.appManager();
    // A null AppManager raises NullPointerException here instead of being returned to the caller.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }
}
