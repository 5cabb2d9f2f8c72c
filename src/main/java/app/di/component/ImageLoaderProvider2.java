/*
 * Looks up the AppComponent's ImageLoader on every get(), typed as Object for a raw Provider.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageLoaderProvider2 implements Provider {

  public final AppComponent component;

  public ImageLoaderProvider2(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    ImageLoader loader = component.imageLoader();
    // A null loader triggers NullPointerException here rather than reaching callers.
    Preconditions.checkNotNull(loader, "Cannot return null from a non-@Nullable component method");
    return loader;
  }
}
