/*
 * Resolves drawable resources through AppCompatResources.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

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

    /**
     * AppCompatResources also resolves vector and AppCompat-tinted drawables on older API levels;
     * note the resource id comes first here.
     */
    public static Drawable getDrawable(int resId, Context context) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
