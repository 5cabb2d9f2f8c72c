/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): written from the callers in this tree. */
package me.jessyan.autosize;

import me.jessyan.autosize.external.ExternalAdaptManager;

/** Screen-adaptation settings: which side the design size is based on and what is left alone. */
public final class AutoSizeConfig {
    private static volatile AutoSizeConfig sInstance;
    private final ExternalAdaptManager mExternalAdaptManager = new ExternalAdaptManager();
    private boolean isVertical;
    private boolean isBaseOnWidth = true;
    private boolean isExcludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) sInstance = new AutoSizeConfig();
            }
        }
        return sInstance;
    }

    public AutoSizeConfig setVertical(boolean vertical) {
        this.isVertical = vertical;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.isBaseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.isExcludeFontScale = excludeFontScale;
        return this;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return mExternalAdaptManager;
    }
}
