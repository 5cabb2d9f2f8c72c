/*
 * One fragment instance is shared process-wide through getInstance and plays a shared file into a
 * full-size renderer built in onCreateView. A small second renderer for the teacher's camera is
 * added lazily, and only once the view exists. Setters may run before the view exists: the file id
 * and sizes are stored, and the file starts playing when the view is made. onDestroyView stops the
 * teacher's video and releases both renderers and their EGL contexts, so each new view builds
 * fresh ones.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;

import org.prinerex.EglBase;
import org.prinerex.RendererCommon;

/**
 * Shows a shared local movie file (file stream) over the whiteboard. When the teacher's camera is
 * to be seen too ("full screen"), it shows in a small window at fullscreen_video_param.
 */
public class MovieFragment extends Fragment {

    /**
     * The field is volatile so that a thread reading it in getInstance sees a fully constructed
     * fragment.
     */
    private static volatile MovieFragment mInstance;

    private String mediaId;
    private RelativeLayout.LayoutParams fullscreen_video_param;
    private ViewGroup.LayoutParams whiteBroadparam;
    /**
     * The renderers, EGL bases and root are non-null only between onCreateView and onDestroyView,
     * which is why every method that uses them checks for null first.
     */
    private TkSurfaceViewRenderer movieRenderer;
    private TkSurfaceViewRenderer teacherRenderer;
    private String teacherPeerId;
    private FrameLayout root;
    private EglBase movieEglBase;
    private EglBase teacherEglBase;

    public static MovieFragment getInstance() {
        if (mInstance == null) {
            synchronized (MovieFragment.class) {
                // This second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new MovieFragment();
                }
            }
        }
        return mInstance;
    }

    public void setFullscreen_video_param(RelativeLayout.LayoutParams fullscreen_video_param) {
        this.fullscreen_video_param = fullscreen_video_param;
    }

    public void setWhiteBroadparam(ViewGroup.LayoutParams whiteBroadparam) {
        // Only stores the size; the view itself is resized only by onChangeWhiteBoard.
        this.whiteBroadparam = whiteBroadparam;
    }

    /** The shared file; a showing fragment switches to it. */
    public void setShareFilePeerId(String mediaId) {
        this.mediaId = mediaId;
        if (movieRenderer != null) {
            TKRoomManager.getInstance().playFile(mediaId, movieRenderer);
        }
    }

    public String getMediaId() {
        return mediaId;
    }

    /** The whiteboard area changed size; the movie follows it. */
    public void onChangeWhiteBoard(ViewGroup.LayoutParams whiteBroadparam) {
        this.whiteBroadparam = whiteBroadparam;
        // Before the view exists, or while root has no layout params yet, only the new size is
        // kept.
        if (root != null && whiteBroadparam != null) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp != null) {
                lp.width = whiteBroadparam.width;
                lp.height = whiteBroadparam.height;
                root.setLayoutParams(lp);
            }
        }
    }

    public void setFullscreenShow(String peerId) {
        setFullscreenShow(peerId, true);
    }

    /** Shows the teacher's camera in the small window, or hides it when there is no video. */
    public void setFullscreenShow(String peerId, boolean hasVideo) {
        if (!hasVideo) {
            setFullscreenHide();
            return;
        }
        teacherPeerId = peerId;
        if (root == null) {
            // Before the view exists, only the peer id is kept, so setFullscreenHide can still
            // unplay it; no window is created yet.
            return;
        }
        // The window is built once per view and then reused, so fullscreen_video_param is read
        // only here. For example, a 320x180 param with margins 20 and 40 gives a 320x180 window
        // placed 20 pixels from the left and 40 from the top; without a param it wraps its content
        // at the top left.
        if (teacherRenderer == null) {
            teacherRenderer = new TkSurfaceViewRenderer(root.getContext());
            teacherEglBase = EglBase.create();
            teacherRenderer.init(teacherEglBase.getEglBaseContext(), null);
            // Puts the teacher's surface above the movie renderer, which was added first.
            teacherRenderer.setZOrderMediaOverlay(true);
            FrameLayout.LayoutParams lp = fullscreen_video_param == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(fullscreen_video_param.width, fullscreen_video_param.height);
            if (fullscreen_video_param != null) {
                lp.leftMargin = fullscreen_video_param.leftMargin;
                lp.topMargin = fullscreen_video_param.topMargin;
            }
            root.addView(teacherRenderer, lp);
        }
        teacherRenderer.setVisibility(View.VISIBLE);
        TKRoomManager.getInstance().playVideo(peerId, teacherRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
    }

    public void setFullscreenHide() {
        // The room is told to stop the video only while a teacher id is held, and clearing the id
        // makes a repeated call leave the room alone.
        if (teacherPeerId != null) {
            TKRoomManager.getInstance().unPlayVideo(teacherPeerId);
            teacherPeerId = null;
        }
        if (teacherRenderer != null) {
            // The window is hidden rather than removed, so the next show reuses it.
            teacherRenderer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        movieRenderer = new TkSurfaceViewRenderer(inflater.getContext());
        movieEglBase = EglBase.create();
        movieRenderer.init(movieEglBase.getEglBaseContext(), null);
        root.addView(movieRenderer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mediaId != null) {
            TKRoomManager.getInstance().playFile(mediaId, movieRenderer);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The teacher's video is stopped before its renderer is released.
        setFullscreenHide();
        if (movieRenderer != null) {
            movieRenderer.release();
            movieRenderer = null;
        }
        if (movieEglBase != null) {
            movieEglBase.release();
            movieEglBase = null;
        }
        if (teacherRenderer != null) {
            teacherRenderer.release();
            teacherRenderer = null;
        }
        if (teacherEglBase != null) {
            teacherEglBase.release();
            teacherEglBase = null;
        }
        // With root null, setFullscreenShow and onChangeWhiteBoard do nothing until the next
        // onCreateView.
        root = null;
    }
}
