/*
 * Plays a shared media stream into a full-size surface and lays a loading spinner over it, plus a
 * play, seek and volume bar shown only to users allowed to control it; a second surface for
 * another user's camera is added on demand. One shared instance keeps its stream id, attributes
 * and flags across view rebuilds, while the views and EGL context exist only between onCreateView
 * and onDestroyView. Setters called before the view exists just store state that onCreateView
 * applies. Play, seek and volume go out through TKRoomManager, and the sharer's state comes back
 * through controlMedia and updateSek.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.utils.TKUserUtil;

import org.prinerex.EglBase;
import org.prinerex.RendererCommon;

import java.util.Map;

/**
 * Shows a shared video (mp4 media stream, or a video inside a dynamic PPT page) over the
 * whiteboard, with play/pause, a progress bar and a volume bar for those who control it. When
 * the teacher's camera is to be seen too, it shows in a small window at the video-item params.
 */
public class VideoFragment extends Fragment {

    private static volatile VideoFragment mInstance;

    /** Volume of the shared video, 0 to 100. */
    public SeekBar sek_voice_mp4;

    private String peerIdScreen;
    private Map<String, Object> mediaAttrs;
    private RelativeLayout.LayoutParams videoItemParams;
    private ViewGroup.LayoutParams whiteBoardParam;
    private boolean isZoom;
    private boolean isMute;
    /**
     * Starts true so the play button is drawn selected until a state arrives; a click sends the
     * opposite of this value.
     */
    private boolean isPlay = true;
    /**
     * Kept so onCreateView can apply an overlay choice made before the surface existed.
     */
    private boolean videoOverlay;

    private FrameLayout root;
    private TkSurfaceViewRenderer mediaRenderer;
    private TkSurfaceViewRenderer floatRenderer;
    /**
     * Peer whose camera plays in floatRenderer; it is stopped and cleared when the window is
     * hidden.
     */
    private String floatPeerId;
    /**
     * One EGL context shared by the media surface and the float surface, created and released with
     * the view.
     */
    private EglBase eglBase;
    private ProgressBar loading;
    private ImageView playButton;
    private SeekBar progress;
    private LinearLayout controller;

    public static VideoFragment getInstance() {
        if (mInstance == null) {
            synchronized (VideoFragment.class) {
                if (mInstance == null) {
                    mInstance = new VideoFragment();
                }
            }
        }
        return mInstance;
    }

    public void setVideoItemParams(RelativeLayout.LayoutParams videoItemParams) {
        this.videoItemParams = videoItemParams;
    }

    /** The stream to show and its share attributes (source, fileid, currpage, duration...). */
    public void setStream(String peerId, Map<String, Object> mediaAttrs) {
        this.peerIdScreen = peerId;
        this.mediaAttrs = mediaAttrs;
        if (mediaRenderer != null) {
            // Plays at once only when the view exists; otherwise onCreateView starts the stored
            // stream.
            TKRoomManager.getInstance().playMedia(peerId, mediaRenderer);
        }
    }

    public void setWhiteBoardParam(ViewGroup.LayoutParams whiteBoardParam, boolean isZoom) {
        this.whiteBoardParam = whiteBoardParam;
        this.isZoom = isZoom;
    }

    public String getPeerIdScreen() {
        return peerIdScreen;
    }

    /** A video shared from a dynamic PPT page, shown only while that page is. */
    public boolean isPptVideo() {
        return mediaAttrs != null && "dynamicPPT".equals(mediaAttrs.get("source"));
    }

    /** The PPT page the video belongs to (0 when not sent). */
    public int getCurrentPage() {
        // Accepts a number or a numeric string: 5 and "5" both give 5, while "5a", an absent key
        // or no attributes give 0. intValue truncates, so 5.9 gives 5.
        Object page = mediaAttrs == null ? null : mediaAttrs.get("currpage");
        if (page instanceof Number) {
            return ((Number) page).intValue();
        }
        try {
            return page == null ? 0 : Integer.parseInt(page.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Silences the video while hidden (PPT page left) and restores it when shown again. */
    public void muteMedia(boolean mute) {
        isMute = mute;
        if (peerIdScreen != null) {
            // Unmuting restores the volume bar's level scaled to 0..1, e.g. progress 40 gives 0.4;
            // before the bar exists, full volume 1 is used. With no stream id nothing is sent, but
            // isMute is still stored so the volume bar stays silent.
            double volume = mute ? 0 : (sek_voice_mp4 == null ? 1 : sek_voice_mp4.getProgress() / 100.0);
            TKRoomManager.getInstance().setRemoteAudioVolume(volume, peerIdScreen, 1);
        }
    }

    /** The whiteboard area changed; the video follows it. */
    public void onChangeWhiteBoard(ViewGroup.LayoutParams whiteBoardParam, boolean isZoom) {
        setWhiteBoardParam(whiteBoardParam, isZoom);
        updateVideoSize();
    }

    public void updateVideoSize() {
        // Needs the view, a whiteboard size and root's params, which exist once root is attached
        // to a parent; until then the call does nothing and a later call must apply the size.
        if (root == null || whiteBoardParam == null || root.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // Only width and height are copied from the whiteboard; the root's other layout settings
        // stay.
        lp.width = whiteBoardParam.width;
        lp.height = whiteBoardParam.height;
        root.setLayoutParams(lp);
    }

    /** Puts the video surface above (true) other surfaces such as the video tiles. */
    public void setVideoOverlay(boolean overlay) {
        videoOverlay = overlay;
        if (mediaRenderer != null) {
            mediaRenderer.setZOrderMediaOverlay(overlay);
        }
    }

    /** Shows (with video) or hides the small window with the teacher's camera. */
    public void controlFloatVideoVisible(boolean visible, String peerId) {
        // Hiding stops the camera stream and clears floatPeerId but keeps floatRenderer in the
        // layout, only gone, so showing again reuses it.
        if (!visible) {
            if (floatPeerId != null) {
                TKRoomManager.getInstance().unPlayVideo(floatPeerId);
                floatPeerId = null;
            }
            if (floatRenderer != null) {
                floatRenderer.setVisibility(View.GONE);
            }
            return;
        }
        floatPeerId = peerId;
        // Without a view, the peer id is only stored and nothing plays.
        if (root == null) {
            return;
        }
        // Built once per view on the shared eglBase, above the media surface in z order, with the
        // video tile's width and height when those params were given, else wrap content, pinned to
        // the top end corner.
        if (floatRenderer == null) {
            floatRenderer = new TkSurfaceViewRenderer(root.getContext());
            floatRenderer.init(eglBase.getEglBaseContext(), null);
            floatRenderer.setZOrderMediaOverlay(true);
            FrameLayout.LayoutParams lp = videoItemParams == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(videoItemParams.width, videoItemParams.height);
            lp.gravity = Gravity.TOP | Gravity.END;
            root.addView(floatRenderer, lp);
        }
        floatRenderer.setVisibility(View.VISIBLE);
        // Called on every visible request, including repeats for the same peer.
        TKRoomManager.getInstance().playVideo(peerId, floatRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
    }

    /** The first frame of the stream arrived: the loading spinner goes. */
    public void hideLoading(String peerId) {
        // Frames from other streams, such as the float camera, leave the spinner up.
        if (loading != null && peerId != null && peerId.equals(peerIdScreen)) {
            loading.setVisibility(View.GONE);
        }
    }

    /** Control rights changed: only those who control the media see the controller. */
    public void onControlStateChange() {
        if (controller != null) {
            controller.setVisibility(canControl() ? View.VISIBLE : View.GONE);
        }
    }

    /** Follows the sharer's play state and position (no control here). */
    public void updateSek(boolean isPlay, long position) {
        // The position is cast to int and used in the same unit as the duration that controlMedia
        // sets as the bar's maximum.
        this.isPlay = isPlay;
        if (playButton != null) {
            playButton.setSelected(isPlay);
        }
        if (progress != null) {
            progress.setProgress((int) position);
        }
    }

    /** The media's state changed: the controller shows it, with the length from the attributes. */
    public void controlMedia(Map<String, Object> map, long position, boolean isPlay) {
        if (map != null) {
            mediaAttrs = map;
            Object duration = map.get("duration");
            // Only a numeric duration sets the bar's maximum; otherwise the previous maximum
            // stays.
            if (duration instanceof Number && progress != null) {
                progress.setMax(((Number) duration).intValue());
            }
        }
        // Runs even when map is null, so play state and position still update.
        updateSek(isPlay, position);
    }

    /**
     * Teachers and users with total authority always control; students and auditors control only
     * while the class has not begun.
     */
    private boolean canControl() {
        return TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isTotalAuthority()
                || (!RoomSession.isClassBegin && (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        mediaRenderer = new TkSurfaceViewRenderer(inflater.getContext());
        eglBase = EglBase.create();
        mediaRenderer.init(eglBase.getEglBaseContext(), null);
        // Applies an overlay choice made before the view existed.
        mediaRenderer.setZOrderMediaOverlay(videoOverlay);
        root.addView(mediaRenderer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loading = new ProgressBar(inflater.getContext());
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        root.addView(loading, loadingParams);

        controller = new LinearLayout(inflater.getContext());
        controller.setOrientation(LinearLayout.HORIZONTAL);
        playButton = new ImageView(inflater.getContext());
        playButton.setImageResource(R.drawable.classui3b_media_play);
        playButton.setSelected(isPlay);
        playButton.setContentDescription(getString(R.string.classui3b_play));
        // The button's look does not change here; it follows the new state when that comes back
        // through updateSek.
        playButton.setOnClickListener(v -> {
            // The new state goes to everyone through the shared media.
            TKRoomManager.getInstance().playMedia(!isPlay);
        });
        progress = new SeekBar(inflater.getContext());
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, with the final position, when the finger lifts.
                TKRoomManager.getInstance().seekMedia(seekBar.getProgress());
            }
        });
        sek_voice_mp4 = new SeekBar(inflater.getContext());
        sek_voice_mp4.setMax(100);
        sek_voice_mp4.setProgress(100);
        sek_voice_mp4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Only user drags send a volume; while muted, the bar's value is kept but not
                // applied until muteMedia(false) reads it.
                if (fromUser && !isMute && peerIdScreen != null) {
                    TKRoomManager.getInstance().setRemoteAudioVolume(value / 100.0, peerIdScreen, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        controller.addView(playButton);
        // The progress bar takes three quarters of the width left after the play button, and the
        // volume bar one quarter.
        controller.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        controller.addView(sek_voice_mp4, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout.LayoutParams controllerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controllerParams.gravity = Gravity.BOTTOM;
        root.addView(controller, controllerParams);
        // Sets the controller's visibility for the current rights as soon as it is built.
        onControlStateChange();

        if (peerIdScreen != null) {
            TKRoomManager.getInstance().playMedia(peerIdScreen, mediaRenderer);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the float camera stream before the surfaces are released; the empty id is ignored
        // when hiding.
        controlFloatVideoVisible(false, "");
        if (mediaRenderer != null) {
            mediaRenderer.release();
            mediaRenderer = null;
        }
        if (floatRenderer != null) {
            floatRenderer.release();
            floatRenderer = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        // With root null, updateVideoSize and controlFloatVideoVisible skip view work until a new
        // view is built.
        root = null;
    }
}
