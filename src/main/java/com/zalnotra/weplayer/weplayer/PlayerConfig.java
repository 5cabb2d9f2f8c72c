package com.zalnotra.weplayer.weplayer;

/**
 * Settings of a video view: whether it renders on a SurfaceView (else a TextureView) and whether
 * the source may be cached.
 */
public class PlayerConfig {

    public final boolean mEnableCache;
    public final boolean mUsingSurfaceView;

    private PlayerConfig(Builder builder) {
        mEnableCache = builder.enableCache;
        mUsingSurfaceView = builder.usingSurfaceView;
    }

    public static class Builder {
        private boolean enableCache;
        private boolean usingSurfaceView;

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
