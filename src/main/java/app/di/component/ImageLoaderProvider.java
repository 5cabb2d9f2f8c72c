/*
 * Exposes the AppComponent's ImageLoader through a raw Provider that never hands out null.
 */
package app.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageLoaderProvider implements Provider {

  /**
   * Stored as given; a null component breaks only at get().
   */
  public final AppComponent component;

  public ImageLoaderProvider(AppComponent appComponent) {

    this.component = appComponent;

  }

  @Override
  public final Object get() {
    ImageLoader loader = component.imageLoader();
    // NullPointerException with this message replaces a null loader.
    Preconditions.checkNotNull(loader, "Cannot return null from a non-@Nullable component method");
    return loader;
  }
}
