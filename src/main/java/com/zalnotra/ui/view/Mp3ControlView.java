/*
 * Floating audio bar for shared media: a spinning-disk GIF, a play button, a progress bar, a
 * volume bar with a mute toggle and a close button. User actions are forwarded to TKRoomManager,
 * while room callbacks (onShareMediaState, onUpdateAttributeStream) push state back into the
 * widgets. mediaAttrs, isPlayMp3, gifDrawable, vol and isMediaMute are shared between the
 * listeners and these callbacks, and GifLoadListener writes gifDrawable and reads isPlayMp3. The
 * bar can be dragged inside its parent and keeps its position as a fraction of the free space when
 * the parent is resized. bindMediaListener and initViewSize use the child views, so they only work
 * after inflation has finished.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Placement code casts its layout params to RelativeLayout.LayoutParams, so the parent must be a
 * RelativeLayout.
 */
public class Mp3ControlView extends LinearLayout {

    /*控制view的布局*/
    public FrameLayout fl_play_disk;
    public LinearLayout lin_audio_seek;//进度条
    public ImageView img_play_mp3;
    public ImageView img_disk;//音乐播放中的图标
    private Context mContext;
    public TextView txt_mp3_name;
    public TextView txt_mp3_time;
    public SeekBar sek_mp3;
    public ImageView img_voice_mp3;
    public ImageView img_close_mp3;
    public SeekBar sek_voice_mp3;
    private ViewGroup parentView;


    public Mp3ControlView(Context context) {
        this(context, null);
    }

    public Mp3ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp3ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for inflation in onFinishInflate and for the screen-size lookups in initData and
        // initViewSize.
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views are created here, so every widget field stays null until inflation finishes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_mp3_play_control, this, true);
        fl_play_disk = view.findViewById(R.id.fl_play_disk);
        img_disk = view.findViewById(R.id.img_disk);
        img_play_mp3 = view.findViewById(R.id.img_play);
        lin_audio_seek = view.findViewById(R.id.lin_audio_seek);
        txt_mp3_name = view.findViewById(R.id.txt_media_name);
        txt_mp3_time = view.findViewById(R.id.txt_media_time);
        sek_mp3 = view.findViewById(R.id.sek_media);
        img_voice_mp3 = view.findViewById(R.id.img_media_voice);
        sek_voice_mp3 = view.findViewById(R.id.sek_media_voice);
        img_close_mp3 = view.findViewById(R.id.img_close_mp3);
        initData();
    }

    /**
     * Volume fraction in the range 0..1 that unmuting restores; only user moves of the volume bar
     * change it, and onShareMediaState resets it to 0.5.
     */
    private double vol = 0.5;


    /**
     * Attributes of the current media. While this is null the play button does nothing, and
     * seeking only happens if it holds a "duration".
     */
    private Map<String, Object> mediaAttrs;

    public void setMediaAttrs(Map<String, Object> mediaAttrs) {
        this.mediaAttrs = mediaAttrs;
    }
    /**
     * Decides what the next click on the speaker icon does: restore vol when true, drop to 0 when
     * false.
     */
    private boolean isMediaMute = false;

    public void setMediaMute(boolean isMediaMute){

        this.isMediaMute = isMediaMute;
    }

    /**
     * Peer whose remote audio volume the mute button and volume bar change;
     * onUpdateAttributeStream overwrites it with the streaming peer.
     */
    private String mediaPeerId;

    public void setMediaPeerId(String mediaPeerId) {
        this.mediaPeerId = mediaPeerId;

    }

    /**
     * Minimum gap kept between the bar and each parent edge while dragging, set by initData.
     */
    int margin = 0;
    private int downX = 0, downY = 0;
    /**
     * Pointer position from the previous touch event; each move is applied as the delta from it,
     * not from the original down point.
     */
    private int tempRawX, tempRawY;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Last dragged position as a fraction of the parent's free space (parent size minus view
     * size), reused by onLayout after a parent resize.
     */
    float ratioW;
    float ratioH;
    int width;
    int height;
    /**
     * Parent bounds seen in the previous layout pass; a difference from the current bounds means
     * the parent moved or resized.
     */
    int left;
    int top;
    int right;
    int bottom;

    /**
     * Clears the media document in CourseDialog, stops the room's media share, and hides both the
     * bar and the disk.
     */
    public void stopMediaAndHide(View view) {
        CourseDialog.getInstance().updateMediaDoc("-1");
        TKRoomManager.getInstance().stopShareMedia();
        lin_audio_seek.setVisibility(View.GONE);
        fl_play_disk.setVisibility(View.GONE);
    }

    private void initData() {
        // Scaled from screen width: 5 units on a pad and 4 on a phone.
        margin = ScreenScale.getScaleValueByWidth(mContext, Tools.isPad(mContext) ? 5 : 4);
    }

    /**
     * Playing state from the latest stream update; GifLoadListener reads it to stop a freshly
     * loaded GIF when audio is paused.
     */
    boolean isPlayMp3;
    /**
     * Null until Glide delivers the GIF, so every start or stop checks it first.
     */
    GifDrawable gifDrawable;

    public void bindMediaListener() {
        img_close_mp3.setOnClickListener(view -> stopMediaAndHide(view));

        img_play_mp3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaAttrs == null) {
                    return;
                }
                // If the media is already published, the click toggles playback using the current
                // "pause" value, treated as false when absent. Otherwise it starts sharing the
                // current media document.
                if (RoomSession.isPublishMp3) {
                    boolean pause = false;
                    if (mediaAttrs.get("pause") != null) {
                        pause = (boolean) mediaAttrs.get("pause");
                    }
                    TKRoomManager.getInstance().playMedia(pause);
                } else {
                    ShareDoc shareDoc = WhiteBoardManager.getInstance().getCurrentMediaDoc();
                    String filepath = shareDoc.getSwfpath();
                    if (filepath == null) {
                        return;
                    }
                    // 在扩展名前插入 "-1" 后缀
                    int index = filepath.lastIndexOf('.');
                    // For example, "/upload/song.mp3" becomes "/upload/song-1.mp3".
                    filepath = String.format("%s-%d%s", filepath.substring(0, index), 1, filepath.substring(index));

                    String url = "https://" + WhiteBoardConfig.getsInstance().getFileServerUrl() + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + filepath;
                    // This local map shadows the field and carries only the file name and id with
                    // the share request.
                    HashMap<String, Object> mediaAttrs = new HashMap<>();
                    mediaAttrs.put("filename", shareDoc.getFilename());
                    mediaAttrs.put("fileid", shareDoc.getFileid());
                    // During class the target comes from RoomPubMsgToIdUtil; before class the
                    // share goes only to the local user's own peer id.
                    TKRoomManager.getInstance().startShareMedia(url, false, RoomSession.isClassBegin? RoomPubMsgToIdUtil.getInstance().getToExauditor(): TKUserUtil.mySelf().getPeerId(), mediaAttrs);
                }
            }
        });
        sek_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last user-set progress. Once set to true, isfromUser stays true for the
            // life of this listener.
            int pro = 0;
            boolean isfromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    this.pro = progress;
                    this.isfromUser = fromUser;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isfromUser && mediaAttrs != null && mediaAttrs.get("duration") != null) {
                    // Maps bar position to a time in the same unit as "duration": progress 25 of
                    // max 100 with duration 200000 seeks to 50000.
                    double s = (((double) pro / seekBar.getMax()) * (int) mediaAttrs.get("duration"));
                    TKRoomManager.getInstance().seekMedia((long) s);
                }
            }
        });

        img_voice_mp3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When muted, it restores vol, for example 0.5 giving progress 50. When unmuted,
                // it sets volume and bar to 0. The programmatic setProgress arrives at the volume
                // listener with fromUser false, so vol keeps the level to restore.
                if (isMediaMute){
                    TKRoomManager.getInstance().setRemoteAudioVolume(vol, mediaPeerId, 2);
                    img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
                    sek_voice_mp3.setProgress((int)(vol * 100));
                }else {
                    TKRoomManager.getInstance().setRemoteAudioVolume(0, mediaPeerId, 2);
                    img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
                    sek_voice_mp3.setProgress(0);
                }
                isMediaMute = !isMediaMute;
            }
        });
        sek_voice_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fraction of the bar: progress 30 of max 100 gives 0.3, which sets both the icon
                // and the remote volume.
                float d = (float) progress/(float) seekBar.getMax();
                if (d > 0) {
                    img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
                } else {
                    img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
                }
                TKRoomManager.getInstance().setRemoteAudioVolume(d, mediaPeerId, 2);
                // Only user drags update vol, so resets made in code, such as mute setting
                // progress 0, do not lose the restore level.
                if (fromUser) {
                    vol = d;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sizes everything from the screen. For a 1100x1940 screen, the bar is 400 wide and 290 high.
     * The disk is a square of 290*24/25 = 278, and the bar's left padding is the same 278 so the
     * disk covers its left end. Both views need FrameLayout params.
     */
    public void initViewSize() {
        FrameLayout.LayoutParams params11 = (FrameLayout.LayoutParams) lin_audio_seek.getLayoutParams();
        params11.width = ScreenScale.getScreenWidth(mContext) * 4 / 11;
        params11.height = ScreenScale.getScreenHeight(mContext) * 29 / 194;
        lin_audio_seek.setLayoutParams(params11);
        lin_audio_seek.setPadding(params11.height * 24 / 25, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_play_disk.getLayoutParams();
        params.height = params.width = params11.height * 24 / 25;
        fl_play_disk.setLayoutParams(params);
        // This local margin shadows the drag margin field; it is a fixed 10dp inset for both seek
        // bars.
        int margin = KeyBoardUtil.dp2px(mContext, 10);
        sek_mp3.setPadding(margin, 0, margin, 0);
        sek_voice_mp3.setProgress((int) (vol * 100));
        sek_voice_mp3.setPadding(margin, 0, margin, 0);
        try  {
            // GifLoadListener stores the drawable and stops it if nothing is playing; any
            // exception from the Glide call is caught and printed.
            Glide.with(this).asGif().load(R.drawable.tk_play_mp3_gif).addListener(new GifLoadListener(this)).into(img_disk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShareMediaState(String peerId, int state, Map<String, Object> attrs, boolean isUpdate) {
        img_disk.setVisibility(View.VISIBLE);
        fl_play_disk.setVisibility(View.VISIBLE);
        // Students in a running class see only the disk. Teachers, and anyone before class, also
        // get the bar and play button, but only when isUpdate is false.
        if (!TKUserUtil.mySelf_isTeacher() && RoomSession.isClassBegin) {
            if (!isUpdate) {
                fl_play_disk.setVisibility(View.VISIBLE);
            }
            lin_audio_seek.setVisibility(View.GONE);
            img_play_mp3.setVisibility(View.GONE);
        } else {
            if (!isUpdate) {
                lin_audio_seek.setVisibility(View.VISIBLE);
                img_play_mp3.setVisibility(View.VISIBLE);
                fl_play_disk.setVisibility(View.VISIBLE);
            }
        }
        // Pausing stops the GIF. If the GIF has not loaded yet, it clears isPlayMp3 so
        // GifLoadListener stops it on arrival. Resuming restarts it only when state is 1, and a
        // missing "pause" key starts it unconditionally.
        if (attrs.containsKey("pause")) {
            // 暂停
            if ((boolean) attrs.get("pause")) {
                if (gifDrawable != null) {
                    gifDrawable.stop();
                } else {
                    isPlayMp3 = false;
                }
            } else {
                if (gifDrawable != null) {
                    if (state == 1) {
                        gifDrawable.start();
                    }
                }
            }
        } else {
            if (gifDrawable != null) {
                gifDrawable.start();
            }
        }
        // Each share state resets volume to half. If the bar value changes, the volume listener
        // (once bound) applies 0.5 to the remote peer without touching vol again.
        vol = 0.5;
        sek_voice_mp3.setProgress((int) (vol * 100));
        if (attrs.containsKey("duration")) {
            // The duration is in milliseconds and is formatted in UTC so the local offset cannot
            // shift it: 95000 shows as "01:35 ", after a fixed "00:00" current time.
            int time = (int) attrs.get("duration");
            SimpleDateFormat format = new SimpleDateFormat("mm:ss ");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String durationText = format.format(new Date(time));
            txt_mp3_time.setText("00:00" + "/" + durationText);
        }
        if (txt_mp3_name != null && attrs.containsKey("filename")) {
            txt_mp3_name.setText((String) attrs.get("filename"));
        }
    }

    /**
     * Drags the bar inside its parent. Returning true claims every touch, so the move events keep
     * coming after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking removes the pointer index, so secondary-finger events match the plain POINTER
        // cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                tempRawX = downX = rawX;
                tempRawY = downY = rawY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // The move delta is added to the current position, and the previous-pointer fields
                // are then advanced for the next event.
                int dX = rawX - tempRawX;
                int dY = rawY - tempRawY;
                int left = getLeft() + dX;
                int top = getTop() + dY;
                tempRawX = rawX;
                tempRawY = rawY;

                if (left <= margin) {
                    left = margin;
                }

                if (top <= margin) {
                    top = margin;
                }

                // Clamps the right edge. With parent width 1000, view width 400 and margin 4, a
                // left of 650 gives 1050 >= 996, so left becomes 596.
                if (left + getWidth() >= parentWidth - margin) {
                    left = parentWidth - getWidth() - margin;
                }

                if (top + getHeight() >= parentHeight - margin) {
                    top = parentHeight - getHeight() - margin;
                }

                /*修改位置-确定与父布局的距离，与父布局的相对比例*/
                setLayoutParams(left, top);

                break;
        }
        return true;
    }

    /**
     * Records the drop point as ratios of free space, then pins the view by top-left margins. For
     * a parent 1000 wide and a view 400 wide, x = 300 gives ratioW 0.5.
     */
    private void setLayoutParams(int x, int y) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ratioW = (float) x / (float) (parentView.getRight() - parentView.getLeft() - width);
        ratioH = (float) y / (float) (parentView.getBottom() - parentView.getTop() - height);
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The bottom and centre rules would override the margins, so they are removed;
        // setDefaultLayout adds them back.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(x, y, 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * When the parent's bounds change, the saved ratios are reapplied after this pass. With ratioW
     * 0.5 and a parent that grows to 1400 wide, a 400-wide view gets leftMargin 500. The ratios
     * start at 0, so before any drag the posted margins are 0.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final ViewGroup viewGroup = (ViewGroup) getParent();
         /*修改位置-确定与父布局的距离，与父布局的相对比例*/
        if (left != viewGroup.getLeft() || top != viewGroup.getTop() || right != viewGroup.getRight() || bottom != viewGroup.getBottom()) {
            // Posted because changing layout params inside onLayout would run during the current
            // layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = (int) ((float) (viewGroup.getRight() - viewGroup.getLeft() - width) * ratioW);
                    params.topMargin = (int) ((float) (viewGroup.getBottom() - viewGroup.getTop() - height) * ratioH);
                    setLayoutParams(params);
                }
            });
        }
        left = viewGroup.getLeft();
        top = viewGroup.getTop();
        right = viewGroup.getRight();
        bottom = viewGroup.getBottom();
    }


    /**
     * ===========================================================
     * <p>
     * 音频回调主动更新
     * <p>
     * ===========================================================
     */

    public void onUpdateAttributeStream(String peerId,long currTime, boolean pause, Map<String, Object> attrs){
        // Called with each playback update. The peer id is saved first so later volume changes
        // target the streaming peer.
        mediaPeerId = peerId;
        if (sek_mp3 != null) {
            // Progress is a percentage of duration: currTime 30000 of 120000 gives 25.
            sek_mp3.setProgress((int) ((double) currTime / (int) attrs.get("duration") * 100));
        }

        if (img_play_mp3 != null) {
            // Acts only when the reported state differs from isPlayMp3, so each play or pause
            // transition updates the icon and GIF once. Going to play also calls playMedia(true).
            if (!pause && !isPlayMp3) {
                TKRoomManager.getInstance().playMedia(true);
                isPlayMp3 = true;
                img_play_mp3.setImageResource(R.drawable.tk_play);
                if (gifDrawable != null) {
                    gifDrawable.start();
                }
            } else if (pause && isPlayMp3) {
                isPlayMp3 = false;
                img_play_mp3.setImageResource(R.drawable.tk_pause);
                if (gifDrawable != null) {
                    gifDrawable.stop();
                }
            }
        }
        if (txt_mp3_time != null) {
            DateFormat format = new SimpleDateFormat("mm:ss ");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currDate = new Date(currTime);
            // "duration" must be an Integer here, since it is cast directly.
            Date totalDate = new Date((Integer) attrs.get("duration"));
            String strs = format.format(currDate);
            String strs1 = format.format(totalDate);
            txt_mp3_time.setText(strs + "/" + strs1);
        }
        if (txt_mp3_name != null) {
            txt_mp3_name.setText((String) attrs.get("filename"));
        }
    }

    /**
     * Stops the GIF and hides the bar and disk; the drawable itself is kept for later shares.
     */
    public void release() {
        if (img_disk != null) {
            img_disk.clearAnimation();
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
        }
        lin_audio_seek.setVisibility(View.GONE);
        fl_play_disk.setVisibility(View.GONE);
    }

    /**
     * Puts back the bottom and centre rules that dragging removes, returning the bar to its
     * default spot at the parent's bottom centre.
     */
    public void setDefaultLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.rightMargin = margin;
        setLayoutParams(layoutParams);
    }
}
