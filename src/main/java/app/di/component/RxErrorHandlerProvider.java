/*
 * Supplies the AppComponent's RxErrorHandler via a raw Provider, with a fresh lookup and null
 * check per call.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RxErrorHandlerProvider implements Provider {

  public final AppComponent component;

  public RxErrorHandlerProvider(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    RxErrorHandler handler = component.rxErrorHandler();
    // A null handler becomes a NullPointerException carrying this message.
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
    return handler;
  }
}
