/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jess.arms.utils.Preconditions;

/** Loads images through the strategy that the ConfigModule chose. */
public final class ImageLoader {
    @Nullable
    private final BaseImageLoaderStrategy strategy;

    public ImageLoader(@Nullable BaseImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        Preconditions.checkNotNull(strategy, "Please set BaseImageLoaderStrategy with imageLoaderStrategy() in GlobalConfigModule");
        strategy.loadImage(context, config);
    }
}
