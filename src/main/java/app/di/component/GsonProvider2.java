/*
 * Each get() asks the AppComponent for its Gson anew, with no caching.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Returns the AppComponent's Gson through a raw Provider, typed as Object.
 */
public final class GsonProvider2 implements Provider {

  /**
   * Kept without a null check; a null component surfaces as NullPointerException inside get().
   */
  public final AppComponent component;

  public GsonProvider2(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    Gson gson = component.gson();
    // Throws rather than returning null.
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
    return gson;
  }
}
