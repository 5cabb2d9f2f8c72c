package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the AppComponent's Gson as an Object, so consumers must cast it.
 */
public final class GsonProvider implements Provider {

  public final AppComponent component;

  public GsonProvider(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    // The component is asked again on each get().
    Gson gson = component.gson();
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable component method");
    return gson;
  }
}
