/*
 * Shows a chat picture over the whole parent view. The first show builds one ImageView filling the
 * parent on a dark background; later calls reuse it and only load the new picture. A tap only
 * hides it, so it stays in the parent for the next show.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A chat picture shown over the whole room screen (the parent), on a dark background; a tap
 * closes it.
 */
public class FullScreenImageView {

    private final Activity activity;
    private final ViewGroup parent;
    private ImageView imageView;

    public FullScreenImageView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void show(String imageUrl) {
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setBackgroundColor(Color.argb(230, 0, 0, 0));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Hides rather than removes, so the next show only makes it visible again.
            imageView.setOnClickListener(v -> v.setVisibility(View.GONE));
            parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Called on every show because views added to the parent later would otherwise be drawn
        // over it.
        imageView.bringToFront();
        imageView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(imageUrl).into(imageView);
    }
}
