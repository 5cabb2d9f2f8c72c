package com.zalnotra.utils;

/** Scale of the shared courseware area: its current size against the size it was first laid out at. */
public class ViewScaleUtils {

    private static ViewScaleUtils instance;
    private int baseWidth;
    private int baseHeight;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public static synchronized ViewScaleUtils getInstance() {
        if (instance == null) {
            instance = new ViewScaleUtils();
        }
        return instance;
    }

    /** Recomputes the scale for a new courseware size; the first non-empty size is the base (scale 1). */
    public void SetFaceShareSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = width;
            baseHeight = height;
        }
        scaleX = (float) width / baseWidth;
        scaleY = (float) height / baseHeight;
    }
}
