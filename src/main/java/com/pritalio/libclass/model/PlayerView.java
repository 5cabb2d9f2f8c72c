/*
 * Controls one video tile: it wraps a card view, binds the card's sound, zoom, unpublish and
 * audio/video mute buttons to itself, toggles their selected state on click, and reports each
 * change with the user id to a registered callback. It also keeps per-tile state such as user id,
 * channel, playing and mute flags, and decides whether the audio background image shows. Calls
 * must follow an order: setCardView first, then createVideoView, which caches the buttons that
 * setSelf, stop and the click handlers use. stop later resets the tile so another user can reuse
 * it.
 */
package com.pritalio.libclass.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.libclass.R;
import com.pritalio.libclass.view.XdyCardView;

public class PlayerView {

    //当前CardView对象
    private XdyCardView cardView;

    /**
     * stop reapplies these layout parameters to the card to restore its placement, so set them
     * before stop runs.
     */
    private RelativeLayout.LayoutParams layoutParams;
    //渲染音频背景
    private ImageView audioPlayView;


    public boolean isSoundBtnSelected = false;
    public boolean isZoomBtnSelected = false;
    public boolean isAudioMuteBtnSelected = false;
    public boolean isVideoMuteBtnSelected = false;
    private ImageButton unpublishBtn;
    private ImageButton audioMuteBtn;
    private ImageButton videoMuteBtn;
    private ImageButton soundBtn;
    private ImageButton zoomBtn;
    /**
     * Corner radius that stop restores on the card.
     */
    private int radius;
    private int userId;
    public String vid;
    public TextView nameView;
    private int upUserId;
    private boolean isPlaying;
    private boolean isUp;
    private String channelId;
    private boolean setupVideo;
    private int webZoomState;
    private int webVolumeState;
    public boolean isSelf;
    public boolean videoAudioBtnBool;
    public boolean audioMuteBtnBool;
    public boolean videoMuteBtnBool;
    private String userRole;
    private boolean audioMuted;
    private boolean videoMuted;
    private touchCallBack touchCallBack;

    /**
     * Returns the tile to an unused state. It clears playing, the ids and video setup, and runs
     * setViewState(0,0), which sets the audio background GONE. It then deselects all four buttons,
     * restores radius and layout params, hides the card and hides the three self-only buttons.
     * createVideoView must have run first, because this uses the cached buttons.
     */
    public void stop() {

        setPlaying(false);
        setViewState(0,0);
        setUserId(0);
        setUpUserId(0);
        setSetupVideo(false);
        getCardView().setRadius(getRadius());
        getSoundBtn().setSelected(false);
        getZoomBtn().setSelected(false);
        getVideoMuteBtn().setSelected(false);
        getAudioMuteBtn().setSelected(false);
        getCardView().setLayoutParams(getLayoutParams());
        getCardView().setVisibility(View.INVISIBLE);
        isSoundBtnSelected = false;
        isZoomBtnSelected = false;
        isAudioMuteBtnSelected = false;
        isVideoMuteBtnSelected = false;
        isSelf = false;
        unpublishBtn.setVisibility(View.GONE);
        videoMuteBtn.setVisibility(View.GONE);
        audioMuteBtn.setVisibility(View.GONE);
    }

    public void destroy() {
        cardView.removeAllViews();
    }

    /**
     * Binds to the card given by setCardView: it caches the card's image, buttons and name view,
     * then routes every button click to onClick through the forwarding listeners. The three
     * self-only buttons start GONE until setSelf shows them.
     */
    public void createVideoView(Context context, int uid, String userRole) {
        setUserId(uid);
        audioPlayView = cardView.getAudioPlayImgView();
        soundBtn = cardView.getSoundBtn();
        zoomBtn = cardView.getZoomBtn();
        unpublishBtn = cardView.getmUnpulshBtn();
        audioMuteBtn = cardView.getmAudioMuteBtn();
        videoMuteBtn = cardView.getmVideoMuteBtn();
        nameView = cardView.getNameTextView();
        soundBtn.setOnClickListener(new PlayerClickListener(this, 0));
        zoomBtn.setOnClickListener(new PlayerSingleClickListener(this, 0));
        cardView.getmUnpulshBtn().setOnClickListener(new PlayerClickListener(this, 1));
        cardView.getmAudioMuteBtn().setOnClickListener(new PlayerSingleClickListener(this, 1));
        cardView.getmVideoMuteBtn().setOnClickListener(new PlayerClickListener(this, 2));
        // userId is read when the card is touched, not when this callback is set, so it reports
        // the current user. After stop, it reports 0.
        cardView.setTouchCallBack(new XdyCardView.TouchCallback() {
            @Override
            public void touchCallBack(View view) {
                if (touchCallBack != null) {
                    touchCallBack.cardViewCallBack(view, userId);
                }

            }
        });

        unpublishBtn.setVisibility(View.GONE);
        audioMuteBtn.setVisibility(View.GONE);
        videoMuteBtn.setVisibility(View.GONE);

    }
    /**
     * Each click handler flips the button's selected state first and then reports it, so the
     * callback sees the state after the click. For example, clicking an unselected sound button
     * reports true.
     */
    private void soundBtnClick(ImageButton soundBtn) {
        soundBtn.setSelected(!soundBtn.isSelected());
        if (touchCallBack != null) {
            touchCallBack.soundCallBack(soundBtn.isSelected(), userId);
        }
    }
    private void zoomBtnClick(ImageButton zoomBtn) {
        zoomBtn.setSelected(!zoomBtn.isSelected());
        if (touchCallBack != null) {
            touchCallBack.zoomCallBack(zoomBtn.isSelected(), userId);
        }
    }
    /**
     * Unlike the other handlers, this one reports only the user id, not the new selected state.
     */
    private void unpulishBtnClick(ImageButton unpulishBtn) {
        unpulishBtn.setSelected(!unpulishBtn.isSelected());
        if (touchCallBack != null) {
            touchCallBack.unpulishCallBack(getUserId());
        }
    }
    /**
     * Selecting video mute clears the audio mute button's selection, and audioMuteBtnClick does
     * the reverse. So after a click on either, at most one of the two shows as selected.
     */
    private void videoMuteBtnClcik(ImageButton unpulishBtn) {
        unpulishBtn.setSelected(!unpulishBtn.isSelected());
        audioMuteBtn.setSelected(false);
        if (touchCallBack != null) {
            touchCallBack.videoMuteCallBack(unpulishBtn.isSelected(), userId);
        }
    }
    private void audioMuteBtnClick(ImageButton unpulishBtn) {
        unpulishBtn.setSelected(!unpulishBtn.isSelected());
        videoMuteBtn.setSelected(false);
        if (touchCallBack != null) {
            touchCallBack.audioMuteCallBack(unpulishBtn.isSelected(), userId);
        }
    }

    /**
     * Any nonzero argument shows the zoom button, and zero sets it GONE. For example,
     * zoomBtnHidden(1) makes it visible.
     */
    public void zoomBtnHidden(int isHidden) {
        if (isHidden != 0) {
            Log.i("xdylog", "createVideoView role:" + userRole);
            cardView.getZoomBtn().setVisibility(View.VISIBLE);
        } else {
            cardView.getZoomBtn().setVisibility(View.GONE);
        }
    }
    /**
     * Same rule as zoomBtnHidden: nonzero shows the sound button, and zero sets it GONE.
     */
    public void soundBtnHidden(int isHidden) {
        if (isHidden != 0) {
            cardView.getSoundBtn().setVisibility(View.VISIBLE);
        } else {
            cardView.getSoundBtn().setVisibility(View.GONE);
        }
    }


    //只显示声音
    public void setOnlySound(boolean isOnly) {
        // Unlike hideView, this has no null check, so createVideoView must have cached the image
        // first.
        audioPlayView.setVisibility(isOnly ? View.VISIBLE : View.INVISIBLE);
    }

    //设置音频背景是否显示
    private void hideView(boolean isHiden) {

        // true sets the image GONE, freeing its layout space; false sets it INVISIBLE, which keeps
        // the space. Showing the image is left to setOnlySound(true). Both branches return early
        // if createVideoView has not cached the image.
        if (isHiden) {
            if (audioPlayView == null) return;
            audioPlayView.setVisibility(View.GONE);
        } else {
            if (audioPlayView == null) return;
            audioPlayView.setVisibility(View.INVISIBLE);
        }
    }

    public TextView getNameView() {
        return nameView;
    }

    /**
     * Each self-only button is shown only if its matching flag was set beforehand. Passing false,
     * or setting the flags later, changes no visibility; stop is what hides them again.
     */
    public void setSelf(boolean self) {
        isSelf = self;
        if (self) {
            if (videoAudioBtnBool) {
                unpublishBtn.setVisibility(View.VISIBLE);
            }
            if (videoMuteBtnBool) {
                videoMuteBtn.setVisibility(View.VISIBLE);
            }
            if (audioMuteBtnBool) {
                audioMuteBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageView getAudioPlayView() {
        return audioPlayView;
    }

    public void setViewState(int videoShow, int audioShow) {
        Log.i("xdylog", "PlayerView setViewState uid:" + getUserId() + " videoShow:" + videoShow + " audioShow:" + audioShow);

        // Traces: (-1,1) or (0,1) shows the audio-only image, (0,0) sets it GONE, and (1, any)
        // sets it INVISIBLE. Every other pair, such as (-1,0) or (2,1), sets it GONE.
        if ((videoShow == 0 || videoShow == -1) && audioShow == 1) {
            setOnlySound(true);
        } else if (videoShow == 0 && audioShow == 0) {
            hideView(true);
        } else if (videoShow == 1) {
            setOnlySound(false);
            hideView(false);
        } else {
            hideView(true);
        }

    }

    public void onClick(View v) {
        // The cast assumes only ImageButtons are wired to this method. Ids not listed below are
        // ignored.
        ImageButton view = (ImageButton) v;
        int viewId = v.getId();
        if (viewId == R.id.soundBtn) {
            soundBtnClick(view);
        } else if (viewId == R.id.zoomBtn) {
            zoomBtnClick(view);
        } else if (viewId == R.id.unpulish) {
            unpulishBtnClick(view);
        } else if (viewId == R.id.videomute) {
            videoMuteBtnClcik(view);
        } else if (viewId == R.id.audiomute) {
            audioMuteBtnClick(view);
        }
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setTouchCallBack(PlayerView.touchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    /**
     * Every event carries the tile's user id, and the boolean arguments carry the button's
     * selected state after the toggle.
     */
    public interface touchCallBack{
        void soundCallBack(boolean isSelected, int userId);
        void unpulishCallBack(int userId);
        void zoomCallBack(boolean isSelected, int userId);
        void audioMuteCallBack(boolean isSelected, int userId);
        void videoMuteCallBack(boolean isSelected, int userId);
        void cardViewCallBack(View view, int userId);
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public XdyCardView getCardView() {
        return cardView;
    }

    public ImageButton getAudioMuteBtn() {
        return audioMuteBtn;
    }

    /**
     * This delegates straight to the card, so setCardView must have been called first.
     */
    public FrameLayout getVideoParentView() {
        return cardView.getVideoParentView();
    }

    public ImageButton getZoomBtn() {
        return zoomBtn;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void setAudioPlayView(ImageView audioPlayView) {
        this.audioPlayView = audioPlayView;
    }

    public void setCardView(XdyCardView cardView) {
        this.cardView = cardView;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getUpUserId() {
        return upUserId;
    }

    public void setUpUserId(int upUserId) {
        this.upUserId = upUserId;
    }

    public ImageButton getSoundBtn() {
        return soundBtn;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setIsUp(boolean isUp) {
        this.isUp = isUp;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean getIsUp() {
        return isUp;
    }

    public boolean isSetupVideo() {
        return setupVideo;
    }

    public void setSetupVideo(boolean setupVideo) {
        this.setupVideo = setupVideo;
    }

    public int getWebVolumeState() {
        return webVolumeState;
    }

    public void setWebVolumeState(int webVolumeState) {
        this.webVolumeState = webVolumeState;
    }

    public int getWebZoomState() {
        return webZoomState;
    }

    public void setWebZoomState(int webZoomState) {
        this.webZoomState = webZoomState;
    }

    public ImageButton getVideoMuteBtn() {
        return videoMuteBtn;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserRole() {
        return userRole;
    }

    public ImageButton getUnpublishBtn() {
        return unpublishBtn;
    }
}
