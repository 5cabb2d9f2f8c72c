/*
 * Adapts the AppComponent's repository manager accessor to a raw Provider, looking it up afresh on
 * each get().
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryManagerProvider implements Provider {

  public final AppComponent component;

  public RepositoryManagerProvider(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    IRepositoryManager manager = component.repositoryManager();
    // Throws NullPointerException with this message if the accessor returns null.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
    return manager;
  }
}
