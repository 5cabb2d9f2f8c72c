/*
 * Hands out the AppComponent's RxErrorHandler through a raw Provider typed as Object, asking the
 * component each time.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RxErrorHandlerProvider2 implements Provider {

  public final AppComponent component;

  public RxErrorHandlerProvider2(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    RxErrorHandler handler = component.rxErrorHandler();
    // Guarantees get() never yields null; a null handler throws NullPointerException.
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }
}
