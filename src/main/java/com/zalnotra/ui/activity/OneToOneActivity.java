/*
 * Keeps the one-to-one room's two column tiles and keeps them sized and placed beside the
 * whiteboard. onCreate makes the teacher's and the student's tile, and each relayout is a
 * VideoRightLayout or VideoLeftLayout posted on iv_root_bg, chosen by mLayoutState. Room join, a
 * layout request, a slide-line move and a side switch each post one. A run first computes
 * surfaceVideoWidth and surfaceVideoHeight, then places the slide line, the whiteboard, the tiles
 * and the chat, which read those sizes. Video reaches the tiles through do1vsnStudentPlayVideo for
 * roles 0 and 2 and stops through doUnPlayAudio and onUserLeft. A dragged tile keeps its place
 * until resetVideoMove puts it back.
 */
package com.zalnotra.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talmeno.utils.TKLog;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.onetoone.OneToOneVideoItemTouchEvent;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.TKAllActionPopupView;

import org.prinerex.RendererCommon;

/**
 * The one-to-one room: the one-to-many room with the teacher's and the student's tile stacked in a
 * column beside the whiteboard. mLayoutState 0 puts the column on the right, 1 on the left; the
 * slide line between column and whiteboard sets the column's width, which is kept in the
 * preferences ("RoomNuberAndNick", "surfaceview_width"). Host apps customise it by extending this
 * class (CustomizedManage.setOnetoOne).
 */
public class OneToOneActivity extends OneToManyActivity {

    /**
     * Tile of the role-0 user (onCreate sets role 0); columnTile routes that user's video here.
     */
    public VideoItem teaVideoItem;
    /**
     * Tile of the role-2 user, placed under the teacher's tile in the column.
     */
    public VideoItem stuVideoItem;
    /** Size of a tile of the column. */
    public int surfaceVideoWidth;
    /**
     * Derived from surfaceVideoWidth through hid_ratio / wid_ratio, except on a phone, where the
     * half-height limit may shrink the width instead.
     */
    public int surfaceVideoHeight;
    /** Left offset that centres the board and the student video together (0 when they fill the width). */
    public int webandsufwidth;
    /** The column's width when none was saved. */
    public int mixWidth;
    /** The tiles' size in their place, for the drag and zoom of OneToOneVideoItemTouchEvent. */
    public int printWidth;
    /**
     * Both print sizes are copied from the surface sizes in setDefaultVideoSize and
     * doVideoItemLayoutWithLeftOrRight, so they match the last column size.
     */
    public int printHeight;
    /**
     * Layout params last taken from or given to the teacher's tile; the layout runnables clear
     * their rules and layoutInColumn replaces them.
     */
    public RelativeLayout.LayoutParams ter_par_menu;
    /**
     * The same for the student's tile.
     */
    public RelativeLayout.LayoutParams stu_par_menu;
    /** Last x of the finger on the slide line. */
    public int slideX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base room must build mRootHolder and the screen sizes first; everything below reads
        // them.
        super.onCreate(savedInstanceState);
        // Start with the column on the right; the first layout, posted from onRoomJoin, reads this
        // value.
        mLayoutState = 0;
        // The tiles are made once here and reused by every later layout, which only changes their
        // layout params and visibility.
        teaVideoItem = new VideoItem(this);
        teaVideoItem.role = 0;
        stuVideoItem = new VideoItem(this);
        stuVideoItem.role = 2;
        // Both tiles join tk_rel_parent now, and the runnables later read their layout params from
        // that parent.
        mRootHolder.tk_rel_parent.addView(teaVideoItem.parent);
        mRootHolder.tk_rel_parent.addView(stuVideoItem.parent);
        // The teacher's "all" actions: only putting every tile back applies to this room.
        initTitleControlView(new AllActionListener(), true);
        // Gives the column its default size before any layout runs, so the size fields are not 0
        // when first read.
        setDefaultVideoSize();
    }

    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        // Posting defers the layout to the main thread's queue, after the current work, and the
        // runnables read rel_wb's measured width.
        mRootHolder.iv_root_bg.post(mLayoutState == 1 ? new VideoLeftLayout() : new VideoRightLayout());
    }

    /** The column's tile of a user: the teacher's on top, the student's under it; null for other roles. */
    private VideoItem columnTile(RoomUser user) {
        // Only roles 0 and 2 have a column tile, so users of any other role stay with the
        // one-to-many tiles.
        return user.getRole() == 0 ? teaVideoItem : user.getRole() == 2 ? stuVideoItem : null;
    }

    /** The teacher and the student play in the column's tiles (their main camera); other users get one-to-many tiles. */
    @Override
    public void do1vsnStudentPlayVideo(RoomUser userBean, String userId1, String userId2) {
        VideoItem item = columnTile(userBean);
        if (item == null) {
            // Users without a column tile go through the one-to-many path unchanged.
            super.do1vsnStudentPlayVideo(userBean, userId1, userId2);
        } else if (userId2 == null) {
            // The tile takes on this user, so a later user of the same role replaces the one
            // before in the tile.
            item.peerid = userBean.getPeerId();
            item.txt_name.setText(userBean.getNickName());
            // The renderer is fetched and added only once per tile and is reused when the same
            // tile plays again.
            if (item.sf_video == null) {
                item.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, item.peerid, 0);
                // Index 0 puts the video beneath the tile's other children, so the name and
                // placeholder stay drawn above it.
                item.rlVideoRoot.addView(item.sf_video, 0);
            }
            // Video shows only when the user has a camera that is not disabled and the publish
            // state is 2 or 3; any other state shows the placeholder.
            boolean video = userBean.isHasVideo() && !userBean.isDisableVideo() && (userBean.getPublishState() == 2 || userBean.getPublishState() == 3);
            item.sf_video.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
            item.img_video_back.setVisibility(video ? View.GONE : View.VISIBLE);
            if (video) {
                // Playback starts only when the video is visible; userId1 is passed on to the
                // media manager as it came.
                RoomMediaManager.getInstance().playVideo(item.peerid, item, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, userId1);
            }
        }
    }

    /** Off stage (or out of the teacher's group) a user's video stops in the column too. */
    @Override
    public void doUnPlayAudio(String peerid, boolean removeTile) {
        // The one-to-many room stops its own tiles first; the column is then handled here.
        super.doUnPlayAudio(peerid, removeTile);
        RoomUser user = TKRoomManager.getInstance().getUser(peerid);
        // Stops in the column when the publish state is 0 or the caller asks for the tile's
        // removal; an unknown peer (null user) is skipped.
        if (user != null && (user.getPublishState() == 0 || removeTile)) {
            unPlayInColumn(user);
        }
    }

    @Override
    public void onUserLeft(RoomUser user) {
        super.onUserLeft(user);
        // A user who leaves is also taken out of the column, after the base room's own handling.
        unPlayInColumn(user);
    }

    /** Stops the user's video in its column tile, which shows its placeholder. */
    private void unPlayInColumn(RoomUser user) {
        VideoItem item = columnTile(user);
        // The peer-id check makes sure the tile still shows this user; a user of the same role
        // whose tile was taken over leaves it alone.
        if (item != null && item.peerid.equals(user.getPeerId())) {
            RoomMediaManager.getInstance().unPlayVideo(item.peerid);
            item.sf_video.setVisibility(View.INVISIBLE);
            item.img_video_back.setVisibility(View.VISIBLE);
        }
    }

    /** The one-to-one screen lays out its column, with the whiteboard beside it, where the one-to-many room lays out its tiles. */
    @Override
    public void do1vsnStudentVideoLayout() {
        // Chooses the same runnable as onRoomJoin, so a request from the base room lays out the
        // column on the current side.
        mRootHolder.iv_root_bg.post(mLayoutState == 1 ? new VideoLeftLayout() : new VideoRightLayout());
    }

    /** Ratio of the room's videos and the column's default width (6/22 of the usable width). */
    public void setDefaultVideoSize() {
        wid_ratio = RoomInfo.getInstance().getWid_ratio();
        hid_ratio = RoomInfo.getInstance().getHid_ratio();
        // For example, a usable width of 2000 px and allMargin 10 gives (2000 - 60) * 6 / 22 =
        // 529.
        mixWidth = (mScreenValueWidth - allMargin * 6) * 6 / 22;
        // Only the first call sets the width, so a width computed later by a layout runnable is
        // not reset here; mixWidth is still recomputed each time.
        if (surfaceVideoWidth == 0) {
            surfaceVideoWidth = mixWidth;
            // With wid_ratio 4 and hid_ratio 3 and a width of 529, the height is 529 * 3 / 4 = 396
            // in integer division.
            surfaceVideoHeight = surfaceVideoWidth * hid_ratio / wid_ratio;
        }
        printWidth = surfaceVideoWidth;
        printHeight = surfaceVideoHeight;
    }

    /** Drops the rules that place a view, so the layout can give it new ones. */
    public void removeRules(RelativeLayout.LayoutParams params) {
        // A view with no layout params yet has no rules to drop.
        if (params == null) {
            return;
        }
        for (int verb : new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.BELOW,
                RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF}) {
            // The params objects are reused between layouts, so a rule left from the other side
            // (left and right together) would conflict with the new ones.
            params.removeRule(verb);
        }
    }

    /** The column: the teacher's tile on top, the student's under it, on the side of mLayoutState. */
    public void doVideoItemLayoutWithLeftOrRight() {
        int side = mLayoutState == 1 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT;
        printWidth = surfaceVideoWidth;
        printHeight = surfaceVideoHeight;
        // A tile dragged out of the column (state other than defult) keeps its own position; only
        // tiles in the column are placed here.
        if (teaVideoItem.videoState == VideoState.defult) {
            ter_par_menu = layoutInColumn(teaVideoItem, side, allMargin);
        }
        if (stuVideoItem.videoState == VideoState.defult) {
            // The student's tile starts one tile height and one margin below the teacher's: with
            // allMargin 10 and height 430, the teacher sits at 10 and the student at 450.
            stu_par_menu = layoutInColumn(stuVideoItem, side, allMargin * 2 + surfaceVideoHeight);
        }
    }

    private RelativeLayout.LayoutParams layoutInColumn(VideoItem item, int side, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(surfaceVideoWidth, surfaceVideoHeight);
        params.addRule(side);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = top;
        // Both side margins are set so the same params work whichever side the column is on.
        params.leftMargin = allMargin;
        params.rightMargin = allMargin;
        item.setParentLayoutParams(params);
        return params;
    }

    /** The chat sits under the column, as wide as it. */
    public void setChatLayoutParams() {
        // Nothing is changed when the chat has no layout params yet.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
        if (params == null) {
            return;
        }
        removeRules(params);
        params.width = surfaceVideoWidth;
        // The chat fills what is left under the two tiles: hid 1080, toolbar 100, tiles 430 and
        // margin 10 give 1080 - 100 - 860 - 50 = 70 px.
        params.height = hid - toolBarHeight - surfaceVideoHeight * 2 - allMargin * 5;
        params.addRule(mLayoutState == 1 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = allMargin;
        params.rightMargin = allMargin;
        mRootHolder.rel_control_layout.setLayoutParams(params);
    }

    /**
     * The whiteboard beside the column: width by height, away from the column's side (isRight: the
     * column is on the right). isZoom: the board was zoomed to the whole screen.
     */
    public void setWhiteBoardSize(int width, int height, boolean isRight, boolean isZoom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();
        // Old rules are dropped first so the board can move to the other side when the column
        // changes side.
        removeRules(params);
        params.width = width;
        params.height = height;
        params.addRule(isRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.leftMargin = allMargin;
        params.rightMargin = allMargin;
        mRootHolder.rel_wb_container.setLayoutParams(params);
        // Keeps the board's canvas the same size as its container.
        setWhiteBoardCanvasSize(width, height);
    }

    /** Puts a dragged tile (role 0 the teacher's, otherwise the student's) back in the column. */
    public void resetVideoMove(int role) {
        // Any role other than 0 is treated as the student's tile.
        VideoItem item = role == 0 ? teaVideoItem : stuVideoItem;
        // Setting defult before the layout call is what lets doVideoItemLayoutWithLeftOrRight
        // place the tile again.
        item.videoState = VideoState.defult;
        item.isFirstMove = true;
        // The placeholder frame in the column is hidden once the tile is back.
        showOrHideMovePlaceholder(role, false);
        doVideoItemLayoutWithLeftOrRight();
    }

    /** While a tile is dragged out, its place in the column is marked by its frame. */
    public void showOrHideMovePlaceholder(int role, boolean show) {
        VideoItem item = role == 0 ? teaVideoItem : stuVideoItem;
        if (item.view_choose_selected != null) {
            item.view_choose_selected.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Keeps the column's width for the next time. */
    public void setSaveSurfaceWidth(int width) {
        // apply() writes in the background; the pad branch of the layout runnables reads this key
        // back as the column width.
        getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE).edit().putInt("surfaceview_width", width).apply();
    }

    /**
     * The slide line moved by delta pixels toward the whiteboard's far side: the column grows or
     * shrinks by it, between a tenth and a half of the screen's width.
     */
    public void setSlideSize(int delta) {
        // A positive delta narrows the column, a negative one widens it.
        int width = surfaceVideoWidth - delta;
        // With a 2000 px screen the width stays within 200 and 1000: 500 with delta -600 becomes
        // 1100 and is held at 1000.
        width = Math.max(mScreenValueWidth / 10, Math.min(mScreenValueWidth / 2, width));
        // An unchanged width saves nothing and posts no layout, so small moves at a limit cost
        // nothing.
        if (width == surfaceVideoWidth) {
            return;
        }
        setSaveSurfaceWidth(width);
        // The width reaches surfaceVideoWidth only through the posted runnable, which reads it
        // back from the preferences on a pad.
        mRootHolder.iv_root_bg.post(mLayoutState == 1 ? new VideoLeftLayout() : new VideoRightLayout());
    }

    /** The column goes to the left of the whiteboard. */
    public void changeLayoutToVideoAndWhiteBoard() {
        // The state is set before posting, so doVideoItemLayoutWithLeftOrRight and
        // setChatLayoutParams in the runnable use the left side.
        mLayoutState = 1;
        mRootHolder.iv_root_bg.post(new VideoLeftLayout());
    }

    /** The column goes back to the right of the whiteboard. */
    public void changeLayoutToFullWhiteBoard() {
        // Same order as above, for the right side.
        mLayoutState = 0;
        mRootHolder.iv_root_bg.post(new VideoRightLayout());
    }

    /** Hook of host screens that show a tip on the slide line. */
    public void showSlideTipGuide() {
    }

    public void dismissSlideTipGuide() {
        // Hides the slide-line tip view, whichever screen showed it.
        mRootHolder.tk_rlyt_slide.setVisibility(View.GONE);
    }

    /** Hook of host screens that place the tiles themselves (0 the teacher's, 1 the student's). */
    public void initVideoItemLayoutMargin(int position) {
    }

    /**
     * Lays out the column on the right, the board to its left; its steps run in this order because
     * the tiles and the chat are placed last from the final sizes.
     */
    class VideoRightLayout implements Runnable {
        @Override
        public void run() {
            synchronized (this) {
                // Restores the ratios and mixWidth, which also serves as the fallback for the
                // saved width below.
                OneToOneActivity.this.setDefaultVideoSize();
                int video_width = OneToOneActivity.this.getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE).getInt("surfaceview_width", OneToOneActivity.this.mixWidth);
                // On a phone the saved width is not used: the column takes what a 16:9 board of
                // full height leaves.
                if (!OneToOneActivity.this.isDevicePad) {
                    // For a usable height of 960 px (1080 - 100 - 20) the board width is 960 / 9 *
                    // 16 = 1706.
                    int videoheigth = (int) ((((float) ((TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2))) / 9.0f) * 16.0f);
                    // On a 2340 px wide screen this gives 2340 - 1706 - 60 = 574 px for the
                    // column.
                    OneToOneActivity.this.surfaceVideoWidth = TKBaseActivity.mScreenValueWidth - videoheigth;
                    OneToOneActivity.this.surfaceVideoWidth -= TKBaseActivity.allMargin * 6;
                    // The column never gets narrower than a tenth of the screen width.
                    if (((float) OneToOneActivity.this.surfaceVideoWidth) < ((float) TKBaseActivity.mScreenValueWidth) / 10.0f) {
                        OneToOneActivity.this.surfaceVideoWidth = (int) (((float) TKBaseActivity.mScreenValueWidth) / 10.0f);
                    }
                    // Two tiles and four margins share the usable height, so each tile gets at
                    // most half of what remains: (1080 - 100 - 40) / 2 = 470.
                    OneToOneActivity.this.surfaceVideoHeight = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 4);
                    OneToOneActivity.this.surfaceVideoHeight /= 2;
                    // The tile keeps the video ratio inside both limits: 574 at 4:3 needs 430 px
                    // of height, which fits 470, so the height becomes 430; had it been taller,
                    // the width would shrink instead.
                    if ((OneToOneActivity.this.surfaceVideoWidth * OneToOneActivity.this.hid_ratio) / OneToOneActivity.this.wid_ratio > OneToOneActivity.this.surfaceVideoHeight) {
                        OneToOneActivity.this.surfaceVideoWidth = (OneToOneActivity.this.surfaceVideoHeight * OneToOneActivity.this.wid_ratio) / OneToOneActivity.this.hid_ratio;
                    } else {
                        OneToOneActivity.this.surfaceVideoHeight = (OneToOneActivity.this.surfaceVideoWidth * OneToOneActivity.this.hid_ratio) / OneToOneActivity.this.wid_ratio;
                    }
                } else if (video_width > 0) {
                    OneToOneActivity.this.surfaceVideoWidth = video_width;
                    OneToOneActivity.this.surfaceVideoHeight = (OneToOneActivity.this.hid_ratio * video_width) / OneToOneActivity.this.wid_ratio;
                }
                TKLog.uploadLog("4.6.6OneToOnesurfaceVideoWidth:" + OneToOneActivity.this.surfaceVideoWidth + " surfaceVideoHeight:" + OneToOneActivity.this.surfaceVideoHeight);
                if (!(OneToOneActivity.this.stuVideoItem == null || OneToOneActivity.this.stuVideoItem.parent == null)) {
                    OneToOneActivity.this.stuVideoItem.parent.setVisibility(View.VISIBLE);
                }
                if (!(OneToOneActivity.this.teaVideoItem == null || OneToOneActivity.this.teaVideoItem.parent == null)) {
                    OneToOneActivity.this.teaVideoItem.parent.setVisibility(View.VISIBLE);
                }
                OneToOneActivity.this.mRootHolder.view_line_slide1.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout.LayoutParams min_params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // On isHaiping screens the menu is inset by the status-bar height on both sides.
                min_params.leftMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
                min_params.rightMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
                OneToOneActivity.this.mRootHolder.lin_menu.setLayoutParams(min_params);
                android.widget.RelativeLayout.LayoutParams params_slide;
                // The slide line is moved only on a pad, where it sits one column width plus two
                // margins from the right edge.
                if (OneToOneActivity.this.isDevicePad) {
                    params_slide = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.mRootHolder.view_line_slide.getLayoutParams();
                    params_slide.rightMargin = OneToOneActivity.this.surfaceVideoWidth + (TKBaseActivity.allMargin * 2);
                    // The left rule is removed so it cannot conflict with right alignment.
                    params_slide.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params_slide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params_slide.addRule(RelativeLayout.CENTER_VERTICAL);
                    OneToOneActivity.this.mRootHolder.view_line_slide.setLayoutParams(params_slide);
                }
                // All of the placing below needs both tiles and their parents; without them only
                // the sizing above is done.
                if (!(OneToOneActivity.this.teaVideoItem == null || OneToOneActivity.this.teaVideoItem.parent == null || OneToOneActivity.this.stuVideoItem == null || OneToOneActivity.this.stuVideoItem.parent == null)) {
                    OneToOneActivity.this.ter_par_menu = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.teaVideoItem.parent.getLayoutParams();
                    OneToOneActivity.this.removeRules(OneToOneActivity.this.ter_par_menu);
                    OneToOneActivity.this.stu_par_menu = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.stuVideoItem.parent.getLayoutParams();
                    OneToOneActivity.this.removeRules(OneToOneActivity.this.stu_par_menu);
                    // The retract arrows are hidden in a later post on the arrow view, so this
                    // pass does not show them.
                    OneToOneActivity.this.teaVideoItem.ivLRetract.post(this::hideTeaRetractsView);
                    // The teacher's close button stays invisible but keeps its space, while the
                    // student's is gone.
                    OneToOneActivity.this.teaVideoItem.img_close.setVisibility(View.INVISIBLE);
                    OneToOneActivity.this.stuVideoItem.setParentLayoutParams(OneToOneActivity.this.stu_par_menu);
                    OneToOneActivity.this.stuVideoItem.ivLRetract.post(this::hideStuRetractsView);
                    OneToOneActivity.this.stuVideoItem.img_close.setVisibility(View.GONE);
                    OneToOneActivity.this.mRootHolder.rel_video_change.setVisibility(View.GONE);
                    int whiteBoardWidth;
                    int statusBarMargin;
                    // Both branches compute the same board size; they differ only in the isZoom
                    // flag, true only on a pad with a saved width above 0.
                    if (video_width <= 0 || !OneToOneActivity.this.isDevicePad) {
                        whiteBoardWidth = ((TKBaseRootHolder) OneToOneActivity.this.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                        if (TKBaseActivity.isHaiping.booleanValue()) {
                            statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                        } else {
                            statusBarMargin = 0;
                        }
                        // With rel_wb measured at 2340 and allMargin 10, the board gets 2300 - 574
                        // = 1726 px wide, less twice the status-bar height on isHaiping screens.
                        OneToOneActivity.this.setWhiteBoardSize((whiteBoardWidth - OneToOneActivity.this.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), true, false);
                    } else {
                        whiteBoardWidth = ((TKBaseRootHolder) OneToOneActivity.this.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                        if (TKBaseActivity.isHaiping.booleanValue()) {
                            statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                        } else {
                            statusBarMargin = 0;
                        }
                        OneToOneActivity.this.setWhiteBoardSize((whiteBoardWidth - OneToOneActivity.this.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), true, true);
                    }
                    android.widget.RelativeLayout.LayoutParams params_wb = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.mRootHolder.rel_wb_container.getLayoutParams();
                    // The board's vertical centring is dropped after setWhiteBoardSize, so the
                    // board's position comes from the rules just set.
                    params_wb.removeRule(RelativeLayout.CENTER_VERTICAL);
                    // The tiles and the chat go last because they read the sizes set above.
                    OneToOneActivity.this.doVideoItemLayoutWithLeftOrRight();
                    OneToOneActivity.this.setChatLayoutParams();
                    return;
                }
                return;
            }
        }

        /**
         * Both arrow views of the teacher's tile are hidden together.
         */
        private void hideTeaRetractsView() {
            OneToOneActivity.this.teaVideoItem.ivRRetract.setVisibility(View.GONE);
            OneToOneActivity.this.teaVideoItem.ivLRetract.setVisibility(View.GONE);
        }

        private void hideStuRetractsView() {
            OneToOneActivity.this.stuVideoItem.ivLRetract.setVisibility(View.GONE);
            OneToOneActivity.this.stuVideoItem.ivRRetract.setVisibility(View.GONE);
        }
    }

    /**
     * Left-side counterpart of VideoRightLayout. The slide line is anchored to the parent's left
     * edge, and lin_menu's left margin includes allMargin. setWhiteBoardSize gets false as its third
     * argument.
     */
    class VideoLeftLayout implements Runnable {
        @Override
        public void run() {
            synchronized (this) {
                // Same sizing as VideoRightLayout; only the placing differs below.
                OneToOneActivity.this.setDefaultVideoSize();
                int video_width = OneToOneActivity.this.getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE).getInt("surfaceview_width", OneToOneActivity.this.mixWidth);
                // Phone sizing: the column takes what a 16:9 board of full height leaves, at least
                // a tenth of the screen, with tiles limited to half the usable height.
                if (!OneToOneActivity.this.isDevicePad) {
                    int videoheigth = (int) ((((float) ((TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2))) / 9.0f) * 16.0f);
                    OneToOneActivity.this.surfaceVideoWidth = TKBaseActivity.mScreenValueWidth - videoheigth;
                    OneToOneActivity.this.surfaceVideoWidth -= TKBaseActivity.allMargin * 6;
                    if (((float) OneToOneActivity.this.surfaceVideoWidth) < ((float) TKBaseActivity.mScreenValueWidth) / 10.0f) {
                        OneToOneActivity.this.surfaceVideoWidth = (int) (((float) TKBaseActivity.mScreenValueWidth) / 10.0f);
                    }
                    OneToOneActivity.this.surfaceVideoHeight = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 4);
                    OneToOneActivity.this.surfaceVideoHeight /= 2;
                    if ((OneToOneActivity.this.surfaceVideoWidth * OneToOneActivity.this.hid_ratio) / OneToOneActivity.this.wid_ratio > OneToOneActivity.this.surfaceVideoHeight) {
                        OneToOneActivity.this.surfaceVideoWidth = (OneToOneActivity.this.surfaceVideoHeight * OneToOneActivity.this.wid_ratio) / OneToOneActivity.this.hid_ratio;
                    } else {
                        OneToOneActivity.this.surfaceVideoHeight = (OneToOneActivity.this.surfaceVideoWidth * OneToOneActivity.this.hid_ratio) / OneToOneActivity.this.wid_ratio;
                    }
                } else if (video_width > 0) {
                    OneToOneActivity.this.surfaceVideoWidth = video_width;
                    OneToOneActivity.this.surfaceVideoHeight = (OneToOneActivity.this.hid_ratio * video_width) / OneToOneActivity.this.wid_ratio;
                }
                OneToOneActivity.this.mRootHolder.view_line_slide1.setVisibility(View.VISIBLE);
                TKLog.uploadLog("4.6.6OneToOnesurfaceVideoWidth:" + OneToOneActivity.this.surfaceVideoWidth + " surfaceVideoHeight:" + OneToOneActivity.this.surfaceVideoHeight);
                // Unlike the right-side run, the tiles here are used without null checks, so this
                // run needs both tiles and their parents.
                OneToOneActivity.this.stuVideoItem.parent.setVisibility(View.VISIBLE);
                OneToOneActivity.this.teaVideoItem.parent.setVisibility(View.VISIBLE);
                android.widget.RelativeLayout.LayoutParams min_params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                int i;
                if (TKBaseActivity.isHaiping.booleanValue()) {
                    i = TKBaseActivity.heightStatusBar;
                } else {
                    i = 0;
                }
                // The menu's left inset adds allMargin to the isHaiping inset.
                min_params.leftMargin = TKBaseActivity.allMargin + i;
                min_params.rightMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
                OneToOneActivity.this.mRootHolder.lin_menu.setLayoutParams(min_params);
                android.widget.RelativeLayout.LayoutParams params_slide;
                if (OneToOneActivity.this.isDevicePad) {
                    params_slide = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.mRootHolder.view_line_slide.getLayoutParams();
                    // The line sits one column width plus two margins from the left edge; the
                    // right rule is removed first so the two do not conflict.
                    params_slide.leftMargin = OneToOneActivity.this.surfaceVideoWidth + (TKBaseActivity.allMargin * 2);
                    params_slide.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params_slide.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params_slide.addRule(RelativeLayout.CENTER_VERTICAL);
                    OneToOneActivity.this.mRootHolder.view_line_slide.setLayoutParams(params_slide);
                }
                // Existing params of both tiles are cleared of old placing rules before the column
                // layout gives them new ones.
                OneToOneActivity.this.ter_par_menu = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.teaVideoItem.parent.getLayoutParams();
                OneToOneActivity.this.removeRules(OneToOneActivity.this.ter_par_menu);
                OneToOneActivity.this.stu_par_menu = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.stuVideoItem.parent.getLayoutParams();
                OneToOneActivity.this.removeRules(OneToOneActivity.this.stu_par_menu);
                OneToOneActivity.this.teaVideoItem.ivLRetract.post(this::hideTeaRetractsView);
                OneToOneActivity.this.teaVideoItem.img_close.setVisibility(View.INVISIBLE);
                OneToOneActivity.this.stuVideoItem.ivLRetract.post(this::hideStuRetractsView);
                OneToOneActivity.this.stuVideoItem.img_close.setVisibility(View.GONE);
                OneToOneActivity.this.mRootHolder.rel_video_change.setVisibility(View.GONE);
                int whiteBoardWidth;
                int statusBarMargin;
                // As on the right side, the branches differ only in the isZoom flag.
                if (video_width <= 0 || !OneToOneActivity.this.isDevicePad) {
                    whiteBoardWidth = ((TKBaseRootHolder) OneToOneActivity.this.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                    if (TKBaseActivity.isHaiping.booleanValue()) {
                        statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                    } else {
                        statusBarMargin = 0;
                    }
                    // The third argument false puts the board at the right, away from the left
                    // column.
                    OneToOneActivity.this.setWhiteBoardSize((whiteBoardWidth - OneToOneActivity.this.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), false, false);
                } else {
                    whiteBoardWidth = ((TKBaseRootHolder) OneToOneActivity.this.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                    if (TKBaseActivity.isHaiping.booleanValue()) {
                        statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                    } else {
                        statusBarMargin = 0;
                    }
                    OneToOneActivity.this.setWhiteBoardSize((whiteBoardWidth - OneToOneActivity.this.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), false, true);
                }
                android.widget.RelativeLayout.LayoutParams params_wb = (android.widget.RelativeLayout.LayoutParams) OneToOneActivity.this.mRootHolder.rel_wb_container.getLayoutParams();
                // As in the right-side run, the tiles and the chat are placed last from the final
                // sizes.
                params_wb.removeRule(RelativeLayout.CENTER_VERTICAL);
                OneToOneActivity.this.doVideoItemLayoutWithLeftOrRight();
                OneToOneActivity.this.setChatLayoutParams();
                return;
            }
        }

        private void hideTeaRetractsView() {
            OneToOneActivity.this.teaVideoItem.ivRRetract.setVisibility(View.GONE);
            OneToOneActivity.this.teaVideoItem.ivLRetract.setVisibility(View.GONE);
        }

        private void hideStuRetractsView() {
            OneToOneActivity.this.stuVideoItem.ivLRetract.setVisibility(View.GONE);
            OneToOneActivity.this.stuVideoItem.ivRRetract.setVisibility(View.GONE);
        }
    }

    /**
     * The teacher's "all" actions for this room; only recoveryAll does anything.
     */
    class AllActionListener implements TKAllActionPopupView.OnTKAllActionItemClickListener {
        @Override
        public void sendAllGift() {
        }


        @Override
        public void recoveryAll() {
            // Posted so the reset runs on the main thread after pending layout work.
            OneToOneActivity.this.mRootHolder.iv_root_bg.post(this::resetMovedVideosNow);
        }

        /**
         * Each tile that was dragged out is put back and the room is told of its move back
         * (false); tiles still in the column are left as they are.
         */
        private void resetMovedVideosNow() {
            if (OneToOneActivity.this.stuVideoItem.videoState != VideoState.defult) {
                OneToOneActivity.this.resetVideoMove(2);
                // Student first, then teacher; each signal follows its own tile's reset.
                OneToOneVideoItemTouchEvent.sendVideoMoveSignalling(OneToOneActivity.this, OneToOneActivity.this.stuVideoItem, false);
            }
            if (OneToOneActivity.this.teaVideoItem.videoState != VideoState.defult) {
                OneToOneActivity.this.resetVideoMove(0);
                OneToOneVideoItemTouchEvent.sendVideoMoveSignalling(OneToOneActivity.this, OneToOneActivity.this.teaVideoItem, false);
            }
        }
    }
}
