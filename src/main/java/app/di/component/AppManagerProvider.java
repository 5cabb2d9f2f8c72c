/*
 * Adapts the AppComponent's app manager accessor to a raw Provider whose get() never returns null.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppManagerProvider implements Provider {

  public final AppComponent component;

  public AppManagerProvider(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    AppManager manager = component.appManager();
    // Throws NullPointerException with this message when the AppComponent returns null.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }
}
