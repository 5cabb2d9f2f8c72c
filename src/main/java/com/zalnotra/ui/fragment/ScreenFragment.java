/*
 * Plays one user's screen-share stream into a full-size video surface that the fragment builds
 * itself. A single shared instance comes from getInstance. setPeerId may be called before or after
 * the view exists, and play starts the stream only once both a peer id and a renderer are present,
 * so whichever of setPeerId or onCreateView comes last starts playback. onDestroyView frees the
 * renderer and its EGL context and clears both, so a later setPeerId only stores the id until a
 * view is created again.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;

import org.prinerex.EglBase;
import org.prinerex.RendererCommon;

/** Shows a user's shared screen (screen-share stream) over the whiteboard area. */
public class ScreenFragment extends Fragment {

    private static volatile ScreenFragment mInstance;

    private String peerIdScreen;
    private TkSurfaceViewRenderer renderer;
    private EglBase eglBase;

    public static ScreenFragment getInstance() {
        // Double-checked lazy creation; volatile makes the fully built instance visible to threads
        // that read it outside the lock.
        if (mInstance == null) {
            synchronized (ScreenFragment.class) {
                if (mInstance == null) {
                    mInstance = new ScreenFragment();
                }
            }
        }
        return mInstance;
    }

    /** The sharer; a showing fragment switches to the new stream. */
    public void setPeerId(String peerId) {
        // The stream switches only while a view is up and a different stream was set: the old
        // stream is stopped before the new one plays. Setting the same id, or any id before the
        // view exists, only stores it.
        if (renderer != null && peerIdScreen != null && !peerIdScreen.equals(peerId)) {
            TKRoomManager.getInstance().unPlayScreen(peerIdScreen);
            peerIdScreen = peerId;
            play();
        } else {
            peerIdScreen = peerId;
        }
    }

    public String getPeerIdScreen() {
        return peerIdScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        renderer = new TkSurfaceViewRenderer(inflater.getContext());
        eglBase = EglBase.create();
        renderer.init(eglBase.getEglBaseContext(), null);
        root.addView(renderer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts an id stored before the view existed; with no id yet, nothing plays until
        // setPeerId.
        play();
        return root;
    }

    private void play() {
        if (peerIdScreen != null && renderer != null) {
            TKRoomManager.getInstance().playScreen(peerIdScreen, renderer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }
}
