package drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.w_2;

import java.util.WeakHashMap;

/**
 * drawable 解析工具类
 */
@SuppressLint("RestrictedAPI")
public final class DrawableResolver {

    public static final Object sColorStateCacheLock;

    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        sColorStateCacheLock = new Object();
    }

    public static Drawable getDrawable(int resId, Context context) {
        return w_2.c().e(resId, context);
    }
}
