/*
 * Lets the user drag and pinch-zoom the video tiles on the one-to-one class screen, and sends or
 * applies their positions as room messages. eventProcess and touchMove each put a touch listener
 * on a tile's parent view. The listeners write margins and sizes through doMoveLayoutVideo,
 * setVideoItemSize and the zoom helpers. When a gesture ends, the teacher's client reports
 * position as fractions and size as a scale through the send methods, and doMoveLayoutWithRemote
 * turns fractions back into margins. All listeners share one static gesture state (mode and the
 * pinch spacing), so only one gesture is tracked at a time across tiles.
 */
package com.zalnotra.onetoone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; the gesture fields below are shared by every listener it installs and by
 * the delayed runnable from setCanMovieStatus.
 */
public class OneToOneVideoItemTouchEvent {
    /**
     * Current gesture, one of NONE, DRAG or ZOOM. ACTION_DOWN sets DRAG, a second finger may set
     * ZOOM, and release, cancel or setCancle set NONE again.
     */
    private static int mode = 0;
    /**
     * Finger spacing at the last zoom step that was applied. It is replaced after each applied
     * step, so every zoom ratio is relative to the previous step, not to the gesture start.
     */
    private static float beforeLenght;// 两触点距离
    /**
     * Finger spacing on the current move event, compared with beforeLenght to get the zoom ratio.
     */
    private static float afterLenght;// 两触点距离
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Position rules cleared by removeRules, so that margins alone place the tile after a drag or
     * zoom.
     */
    public static int[] mRemoveRules = new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM};

    /**
     * Shrink path of a pinch. When the tile is at least oldWidth wide, it moves right and down by
     * half the lost size, so it shrinks around its centre. Example: oldWidth 400, oldHeight 300,
     * scale 0.9 gives width 360, leftMargin +20, topMargin +15. A tile touching the container's
     * right edge is instead placed from that edge. The height always becomes 3/4 of the width.
     */
    public static void narrowMouldVideoItem(OneToOneActivity mActivity, VideoItem videoItem, int oldWidth, int oldHeight, double newScale) {
        // Tiles without a video surface are left unchanged.
        if (videoItem.sf_video == null) return;
        TKLog.i("4.6.6OneToOne", "oldWidth:" + oldWidth + " oldHeight:" + oldHeight + " scale" + newScale);
        RelativeLayout.LayoutParams laParams_parent_item_w_h = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();

        // From eventProcess, oldWidth is the parent's current width, so this branch is taken on
        // that path.
        if (videoItem.parent.getWidth() >= oldWidth) {
            ViewGroup container = (ViewGroup) videoItem.parent.getParent();

            laParams_parent_item_w_h.topMargin = videoItem.parent.getTop() + (int) ((oldHeight - (oldHeight * newScale)) / 2);
            laParams_parent_item_w_h.leftMargin = (int) (videoItem.parent.getLeft() + ((oldWidth - (oldWidth * newScale)) / 2));
            if (videoItem.parent.getRight() >= container.getRight()) {
                laParams_parent_item_w_h.leftMargin = container.getRight() - oldWidth;
            }
            oldWidth = (int) (oldWidth * newScale);
        }

        laParams_parent_item_w_h.width = oldWidth;
        // Height is tied to width at a fixed 4:3 here, while the enlarge path uses the activity's
        // hid_ratio/wid_ratio.
        laParams_parent_item_w_h.height = oldWidth * 3 / 4;
        videoItem.setParentLayoutParams(laParams_parent_item_w_h);
    }


    /**
     * Enlarge path of a pinch. The new width is oldWidth times the scale, and the height comes
     * from the aspect ratio. The tile moves up and left by half its growth, so it grows around its
     * centre. Example: oldWidth 200, scale 1.5, ratio 3:4 gives 300x225; a tile 150 high moves up
     * by 37. It is then kept inside the container and clear of the side video area for the current
     * mLayoutState.
     */
    public static void scaleMouldVideoItem(OneToOneActivity mActivity, VideoItem videoItem, int oldWidth, int oldHeight, double newScale) {
        TKLog.i("4.6.6OneToOne", "oldWidth:" + oldWidth + " oldHeight:" + oldHeight + " scale" + newScale);
        ViewGroup container = (ViewGroup) videoItem.parent.getParent();
        // allMargin is the smallest top and left margin the growing tile may have.
        int scaleSpace = TKBaseActivity.allMargin;
        double width = oldWidth * newScale;
        // The height is derived from the new width and the fixed ratio, not from oldHeight, so the
        // rounding of earlier steps does not build up.
        double height = width * mActivity.hid_ratio / mActivity.wid_ratio;//防止缩放时抖动
        int parentLeft = videoItem.parent.getLeft();
        int parentTop = videoItem.parent.getTop();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
        //Y轴移动
        layoutParams.topMargin = (int) (parentTop - (height - videoItem.parent.getHeight()) / 2);
        if (layoutParams.topMargin < scaleSpace) {//缩放时出界的问题
            layoutParams.topMargin = scaleSpace;
        }
        //X轴移动
        if ((width - videoItem.parent.getWidth()) / 2 < parentLeft)//缩放时出界的问题
        {
            layoutParams.leftMargin = (int) (parentLeft - (width - videoItem.parent.getWidth()) / 2);
        } else {
            layoutParams.leftMargin = scaleSpace;
        }

        // In a landscape container the height is the limit, and in a portrait one the width is.
        // Either way the capped side pins its margin to 0, and the other side is recomputed to
        // keep the ratio.
        if (container.getMeasuredWidth() > container.getMeasuredHeight()) {
            if (height > container.getMeasuredHeight()) {
                height = container.getMeasuredHeight();
                layoutParams.topMargin = 0;
                width = height * mActivity.wid_ratio / mActivity.hid_ratio;
            }
        } else {
            if (width > container.getMeasuredWidth()) {
                width = container.getMeasuredWidth();
                layoutParams.leftMargin = 0;
                height = width * mActivity.hid_ratio / mActivity.wid_ratio;
            }
        }

        // In state 1 the side video area takes surfaceVideoWidth on the left. The tile starts
        // right of it and its right and bottom edges stay inside the container.
        if (mActivity.mLayoutState == 1) {
            if (layoutParams.leftMargin < mActivity.surfaceVideoWidth) {
                layoutParams.leftMargin = mActivity.surfaceVideoWidth;
            }
            if (layoutParams.leftMargin + width >= container.getMeasuredWidth()) {
                layoutParams.leftMargin = (int) (container.getMeasuredWidth() - width);
            }
            if (layoutParams.topMargin > container.getMeasuredHeight() - height) {
                layoutParams.topMargin = (int) (container.getMeasuredHeight() - height);
            }
        } else if (mActivity.mLayoutState == 0) {
            // In state 0 the side video area is on the right. The tile's right edge is kept
            // surfaceVideoWidth short of the container's right edge.
            if (layoutParams.leftMargin + mActivity.surfaceVideoWidth > container.getWidth() - width)//缩放时出界的问题
            {
                layoutParams.leftMargin = (int) (container.getWidth() - width - mActivity.surfaceVideoWidth);
            }

            if (layoutParams.topMargin > container.getMeasuredHeight() - height) {
                layoutParams.topMargin = (int) (container.getMeasuredHeight() - height);
            }
        } else if (mActivity.mLayoutState == 5) {
            if (layoutParams.leftMargin < scaleSpace) {
                layoutParams.leftMargin = scaleSpace;
            }

            if (layoutParams.topMargin < mActivity.surfaceVideoHeight + scaleSpace) {
                layoutParams.topMargin = mActivity.surfaceVideoHeight + scaleSpace;
            }
            if (height > mActivity.hid - mActivity.surfaceVideoHeight - scaleSpace * 3) {
                height = (mActivity.hid - mActivity.surfaceVideoHeight - scaleSpace * 3);
                width = (height * mActivity.wid_ratio / mActivity.hid_ratio);
            }

        }
        // The margins set above are written back with the final size. Width and height are
        // truncated to int there.
        setVideoItemSize(videoItem, width, height);
    }

    /**
     * A ratio above 1 enlarges; 1 or below goes to the shrink path. Example: 1.1 enlarges and 0.9
     * shrinks.
     */
    public static void zoomMouldVideoItem(OneToOneActivity mActivity, VideoItem videoItem, int oldWidth, int oldHeight, double newScale) {
        if (newScale > 1) {
            OneToOneVideoItemTouchEvent.scaleMouldVideoItem(mActivity, videoItem, oldWidth, oldHeight, newScale);
        } else {
            OneToOneVideoItemTouchEvent.narrowMouldVideoItem(mActivity, videoItem, oldWidth, oldHeight, newScale);
        }
    }

    /**
     * Ends a touchMove drag by snapping the dragged tile to a corner of its parent. The corner is
     * chosen by comparing the dragged tile's centre with the other tile's centre. The retract
     * icons change to match: for a left corner ivLRetract is GONE, and for a right corner
     * ivRRetract is GONE.
     */
    public static void setCancle(RelativeLayout.LayoutParams stu_par_menu, RelativeLayout.LayoutParams ter_par_menu, boolean expect_tea, VideoItem stu_item, VideoItem tea_item, Activity context) {

        // Snapping happens only if a drag was in progress; mode is reset to NONE in every case.
        if (mode == DRAG) {
            RelativeLayout.LayoutParams stu_par_menu_left = (RelativeLayout.LayoutParams) tea_item.parent.getLayoutParams();
            RelativeLayout.LayoutParams ter_par_menu_left = (RelativeLayout.LayoutParams) stu_item.parent.getLayoutParams();

            // locationTea is filled from stu_item and locationStu from tea_item. The comparisons
            // below use them with the widths of those same views, so each centre is computed
            // consistently.
            int[] locationTea = new int[2];
            int[] locationStu = new int[2];
            stu_item.parent.getLocationInWindow(locationTea);
            tea_item.parent.getLocationInWindow(locationStu);
            if (expect_tea) {
                // Old corner rules and margins are cleared first, so a rule from an earlier corner
                // cannot combine with the new one.
                OnetoManyLayoutUtil.removeRules(ter_par_menu_left);
                ter_par_menu_left.setMargins(0, 0, 0, 0);
                final RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) stu_item.ivRRetract.getLayoutParams();
                // Centre test, example: stu_item at (100,50) sized 200x150 has centre (200,125);
                // tea_item at (400,300) sized 400x300 has centre (600,450). The first centre is
                // left of and above the second, so the tile goes top-left. All tests are strict,
                // so ties fall through to top-right.
                if (locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 < locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 && locationTea[1] + stu_item.parent.getMeasuredHeight() / 2 < locationStu[1] + tea_item.parent.getMeasuredHeight() / 2) {
                    stu_item.ivLRetract.setVisibility(View.GONE);
                    stu_item.ivRRetract.setVisibility(View.INVISIBLE);
                    bottom.leftMargin = TKBaseActivity.allMargin;
                    //左上
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    ter_par_menu_left.leftMargin = 0;
                    ter_par_menu_left.topMargin = 0;

                } else if (locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 < locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 && locationTea[1] + stu_item.parent.getMeasuredHeight() / 2 > locationStu[1] + tea_item.parent.getMeasuredHeight() / 2) {
                    stu_item.ivLRetract.setVisibility(View.GONE);
                    stu_item.ivRRetract.setVisibility(View.INVISIBLE);
                    bottom.leftMargin = TKBaseActivity.allMargin;
                    //左下
                    ter_par_menu_left.leftMargin = 0;
                    ter_par_menu_left.bottomMargin = 0;
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else if (locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 > locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 && locationTea[1] + stu_item.parent.getMeasuredHeight() / 2 > locationStu[1] + tea_item.parent.getMeasuredHeight() / 2) {
                    stu_item.ivLRetract.setVisibility(View.INVISIBLE);
                    stu_item.ivRRetract.setVisibility(View.GONE);
                    //右下
                    ter_par_menu_left.rightMargin = 0;
                    ter_par_menu_left.bottomMargin = 0;
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    stu_item.ivLRetract.setVisibility(View.INVISIBLE);
                    stu_item.ivRRetract.setVisibility(View.GONE);
                    //右上
                    ter_par_menu_left.rightMargin = 0;
                    ter_par_menu_left.topMargin = 0;
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ter_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                // The retract icon's margin and the tile's corner rules take effect here.
                stu_item.ivRRetract.setLayoutParams(bottom);
                stu_item.setParentLayoutParams(ter_par_menu_left);
            } else {
                OnetoManyLayoutUtil.removeRules(stu_par_menu_left);
                stu_par_menu_left.setMargins(0, 0, 0, 0);
                final RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) tea_item.ivRRetract.getLayoutParams();

                if (locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 < locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 && locationStu[1] + tea_item.parent.getMeasuredHeight() / 2 < locationTea[1] + stu_item.parent.getMeasuredHeight() / 2) {
                    tea_item.ivLRetract.setVisibility(View.GONE);
                    tea_item.ivRRetract.setVisibility(View.INVISIBLE);
                    left.leftMargin = TKBaseActivity.allMargin;
                    //左上
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    stu_par_menu_left.leftMargin = 0;
                    stu_par_menu_left.topMargin = 0;

                } else if (locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 < locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 && locationStu[1] + tea_item.parent.getMeasuredHeight() / 2 > locationTea[1] + stu_item.parent.getMeasuredHeight() / 2) {
                    tea_item.ivLRetract.setVisibility(View.GONE);
                    tea_item.ivRRetract.setVisibility(View.INVISIBLE);
                    left.leftMargin = TKBaseActivity.allMargin;
                    //左下
                    stu_par_menu_left.leftMargin = 0;
                    stu_par_menu_left.bottomMargin = 0;
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else if (locationStu[0] + tea_item.parent.getMeasuredWidth() / 2 > locationTea[0] + stu_item.parent.getMeasuredWidth() / 2 && locationStu[1] + tea_item.parent.getMeasuredHeight() / 2 > locationTea[1] + stu_item.parent.getMeasuredHeight() / 2) {
                    tea_item.ivLRetract.setVisibility(View.INVISIBLE);
                    tea_item.ivRRetract.setVisibility(View.GONE);
                    //右下
                    stu_par_menu_left.rightMargin = 0;
                    stu_par_menu_left.bottomMargin = 0;
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    tea_item.ivLRetract.setVisibility(View.INVISIBLE);
                    tea_item.ivRRetract.setVisibility(View.GONE);
                    //右上
                    stu_par_menu_left.rightMargin = 0;
                    stu_par_menu_left.topMargin = 0;
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    stu_par_menu_left.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                tea_item.setParentLayoutParams(stu_par_menu_left);
                tea_item.ivRRetract.setLayoutParams(left);
            }
        }
        // Cleared even when nothing was snapped, so a later touch starts from a known state.
        mode = NONE;
    }

    /**
     * Shared by zoom and drag; the double values are truncated, so 299.9 becomes 299.
     */
    public static void setVideoItemSize(VideoItem videoItem, double width, double height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        videoItem.setParentLayoutParams(layoutParams);
    }


    /**
     * Installs a drag listener on the tile chosen by expect_tea: teacherItem's parent when true,
     * stu_in_sd's otherwise. On release the tile is snapped to a corner by setCancle.
     */
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    public static void touchMove(final boolean expect_tea, final VideoItem teacherItem, final VideoItem stu_in_sd, final int tabbarH, final OneToOneActivity context,
                                 RoomUser roomUser, final int heightStatusBar) {


        VideoItem item;
        if (expect_tea)
            item = teacherItem;
        else
            item = stu_in_sd;
        final VideoItem videoItem = item;
        videoItem.parent.setOnTouchListener(new View.OnTouchListener() {
            // Layout params read once when the listener is installed and handed to setCancle on
            // every release.
            RelativeLayout.LayoutParams ter_par_menu = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
            RelativeLayout.LayoutParams stu_par_menu = (RelativeLayout.LayoutParams) stu_in_sd.parent.getLayoutParams();

            // Offset of the finger inside the tile at ACTION_DOWN; it is subtracted so the tile
            // does not jump under the finger.
            private float eventX;
            private float eventY;
            float evenRawX;
            float eventRawY;
            // Stays true only while the finger has not moved since ACTION_DOWN.
            boolean isClick = true;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // In layout states 0, 1 and 3 the listener returns false, leaving the event
                // unconsumed.
                if (context.mLayoutState == 0 || context.mLayoutState == 1 || context.mLayoutState == 3) {
                    return false;
                }

                // Only tiles showing a retract or close control can be dragged.
                if (videoItem.ivLRetract.getVisibility() != View.VISIBLE && videoItem.ivRRetract.getVisibility() != View.VISIBLE && videoItem.img_close.getVisibility() != View.VISIBLE) {
                    return false;
                }
                // Touches that start outside rlVideoRoot are ignored. Once dragging, moves that
                // leave it are still handled.
                if (!Tools.isInView(event, videoItem.rlVideoRoot) && mode != DRAG) {
                    return false;
                }
                if (videoItem.isClose) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        // Raw (screen) coordinates are used for click detection and local
                        // coordinates as the grab offset.
                        mode = DRAG;
                        isClick = true;
                        evenRawX = event.getRawX();
                        eventRawY = event.getRawY();
                        eventX = event.getX();
                        eventY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The snap runs first. A click is then made only if no movement was
                        // flagged and the release is within 15px of the down point in local
                        // coordinates.
                        OneToOneVideoItemTouchEvent.setCancle(stu_par_menu, ter_par_menu, expect_tea, teacherItem, stu_in_sd, context);
                        if (!isClick || !(Math.abs(event.getX() - eventX) < 15)
                                || !(Math.abs(event.getY() - eventY) < 15))
                            break;
                        view.performClick();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {
                            // Any movement of 1px or more on either axis cancels the click.
                            if (Math.abs(event.getRawY() - eventRawY) >= 1
                                    || Math.abs(event.getRawX() - evenRawX) >= 1) {
                                isClick = false;
                            }

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
                            OnetoManyLayoutUtil.removeRules(layoutParams);

                            // Top is the finger's screen Y minus the grab offset and tabbarH, with
                            // a floor of 0. At or past the height difference of the two tiles the
                            // move event is skipped, and left is not updated either. Example:
                            // heights 400 and 150 allow tops below 250.
                            if ((int) (event.getRawY() - eventY - tabbarH) < 0) {
                                layoutParams.topMargin = 0;
                            } else if ((int) (event.getRawY() - eventY - tabbarH) >= Math.abs(teacherItem.parent.getMeasuredHeight() - stu_in_sd.parent.getMeasuredHeight()))
                                break;
                            else
                                layoutParams.topMargin = (int) (event.getRawY() - eventY - tabbarH);
                            // Left works the same way, with allMargin*2 plus heightStatusBar as
                            // the offset. Below that offset the tile goes flush left, or 20 scaled
                            // pixels past the edge while ivLRetract is INVISIBLE. At or past the
                            // width difference of the tiles plus the offset the move is skipped.
                            if ((int) (event.getRawX() - eventX) < (TKBaseActivity.allMargin * 2 + heightStatusBar - (videoItem.ivLRetract.getVisibility() == View.INVISIBLE ? ScreenScale.getScaleValueByWidth(context, 20) : 0))) {
                                layoutParams.leftMargin = -(videoItem.ivLRetract.getVisibility() == View.INVISIBLE ? ScreenScale.getScaleValueByWidth(context, 20) : 0);
                            } else if ((int) (event.getRawX() - eventX) >= (TKBaseActivity.allMargin * 2 + (Math.abs(teacherItem.parent.getMeasuredWidth() - stu_in_sd.parent.getMeasuredWidth()) + heightStatusBar)))
                                break;
                            else
                                layoutParams.leftMargin = (int) (event.getRawX() - eventX) - heightStatusBar - TKBaseActivity.allMargin * 2;
                            videoItem.setParentLayoutParams(layoutParams);
                        }
                        break;
                }
                // Accepted events are consumed.
                return true;
            }
        });

    }

    /**
     * 视频的移动和缩放
     *
     * @param videoItem 视频
     * @param context   一对一课堂界面
     */

    @SuppressLint("ClickableViewAccessibility")
    public static void eventProcess(final VideoItem videoItem, final OneToOneActivity context) {

        // Installs the main drag-and-zoom listener. The tile becomes movable only after a 200 ms
        // hold, and single-finger moves add their deltas to its position. A second finger switches
        // to zoom. On release the teacher's client checks for a reset and sends the new position
        // or scale. videoParent is read once and bounds every drag.
        final ViewGroup videoParent = (ViewGroup) videoItem.parent.getParent();

        final int tabbarH = TKBaseActivity.isHaiping ? ScreenScale.getStatusBarHeight(context) : 0;

        // Looked up once when the listener is installed and may be null. It is only used to change
        // the publish state after the teacher's first move.
        final RoomUser user = TKRoomManager.getInstance().getUser(videoItem.peerid);
        videoItem.parent.setOnTouchListener(new View.OnTouchListener() {
            private float eventX;
            private float eventY;
            float evenRawX;
            float eventRawY;
            // Pending hold timer from setCanMovieStatus, kept so release or cancel can remove it
            // before it fires.
            private Runnable runnable;
            boolean isClick = true;
            int videoW = 0;
            int videoH = 0;

            @SuppressLint("StringFormatInvalid")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Ignored until the class has begun.
                if (RoomSession.isClassBegin == false)
                    return false;

                // Layout states 2 and 3 take no drag or zoom.
                if (context.mLayoutState == 2 || context.mLayoutState == 3) {
                    return false;
                }

                // Students, auditors, patrol and parents cannot move a tile that is still in its
                // default position.
                if (!TKUserUtil.mySelf_isTeacher() && (isStudentMyself() || TKUserUtil.mySelf_isPatrolAndParent())
                        && videoItem.videoState == VideoState.defult) {
                    return false;
                }

                float x = event.getRawX();
                float y = event.getRawY();

                // Masking the action lets the second finger's ACTION_POINTER_DOWN match whatever
                // its pointer index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        // Rules are dropped at touch-down so the tile's current margins can
                        // position it from the top-left.
                        removeRules((RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams());

                        mode = DRAG;
                        isClick = true;
                        evenRawX = event.getRawX();
                        eventRawY = event.getRawY();
                        eventX = event.getX();
                        eventY = event.getY();
                        videoH = videoItem.parent.getLayoutParams().height;
                        videoW = videoItem.parent.getLayoutParams().width;

                        // For the teacher, or a non-teacher on an already moved tile, moving is
                        // unlocked only after a 200 ms hold. The listener returns false for this
                        // down event.
                        if (TKUserUtil.mySelf_isTeacher() || ((isStudentMyself() || TKUserUtil.mySelf_isPatrolAndParent())
                                && videoItem.videoState != VideoState.defult)) {
                            runnable = setCanMovieStatus(videoItem, 200);
                            return false;
                        }
                        // Any other user can go on only if canMove is already set.
                        if (!videoItem.canMove) {
                            return false;
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        float upX = event.getRawX();
                        float upY = event.getRawY();

                        // Removing the pending runnable means a short tap never unlocks moving.
                        videoItem.view_choose_selected.removeCallbacks(runnable);
                        // A tap is a release with no 5px movement flagged and within 15px of the
                        // down point on both raw axes. It hides the selection, relocks the tile
                        // and performs a click.
                        if (isClick && Math.abs(upY - eventRawY) < 15
                                && Math.abs(upX - evenRawX) < 15) {
                            videoItem.view_choose_selected.setVisibility(View.GONE);
                            mode = NONE;
                            isClick = true;
                            videoItem.canMove = false;
                            view.performClick();
                            break;
                        }

                        // A drag release with canMove unset means the hold never completed, so
                        // nothing moved and only the state is reset.
                        if (mode == DRAG) {

                            videoItem.view_choose_selected.setVisibility(View.GONE);
                            if (!videoItem.canMove) {
                                mode = NONE;
                                isClick = true;
                                break;
                            }
                            videoItem.canMove = false;
                            // True only for the teacher when the tile ends up over the side video
                            // area; the activity then moves it back.
                            boolean isBack = checkAndDoReset(context, videoItem, videoParent.getWidth());
                            if (TKUserUtil.mySelf_isTeacher()) {
                                // On the first real move away, the user's publishstate is changed
                                // for everyone: 2 becomes 3 and 4 becomes 1. Other values are left
                                // as they are.
                                if (videoItem.isFirstMove && !isBack) {
                                    videoItem.isFirstMove = false;
                                    if (user != null) {
                                        if (user.getPublishState() == 2) {
                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 3);
                                        } else if (user.getPublishState() == 4) {
                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 1);
                                        }
                                    }
                                }
                                // After a reset the next move counts as a first move again, and
                                // only this tile's reset is sent. Otherwise the tile is marked
                                // moved and its position is sent.
                                if (isBack) {
                                    videoItem.isFirstMove = true;
                                    sendVideoMoveResetSignalling(videoItem.peerid);
                                } else {
                                    videoItem.videoState = VideoState.Move;
                                    sendVideoMoveSignalling(context, videoItem, true);
                                }
                            }
                        } else if (mode == ZOOM) {
                            RelativeLayout.LayoutParams laParams_parent_scale = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
                            if (TKUserUtil.mySelf_isTeacher()) {
                                // Runs once after 500 ms and reads the tile's size and position at
                                // that time, so the scale and position sent include the final
                                // layout. The scale message goes before the move message.
                                new CountDownTimer(500, 500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        videoItem.videoState = VideoState.Move;
                                        sendVideoScaleSignalling(context, videoItem, true);
                                        sendVideoMoveSignalling(context, videoItem, true);
                                    }
                                }.start();
                            }
                            videoItem.canMove = false;
                            //缩放
                        }
                        // Common cleanup for every release that is not a tap.
                        videoItem.view_choose_selected.setVisibility(View.GONE);
                        mode = NONE;
                        isClick = true;
                        videoItem.canMove = false;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Zoom starts only when the tile is clear of the side video area. The
                        // current finger spacing becomes the baseline.
                        if (isCanZoom(context, videoItem, videoParent.getWidth())) {
                            mode = ZOOM;
                            beforeLenght = Tools.spacing(event);// 获取两点的距离
                        }
                        break;
                    // A cancelled gesture removes the pending hold timer and relocks the tile
                    // without sending anything.
                    case MotionEvent.ACTION_CANCEL:
                        mode = NONE;
                        videoItem.view_choose_selected.removeCallbacks(runnable);
                        videoItem.view_choose_selected.setVisibility(View.GONE);
                        videoItem.canMove = false;
                        if (TKUserUtil.mySelf_isTeacher() || ((isStudentMyself() || TKUserUtil.mySelf_isPatrolAndParent())
                                && videoItem.videoState == VideoState.Move)) {
                            videoItem.view_choose_selected.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Until the hold unlocks moving, a move only records whether the finger
                        // went 5px or more, which rules out a tap.
                        if (mode == DRAG) {
                            if (!videoItem.canMove) {
                                if (Math.abs(event.getRawY() - eventRawY) >= 5
                                        || Math.abs(event.getRawX() - evenRawX) >= 5) {
                                    isClick = false;
                                }
                                break;
                            }

                            // On the first unlocked move the tile is resized to printWidth with a
                            // ratio-derived height, and the activity shows a placeholder for that
                            // role.
                            if (videoItem.videoState != VideoState.Move) {
                                videoItem.videoState = VideoState.Move;
                                setVideoItemSize(videoItem, context.printWidth, context.printWidth * context.hid_ratio / context.wid_ratio);
                                context.showOrHideMovePlaceholder(videoItem.role, true);
                            }
                            isClick = false;


                            // Each event adds only its own delta to the tile's current position,
                            // because the last raw point is updated right after. Example: rawX
                            // from 300 to 312 with left 100 gives left 112.
                            int bottomX = (int) (x - evenRawX);
                            int bottmoY = (int) (y - eventRawY);

                            int parentLeft = videoItem.parent.getLeft();
                            int parentTop = videoItem.parent.getTop();

                            int left = bottomX + parentLeft;
                            int top = bottmoY + parentTop;
                            evenRawX = x;
                            eventRawY = y;

                            // The tile is first kept inside the parent. Non-teachers are then kept
                            // clear of the side video area for the layout state. The bottom clamp
                            // comes last, so it wins when it conflicts with the state 5 top limit.
                            if (left <= 0) {
                                left = 0;
                            }
                            if (top <= 0) {
                                top = 0;
                            }
                            if (left >= videoParent.getWidth() - videoItem.parent.getLayoutParams().width) {
                                left = videoParent.getWidth() - videoItem.parent.getLayoutParams().width;
                            }
                            if (!TKUserUtil.mySelf_isTeacher()) {
                                if (context.mLayoutState == 0) {
                                    if (left > videoParent.getWidth() - videoItem.parent.getLayoutParams().width - context.surfaceVideoWidth) {
                                        left = videoParent.getWidth() - videoItem.parent.getLayoutParams().width - context.surfaceVideoWidth;
                                    }
                                } else if (context.mLayoutState == 1) {
                                    if (left < context.surfaceVideoWidth) {
                                        left = context.surfaceVideoWidth;
                                    }
                                } else if (context.mLayoutState == 5) {
                                    if (top < context.surfaceVideoHeight + TKBaseActivity.allMargin) {
                                        top = context.surfaceVideoHeight + TKBaseActivity.allMargin;
                                    }
                                }
                            }
                            if (top >= videoParent.getHeight() - videoItem.parent.getLayoutParams().height) {
                                top = videoParent.getHeight() - videoItem.parent.getLayoutParams().height;
                            }

                            doMoveLayoutVideo(videoItem, left, top);

                        } else if (mode == ZOOM) {

                            // Steps of 5px or less and a zero spacing are skipped. The ratio is
                            // new spacing over old: 200 to 220 gives 1.1, and 200 to 180 gives
                            // 0.9.
                            afterLenght = Tools.spacing(event);// 获取两点的距离
                            if (!(Math.abs(afterLenght - beforeLenght) > 5f) || afterLenght == 0.0f) {
                                break;
                            }
                            float gapLenght = afterLenght / beforeLenght;// 变化的长度
                            // Shrinking is allowed only while the tile is taller than printHeight;
                            // enlarging is always allowed.
                            if (videoItem.parent.getHeight() > context.printHeight || gapLenght > 1) {

                                zoomMouldVideoItem(context, videoItem, videoItem.parent.getWidth(), videoItem.parent.getHeight(), gapLenght);
                            }
                            // The baseline moves only after an applied step, so slow pinches build
                            // up until they pass the 5px threshold.
                            beforeLenght = afterLenght;

                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * True when the local user is a student or an auditor.
     */
    public static boolean isStudentMyself() {
        return TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors();
    }


    /**
     * State 0 has the side video area on the right, so the tile's right edge must be at most
     * surfaceVideoWidth from the parent's right. Other states need its left edge at
     * surfaceVideoWidth or more. Example: parent 1000 and side area 200 in state 0 require a right
     * edge of 800 or less.
     */
    public static boolean isCanZoom(OneToOneActivity context, VideoItem videoItem, int videoParentW) {
        boolean iscan = false;
        if (context.mLayoutState == 0) {
            if (videoItem.parent.getRight() <= videoParentW - context.surfaceVideoWidth) {
                TKLog.i("4.6.6OneToOne", "");
                iscan = true;
            }
        } else {
            if (videoItem.parent.getLeft() >= context.surfaceVideoWidth) {
                TKLog.i("4.6.6OneToOne", "");
                iscan = true;
            }
        }

        return iscan;
    }

    /**
     * The reverse of isCanZoom for the teacher only. In state 0 the test is >=, so a right edge of
     * exactly parent width minus surfaceVideoWidth both allows zoom and triggers a reset.
     */
    private static boolean checkAndDoReset(OneToOneActivity context, VideoItem videoItem, int videoParentW) {
        boolean reset = false;
        if (!TKUserUtil.mySelf_isTeacher())
            return reset;

        if (context.mLayoutState == 0) {
            if (videoItem.parent.getRight() >= videoParentW - context.surfaceVideoWidth) {
                TKLog.i("4.6.6OneToOne", "");
                reset = true;
            }
        } else {
            if (videoItem.parent.getLeft() < context.surfaceVideoWidth) {
                TKLog.i("4.6.6OneToOne", "");
                reset = true;
            }
        }
        if (reset) {
            context.resetVideoMove(videoItem.role);
        }
        return reset;
    }

    /**
     * Places the tile by top and left margins from the parent's top-left corner. Right, bottom and
     * end anchoring is removed, because those rules would otherwise decide the position instead of
     * the margins. The start margin is set along with the left margin.
     */
    public static void doMoveLayoutVideo(VideoItem videoItem, int leftMargin, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.setMarginStart(leftMargin);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        videoItem.setParentLayoutParams(layoutParams);
    }

    /**
     * 按远端发来的比例移动视频
     *
     * @param percentLeft 横向位置比例
     * @param percentTop  纵向位置比例
     */
    public static void doMoveLayoutWithRemote(OneToOneActivity context, VideoItem videoItem, float percentLeft, float percentTop) {
        // Remote positions are ignored for tiles without a parent view.
        if (videoItem != null && videoItem.parent != null) {
            videoItem.videoState = VideoState.Move;
            int left = 0;
            int top = 0;
            // The horizontal fraction scales the free width: the parent width minus the side area,
            // twice the status bar when isHaiping, three margins and the tile width. State 1 adds
            // the side area and a margin because that area is on the left; states 5 and 6 leave it
            // out of the free width. Example, state 0: 1200-200-30-300 = 670 free, so 0.5 gives
            // 335.
            if (context.mLayoutState == 0) {
                left = (int) ((context.mRootHolder.tk_rel_parent.getWidth() - context.surfaceVideoWidth
                        - (TKBaseActivity.isHaiping ? ScreenScale.getStatusBarHeight(context) * 2 : 0)
                        - TKBaseActivity.allMargin * 3 - videoItem.parent.getLayoutParams().width) * percentLeft);
            } else if (context.mLayoutState == 1) {
                left = (int) ((context.mRootHolder.tk_rel_parent.getWidth() - context.surfaceVideoWidth
                        - (TKBaseActivity.isHaiping ? ScreenScale.getStatusBarHeight(context) * 2 : 0)
                        - TKBaseActivity.allMargin * 3 - videoItem.parent.getLayoutParams().width) * percentLeft)
                        + context.surfaceVideoWidth + TKBaseActivity.allMargin;
            } else if (context.mLayoutState == 5 || context.mLayoutState == 6) {
                left = (int) ((context.mRootHolder.tk_rel_parent.getWidth()
                        - (TKBaseActivity.isHaiping ? ScreenScale.getStatusBarHeight(context) * 2 : 0)
                        - TKBaseActivity.allMargin * 3 - videoItem.parent.getLayoutParams().width) * percentLeft);
            }

            // States 0 and 1 scale the free height of the whiteboard container. States 5 and 6 use
            // its measured height when the layout height is not positive, and they subtract the
            // larger of the tile height and surfaceVideoHeight. State 5 then moves the tile below
            // the side videos. Any other state leaves top at 0.
            if (context.mLayoutState == 0 || context.mLayoutState == 1) {
                top = (int) ((context.mRootHolder.rel_wb_container.getLayoutParams().height
                        - videoItem.parent.getLayoutParams().height) * percentTop);
            } else if (context.mLayoutState == 5) {
                top = (int) (((context.mRootHolder.rel_wb_container.getLayoutParams().height <= 0
                        ? context.mRootHolder.rel_wb_container.getMeasuredHeight()
                        : context.mRootHolder.rel_wb_container.getLayoutParams().height)
                        - Math.max(videoItem.parent.getLayoutParams().height, context.surfaceVideoHeight)) * percentTop)
                        + context.surfaceVideoHeight;
            } else if (context.mLayoutState == 6) {
                top = (int) (((context.mRootHolder.rel_wb_container.getLayoutParams().height <= 0
                        ? context.mRootHolder.rel_wb_container.getMeasuredHeight()
                        : context.mRootHolder.rel_wb_container.getLayoutParams().height)
                        - Math.max(videoItem.parent.getLayoutParams().height, context.surfaceVideoHeight)) * percentTop);
            }
            doMoveLayoutVideo(videoItem, left, top);
        }
    }

    /**
     * Clears every rule in mRemoveRules from the given params.
     */
    public static void removeRules(RelativeLayout.LayoutParams layoutParams) {
        for (int i = 0; i < mRemoveRules.length; i++) {
            layoutParams.removeRule(mRemoveRules[i]);
        }
    }

    /**
     * Posts a runnable on view_choose_selected that unlocks moving after the delay, but only if a
     * gesture is still active then. For the teacher it also shows the selection highlight. The
     * runnable is returned so the caller can remove it.
     */
    private static Runnable setCanMovieStatus(final VideoItem videoItem, long delay) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mode != NONE) {
                    videoItem.canMove = true;
                    if (TKUserUtil.mySelf_isTeacher()) {
                        videoItem.view_choose_selected.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        videoItem.view_choose_selected.postDelayed(runnable, delay);
        return runnable;
    }

    /**
     * Sends position 0,0 with isDrag false for this tile and, when present, the other tile, in one
     * "videoDraghandle" message addressed by getToExsender. The same small object is used for both
     * peers.
     */
    public static void sendVideoMoveReSetSignalling(VideoItem videoItem, VideoItem otherVideoItem) {

        JSONObject sendJson = new JSONObject();
        JSONObject videoDragXy = new JSONObject();
        JSONObject resetSendJson = new JSONObject();

        try {
            resetSendJson.put("percentTop", 0.0);
            resetSendJson.put("percentLeft", 0.0);
            resetSendJson.put("isDrag", false);

            videoDragXy.put(videoItem.peerid, resetSendJson);
            if (otherVideoItem != null) {
                videoDragXy.put(otherVideoItem.peerid, resetSendJson);
            }
            sendJson.put("otherVideoStyle", videoDragXy);

            TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExsender(), sendJson.toString(), true, "ClassBegin", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the given peer, with integer zeros, and publishes only from the teacher's
     * client.
     */
    private static void sendVideoMoveResetSignalling(String removePeerId) {

        JSONObject sendJson = new JSONObject();
        JSONObject videoDragXy = new JSONObject();
        JSONObject studentSendJson = new JSONObject();

        try {
            studentSendJson.put("percentTop", 0);
            studentSendJson.put("percentLeft", 0);
            studentSendJson.put("isDrag", false);

            videoDragXy.put(removePeerId, studentSendJson);
            sendJson.put("otherVideoStyle", videoDragXy);

            if (TKUserUtil.mySelf_isTeacher()) {
                TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExauditor(), sendJson.toString(), true, "ClassBegin", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the tile's position into fractions of the free space in lin_menu and broadcasts them
     * for both tiles. Example, state 0: menu width 1200, side area 200, margin 10 and tile 300
     * leave 690 free, so left 345 gives 0.5. Outside state 0 the side area and margin are first
     * subtracted from the left. With isNewStander false both fractions are 0.
     */
    public static void sendVideoMoveSignalling(OneToOneActivity context, VideoItem videoItem, boolean isNewStander) {
        double top = 0.0;
        double left;


        if (isNewStander) {
            if (context.mLayoutState == 0) {
                left = (float) videoItem.parent.getLeft() / 1.0f / (context.mRootHolder.lin_menu.getWidth() - context.surfaceVideoWidth - TKBaseActivity.allMargin - videoItem.parent.getWidth());
            } else {
                left = (float) (videoItem.parent.getLeft() - context.surfaceVideoWidth - TKBaseActivity.allMargin) / 1.0f / (context.mRootHolder.lin_menu.getWidth() - context.surfaceVideoWidth - TKBaseActivity.allMargin - videoItem.parent.getWidth());
            }
            // A top of 0, or a tile as tall as lin_menu, gives a fraction of 0. The second case
            // keeps the divisor below from being zero.
            if (videoItem.parent.getTop() == 0) {
                top = 0.0;
            } else if (context.mRootHolder.lin_menu.getHeight() == videoItem.parent.getHeight()) {
                top = 0.0;
            } else {
                top = (float) videoItem.parent.getTop() / 1.0f / (context.mRootHolder.lin_menu.getHeight() - videoItem.parent.getHeight());
            }

            TKLog.i("4.6.6OneToOne", "sendMove top:" + top + " left:" + left + " topValue:" + videoItem.parent.getTop() + " leftValue:" + videoItem.parent.getLeft());
        } else {
            left = 0.0;
        }
        // Stored on the tile on every client, so a later message about the other tile can repeat
        // this one's last values.
        videoItem.moveTop = (float) top;
        videoItem.moveLeft = (float) left;
        videoItem.isDrag = isNewStander;
        try {
            JSONObject sendJson = new JSONObject();
            JSONObject videoDragXy = new JSONObject();
            JSONObject studentSendJson = new JSONObject();
            JSONObject teacherSendJson;
            studentSendJson.put("percentTop", top);
            studentSendJson.put("percentLeft", left);
            studentSendJson.put("isDrag", isNewStander);

            videoDragXy.put(videoItem.peerid, studentSendJson);
            // Role 0 includes the stored values of stuVideoItem, and other roles those of
            // teaVideoItem, so each message covers both tiles.
            if (videoItem.role == 0) {
                if (context.stuVideoItem != null) {
                    teacherSendJson = new JSONObject();
                    teacherSendJson.put("percentTop", context.stuVideoItem.moveTop);
                    teacherSendJson.put("percentLeft", context.stuVideoItem.moveLeft);
                    teacherSendJson.put("isDrag", context.stuVideoItem.isDrag);
                    videoDragXy.put(context.stuVideoItem.peerid, teacherSendJson);
                }
            } else {
                if (context.teaVideoItem != null) {
                    teacherSendJson = new JSONObject();
                    teacherSendJson.put("percentTop", context.teaVideoItem.moveTop);
                    teacherSendJson.put("percentLeft", context.teaVideoItem.moveLeft);
                    teacherSendJson.put("isDrag", context.teaVideoItem.isDrag);
                    videoDragXy.put(context.teaVideoItem.peerid, teacherSendJson);
                }
            }
            sendJson.put("otherVideoStyle", videoDragXy);

            // Only the teacher's client publishes; everyone else just updates the stored fields
            // above.
            if (TKUserUtil.mySelf_isTeacher()) {
                TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExauditor(), sendJson.toString(), true, "ClassBegin", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the tile's size as a ratio to printWidth, along with the other tile's last stored
     * scale, in "VideoChangeSize". Example: width 450 with printWidth 300 sends 1.5, and stander
     * false sends 1. Nothing is sent from non-teacher clients or when the tile is null.
     */
    public static void sendVideoScaleSignalling(OneToOneActivity oneToOneActivity, VideoItem mStuVideoItem, boolean stander) {

        JSONObject otherVideoStyle;
        JSONObject sendJson;
        if (!TKUserUtil.mySelf_isTeacher())
            return;
        try {
            otherVideoStyle = new JSONObject();
            sendJson = new JSONObject();
            JSONObject studentSendJson;
            if (mStuVideoItem != null) {
                studentSendJson = new JSONObject();
                double scale = 1;
                if (stander) {
                    scale = (mStuVideoItem.parent.getWidth()) / 1.0f / oneToOneActivity.printWidth;
                }
                // Kept on the tile so the next message about the partner tile can include this
                // scale.
                mStuVideoItem.moveScale = (float) scale;
                studentSendJson.put("scale", scale);
                otherVideoStyle.put(mStuVideoItem.peerid, studentSendJson);
                sendJson.put("ScaleVideoData", otherVideoStyle);

                JSONObject teacherSendJson;
                if (mStuVideoItem.role == 0) {
                    if (oneToOneActivity.stuVideoItem != null) {
                        teacherSendJson = new JSONObject();
                        teacherSendJson.put("scale", oneToOneActivity.stuVideoItem.moveScale);
                        otherVideoStyle.put(oneToOneActivity.stuVideoItem.peerid, teacherSendJson);
                    }
                } else {
                    if (oneToOneActivity.teaVideoItem != null) {
                        teacherSendJson = new JSONObject();
                        teacherSendJson.put("scale", oneToOneActivity.teaVideoItem.moveScale);
                        otherVideoStyle.put(oneToOneActivity.teaVideoItem.peerid, teacherSendJson);
                    }
                }
                TKRoomManager.getInstance().pubMsg("VideoChangeSize", "VideoChangeSize", RoomPubMsgToIdUtil.getInstance().getToExauditor(), sendJson.toString(), true, "ClassBegin", null);

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
