package com.talmeno.interfaces;

import java.io.File;

/**
 * Told when the paint pad's zoom changes and when a screenshot of it is written.
 */
public interface OnPaintPadLinkQuareroListener {
    void onPaintPadScaleUpdate(float step, float scale);

    void onPaintScreenShot(File screenShotFile);
}
