package com.talmeno.interfaces;

import android.graphics.PointF;

/**
 * Told where a newly drawn action ends and who drew it.
 */
public interface PaintPadActionUp {
    void drawActionUp(PointF point, String fromID);
}
