/*
 * Abstract cursor adapter base that keeps one layout resource for both normal and drop-down views,
 * plus a LayoutInflater taken from the given context.
 */
package widget.callbacks;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class ResourceCursorBase extends CursorAdapterBase
{
    public final int dropDownLayoutResource;
    public final LayoutInflater layoutInflater;
    public final int layoutResource;

    @Deprecated
    public ResourceCursorBase(Context context, int resourceLayout) {
        super(context);
        this.layoutResource = resourceLayout;
        this.dropDownLayoutResource = resourceLayout;

        // Looked up once through the "layout_inflater" system service.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
