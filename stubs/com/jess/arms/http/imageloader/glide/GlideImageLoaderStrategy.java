/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.imageloader.glide;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;
import com.jess.arms.utils.Preconditions;

import android.graphics.drawable.Drawable;

/** Loads an ImageConfigImpl with Glide. */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<ImageConfigImpl> {
    @Override
    public void loadImage(@Nullable Context ctx, @Nullable ImageConfigImpl config) {
        Preconditions.checkNotNull(ctx, "Context is required");
        Preconditions.checkNotNull(config, "ImageConfigImpl is required");
        Preconditions.checkNotNull(config.getImageView(), "ImageView is required");
        // Only the corner radius and the error image are applied here; MVPArms's strategy also
        // applies cache, placeholder, crop, circle and blur options.
        RequestBuilder<Drawable> request = Glide.with(ctx).load(config.getUrl());
        if (config.getImageRadius() > 0) {
            request = request.transform(new RoundedCorners(config.getImageRadius()));
        }
        if (config.getErrorPic() != 0) request = request.error(config.getErrorPic());
        request.into(config.getImageView());
    }
}
