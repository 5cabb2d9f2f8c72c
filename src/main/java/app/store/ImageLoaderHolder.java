/*
 * Shared holder of the app component's ImageLoader that builds ImageConfigImpl requests for image
 * views. The loader is fetched from the top activity at construction, or from the call's context
 * if none was available then.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;

public final class ImageLoaderHolder {
    public ImageLoader imageLoader;


    /**
     * Volatile with the double-checked lock in getInstance, so other threads see the fully built
     * instance.
     */
    public static volatile ImageLoaderHolder instance;

    public static ImageLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    /**
     * If no activity is on top at construction, imageLoader stays null until the first load call
     * fills it.
     */
    public ImageLoaderHolder() {
        Activity topActivity = AppManager.getAppManager().getTopActivity();

        if (topActivity == null) {
            return;
        }

        imageLoader = ArmsUtils.obtainAppComponentFromContext(topActivity).imageLoader();
    }

    /**
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView 显示的 view
     * @param defaultImgId 加载失败的占位图
     */
    public final void loadImage(Context context, String imgUrl, ImageView imageView, int defaultImgId) {
        // errorPic is the image shown when loading fails.
        ImageConfigImpl config = ImageConfigImpl
            .builder()
            .url(imgUrl)
            .errorPic(defaultImgId)
            .imageView(imageView)
            .build();
        // Lazily resolves the loader from the caller's context when construction could not.
        if (imageLoader == null) imageLoader = ArmsUtils.obtainAppComponentFromContext(context).imageLoader();
        imageLoader.loadImage(context, config);
    }

    /** Loads an image with no placeholder of its own. */
    public final void loadImage(Context context, String imgUrl, ImageView imageView) {
        if (imageLoader == null) imageLoader = ArmsUtils.obtainAppComponentFromContext(context).imageLoader();
        imageLoader.loadImage(context, ImageConfigImpl.builder().url(imgUrl).imageView(imageView).build());
    }

    /**
     * Same request as the three-argument loadImage: no error image.
     */
    public final void load(Context context, String imgUrl, ImageView imageView) {
        loadImage(context, imgUrl, imageView);
    }

    /** Loads a user's head picture. */
    public final void loadHeader(Context context, String imgUrl, ImageView imageView) {
        // Loads like load(), with no head-picture-specific placeholder or transformation.
        loadImage(context, imgUrl, imageView);
    }
}
