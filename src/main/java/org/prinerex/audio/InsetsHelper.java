/*
 * Static wrappers that pass calls on to the platform WindowInsets.Builder setters and to
 * AccessibilityManager's recommended timeout.
 */
package org.prinerex.audio;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

public final class InsetsHelper {

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets value) {
        builder.setSystemWindowInsets(value);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets value) {
        builder.setStableInsets(value);
    }

    public static int recommendedTimeout(AccessibilityManager manager, int value) {
        // Flag 3 combines FLAG_CONTENT_ICONS (1) and FLAG_CONTENT_TEXT (2), which describes
        // content with icons and text; value is the caller's default timeout in milliseconds.
        return manager.getRecommendedTimeoutMillis(value, 3);
    }
}
