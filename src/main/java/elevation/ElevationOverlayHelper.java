/*
 * Lightens surface-coloured backgrounds as elevation grows, using three theme attributes read once
 * in the constructor. compositeOverlay changes a colour only when the overlay is enabled and the
 * colour, with alpha ignored, equals the theme surface colour. It then layers the overlay colour
 * on top, with an alpha that rises logarithmically with elevation in dp, and restores the input
 * colour's original alpha.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

import androidx.core.graphics.ColorUtils;

public final class ElevationOverlayHelper {
    public final int overlayColor;
    public final boolean overlayEnabled;
    public final float density;
    public final int surfaceColor;

    public ElevationOverlayHelper(Context context) {
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // The overlay is enabled only when the attribute resolves to a boolean true; a missing
        // attribute turns it off.
        this.overlayEnabled = enabledValue != null && enabledValue.type == TypedValue.TYPE_INT_BOOLEAN && enabledValue.data != 0;
        TypedValue colorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        this.overlayColor = colorValue != null ? colorValue.data : 0;
        TypedValue surfaceValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = surfaceValue != null ? surfaceValue.data : 0;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(float elevation, int color) {
        // Alpha is forced to 255 before comparing, so a translucent surface colour still matches.
        if (!this.overlayEnabled || ColorUtils.setAlphaComponent(color, 255) != this.surfaceColor) {
            return color;
        }
        return ColorUtils.setAlphaComponent(MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, calculateOverlayAlpha(elevation)), Color.alpha(color));
    }

    private float calculateOverlayAlpha(float elevation) {
        float density = this.density;
        // For example, density 2 and elevation 8 px give 4 dp; ln(1 + 4) ≈ 1.609, × 4.5 + 2 ≈
        // 9.24, / 100 ≈ 0.092 alpha. Zero or negative inputs give 0, and the result never exceeds
        // 1.
        return (density <= 0.0f || elevation <= 0.0f) ? 0.0f : Math.min(((((float) Math.log1p((double) (elevation / density))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }
}
