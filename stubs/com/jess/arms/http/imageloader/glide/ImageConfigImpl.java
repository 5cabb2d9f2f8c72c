/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.imageloader.glide;

import android.widget.ImageView;

import com.jess.arms.http.imageloader.ImageConfig;

/** Glide options: rounded corners in pixels. */
public final class ImageConfigImpl extends ImageConfig {
    /**
     * The radius is the only Glide option this stub keeps; MVPArms's ImageConfigImpl also carries
     * cache strategy, placeholder, blur, crop and circle settings.
     */
    private final int imageRadius;

    private ImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.errorPic = builder.errorPic;
        this.imageRadius = builder.imageRadius;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getImageRadius() {
        return imageRadius;
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int errorPic;
        private int imageRadius;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder imageRadius(int imageRadius) {
            this.imageRadius = imageRadius;
            return this;
        }

        public ImageConfigImpl build() {
            return new ImageConfigImpl(this);
        }
    }
}
