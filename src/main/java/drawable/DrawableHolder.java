package drawable;

import android.graphics.drawable.Drawable;

/**
 * Contract for an object that holds one Drawable, with a getter and a setter.
 */
public interface DrawableHolder {

    void setDrawable(Drawable drawable);

    Drawable getDrawable();
}
