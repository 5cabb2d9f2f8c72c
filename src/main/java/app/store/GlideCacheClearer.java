/*
 * Runnable that clears Glide's disk cache for the given context; Glide requires clearDiskCache to
 * run off the main thread.
 */
package app.store;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideCacheClearer implements Runnable {
    public final Context context;

    public GlideCacheClearer(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Glide.get(context).clearDiskCache();
    }
}
