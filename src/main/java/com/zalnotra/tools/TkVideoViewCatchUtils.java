package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.zalnotra.ui.holder.TkSurfaceViewRenderer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The room's video views, one a user, kept while the room is open so a user's video keeps its view
 * when the tiles are laid out again.
 */
public class TkVideoViewCatchUtils {

    private static volatile TkVideoViewCatchUtils mInstance;
    private final HashMap<String, TkSurfaceViewRenderer> renderers = new HashMap<>();

    public static TkVideoViewCatchUtils getmInstance() {
        if (mInstance == null) {
            synchronized (TkVideoViewCatchUtils.class) {
                if (mInstance == null) {
                    mInstance = new TkVideoViewCatchUtils();
                }
            }
        }
        return mInstance;
    }

    /** The view of peerId's video, made on first use; radius (px) rounds its corners. */
    public TkSurfaceViewRenderer getRenderer(Context context, String peerId, float radius) {
        TkSurfaceViewRenderer renderer = renderers.get(peerId);
        if (renderer == null) {
            renderer = new TkSurfaceViewRenderer(context);
            renderer.setPeerId(peerId);
            renderers.put(peerId, renderer);
        }
        onSetRadius(renderer, radius);
        return renderer;
    }

    /** The view shows peerId's video from now on. */
    public void onPutPeerid(TkSurfaceViewRenderer renderer, String peerId) {
        if (renderer == null) {
            return;
        }
        renderers.remove(renderer.getPeerId());
        renderer.setPeerId(peerId);
        renderers.put(peerId, renderer);
    }

    /** The view no longer belongs to a user. */
    public void onClearSurfaceViewPeerid(TkSurfaceViewRenderer renderer) {
        if (renderer == null) {
            return;
        }
        Iterator<Map.Entry<String, TkSurfaceViewRenderer>> it = renderers.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == renderer) {
                it.remove();
            }
        }
        renderer.setPeerId("");
    }

    /** The room closes: every view is let go. */
    public void onClearAllSurfaceViewPeerid() {
        for (TkSurfaceViewRenderer renderer : renderers.values()) {
            removeSelfFromParent(renderer);
            renderer.setPeerId("");
        }
        renderers.clear();
    }

    /** Rounds the view's corners by radius px (0: square). */
    public void onSetRadius(View view, final float radius) {
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            view.setClipToOutline(false);
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Takes the view out of its parent, so it can be added elsewhere. */
    public void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
