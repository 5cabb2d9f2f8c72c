/*
 * Hosts a live stream in a 16:9 area sized to the parent, with a teacher panel, a status label, a
 * loading indicator and a chat/QA panel placed around it; in layout 13 for spectators it also
 * shows the local user's own camera. setActivity stores the activity and layout state, then
 * inflates the views; a posted runnable sizes everything once the parent is measured, and a second
 * post applies the params and sets isPostFinish so later visibility changes apply at once.
 * onPlayLive creates one player, whose observer retries on errors and drives the loading and live
 * views. Pause, resume, stop and release share the isPlay and isPause flags, and time-shift mode
 * adds a MediaControlView whose callbacks pause or resume the live player.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.Constant;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.weplayer.widget.MediaControlView;
import com.velmeren.room.TKRoomManager;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;
import org.prinerex.RendererCommon;


public class LargeClassLiveView extends RelativeLayout{

    private Context mContext;
    private TXCloudVideoView liveVideoView;//直播

    public MediaControlView mcvControl;
    private ImageView loadingImageView;
    private TextView tv_load;
    private RelativeLayout rl_loadding;
    private RelativeLayout rl_pause;
    /**
     * Last state passed to onLiveViewState; the posted layout runnable replays it, because
     * visibility changes made before isPostFinish are only stored.
     */
    boolean isLive;
    /**
     * 断线重连次数
     */
    private int reStartCount;
    /**
     * Guards onPlayLive against starting twice; cleared by stop, pause and release, and by
     * onVideoLoading while the class is not over.
     */
    private boolean isPlay;
    /**
     * Set by onPauseLive and by the time-shift pause callback; onResumeLive calls onPlayLive again
     * only while this is true.
     */
    private boolean isPause;
    private int toolBarHeight;
    /**
     * Measured height of the parent view, read in initView(int).
     */
    private int hid;
    private int wid;

    private View contentView;
    private TextView tvLiveStatus;
    private ImageView ivTeaBg;//老师视频背景
    private LinearLayout llLiveStatus;
    private RelativeLayout rlLiveTeabg;
    private RelativeLayout rlLiveVideobg;
    private int imHeight;
    private int imWidth;
    /**
     * Becomes true once the posted layout runnable has applied all params; until then
     * onLiveViewState only records isLive.
     */
    boolean isPostFinish;
    /**
     * Makes the error log upload once per run of errors; onVideoPlaying resets it.
     */
    private boolean isLiveError;
    private boolean isLiveLoading;
    /**
     * Player errors are ignored unless this is true; the first onVideoPlaying clears it.
     */
    private boolean isClickClassbegin;
    /**
     * 1 puts chat and teacher panel on the left, 3 and 4 drop the teacher panel, 13 with a
     * spectator adds the own-video column, and any other value puts chat on the right.
     */
    private int mLayoutState;
    private RelativeLayout rlIm;//课堂聊天内容

    private RelativeLayout.LayoutParams rlImParams;//互动课堂中聊天区域的布局参数

    private TKLiveChatQAContainer container; //聊天内容

    private V2TXLivePlayer mLivePlayer;

    private View v_bg;

    private int mVideoWid;
    /**
     * Height of the teacher panel: a quarter of the video width scaled by the room's height/width
     * ratio.
     */
    private int mTeaVideoHid;
    private ImageView ivSnapShot;
    private int mVideoTop;
    private int mVideoLeft;
    private boolean isClassOver;
    private TXCloudVideoView shiftVideoView;//时移


    private RelativeLayout.LayoutParams videoParams;
    /**
     * Size in pixels of the own-video tile in layout 13, kept as floats so the two stacked tiles
     * fill the height exactly.
     */
    private float myVideoWid;
    private float myVideoHid;
    private LargeClassRoomActivity largeClassRoomActivity;


    private int heightStatusBar;
    private VideoItemToMany videoItem;
    /**
     * When true, initView uses heightStatusBar as the layout width instead of the screen width.
     */
    private boolean isHaiping;
    /**
     * Set by onStatus(false) and blocks every later onStatus call until onPlayLive clears it.
     */
    private boolean isDelClassBegin;

    /**
     * Static entry point to the private method, so code holding only the view reference can
     * trigger it.
     */
    public static void playOrHideSelfVideo(LargeClassLiveView largeClassLiveView){
        largeClassLiveView.playOrHideSelfVideo();
    }
    //1v1
    public static void playSelfVideo(LargeClassLiveView largeClassLiveView){
        largeClassLiveView.playSelfVideo();
    }
    public enum LiveState{
        start,pause,stop,resume,release
    }

    public LargeClassLiveView(Context context) {
        this(context, null);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Forces MATCH_PARENT but inflates nothing; setActivity must run first, because every view
     * field stays null until then.
     */
    public LargeClassLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContext = context;

    }

    /**
     * Inflates the layout into this view and looks up the children; sizing waits for a post,
     * because the parent has no measured height yet.
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_large_class_live, this);
        liveVideoView = contentView.findViewById(R.id.sv_live);
        shiftVideoView = contentView.findViewById(R.id.sv_shift);
        v_bg = contentView.findViewById(R.id.v_bg);
        ivTeaBg = contentView.findViewById(R.id.iv_live_teabg);
        rlLiveTeabg = contentView.findViewById(R.id.rl_live_teabg);
        rlLiveVideobg = contentView.findViewById(R.id.rl_live_videobg);
        rl_pause = contentView.findViewById(R.id.rl_pause);
        llLiveStatus = contentView.findViewById(R.id.ll_live_status);
        tvLiveStatus = contentView.findViewById(R.id.tv_live_status);
        loadingImageView = contentView.findViewById(R.id.loadingImageView);
        SkinTool.getmInstance().setLoadingSkin(mContext,loadingImageView);
        tv_load = contentView.findViewById(R.id.tv_load);

        rlIm = contentView.findViewById(R.id.rl_im);
        rl_loadding = contentView.findViewById(R.id.rl_loadding);
        ivSnapShot = contentView.findViewById(R.id.iv_snapshot);
        // Deferred to the next frame so getParent().getMeasuredHeight() in initView(int) returns a
        // real value.
        rl_loadding.post(new Runnable() {
            @Override
            public void run() {
            if (getContext() != null){
                initView(isHaiping ? heightStatusBar : ScreenScale.getScreenWidth(getContext()) + 0);
            }
            }
        });
        // Shows the live-starting text and marks the view as not live before any stream plays.
        onStatus(true);
        onLiveViewState(false);
        // The time-shift control is created only when time shift is on and the room layout is not
        // 13; every other caller null-checks mcvControl.
        if (RoomControler.isTimeShift()&& RoomInfo.getInstance().getRoomlayout()!=13) {
            mcvControl = new MediaControlView(context);
            ivSnapShot .setOnClickListener(mcvControl.onClickListener);
            liveVideoView.setOnClickListener(mcvControl.onClickListener);
            mcvControl.setActivity(largeClassRoomActivity, this,
                    shiftVideoView,
                    new MediaControlView.OnTimeShiftStateListener() {
                        @Override
                        public void onPauseAll() {
                            // The snapshot fires onSnapshotComplete, which shows ivSnapShot as a
                            // frozen frame; only audio is paused here.
                            isPause = true;
                            isPlay = false;
                            if (mLivePlayer != null) {
                                mLivePlayer.snapshot();
                                mLivePlayer.pauseAudio();
                            }
                        }

                        @Override
                        public void onStartLive() {
                            mcvControl.setBackVisibale(false);
                            shiftVideoView.setVisibility(View.GONE);
                            ivSnapShot.setVisibility(GONE);
                            onResumeLive();
                            isVideoLoading(false);
                        }

                        @Override
                        public void onStartTimeShift() {
                            mcvControl.setBackVisibale(true);
                            ivSnapShot.setVisibility(GONE);
                            onPauseLive();
                        }
                    });
        }
    }


    /**
     * 视频的布局
     *
     * @param wids
     */
    private void initView(int wids) {

        // The width comes from the caller; the height requires the parent to be a View.
        wid = wids;
        hid = ((View) this.getParent()).getMeasuredHeight();

        //工具栏的高度
        toolBarHeight = Constant.toolBarHeight + ScreenScale.getScaleValueByWidth(getContext(), 10);

        //两个控件中较小的为准
        mVideoWid = (hid - toolBarHeight) * 16 / 9 > wid ? wid : (hid - toolBarHeight) * 16 / 9;
        // The video gets 16:9 in the space left after the toolbar and is capped by the width. With
        // hid 1080 and toolBarHeight 100, 980*16/9 = 1742. If wid is 1920, mVideoWid is 1742, left
        // is (1920-1742)/2 = 89 and top is 0. If wid is 1600, mVideoWid is 1600, left is 0 and top
        // is (980-900)/2 = 40.
        mVideoLeft = (hid - toolBarHeight) * 16 / 9 > wid ? 0 : (wid - (hid - toolBarHeight) * 16 / 9) / 2;
        mVideoTop = (hid - toolBarHeight) * 16 / 9 > wid ? (hid - toolBarHeight - mVideoWid * 9 / 16) / 2 : 0;

        //老师或助教视频的高度
        mTeaVideoHid = mVideoWid / 4 * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio();

        //聊天的宽度
        imWidth = mVideoWid / 4;

        // Teacher height divides before it multiplies: with a 1600 width and a 4:3 ratio it is
        // 1600/4*3/4 = 300, and the chat width is 400.
        videoParams = (RelativeLayout.LayoutParams) liveVideoView.getLayoutParams();
        videoParams.width = mVideoWid;
        videoParams.height = videoParams.width * 9 / 16;
        videoParams.topMargin = mVideoTop;
        videoParams.leftMargin = mVideoLeft;
        liveVideoView.setLayoutParams(videoParams);


        // The time-shift view gets the same rect, so the two players overlap exactly.
        videoParams = (RelativeLayout.LayoutParams) shiftVideoView.getLayoutParams();
        videoParams.width = mVideoWid;
        videoParams.height = videoParams.width * 9 / 16;
        videoParams.topMargin = mVideoTop;
        videoParams.leftMargin = mVideoLeft;
        shiftVideoView.setLayoutParams(videoParams);

        //聊天的高度
        imHeight = videoParams.height - mTeaVideoHid;



        // Chat sits under the teacher panel and fills the rest of the video height, for example
        // 900-300 = 600.
        rlImParams = (RelativeLayout.LayoutParams) rlIm.getLayoutParams();
        rlImParams.width = imWidth;
        rlImParams.height = imHeight;
        rlImParams.topMargin = mTeaVideoHid + mVideoTop;

        // The own-video item has to exist before the layout-13 branch below uses videoItem.
        if (mLayoutState== 13&& TKUserUtil.mySelf_isSpectator()){
            on1v1LayoutInit();
        }

        // The teacher panel is as wide as the chat column.
        RelativeLayout.LayoutParams rlTeaBgParams = (RelativeLayout.LayoutParams) rlLiveTeabg.getLayoutParams();
        rlTeaBgParams.width = rlImParams.width;
        rlTeaBgParams.height = mTeaVideoHid;

        RelativeLayout.LayoutParams v_bgParam = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
        // Patrol/parent users in old layout 8 and layouts 3 and 4 get no teacher panel, and chat
        // goes on the left.
        if ((TKUserUtil.mySelf_isPatrolAndParent()&&RoomInfo.getInstance().getOldRoomLayout()==8) || mLayoutState == 4 || mLayoutState == 3) {
            rlIm.setBackground(null);
            rlLiveTeabg.setVisibility(GONE);

            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        } else if (mLayoutState == 1) {
            //左边聊天区和老师视频，右边直播画面
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Layout 1: the chat and teacher column takes the left quarter, and the live picture
            // takes the right three quarters.
            rlImParams.leftMargin = mVideoLeft;
            //老师视频与聊天区域平齐
            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            //老师视频与聊天区域平齐
            rlTeaBgParams.leftMargin = mVideoLeft;
            rlTeaBgParams.topMargin = mVideoTop;


            // v_bg covers the live area beside the column, 3/4 of the width at 16:9 height.
            v_bgParam.width = mVideoWid - rlImParams.width;
            v_bgParam.height = mVideoWid * 9 / 16;
            v_bgParam.leftMargin = mVideoLeft + imWidth;
            v_bgParam.topMargin = mVideoTop;

        }else if (mLayoutState == 13&& TKUserUtil.mySelf_isSpectator()){

            // This sizes the own column so two stacked tiles match a 16:9 live area in the
            // remaining width. With ratios 4:3, videoHid_ratio = 4/6*9 = 6, so myVideoWid =
            // 1600*6/22 ≈ 436.4 and myVideoHid ≈ 327.3. Stacked they are ≈ 654.5, which equals
            // (1600-436.4)*9/16.
            float videoHid_ratio = (float) (RoomInfo.getInstance().getWid_ratio()/(RoomInfo.getInstance().getHid_ratio()*2.0))*9;
            myVideoWid = mVideoWid*(videoHid_ratio/(16.0F+videoHid_ratio));
            myVideoHid = RoomInfo.getInstance().getHid_ratio()*myVideoWid/RoomInfo.getInstance().getWid_ratio();

            //老师图片距离上面距离
            float imgPart = (videoParams.height-myVideoHid*2)/2;

            // Centres the pair of tiles vertically in the video height: (900-654.5)/2 ≈ 122, plus
            // mVideoTop.
            rlTeaBgParams.topMargin = (int) imgPart+mVideoTop;

            // The live background takes the width left of the tile column, at the height of the
            // two tiles.
            v_bgParam.width = (int) (mVideoWid - myVideoWid);
            v_bgParam.height = (int) (myVideoHid*2);
            v_bgParam.leftMargin = mVideoLeft;
            v_bgParam.addRule(RelativeLayout.CENTER_VERTICAL);



            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlImParams.leftMargin = mVideoLeft;

            // 自己的视频放在老师视频下方
            RelativeLayout.LayoutParams rlFrameMyVideo = new RelativeLayout.LayoutParams((int) myVideoWid, (int) myVideoHid);
            rlFrameMyVideo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rlFrameMyVideo.width = rlTeaBgParams.width = (int) myVideoWid;
            rlFrameMyVideo.height = rlTeaBgParams.height = (int) myVideoHid;
            // The own tile sits directly below the teacher tile, right-aligned with the same
            // margin.
            rlFrameMyVideo.topMargin = (int) (rlTeaBgParams.topMargin+myVideoHid);
            rlFrameMyVideo.rightMargin = rlTeaBgParams.rightMargin = mVideoLeft;

            // videoItem was created by on1v1LayoutInit above; playback is posted so the renderer
            // is attached first.
            videoItem.parent.setLayoutParams(rlFrameMyVideo);
            videoItem.sf_video.post(this::playOrHideSelfVideo);

        } else {
            //左边直播画面，右边老师视频和聊天区域

            //老师视频与直播区域平齐
            rlImParams.rightMargin = mVideoLeft;
            // Default layout: live picture on the left, teacher panel and chat in the right
            // quarter.
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //老师视频与直播区域平齐
            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            //老师视频与直播区域平齐
            rlTeaBgParams.rightMargin = mVideoLeft;
            // The teacher panel starts three quarters across the video.
            rlTeaBgParams.leftMargin = mVideoLeft + imWidth * 3;
            rlTeaBgParams.topMargin = mVideoTop;


            v_bgParam.width = mVideoWid - rlImParams.width;
            v_bgParam.height = mVideoWid * 9 / 16;
            v_bgParam.leftMargin = mVideoLeft;
            v_bgParam.topMargin = mVideoTop;

        }

        // The teacher background image takes 3/5 of the panel height.
        RelativeLayout.LayoutParams ivTeaBgParams = (RelativeLayout.LayoutParams) ivTeaBg.getLayoutParams();
        ivTeaBgParams.width = rlImParams.width;
        ivTeaBgParams.height = mTeaVideoHid * 3 / 5;



        // Posted so the status label and the loading view have measured widths, which the
        // centering below subtracts.
        llLiveStatus.post(new Runnable() {
            @Override
            public void run() {
                rlIm.setLayoutParams(rlImParams);
                rlLiveTeabg.setLayoutParams(rlTeaBgParams);
                v_bg.setLayoutParams(v_bgParam);



                RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) llLiveStatus.getLayoutParams();

                RelativeLayout.LayoutParams loadParams = (RelativeLayout.LayoutParams) rl_loadding.getLayoutParams();
                if ((TKUserUtil.mySelf_isPatrolAndParent()&&RoomInfo.getInstance().getOldRoomLayout()==8) || mLayoutState == 4 || mLayoutState == 3) {
                    // Centres over the whole video when there is no side column.
                    llLayoutParams.leftMargin = mVideoLeft + mVideoWid / 2 - llLiveStatus.getMeasuredWidth() / 2;
                    loadParams.leftMargin = mVideoLeft + mVideoWid / 2 - rl_loadding.getMeasuredWidth() / 2;
                }  else if(mLayoutState == 1){
                    // Layout 1 centres over the right 3/4, whose midpoint is 5/8 of the width:
                    // 1000 for a 1600 width.
                    loadParams.leftMargin = mVideoLeft + mVideoWid / 8 * 5 - rl_loadding.getMeasuredWidth() / 2;
                    llLayoutParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 5) - llLiveStatus.getMeasuredWidth() / 2;
                }else if (mLayoutState == 13&& TKUserUtil.mySelf_isSpectator()) {
                    // 3/11 of the width equals myVideoWid when the ratios are 4:3 (6/22), so this
                    // centres left of the own column.
                    loadParams.leftMargin = mVideoLeft + (mVideoWid - (mVideoWid/11*3) - rl_loadding.getMeasuredWidth()) / 2;
                    llLayoutParams.leftMargin = mVideoLeft + (mVideoWid- (mVideoWid/11*3) - llLiveStatus.getMeasuredWidth()) / 2;
                }else {
                    // Default layout centres over the left 3/4, whose midpoint is 3/8 of the
                    // width.
                    loadParams.leftMargin = mVideoLeft + mVideoWid / 8 *3 - rl_loadding.getMeasuredWidth() / 2;
                    llLayoutParams.leftMargin = mVideoLeft + (mVideoWid / 8 *3) - llLiveStatus.getMeasuredWidth() / 2;
                }

                llLiveStatus.setLayoutParams(llLayoutParams);
                rl_loadding.setLayoutParams(loadParams);

                // From here on onLiveViewState changes visibility directly.
                isPostFinish = true;

                // Applies the isLive value recorded before the layout finished.
                liveVideoView.setVisibility(isLive ? VISIBLE : View.GONE);
                rlLiveTeabg.setVisibility(!isLive && ((!TKUserUtil.mySelf_isPatrolAndParent()||RoomInfo.getInstance().getOldRoomLayout()!=8) &&  (mLayoutState != 4 && mLayoutState != 3)) ? VISIBLE : GONE);
                ivTeaBg.setVisibility(isLive ? GONE : VISIBLE);
                v_bg.setVisibility(isLive ? GONE : VISIBLE);
                llLiveStatus.setVisibility(isLive ? GONE : VISIBLE);
                rlIm.setVisibility(VISIBLE);

                // 实际宽度与布局宽度不一致时重新布局控件
                if(contentView.getWidth()>100 && Math.abs(wids-contentView.getWidth())>10){
                    initView(contentView.getWidth());
                }
            }
        });

    }


    /**
     * 视频加载状态
     *
     * @param loading
     */
    public void isVideoLoading(final boolean loading) {



        // The teacher panel shows while loading except in layout 4, and the status text hides
        // while the spinner shows.
        rl_loadding.setVisibility(loading ? VISIBLE : View.GONE);
        rlLiveTeabg.setVisibility(loading && mLayoutState != 4 ? VISIBLE : GONE);
        tvLiveStatus.setVisibility(loading ? View.GONE : View.VISIBLE);

    }

    /**
     * Records the class-over state for the player observer and the time-shift control; the ending
     * steps run only when the host is a LargeClassRoomActivity.
     */
    public void onClassOver(boolean isOver){
        isClassOver = isOver;
        if (mcvControl != null) {
            mcvControl.setClassOver(isOver);
        }
        if (isOver && mContext instanceof LargeClassRoomActivity) {
            // During active time-shift playback, ending waits for the user to confirm the dialog.
            if (RoomControler.isTimeShift() && mcvControl != null && mcvControl.isTimeShift()){
                Tools.showDialogOneButton(largeClassRoomActivity, R.string.tk_notice,
                        getResources().getString(R.string.tk_class_has_been_ended),
                        getResources().getString(R.string.i_know), new Tools.OnDialogClick() {

                            @Override
                            public void dialog_ok(Dialog dialog) {
                                // Confirming releases the players, notifies the activity, shows
                                // the ended text and leaves the room; if RoomSession.isInRoom is
                                // false it also completes the exit and destroys the manager.
                                onRelease();
                                ((LargeClassRoomActivity) mContext).acceptSignalingClassOver();
                                onStatus(false);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                TKRoomManager.getInstance().leaveRoom();
                                if (!RoomSession.isInRoom){
                                    RoomClient.getInstance().leftRoomComplete();
                                    TKRoomManager.getInstance().destroy();

                                }
                            }
                        });
            }else {
                ((LargeClassRoomActivity) mContext).acceptSignalingClassOver();
                // Without time shift, the class ends at once.
                onStatus(false);
            }

        }
    }

    /**
     * 视频状态
     * @param state
     */
    public void onLiveViewState(boolean state){
        // Live hides the teacher background, v_bg and the status label; chat stays visible in both
        // states.
        isLive = state;
        if (isPostFinish){
            liveVideoView.setVisibility(state ? VISIBLE : View.GONE);
            // The teacher panel shows only when not live and the layout has a panel, the same rule
            // the posted layout runnable uses.
            rlLiveTeabg.setVisibility(!state && ((!TKUserUtil.mySelf_isPatrolAndParent()||RoomInfo.getInstance().getOldRoomLayout()!=8) &&  (mLayoutState != 4 && mLayoutState != 3)) ? VISIBLE : GONE);
            ivTeaBg.setVisibility(state ? GONE : VISIBLE);
            v_bg.setVisibility(state ? GONE : VISIBLE);
            llLiveStatus.setVisibility(state ? GONE : VISIBLE);
            rlIm.setVisibility(VISIBLE);
        }
    }

    /**
     * 直播状态文字标题
     * @param start
     */
    public void onStatus(boolean start){
        // Once the ended state is shown, it sticks: onStatus(false) sets the flag, so a later
        // onStatus(true) returns here until onPlayLive resets the flag.
        if (isDelClassBegin) {
            return;
        }
        isDelClassBegin = !start;
        if (!start){
            liveVideoView.setVisibility(View.GONE);
        }
        tvLiveStatus.setText(mContext.getString(start ? R.string.live_statue1 : R.string.live_statue2));
    }

    /**
     * 1v1
     */
    private void on1v1LayoutInit() {

        // Builds the own-video item once; later calls only reset the renderer's layout params.
        rlIm.setBackground(null);

        if (videoItem == null) {
            videoItem = new VideoItemToMany((Activity) mContext);
            videoItem.lin_gift.setVisibility(GONE);
            videoItem.img_video_back.setVisibility(GONE);
            rlLiveVideobg.setVisibility(VISIBLE);

            // The renderer is taken from a cache keyed by the own peer id and put at index 0 so
            // overlays in the item draw on top; media-overlay z-order lifts its surface above the
            // live view.
            videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(mContext,TKUserUtil.mySelf().getPeerId(),0f);
            videoItem.rlVideoRoot.addView(videoItem.sf_video,0);
            videoItem.sf_video.setZOrderMediaOverlay(true);
            videoItem.sf_video.setVisibility(VISIBLE);
            videoItem.txt_name.setText(TKUserUtil.mySelf().getNickName());
            rlLiveVideobg.addView(videoItem.parent);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoItem.sf_video.setLayoutParams(params);
    }

    /**
     * 打开摄像头
     * @param isDisableMyVideo
     */
    public void openMyVideo(boolean isDisableMyVideo){

        // Expects videoItem to exist, which happens only in layout 13 for spectators; a disabled
        // camera stops the video and shows the disabled icon.
        if (isDisableMyVideo) {
            TKRoomManager.getInstance().unPlayVideo(TKUserUtil.mySelf().getPeerId());
            videoItem.sf_video.setVisibility( GONE);
            videoItem.img_video_back.setVisibility(VISIBLE);
            videoItem.img_video_back.setImageResource(R.drawable.tk_icon_disable_camera);
        }else{
            videoItem.img_video_back.setVisibility( GONE);
            videoItem.img_video_back.setImageResource(R.drawable.tk_bg_stu_place_holder);
            TKRoomManager.getInstance().playVideo(TKUserUtil.mySelf().getPeerId(), videoItem.sf_video,
                    RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            videoItem.sf_video.setVisibility( VISIBLE);
        }

    }


    /**
     * playvideo makes onRoomJoin post the dispatch at most once.
     */
    boolean roomjoin;
    boolean playvideo;

    /**
     * 播放自己的视频，摄像头被禁用时显示禁用图标
     */
    private void playOrHideSelfVideo() {

        // Same disabled-camera rule as openMyVideo, but the renderer is not made visible again
        // here.
        if (TKUserUtil.mySelf().isDisableVideo()) {
            videoItem.sf_video.setVisibility(GONE);
            videoItem.img_video_back.setVisibility(View.VISIBLE);
            videoItem.img_video_back.setImageResource(R.drawable.tk_icon_disable_camera);
        } else {
            TKRoomManager.getInstance().playVideo(TKUserUtil.mySelf().getPeerId(), videoItem.sf_video,
                    RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        }

    }

    /**
     * 1v1 自己的视频
     */
    private void playSelfVideo() {
        TKRoomManager.getInstance().playVideo(TKUserUtil.mySelf().getPeerId(),videoItem.sf_video,
                RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
    }

    /**
     * 设置直播界面是否暂停
     */
    public void showPause(boolean isPause) {
        // The pause overlay is null-checked, but onPauseLive and onResumeLive still use
        // liveVideoView.
        if (rl_pause != null) {
            rl_pause.setVisibility(isPause ? VISIBLE : GONE);
        }

        if (isPause) {
            onPauseLive();
        }else{
            onResumeLive();
        }
    }
    /**
     * 直播播放
     */
    public void onPlayLive(String live,boolean isHelpLoading) {
        // Empty URLs are ignored, and isPlay stops a second start while one is running.
        if (TextUtils.isEmpty(live)) {
            return;
        }
        if (isPlay) {
            return;
        }
        isDelClassBegin = false;
        isPlay = true;
        tv_load.setText(mContext.getResources().getString(isHelpLoading ? R.string.help_loading : R.string.please_be_patient));
        isVideoLoading(true);
        llLiveStatus.setVisibility(GONE);
        // Cache params are set only when the player is first created, so a player reused for a
        // later URL keeps the first choice.
        final boolean isWebrtc = live.startsWith("webrtc");
        if (mLivePlayer ==null){
            mLivePlayer = new V2TXLivePlayerImpl(mContext);
            mLivePlayer.setRenderView(liveVideoView);
            if (!isWebrtc) {
                mLivePlayer.setCacheParams(1.0f,5.0f);
            }
            mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    super.onError(player, code, msg, extraInfo);
                    // Errors before class-begin is clicked or after class over are dropped without
                    // a retry.
                    if (!isClickClassbegin || isClassOver) {
                        return;
                    }
                    if (!isLiveError){
                        TKLog.uploadLog("TxLargeClassLivePlayer-onError:code:"+code+"-:msg"+msg);
                    }
                    isLiveError = true;
                    // Retries the captured URL with a 1s, 2s, 3s, 1s … delay: reStartCount 0, 1, 2
                    // and 3 give 1000, 2000, 3000 and 1000 ms; the count rises when the retry
                    // runs.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reStartCount++;
                            if (mLivePlayer !=null){
                                // After onRelease, mLivePlayer is null, so pending retries do
                                // nothing.
                                mLivePlayer.startLivePlay(live);
                            }
                        }
                    },(reStartCount%3+1)*1000);
                }

                @Override
                public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                    super.onSnapshotComplete(player, image);
                    // Shows the frame requested by the time-shift pause over the live area.
                    if(image != null){
                        ivSnapShot.setImageBitmap(image);
                        ivSnapShot.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    super.onVideoLoading(player, extraInfo);
                    // Logs once per loading run; after class over it ends the class unless time
                    // shift is active, otherwise it clears isPlay so onPlayLive can start again.
                    if (!isLiveLoading) {
                        TKLog.uploadLog("TxLargeClassLivePlayer-onVideoLoading");
                    }
                    isLiveLoading = true;
                    if (isClassOver) {
                        if (RoomControler.isTimeShift() && mcvControl != null && mcvControl.isTimeShift()) {
                        } else {
                            ((LargeClassRoomActivity) mContext).acceptSignalingClassOver();
                            onStatus(false);
                        }
                    } else {
                        isPlay = false;
                    }
                }

                @Override
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    super.onVideoPlaying(player, firstPlay, extraInfo);
                    // The first frame clears the error and loading flags and switches to the live
                    // views.
                    isClickClassbegin = false;
                    isVideoLoading(false);
                    onLiveViewState(true);
                    TKLog.uploadLog("TxLargeClassLivePlayer-onVideoPlaying:firstPlay:"+firstPlay);
                    isPlay = true;
                    isLiveError = false;
                    isLiveLoading = false;
                }
            });
        }

        // Runs on every call that passes the guards, even when the player is reused.
        int result = mLivePlayer.startLivePlay(live);
        TKLog.uploadLog("TxLargeClassLivePlayer-startPlay:"+live+"result:"+result);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Stops the player but keeps it and its observer for a later onPlayLive.
        if (mLivePlayer !=null){
            mLivePlayer.stopPlay();
        }
        if (mcvControl != null && mcvControl.isTimeShift()) {
            mcvControl.stopTimeShift();
        }
        isPlay = false;
        isVideoLoading(false);
    }

    /**
     * 播放销毁
     */
    public void onRelease() {
        // Destroys both render views and drops the player; the observer is detached first so no
        // callbacks reach this view.
        if (liveVideoView != null) {
            liveVideoView.onDestroy();
        }
        if (shiftVideoView != null) {
            shiftVideoView.onDestroy();
        }
        if (mcvControl != null) {
            mcvControl.releaseTimeShift();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            mLivePlayer.setObserver(null);
            mLivePlayer = null;
        }
        isPlay = false;
        isVideoLoading(false);
    }

    /**
     * 播放暂停
     */
    public void onPauseLive() {
        // Clears isPlay so that onResumeLive can call onPlayLive again past its guard.
        isPause = true;
        isPlay = false;
        if (mLivePlayer !=null){
            mLivePlayer.pauseAudio();
            mLivePlayer.pauseVideo();
        }
        liveVideoView.setVisibility(View.GONE);
    }

    public void onResumeLive() {
        // After a pause this restarts the stream with the room's live URL, then resumes video and
        // audio on the player.
        if (isPause) {
            onPlayLive(RoomInfo.getInstance().getLiveRtmp(),false);
        }
        liveVideoView.setVisibility(VISIBLE);
        isVideoLoading(false);
        if (mLivePlayer !=null){
            mLivePlayer.resumeVideo();
            mLivePlayer.resumeAudio();
        }
        isPause = false;

    }

    /**
     * 设置聊天
     * @param v
     */
    public void setImView(RelativeLayout v){
        // Puts the chat inside this view's own chat area.
        setUpStageChatQaView(rlIm, v);
    }

    public void setUpStageChatQaView(RelativeLayout v,RelativeLayout rcChat){
        // The chat is detached from its old parent, because a View with a parent cannot be added
        // again.
        if (!RoomControler.isShowImList()) {
            return;
        }

        ViewParent viewParent = rcChat.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(rcChat);
        }
        JSONObject roomPro = TKRoomManager.getInstance().getRoomProperties();
        int roomLayout;
        // With no properties the layout defaults to 3, but the branch below also needs roomPro, so
        // the plain chat path runs.
        if (roomPro == null) {
            roomLayout = 3;
        } else {
            roomLayout = roomPro.optInt("roomlayout");
        }
        if (roomPro != null && (3 == roomLayout
                || 12 == roomLayout)) {
            if (v != rlIm) {
                // Hosts other than this view's chat area get a translucent black background.
                v.setBackgroundColor(Color.parseColor("#4D000000"));
            }
            if (container == null) {
                container = new TKLiveChatQAContainer(mContext);
            }

            if (RoomControler.isShowChatList()) {
                container.setChatView(rcChat);
            }

            // The shared container is detached before it is added to v.
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(container);
            }
            if (rlImParams != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                rlImParams.bottomMargin = 0;
                // In layout 3 the margins depend on whether the user publishes (publish state >
                // 0), is a patrol/parent, and whether class has begun.
                if (3 == roomLayout) {
                    rlImParams.topMargin = (TKUserUtil.mySelf().getPublishState() <= 0 && !TKUserUtil.mySelf_isPatrolAndParent())|| !RoomSession.isClassBegin ? mTeaVideoHid+mVideoTop:0;


                    rlImParams.rightMargin = (TKUserUtil.mySelf().getPublishState() <= 0 && !TKUserUtil.mySelf_isPatrolAndParent())|| !RoomSession.isClassBegin ? mVideoLeft : TKBaseActivity.allMargin * 2;
                    rlImParams.bottomMargin = TKUserUtil.mySelf().getPublishState() > 0|| TKUserUtil.mySelf_isPatrolAndParent()? TKBaseActivity.allMargin * 2 : 0;
                } else {
                    rlImParams.leftMargin = TKUserUtil.mySelf().getPublishState() > 0 ? TKBaseActivity.allMargin * 2 : mVideoLeft;
                }

                if (v == rlIm) {

                    // A publishing user gets a fifth of the screen width and the height left after
                    // the toolbar, one tile and the margins. For example, 1920x1080 with toolbar
                    // 100 and ratio 4:3 gives 1080-100-288 minus the margins.
                    rlImParams.width = TKUserUtil.mySelf().getPublishState() > 0 ? TKBaseActivity.mScreenValueWidth / 5 : imWidth;
                    rlImParams.height = TKUserUtil.mySelf().getPublishState() <= 0 ? imHeight :
                            TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - (TKBaseActivity.mScreenValueWidth / 5) * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio() - TKBaseActivity.videoMargin * 2 - TKBaseActivity.allMargin * 2;

                } else {
                    rlImParams.width = TKUserUtil.mySelf().getPublishState() <= 0 && !TKUserUtil.mySelf_isPatrolAndParent() ? imWidth : TKBaseActivity.mScreenValueWidth / 5;
                    rlImParams.height = TKUserUtil.mySelf().getPublishState() <= 0 && !TKUserUtil.mySelf_isPatrolAndParent() ? params.height :
                            TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - (TKBaseActivity.mScreenValueWidth / 5) * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio() - TKBaseActivity.videoMargin * 2 - TKBaseActivity.allMargin * 2;
                }

                params.width = rlImParams.width;
                params.height = rlImParams.height;
                params.bottomMargin = rlImParams.bottomMargin;
                params.rightMargin = rlImParams.rightMargin;
                // A non-publishing user takes rlImParams; a publishing user keeps v's own params
                // with the copied size and margins.
                v.setLayoutParams(TKUserUtil.mySelf().getPublishState() <= 0 ? rlImParams : params);

            }
            v.addView(container);

            // While publishing, the container fills the width and takes the computed height.
            if (TKUserUtil.mySelf().getPublishState() > 0) {
                ViewGroup.LayoutParams chatParams = container.getLayoutParams();
                chatParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chatParams.height = rlImParams.height;
                container.setLayoutParams(chatParams);
            }
        } else {
            // Other layouts only show the plain chat list.
            if (RoomControler.isShowChatList()) {
                v.addView(rcChat);
            }
        }
    }

    public void setOnClickClassBegin(boolean isClickClass){
        isClickClassbegin = isClickClass;
    }
    /**
     * Must be called before any other method, because initView(Context) inflates the views that
     * everything else uses.
     */
    public void setActivity(LargeClassRoomActivity activity, int layoutState, int heightStatusBar) {
        largeClassRoomActivity = activity;
        mLayoutState = layoutState;
        this.heightStatusBar = heightStatusBar;
        initView(mContext);
    }

    public void updateTime(){
        // Runs on the UI thread, since the control updates views.
        largeClassRoomActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mcvControl != null) {
                    mcvControl.updateTime();
                }
            }
        });

    }
    public void onRoomJoin(){

        roomjoin = true;

        if (!playvideo && videoItem != null && videoItem.sf_video != null) {
            playvideo = true;
            videoItem.sf_video.post(new DispatchRunnable(this, 1));
        }
    }

}
