/*
 * Hands the GIF that Glide decodes for the disk icon to its Mp3ControlView. Once the image is
 * attached, it stops the animation if the view reports that no audio is playing.
 */
package com.zalnotra.ui.view;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifLoadListener implements RequestListener<GifDrawable> {

    /**
     * View that receives the decoded drawable and whose isPlayMp3 flag decides whether the GIF
     * keeps running.
     */
    private final Mp3ControlView owner;

    public GifLoadListener(Mp3ControlView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide's default behaviour.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        owner.gifDrawable = resource;
        // Posted so the check runs on the UI thread after Glide has attached the drawable to
        // img_disk, rather than inside the callback.
        owner.img_disk.post(this::stopGifIfPaused);
        return false;
    }

    private void stopGifIfPaused() {
        if (!owner.isPlayMp3) {
            owner.gifDrawable.stop();
        }
    }
}
