package com.zalnotra.ui.activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.VideoItemLayoutUtils;
import com.quarero.layout.TkVideoLeftAndRightLayout;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;

/**
 * One-to-many classroom screen. It sizes the whiteboard around the student video items and keeps
 * moved and split-screen items in proportion when the board resizes.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements
        CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow,
        TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    public MovieFragment movieFragment;
    private FragmentManager mediafragmentManager;
    private FragmentTransaction ft;
    public boolean isZoom = false;

    private boolean isPageViewInit;

    private int catchWbWidth;
    private int catchWbHeight;
    private double nameLabelHeight;

    public OneToManyRootHolder mRootHolder;

    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>();

    private boolean isDynamicRelWb;
    private boolean hasPptScaleVideoItemOverlay = false;
    private boolean isHiddenPrivacy;

    public void removeMovieFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        movieFragment = MovieFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.a();
        // Removal is queued only when the fragment is attached. The field is cleared either way.
        if (movieFragment.isAdded()) {
            ft.i(movieFragment);
            ft.e();
        }
        movieFragment = null;
    }

    @Override
    public void removeScreenFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        screenFragment = ScreenFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.a();
        if (screenFragment.isAdded()) {
            ft.i(screenFragment);
            ft.e();
        }
        screenFragment = null;
    }

    public void removeVideoFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        WhiteBoardConfig.getsInstance().setInterceptTouchEvent(true);
        if (mRootHolder.fl_share_screen != null) {
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }

        if (mRootHolder.rlPptContainer != null) {
            mRootHolder.rlPptContainer.setVisibility(View.GONE);
        }

        // A later video fragment starts with the ppt overlay flag cleared.
        hasPptScaleVideoItemOverlay = false;

        videofragment = VideoFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.a();
        CourseDialog.getInstance().updateMediaDoc("-1");
        ft.i(videofragment);
        ft.e();
        videofragment = null;
    }

    /**
     * 初始化videoitem
     */
    public void resetVideoitem(VideoItemToMany videoItem) {
        videoItem.isShow = false;
        videoItem.peerid = "";
        videoItem.tk_vicecamera = null;
        videoItem.tk_maincamera = null;
        videoItem.role = -1;
        videoItem.videoState = VideoState.defult;
        videoItem.isShow = false;
        // INVISIBLE keeps the gift area's space in the layout when gifts are hidden.
        videoItem.lin_gift.setVisibility(RoomControler.isHideGif()?View.INVISIBLE:View.VISIBLE);
        videoItem.txt_gift_num.setVisibility(View.VISIBLE);
        videoItem.volume_bar.setVisibility(View.VISIBLE);
        videoItem.view_choose_selected.setVisibility(View.GONE);
    }

    /**
     * 初始化videoitem
     */
    public void resetVideoitemMoved(VideoItemToMany videoItem) {
        // Reads videoState and peerid, so this must run before resetVideoitem clears them. The
        // signal sent matches the state being left.
        if (videoItem.videoState == VideoState.Move)
            SendingSignalling.getInstance().sendStudentNoMove(videoItem.peerid);

        if (videoItem.videoState == VideoState.SplitScreen)
            SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItem.peerid);

        videoItem.videoState = VideoState.defult;
    }

    public void setHiddenPrivacy(boolean hiddenPrivacy) {
        isHiddenPrivacy = hiddenPrivacy;
    }

    @Override
    public void setUserVisibleHint() {
    }

    public void setWhiteBoardCanvasSize() {
        super.setWhiteBoardCanvasSize(((TKBaseRootHolder) tkBaseRootHolder).rel_wb.getLayoutParams().width, ((TKBaseRootHolder) tkBaseRootHolder).rel_wb.getLayoutParams().height);
        if (wbFragment != null) {
            // The full-screen paint flag is applied only once WBSession.isPageFinish is set, and
            // only while a board fragment exists.
            if (WBSession.isPageFinish) {
                WhiteBoardConfig.getsInstance().setPaintFaceShareFullScreen(isZoom);
            }
        }
    }

    public void setWhiteBoardNarrow(boolean zoom) {

        // Only acts when zoomed in, and layouts 2 and 3 are left alone.
        if (!isZoom)//如果没有放大还需要收缩，直接return
            return;
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        /** 设置标记：true：全屏，false：非全屏 */
        this.isZoom = zoom;

        /** 设置白板和工具栏的大小 */
        setWhiteBoardSize(false);
        // Must follow setWhiteBoardSize, because the canvas size is read from the rel_wb layout
        // params that call just set.
        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setFull(zoom, false);
        }
        mRootHolder.rel_students.setVisibility(View.VISIBLE);

        /** 回放时，工具栏不显示 */
        if (!TKUserUtil.mySelf_isPlayback()) {
            mRootHolder.rel_tool_bar.setVisibility(View.VISIBLE);
        }

        /** 根据上课状态显示旋转光盘以及音频进度条 */
        if (RoomSession.isClassBegin) {
            if (RoomSession.isPublishMp3) {
                mp3ControlView.fl_play_disk.setVisibility(View.VISIBLE);
                if (TKUserUtil.mySelf_isTeacher()) {
                    mp3ControlView.lin_audio_seek.setVisibility(View.VISIBLE);
                } else {
                    mp3ControlView.lin_audio_seek.setVisibility(View.GONE);
                }
            } else {
                mp3ControlView.fl_play_disk.setVisibility(View.GONE);
                mp3ControlView.lin_audio_seek.setVisibility(View.GONE);
            }
        } else {
            // Before class begins the audio controls are only shown, never hidden.
            if (RoomSession.isPublishMp3) {
                mp3ControlView.lin_audio_seek.setVisibility(View.VISIBLE);
                mp3ControlView.fl_play_disk.setVisibility(View.VISIBLE);
            }
        }

        RoomSession.getInstance().getPlatformMemberList();

        for (int i = 0; i < RoomSession.playingList.size(); i++) {
            RoomUser tkuser = RoomSession.playingList.get(i);
            // A null entry ends the whole method. Remaining users are not replayed and the chat
            // bar is not shown.
            if (tkuser == null) {
                return;
            }
            String peerid = tkuser.getPeerId();
            doPlayVideo(peerid);
        }

        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置白板的大小
     *
     * @param dynamic 白板大小是否是动态变化的
     */
    public void setWhiteBoardSize(boolean dynamic) {


        // Layouts 2 and 3 return before anything is computed, so the cached size is not updated
        // for them either.
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        int toolbarH = mRootHolder.rel_tool_bar.getLayoutParams().height;

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams shareScreenParams = (RelativeLayout.LayoutParams) mRootHolder.fl_share_screen.getLayoutParams();

        // Student row height is 16% of the screen height, e.g. 192 px on a 1200 px screen.
        int videoitemH = (int) (mScreenValueHeight * 16.0 / 100.0);

        // wu_size ends as 0 or 1. It is 1 when any unmoved item has a role other than 0, and 0
        // when the list is empty or holds only role 0 items. On pads it decides whether a row of
        // videoitemH is reserved.
        int wu_size = 0;
        if (notMoveVideoItems.size() > 0) {
            if (notMoveVideoItems.get(0).role == 0 && notMoveVideoItems.size() == 1) {
            } else {
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if (notMoveVideoItems.get(i).role == 0) {
                        continue;
                    } else {
                        wu_size += 1;
                    }
                    if (wu_size >= 1) {
                        break;
                    }
                }
            }
        }
        if (isZoom) {
            mRootHolder.rel_wb_container.setBackgroundColor(Color.TRANSPARENT);

            mRootHolder.rel_parent.setPadding(0, 0, 0, 0);
            relParams.setMargins(0, 0, 0, 0);
            shareScreenParams.setMargins(0, 0, 0, 0);
            relParams.width = wid;
            relParams.height = hid;

        } else {

            mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.bg_white_board_4);

            if (!isDevicePad) {
                int teaWidth = TkVideoLeftAndRightLayout.getInstance().getTeaWidth();
                TkVideoLeftAndRightLayout.getInstance().getTeaHeight();

                boolean moveTea = false;
                for (int i = 0; i < movedVideoItems.size(); i++) {
                    if (movedVideoItems.get(i).role == 0) {
                        moveTea = true;
                        break;
                    }
                }
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    // Patrol and parent users keep room for the side video column unless the class
                    // has begun and no item is unmoved.
                    relParams.width = mScreenValueWidth - (isHaiping ? heightStatusBar * 2 : 0) - 4 * allMargin - (notMoveVideoItems.isEmpty() && RoomSession.isClassBegin ? 0 : 2 * allMargin + teaWidth - marginNewWid);
                } else {
                    // When the teacher item has been moved, the side column is kept only if the
                    // own view pager is open or unmoved items remain. Otherwise it is always kept.
                    // The status bar height is subtracted twice when isHaiping is set.
                    relParams.width = mScreenValueWidth - (isHaiping ? heightStatusBar * 2 : 0) - 4 * allMargin - (moveTea ? (VideoViewPagerManager.getInstance().isOpenViewPagerSelf() || notMoveVideoItems.size() != 0 ? 2 * allMargin + teaWidth - marginNewWid : 0) : 2 * allMargin + teaWidth - marginNewWid);
                }

                relParams.height = hid - toolbarH
                        - 2 * allMargin;
                // Layout 0 gives the board a left margin. Every other layout gives it a right
                // margin instead.
                relParams.leftMargin = mLayoutState == 0 ? (2 * allMargin + (isHaiping ? heightStatusBar : 0)) : 0;
                shareScreenParams.leftMargin = mLayoutState == 0 ? (2 * allMargin + (isHaiping ? heightStatusBar : 0)) : 0;

                relParams.rightMargin = mLayoutState == 0 ? 0 : 2 * allMargin + (isHaiping ? heightStatusBar : 0);
                shareScreenParams.rightMargin = mLayoutState == 0 ? 0 : 2 * allMargin + (isHaiping ? heightStatusBar : 0);
            } else {

                int leftMargin = 0;
                // On pads, layouts 0 and 4 leave only the outer margin. Other layouts also clear a
                // fifth of the screen width.
                if (mLayoutState == 0 || mLayoutState == 4) {
                    leftMargin = 2 * allMargin;
                } else {
                    leftMargin = mScreenValueWidth / 5 + 2 * allMargin + 2 * videoMargin;
                }
                relParams.leftMargin = leftMargin;
                shareScreenParams.leftMargin = leftMargin;

                // Example: width 2000, allMargin 10 and videoMargin 5 give 2000 - 40 - 10 - 400 =
                // 1550.
                relParams.width = mScreenValueWidth - 4 * allMargin
                        - 2 * videoMargin - mScreenValueWidth / 5;
                relParams.height = mScreenValueHeight - toolbarH - (wu_size != 0 ? videoitemH : 0) - 2 * videoMargin - 2
                        * allMargin;
            }
        }
        TeacherRaseHandUtil.initControlSize(relParams.width);

        //白板大小是否发生变化
        isDynamicRelWb = catchWbHeight != relParams.height || catchWbWidth != relParams.width;

        RelativeLayout.LayoutParams paParams = (RelativeLayout.LayoutParams) mRootHolder.rl_course_screenshots
                .getLayoutParams();
        paParams.width = relParams.width;
        paParams.height = relParams.height;
        mRootHolder.rl_course_screenshots.setLayoutParams(paParams);
        // The same params object goes to the board, its container and weiqi_rl, so later edits to
        // relParams reach all three.
        mRootHolder.rel_wb.setLayoutParams(relParams);
        mRootHolder.rel_wb_container.setLayoutParams(relParams);
        mRootHolder.weiqi_rl.setLayoutParams(relParams);

        shareScreenParams.width = relParams.width;
        shareScreenParams.height = relParams.height;
        RelativeLayout.LayoutParams blackBordParams = (RelativeLayout.LayoutParams) mRootHolder.rlyt_black_bord
                .getLayoutParams();
        // Integer arithmetic: the multiplication runs before the division, so the result truncates
        // once, then 2 is added.
        blackBordParams.width = hid_ratio * relParams.height / wid_ratio + 2;
        blackBordParams.height = relParams.height;
        mRootHolder.rlyt_black_bord.setLayoutParams(blackBordParams);
        mRootHolder.black_bord_paint.setDrawSize(blackBordParams.width, blackBordParams.height);
        mRootHolder.fl_share_screen.setLayoutParams(shareScreenParams);

        if (pagesViewTemp != null && !isPageViewInit) {
            isPageViewInit = true;
        }

        if (isHaiping) {
            RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_students
                    .getLayoutParams();
            relLayoutParams.leftMargin = heightStatusBar;
            mRootHolder.rel_students.setLayoutParams(relLayoutParams);
        }

        //处理两边分屏视图位置
        if (dynamic && isDynamicRelWb) {
            for (VideoItemToMany videoItem : videoItems) {
                if (videoItem.videoState == VideoState.SplitScreen) {
                    // Items get zero offsets only while other unmoved items remain. That excludes
                    // the case where the only one is this item or the teacher (role 0), and the
                    // case where this item is the second of two. Otherwise they are placed against
                    // the board width and the height left under the toolbar.
                    if ((notMoveVideoItems.size() != 0)
                            && ((notMoveVideoItems.size() != 1) || ((!(notMoveVideoItems.get(0).peerid
                            .equals(videoItem.peerid))) && notMoveVideoItems.get(0).role != 0))
                            && ((notMoveVideoItems.size() != 2) || (!(notMoveVideoItems.get(1).peerid
                            .equals(videoItem.peerid))))) {

                        VideoItemLayoutUtils.screenLessThree(this, videoItem, mRootHolder.rel_wb_container,
                                nameLabelHeight,
                                0, 0,
                                (isHaiping ? heightStatusBar : 0));

                    } else {

                        VideoItemLayoutUtils.screenLessThree(this, videoItem, mRootHolder.rel_wb_container,
                                nameLabelHeight, mRootHolder.rel_wb.getWidth(),
                                hid - toolBarHeight,
                                (isHaiping ? heightStatusBar : 0));

                    }
                }
            }
        }
        //处理未放大视图位置
        if (dynamic && isDynamicRelWb && movedVideoItems != null && !movedVideoItems.isEmpty()) {
            for (VideoItemToMany vi : movedVideoItems) {
                // Split-screen items were already placed by the loop above.
                if (vi.videoState == VideoState.SplitScreen) {
                    continue;
                }
                RelativeLayout.LayoutParams layoutParamsS = (RelativeLayout.LayoutParams) vi.parent.getLayoutParams();
                if (catchWbHeight != relParams.height) {
                    int wbChangeHeight = catchWbHeight;
                    int wbHeight = relParams.height;
                    // This is the ratio of old to new board height, so dividing by it scales the
                    // item by new over old. For example, a board going from 600 to 800 gives 0.75,
                    // and a 240-wide item becomes 320.
                    float size = wbChangeHeight / (float) wbHeight;
                    layoutParamsS.width = (int) (layoutParamsS.width / size);
                    layoutParamsS.height = (int) (layoutParamsS.height / size);

                    if ((notMoveVideoItems.size() != 0)
                            && ((notMoveVideoItems.size() != 1) || (!(notMoveVideoItems.get(0).role == 0)))) {
                        // In layout 5, when a student row is shown, videoitemH is added so the
                        // item stays below that row.
                        if (mLayoutState == 5) {
                            layoutParamsS.topMargin = (int) (layoutParamsS.topMargin / size)
                                    + videoitemH;
                        } else {

                            // Maps the top margin across the free vertical travel (board height
                            // minus item height), so an item at the bottom stays at the bottom.
                            // The check skips the division when that travel was zero. The item
                            // height used here has already been rescaled.
                            if ((catchWbHeight - layoutParamsS.height) != 0) {
                                layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin / (float) (catchWbHeight
                                        - layoutParamsS.height)) * (relParams.height - layoutParamsS.height));
                            }
                        }
                    } else {
                        // Without a student row, the row height is taken back out, keeping one
                        // allMargin, before rescaling.
                        if (mLayoutState == 5) {
                            layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin - videoitemH + allMargin) / size);
                        } else {
                            if ((catchWbHeight - layoutParamsS.height) != 0) {
                                layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin / (float) (catchWbHeight
                                        - layoutParamsS.height)) * (relParams.height - layoutParamsS.height));
                            }
                        }
                    }

                    vi.parent.setLayoutParams(layoutParamsS);
                }

                if (catchWbWidth != relParams.width) {

                    // Ratio of new to old horizontal travel. extra is how far the board shrank,
                    // and is positive when the board got narrower.
                    float size = ((relParams.width - layoutParamsS.width) / (float) (catchWbWidth - layoutParamsS.width));
                    int extra = (catchWbWidth - relParams.width);

                    if ((notMoveVideoItems.size() != 0) && ((notMoveVideoItems.size() != 1)
                            || (!(notMoveVideoItems.get(0).role == 0)))) {

                        // In layout 1 the shrink amount and margin are added to the scaled left
                        // margin.
                        if (mLayoutState == 1) {
                            layoutParamsS.leftMargin = (int) (layoutParamsS.leftMargin * size + extra
                                    + allMargin * (isHaiping ? 2 : 1));
                        } else {
                            layoutParamsS.leftMargin = (int) (layoutParamsS.leftMargin * size);
                        }
                    } else {

                        if (mLayoutState == 1) {
                            layoutParamsS.leftMargin = (int) ((layoutParamsS.leftMargin
                                    - (relParams.width - catchWbWidth) - allMargin * (isHaiping ? 2 : 1)) * size);
                        } else {
                            layoutParamsS.leftMargin = (int) ((layoutParamsS.leftMargin - allMargin) * size);
                        }

                    }

                    vi.parent.setLayoutParams(layoutParamsS);
                }
                vi.parent.setLayoutParams(layoutParamsS);
            }
        }

        // The lottery view is rebuilt only when the board size changed.
        if (isDynamicRelWb && ToolCaseMgr.getInstance().lotteryVideoView != null) {
            ToolCaseMgr.getInstance().initLotteryVideoView(relParams.height);
        }

        // The cached size is updated last because isDynamicRelWb and the moved-item rescaling
        // above compare against the previous board size. Moving this earlier would make every
        // change look like no change.
        catchWbHeight = relParams.height;
        catchWbWidth = relParams.width;
    }

    @Override
    public void setWbProtoVisibility(int visibility) {
        if (faceShareFragment != null) {
            faceShareFragment.setVisibility(visibility);
        }

    }

}
