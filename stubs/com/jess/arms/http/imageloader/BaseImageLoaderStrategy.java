/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

/** An image library behind the ImageLoader. */
public interface BaseImageLoaderStrategy<T extends ImageConfig> {
    void loadImage(@Nullable Context ctx, @Nullable T config);
}
