/*
 * Runs a floating page toolbar for a whiteboard document: it shows "current / total", previous and
 * next arrows, zoom in and out, full screen, remarks, screenshot, thumbnail and a course-sync
 * switch. Page state arrives through the ShowPageInterface that setonClick registers with
 * SharePadMgr and WhiteBoardConfig, and through the JSON passed to setAction. Each update keeps a
 * clone in mShowPageBean and recomputes which buttons are enabled via getTurnPageState,
 * initStudentCanPage and updateLargeAndSmallState. onTouchEvent returns true for every event:
 * ACTION_MOVE drags the bar inside its RelativeLayout parent, and a short tap is routed to
 * onClickListener by hit-testing the child views. Collapse and expand are frame-by-frame
 * animations that repost themselves and share the width fields viewWidth, viewAnimLeft and oldLeft
 * with several posted width-recalculation runnables.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.WBChangeBean;
import com.talmeno.common.RoomControler;
import com.talmeno.interfaces.OnPaintPadLinkQuareroListener;
import com.talmeno.interfaces.ShowPageInterface;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.PPTRemarkUtil;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.R;
import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.PageNumsPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPaintPadLinkQuareroListener so that WhiteBoardConfig, which initData registers it
 * with, can push zoom changes and finished screenshots back into the toolbar.
 */
public class PagesViewTemp extends LinearLayout implements OnPaintPadLinkQuareroListener {

    /**
     * The three values of turnPageState that initStudentCanPage understands: 0 enables the arrows
     * according to the page position, 1 shows them disabled, and 2 removes them together with the
     * page-list arrow.
     */
    public static final int TURN_PAGE_ALLOW = 0; //允许翻页
    public static final int TURN_PAGE_DISABLE = 1; //不允许翻页
    public static final int TURN_PAGE_HIDE = 2 ; //隐藏翻页(即翻页类型 2)

    /**
     * View references bound once in the constructor after inflating tk_item_pages; most methods
     * below expect them to be non-null.
     */
    public LinearLayout tk_page_ll_content;
    public ImageView iv_left;
    public TextView tv_nums;
    public ImageView iv_right;
    public ImageView page_iv_arrow;
    public ImageView iv_large;
    public ImageView iv_remark;
    public ImageView iv_small;
    public ImageView iv_full;
    public ImageView iv_right_arrows;
    public ImageView ivScreenShot;//截屏
    public ImageView iv_thumbnail;//课程缩略图
    public LinearLayout tk_ll_course_sync;
    public ImageView iv_course_sync;

    /**
     * Id of the document last shown; setShowPage compares each incoming file id against it to
     * decide whether to reset zoom. While it is empty, the first document only records its id
     * without a zoom reset.
     */
    public String mFileId = "";
    private Context mContext;

    /**
     * Current zoom factor. The zoom buttons keep it in 0.5 steps between 1.0 and 3.0, so the exact
     * == 1 and == 3 checks in updateLargeAndSmallState hold for those values.
     */
    private float scaleType = 1.0f;
    /**
     * Counts how many views in retractViewList have finished their expand animation;
     * onOpenViewAnim forces the full width once it equals the list size.
     */
    private int openViewCount;
    /**
     * Views that collapse and expand together; onStartAnim rebuilds it from the visible buttons on
     * each collapse, and setShowPage and setVisibilityRemark add or remove entries so the next
     * expand reopens them.
     */
    private List<View> retractViewList;
    /**
     * oldLeft is the bar's left margin before collapsing (updated after each touch release), used
     * as the lower bound when expanding shifts the bar left; viewWidth is the expanded width;
     * viewAnimLeft is the horizontal offset the collapse introduced.
     */
    private int oldLeft, viewAnimLeft, viewWidth;
    /**
     * Last computed page-turn mode; getTurnPageState overwrites it on every call.
     */
    private int turnPageState;//1禁止翻页，0允许翻页，2隐藏翻页(即翻页类型 2)
    /**
     * isPage false makes setShowPage recompute the expanded width; isNextStep keeps the next arrow
     * enabled on the last page while a dynamic document still has steps left.
     */
    private boolean isFullScreen = false, isPage, isNextStep;
    private ViewGroup parentView;
    /**
     * hideWidth1 is the width of the buttons setShowPage adds to the list; while collapsed it is
     * added to viewWidth so the later expand reaches the full width.
     */
    private int hideWidth1, hideWidth2;
    private PageNumsPopupWindow mPageNumsPopupWindow;
    /**
     * isShowRemark tracks the remark button's pressed state; remarkIsShow is the last value passed
     * to setVisibilityRemark; isContract is true while the bar is collapsed.
     */
    private boolean isShowRemark = false, remarkIsShow, isContract;//是否显示备注;默认不显示
    private onPageViewClickLisitener onPageViewClickLisitener;
    /**
     * Static, so it is shared by every instance; the constructor reloads it from room
     * configuration and getTurnPageState and setAction read it.
     */
    public static boolean allTurnPage = false;//是否允许学生翻页
    /**
     * Page the teacher is on; while class runs with sync on, a non-teacher on the same page gets
     * the zoom buttons disabled.
     */
    public static int teacherCurrentPage = -1;
    //课程同步 展示的 开关 -- 初始化为true
    public static boolean courseWorkSync = true;
    private CourseThumbnailDialog courseThumbnailDialog;//课程缩略图 Dialog
    
    /**
     * Callbacks the host supplies for zoom, remarks, screenshots and the sync switch; most call
     * sites check it for null first.
     */
    public interface onPageViewClickLisitener {
        void onScaleWhiteBoard(float scaleType);

        void showRemark();

        void hideRemark();

        void onCourseScreenshots(View view);
        
        void onCourseScreenshotsFinish(File file);//课程 截屏结束

        void courseWorkSync(boolean check);//课程作答同步
    }

    public void setOnPageViewClickListener(onPageViewClickLisitener onPageViewClickLisitener) {
        this.onPageViewClickLisitener = onPageViewClickLisitener;
    }

    public PagesViewTemp(Context context) {
        this(context, null);
    }

    public PagesViewTemp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before findViewById. setonClick can register
     * showPageInterface here because field initializers run before the constructor body. initData
     * runs last and hands this view to WhiteBoardConfig.
     */
    public PagesViewTemp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        allTurnPage = com.zalnotra.room.RoomControler.isStudentCanTurnPage();
        LayoutInflater.from(mContext).inflate(R.layout.tk_item_pages, this, true);
        tk_page_ll_content = findViewById(R.id.tk_page_ll_content);
        iv_left = findViewById(R.id.page_iv_left);
        tv_nums = findViewById(R.id.page_tv_nums);
        iv_right = findViewById(R.id.page_iv_right);
        page_iv_arrow = findViewById(R.id.page_iv_arrow);
        iv_large = findViewById(R.id.page_iv_large);
        iv_remark = findViewById(R.id.page_iv_remark);
        iv_small = findViewById(R.id.page_iv_small);
        iv_full = findViewById(R.id.page_iv_full_screen);
        iv_right_arrows = findViewById(R.id.iv_right_arrows);
        ivScreenShot = findViewById(R.id.page_iv_course_screenshots);
        iv_thumbnail = findViewById(R.id.page_iv_thumbnail);
        tk_ll_course_sync = findViewById(R.id.tk_ll_course_sync);
        iv_course_sync = findViewById(R.id.iv_course_sync);
        retractViewList = new ArrayList<>();
        // Full-screen button is shown only when the room type is 0 or 3.
        iv_full.setVisibility((RoomInfo.getInstance().getRoomType() == 0 || RoomInfo.getInstance().getRoomType() == 3) ? VISIBLE : GONE);
        updateCourseZoomSync();
        initPop();
        setonClick();
        initData();
    }

    private int margin;

    /**
     * margin is the scaled gap kept between the bar and the parent's edges when dragging, clamping
     * and docking; ScreenScale scales 5 on tablets and 4 on phones.
     */
    private void initData() {
        margin = ScreenScale.getScaleValueByWidth(mContext, Tools.isPad(mContext) ? 5 : 4);
        WhiteBoardConfig.getsInstance().setPaintScaleUpdate(this);
    }


    /**
     * Patrol and parent users lose the page-list arrow; a selection in the popup is routed to
     * applyPageFromPopup.
     */
    private void initPop() {
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            page_iv_arrow.setVisibility(View.GONE);
        }
        mPageNumsPopupWindow = new PageNumsPopupWindow(mContext);
        //点击每页list
        mPageNumsPopupWindow.SetonNumListener((position, bean) -> applyPageFromPopup(position, bean));
    }

    public ShowPageBean getmShowPageBean() {
        return mShowPageBean;
    }

    /**
     * For dynamic PPT, H5 or SVG beans the jump goes through WhiteBoardConfig.skipToPageNum. For
     * other documents the chosen position is written into mShowPageBean, which setShowPage must
     * have filled before, and is then broadcast or applied locally. The bean parameter is used
     * only for its type checks.
     */
    public void applyPageFromPopup(int position, ShowPageBean bean) {
        if (bean != null) {
            if (bean.isDynamicPPT() || bean.isH5Document() || bean.isSvg()) {
                WhiteBoardConfig.getsInstance().skipToPageNum(position, true);
            } else {
                mShowPageBean.getFileData().setCurrpage(position);
                RoomUser user = TKUserUtil.mySelf();
                // A ShowPage broadcast to everyone happens only once class has begun and the user
                // is role 0, or role 2 or 98 with the totalauthority property set to true;
                // everyone else changes only their own view.
                if (WBSession.isClassBegin
                        && ((user.getRole() == 0)
                        || ((user.getRole() == 2
                        || user.getRole() == 98)
                        && user.getProperties().containsKey("totalauthority")
                        && (boolean) user.getProperties().get("totalauthority"))
                )) {

                    TKRoomManager.getInstance().pubMsg(
                            "ShowPage",
                            "DocumentFilePage_ShowPage",
                            RoomPubMsgToIdUtil.getInstance().getToAll(),
                            mShowPageBean.toString(), true, null, null);
                } else {
                    // Local path: update the current ShareDoc's page, store it back, show that
                    // page and switch the board background, the same steps as at the end of
                    // onClickListener.
                    ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                    doc.setCurrentPage(mShowPageBean.getFileData().getCurrpage());
                    WhiteBoardManager.getInstance().setCurrentFileDoc(doc);
                    SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, true);
                    WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFileData().getCurrpage());
                }
            }
        }
    }

    /**
     * Runs one frame of a button's expand animation and reposts itself until the button reaches
     * its target margin. If rightMargin is 0 the button comes back by growing leftMargin to its
     * gap (scaled 11 for tv_nums, 5 for the arrow, 20 for others); otherwise it comes back by
     * raising a negative rightMargin to 0. The step is cached in the view's tag: one sixth of the
     * distance when animating, the whole distance when not, so a button of width 40 plus gap 20
     * moves 10 per frame.
     */
    private void onOpenViewAnim(View view, boolean isAnim) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int layoutWidth;
        if (layoutParams.rightMargin == 0) {
            layoutWidth = view.getMeasuredWidth() + ScreenScale.getScaleValueByWidth(mContext, view == tv_nums ? 11 : view == page_iv_arrow ? 5 : 20);
        } else {
            layoutWidth = -view.getMeasuredWidth();
        }
        if (view.getTag() == null || !isAnim) {
            // Without animation the tag is overwritten on every call, so the whole distance is
            // covered in a single frame.
            view.setTag(Math.abs(isAnim ? layoutWidth / 6 : layoutWidth));//6次
        }
        int step = (int) view.getTag();
        // Alpha rises by 0.15 per frame (or straight to 1 without animation) and is capped at 1.0
        // on the next line.
        view.setAlpha((float) (view.getAlpha() + (isAnim ? 0.15 : 1.0)));
        view.setAlpha(view.getAlpha() > 1.0f ? 1.0f : view.getAlpha());
        if (layoutWidth > 0 && layoutParams.leftMargin != ScreenScale.getScaleValueByWidth(mContext, view == tv_nums ? 11 : view == page_iv_arrow ? 5 : 20)) {
            // Grows leftMargin by step but snaps to the full gap once it would pass the threshold,
            // so the margin never overshoots its target.
            layoutParams.leftMargin = layoutParams.leftMargin + step > ScreenScale.getScaleValueByWidth(mContext, view == tv_nums ? 0 : view == page_iv_arrow ? 5 : 20) ? ScreenScale.getScaleValueByWidth(mContext, view == tv_nums ? 11 : view == page_iv_arrow ? 5 : 20) : layoutParams.leftMargin + step;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
            // The bar widens by the same step, capped at viewWidth below, so it grows in step with
            // the button being revealed.
            layoutParams1.width += step;
            // Shifts the bar left by step only while its left margin stays above the larger of
            // oldLeft and margin; for example with leftMargin 300, step 10 and oldLeft 250 it
            // becomes 290, and it stops moving once it would reach 250.
            layoutParams1.leftMargin -= layoutParams1.leftMargin - step > (oldLeft <= margin ? margin : oldLeft) ? step : 0;
            layoutParams1.width = layoutParams1.width > viewWidth ? viewWidth : layoutParams1.width;
            setLayoutParams(layoutParams1);
        } else if (layoutWidth < 0 && layoutParams.rightMargin != 0 && layoutParams.rightMargin < 0) {
            layoutParams.leftMargin = ScreenScale.getScaleValueByWidth(mContext, view == tv_nums ? 11 : view == page_iv_arrow ? 5 : 20);
            // rightMargin climbs toward 0 and is clamped there so it cannot become positive.
            layoutParams.rightMargin = layoutParams.rightMargin + step <= 0 ? layoutParams.rightMargin + step : 0;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams1.width += step;
            layoutParams1.leftMargin -= layoutParams1.leftMargin - step > (oldLeft <= margin ? margin : oldLeft) ? step : 0;
            layoutParams1.width = layoutParams1.width > viewWidth ? viewWidth : layoutParams1.width;
            setLayoutParams(layoutParams1);
            view.setLayoutParams(layoutParams);
        } else {
            // The button has reached its target: count it and grow the bar one last step; when
            // every listed button is done the width is forced to viewWidth in case rounding of
            // width/6 left it short.
            openViewCount++;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams1.width += step;
            layoutParams1.width = layoutParams1.width > viewWidth ? viewWidth : layoutParams1.width;
            if (openViewCount == retractViewList.size() && layoutParams1.width != viewWidth) {
                layoutParams1.width = viewWidth;
                tk_page_ll_content.post(new Runnable() {
                    @Override
                    public void run() {
                        int layoutWidth = 0, marginWidth = 0;
                        tk_page_ll_content.requestLayout();
                        for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                            if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                int width = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                int leftMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).leftMargin;
                                int rightMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).rightMargin;
                                layoutWidth += width;
                                marginWidth += leftMargin + rightMargin;
                            }
                        }
                    }

                });
            }
            // Clears the collapse offset and the cached step so a later collapse or expand
            // computes fresh values.
            viewAnimLeft = 0;
            setLayoutParams(layoutParams1);
            view.setTag(null);
            view.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
        if (parentView != null) {
            // Keeps the bar's right edge at least margin inside the parent; if the widened bar
            // would overflow, its left margin is pulled back so it still fits.
            if (layoutParams1.leftMargin + margin + layoutParams1.width > parentView.getMeasuredWidth() - margin) {
                layoutParams1.leftMargin = parentView.getMeasuredWidth() - layoutParams1.width - margin;
                setLayoutParams(layoutParams1);
            }
        }
        // Posts the next frame, so each step is applied after the previous layout pass instead of
        // inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                onOpenViewAnim(view, isAnim);
            }
        });
        // 重新设置最后一个子View的布局参数以触发刷新
        getChildAt(getChildCount() - 1).setLayoutParams(getChildAt(getChildCount() - 1).getLayoutParams());
    }

    /**
     * Runs one frame of a button's collapse animation. A button in the left half of viewWidth
     * slides out by lowering rightMargin to -width; others raise leftMargin and push the bar right
     * by the same step. The step is width/6, so a 36-pixel button reaches -36 after six frames of
     * 6 and is then hidden.
     */
    private void onRetractViewAnim(View view) {
        // Adds the button to the list if missing so that the next expand reopens it.
        if (retractViewList.contains(view) == false) {
            retractViewList.add(view);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        int layoutWidth = view.getLeft() < viewWidth / 2 ? view.getWidth() : -view.getWidth();
        if (view.getTag() == null) {
            view.setTag(Math.abs(layoutWidth / 6));
        }
        int step = (int) view.getTag();
        // Alpha drops by 0.15 per frame and is floored at 0 on the next line.
        view.setAlpha((float) (view.getAlpha() - 0.15));
        view.setAlpha(view.getAlpha() < 0 ? 0 : view.getAlpha());
        if (layoutWidth > 0 && Math.abs(layoutParams.rightMargin - step) != 0) {
            // The new rightMargin is clamped to -width so the button never moves further than its
            // own width.
            layoutParams.rightMargin = Math.abs(layoutParams.rightMargin - step) > view.getWidth() ? -view.getWidth() : layoutParams.rightMargin - step;
        } else if (layoutWidth < 0 && Math.abs(layoutParams.rightMargin - step) != 0) {
            layoutParams.leftMargin = Math.abs(layoutParams.leftMargin + step) > view.getWidth() ? -view.getWidth() : layoutParams.leftMargin + step;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams1.leftMargin += Math.abs(layoutParams.leftMargin + step) > view.getWidth() ? Math.abs(layoutParams.leftMargin + step) - view.getWidth() : step;
            setLayoutParams(layoutParams1);
        }
        view.setLayoutParams(layoutParams);
        // Keeps reposting until either margin reaches the button's full width, then hides it.
        // page_iv_arrow becomes INVISIBLE and keeps its slot, while the other buttons become GONE.
        if (Math.abs(layoutParams.leftMargin) != view.getWidth() && (layoutWidth <= 0 || Math.abs(layoutParams.rightMargin) != view.getWidth())) {
            post(new Runnable() {
                @Override
                public void run() {
                    onRetractViewAnim(view);
                }
            });
        } else {
            view.setVisibility(view == page_iv_arrow ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * Collapsing records oldLeft, switches the arrow icon and rebuilds retractViewList from the
     * currently visible buttons. It captures viewWidth only the first time, then starts each
     * retract animation. iv_left, iv_right and iv_thumbnail are not listed and are not animated
     * here. Expanding switches the icon back and starts an open animation for each listed button.
     */
    private void onStartAnim(boolean isRetract, boolean isAnim) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (isRetract) {
            oldLeft = params.leftMargin;
            iv_right_arrows.setImageResource(R.drawable.tk_pageview_open);
            retractViewList.clear();
            openViewCount = 0;
            if (viewWidth == 0) {
                viewWidth = getMeasuredWidth();
            }
            if (tv_nums.getVisibility() == VISIBLE) {
                retractViewList.add(tv_nums);
            }
            if (page_iv_arrow.getVisibility() == VISIBLE) {
                retractViewList.add(page_iv_arrow);
            }
            if (iv_large.getVisibility() == VISIBLE) {
                retractViewList.add(iv_large);
            }
            if (iv_small.getVisibility() == VISIBLE) {
                retractViewList.add(iv_small);
            }
            if (iv_full.getVisibility() == VISIBLE) {
                retractViewList.add(iv_full);
            }
            if (ivScreenShot.getVisibility() == VISIBLE) {
                retractViewList.add(ivScreenShot);
            }
            if (tk_ll_course_sync.getVisibility() == VISIBLE) {
                retractViewList.add(tk_ll_course_sync);
            }
            if (iv_remark.getVisibility() == VISIBLE) {
                retractViewList.add(iv_remark);
            }
            for (View view : retractViewList) {
                onRetractViewAnim(view);
            }
            // After 300 ms the bar is shrunk to the content row's width and moved by the row's
            // left offset. Half of the removed width is kept in viewAnimLeft; for example a bar of
            // 500 with a content row of 200 gives viewAnimLeft 150.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewAnimLeft = (params.width - tk_page_ll_content.getWidth()) / 2;
                    params.width = tk_page_ll_content.getWidth();
                    params.leftMargin += tk_page_ll_content.getLeft();
                    setLayoutParams(params);
                }
            }, 300);
        } else {
            iv_right_arrows.setImageResource(R.drawable.tk_pageview_retract);
            for (View view : retractViewList) {
                onOpenViewAnim(view, isAnim);
            }
        }
    }

    /**
     * Requires the host context to be a BaseClassRoomActivity. On tablets the dialog is anchored
     * to the whiteboard's parent: x is its right edge minus 236/1024 of the screen width, y is its
     * top and the height is its height, with top-left gravity. On phones it uses the full screen
     * height and the default top-right gravity.
     */
    private void openThumbnailDialog() {
        final View paintPadView = ((BaseClassRoomActivity) mContext).getWhiteBoardView();
        View parent = (View) paintPadView.getParent();
        int x = 0, y = 0, height, gravity = Gravity.TOP | Gravity.RIGHT/*默认右*/;
        if (Tools.isPad(mContext)) {
            int[] locations = new int[2];
            parent.getLocationOnScreen(locations);
            x = locations[0] + parent.getMeasuredWidth() - ScreenScale.getScreenWidth(mContext) * 236 / 1024;
            y = locations[1];
            height = parent.getMeasuredHeight();
            gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            height = ScreenScale.getScreenHeight(mContext);
        }

        // The dialog instance is created once and reused for later opens.
        if (courseThumbnailDialog == null) {
            courseThumbnailDialog = new CourseThumbnailDialog();
        }

        // Width divided by height of the whiteboard; dividing by 1f forces float division so the
        // ratio is not truncated.
        float hwRadio = (paintPadView.getMeasuredWidth() / 1f) / paintPadView.getMeasuredHeight();

        Bundle bundle = courseThumbnailDialog.setBundle(x, y, height, hwRadio, gravity);
        courseThumbnailDialog.showDialog(((BaseClassRoomActivity) mContext).getSupportFragmentManager(), bundle, CourseThumbnailDialog.class.getName());
    }

    /**
     * Docks the bar at the bottom centre of a RelativeLayout parent with margin on the right.
     */
    public void setDefaultLayout() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.rightMargin = margin;
        setLayoutParams(layoutParams);
    }

    /**
     * Moves the bar to absolute margins and records its position as fractions of the free space,
     * so onLayout can keep it in the same relative spot after the parent resizes. For example,
     * with a parent 1000 wide, a bar 200 wide and left 400, ratioW is 0.5; a parent that grows to
     * 1200 then gives leftMargin 500. The alignment rules are removed so the margins take effect.
     */
    private void setLayoutParams(int left, int top) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ratioW = (float) left / (parentView.getRight() - parentView.getLeft() - width);
        ratioH = (float) top / (parentView.getBottom() - parentView.getTop() - height);
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
    }

    /**
     * Teachers and total-authority users may always turn pages. Other non-patrol users are hidden
     * when the room hides the flip buttons; otherwise they are disabled unless the room allows
     * student turning and they cannot draw. Patrol and parent users are always disabled.
     */
    public int getTurnPageState() {
        if (!TKUserUtil.mySelf_isPatrolAndParent()) {
            //教师、助教
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isTotalAuthority()) {
                turnPageState = TURN_PAGE_ALLOW;
            }
            // 学生
            else {
                //隐藏翻页
                if (com.zalnotra.room.RoomControler.isHiddenPageFlipButton()) {
                    turnPageState = TURN_PAGE_HIDE;
                } else {
                    turnPageState = TURN_PAGE_DISABLE;
                    if (!TKUserUtil.mySelf_isCanDraw() && allTurnPage) {
                        turnPageState = TURN_PAGE_ALLOW;
                    }
                }
            }
        } else {
            turnPageState = TURN_PAGE_DISABLE;
        }
        return turnPageState;
    }

    /**
     * Applies a page-turn mode to the arrows and page text. It expects tv_nums to hold "current /
     * total" as written by setShowPage or setAction. While collapsed the arrows keep their current
     * visibility.
     */
    public void initStudentCanPage(int isCanSelect) {
        turnPageState = isCanSelect;
        if (iv_left == null || iv_right == null || tv_nums == null) {
            return;
        }
        if (!isContract) {
            iv_left.setVisibility(VISIBLE);
        }
        if (!isContract) {
            iv_right.setVisibility(VISIBLE);
        }

        // With turning allowed, the arrows follow the page position: "1 / 1" disables both, "1 /
        // 5" disables only previous, and "5 / 5" disables only next unless a next step is pending.
        // Any other position enables both.
        if (isCanSelect == TURN_PAGE_ALLOW) {//0允许翻
            String[] pageArray = tv_nums.getText().toString().split("/");
            if (pageArray[0].trim().equals("1")) {
                if (pageArray[1].trim().equals("1")) {
                    iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                    iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                    iv_left.setEnabled(false);
                    iv_right.setEnabled(false);
                    tv_nums.setEnabled(false);
                } else {
                    iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                    iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                    iv_left.setEnabled(false);
                    iv_right.setEnabled(true);
                    tv_nums.setEnabled(true);
                }
            } else if (pageArray[0].trim().equals(pageArray[1].trim()) && !isNextStep) {
                iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                iv_left.setEnabled(true);
                iv_right.setEnabled(false);
                tv_nums.setEnabled(true);
            } else {
                iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                iv_left.setEnabled(true);
                iv_right.setEnabled(true);
                tv_nums.setEnabled(true);
            }
            // A teacher on file id "0" keeps next enabled on the last page once class has begun,
            // so the next-page handler can append a page.
            if (TKUserUtil.mySelf_isTeacher()) {
                if (mShowPageBean != null && mShowPageBean.getFileData() != null) {
                    if (mShowPageBean.getFileData().getFileid() != null) {
                        if (mShowPageBean.getFileData().getFileid().equals("0") && RoomSession.isClassBegin) {
                            iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                            iv_right.setEnabled(true);
                        }
                    }
                }
            }

        } else if (TURN_PAGE_DISABLE == isCanSelect) {//1禁翻页
            iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
            iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
            iv_left.setEnabled(false);
            iv_right.setEnabled(false);
            tv_nums.setEnabled(false);
        } else if (TURN_PAGE_HIDE == isCanSelect) {//2隐藏翻页
            iv_left.setVisibility(GONE);
            page_iv_arrow.setVisibility(GONE);
            iv_right.setVisibility(GONE);
            iv_left.setEnabled(false);
            iv_right.setEnabled(false);
            tv_nums.setEnabled(false);
        }
        // Re-evaluates the course-sync row, since its state also depends on who the user is and
        // whether class has begun.
        updateCourseZoomSync();
    }

    /**
     * ratioW and ratioH are the bar's relative position from the two-argument setLayoutParams.
     * width and height are its size then. left, top, right and bottom are the parent bounds seen
     * at the last onLayout.
     */
    float ratioW, ratioH;
    int width, height, left, top, right, bottom;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Returns at once if the value is unchanged. While expanded, it measures the visible row after
     * layout, before the remark button is toggled, so the scaled 46 added or subtracted accounts
     * for that button; it then applies the new width. While collapsed, it only updates the list
     * and viewWidth, so the next expand includes or drops the button.
     */
    public void setVisibilityRemark(final boolean visible) {//控制备注是否可以显示
        if (remarkIsShow == visible) {
            return;
        }
        remarkIsShow = visible;
        if (iv_remark != null) {
            if (!isContract) {
                tk_page_ll_content.post(new Runnable() {
                    @Override
                    public void run() {
                        int layoutWidth = 0;
                        for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                            if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                int width = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                int leftMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).leftMargin;
                                int rightMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).rightMargin;
                                layoutWidth += width + leftMargin + rightMargin;
                            }
                        }
                        viewAnimLeft -= (viewWidth - layoutWidth) / 2;
                        if (visible) {
                            if (!retractViewList.contains(iv_remark)) {
                                retractViewList.add(iv_remark);
                            }
                            if (!isContract) {
                                iv_remark.setVisibility(View.VISIBLE);
                                viewWidth = layoutWidth;
                            }
                            viewWidth += ScreenScale.getScaleValueByWidth(mContext, 46);
                        } else {
                            retractViewList.remove(iv_remark);
                            if (!isContract) {
                                iv_remark.setVisibility(View.GONE);
                                viewWidth = layoutWidth;
                            }
                            viewWidth -= ScreenScale.getScaleValueByWidth(mContext, 46);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                        layoutParams.width = viewWidth;
                        setLayoutParams(layoutParams);
                    }
                });
            } else {
                if (visible) {
                    if (!retractViewList.contains(iv_remark)) {
                        retractViewList.add(iv_remark);
                        viewWidth += ScreenScale.getScaleValueByWidth(mContext, 46);
                    }
                } else if (retractViewList.remove(iv_remark)) {
                    viewWidth -= ScreenScale.getScaleValueByWidth(mContext, 46);
                }
            }
        }
    }

    /**
     * Registers the same interface with both SharePadMgr and WhiteBoardConfig, so page updates
     * from either source go through the same code.
     */
    public void setonClick() {
        SharePadMgr.getInstance().setShowPageOnclichListener(showPageInterface);
        WhiteBoardConfig.getsInstance().setShowPageInterface(showPageInterface);
    }

    private ShowPageBean mShowPageBean;
    /**
     * Receives page updates; setShowPage moves its view work onto the UI thread with
     * runOnUiThread, which requires mContext to be an Activity.
     */
    ShowPageInterface showPageInterface = new ShowPageInterface() {
        @Override
        public synchronized void setShowPage(final ShowPageBean showPageBean) {
            if (null == showPageBean)
                return;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A change of file id resets zoom to 1 and tells the listener, except when the
                    // previous id was empty; a null mFileId always resets.
                    if (mFileId != null) {
                        if (!mFileId.equals(showPageBean.getFileData().getFileid())) {
                            if (!TextUtils.isEmpty(mFileId)) {
                                resetLargeOrSmallView();
                            }
                            mFileId = showPageBean.getFileData().getFileid();
                        }
                    } else {
                        resetLargeOrSmallView();
                        mFileId = showPageBean.getFileData().getFileid();
                    }
                    if (mShowPageBean == null) {
                        mShowPageBean = new ShowPageBean();
                    }
                    ShareDoc shareDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                    // For a teacher the thumbnail button appears for a dynamic PPT whose thumb
                    // flag is 1, or for a non-"0" file that is neither dynamic PPT nor H5 and has
                    // more than one page. Students never see it.
                    if (TKUserUtil.mySelf_isTeacher()) {//老师端
                        if ((shareDoc.isDynamicPPT() && shareDoc.getDynamicppt_thumb() == 1)
                                || (!"0".equals(showPageBean.getFileData().getFileid()) && !shareDoc.isDynamicPPT() && !shareDoc.isH5Document() && shareDoc.getPagenum() > 1)) {
                            iv_thumbnail.setVisibility(VISIBLE);
                        } else {
                            iv_thumbnail.setVisibility(GONE);
                        }
                    } else {//学生端
                        iv_thumbnail.setVisibility(GONE);
                    }
                    // Keeps its own clone; the click handlers later change this copy's page
                    // fields.
                    mShowPageBean = showPageBean.clone();
                    ShowPageBean.FileDataBean stepBean = mShowPageBean.getFileData();
                    int currentpage = stepBean.getCurrpage();
                    int pagenum = stepBean.getPagenum();
                    int pptstep = stepBean.getPptstep();
                    int steptotal = stepBean.getSteptotal();
                    // The pending-step flag only counts for dynamic PPT and H5 beans; it is false
                    // for anything else.
                    isNextStep = showPageBean.isDynamicPPT() || showPageBean.isH5Document() ? stepBean.isNextStep() : false;
                    // A page count of 0 is shown as 1, so the text never reads "x / 0" and
                    // initStudentCanPage compares against 1.
                    if (pagenum == 0) {
                        pagenum = 1;
                    }
                    tv_nums.setText(currentpage + " / " + pagenum);
                    mCurrPage = currentpage;
                    mPageNum = pagenum;
                    RoomUser user = TKUserUtil.mySelf();

                    // Roles 2, 6 and 98 with totalauthority set to true clear isPage so that the
                    // width is recomputed below; role 0 on file "0" during class keeps next
                    // enabled.
                    if (user.getRole() == 2 || user.getRole() == 6 || user.getRole() == 98) {
                        if (user.getProperties().containsKey("totalauthority") && (boolean) user.getProperties().get("totalauthority")) {
                            isPage = false;
                        }
                    } else if (user.getRole() == 0) {
                        //老师
                        if (mShowPageBean != null && mShowPageBean.getFileData() != null && mShowPageBean.getFileData().getFileid() != null && mShowPageBean.getFileData().getFileid().equals("0") && RoomSession.isClassBegin) {
                            iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                            iv_right.setEnabled(true);
                        }
                    }
                    // Arrows and zoom buttons are refreshed after the new page is known, because
                    // both depend on the page numbers and on the document.
                    initStudentCanPage(getTurnPageState());
                    updateLargeAndSmallState();
                    // While collapsed, the zoom and screenshot buttons are left hidden; the expand
                    // animation reveals them later.
                    if (!isContract) {
                        iv_large.setVisibility(VISIBLE);
                        iv_small.setVisibility(VISIBLE);
                        if (user.getRole() == 0) {
                            ivScreenShot.setVisibility(VISIBLE);
                        }
                    }
                    // number sums the widths of buttons newly added to the list, scaled from 46
                    // per button and 200 for the sync row; it becomes hideWidth1.
                    int number = 0;
                    if (!retractViewList.contains(iv_large)) {
                        retractViewList.add(iv_large);
                        number += ScreenScale.getScaleValueByWidth(mContext, 46);
                    }
                    if (user.getRole() == 0 && !retractViewList.contains(ivScreenShot)) {
                        retractViewList.add(ivScreenShot);
                        number += ScreenScale.getScaleValueByWidth(mContext, 46);
                    }
                    if (user.getRole() == 0 && !retractViewList.contains(tk_ll_course_sync)) {
                        retractViewList.add(tk_ll_course_sync);
                        number += ScreenScale.getScaleValueByWidth(mContext, 200);
                    }
                    if (!retractViewList.contains(iv_small)) {
                        retractViewList.add(iv_small);
                        number += ScreenScale.getScaleValueByWidth(mContext, 46);
                    }
                    // Expanded: after layout, the visible row is measured, the bar is set to that
                    // width and the first ternary zeroes viewAnimLeft. Collapsed: the width is
                    // left alone, viewAnimLeft moves by half of hideWidth1 and viewWidth grows by
                    // hideWidth1 for the later expand.
                    if (!isPage) {
                        hideWidth1 = number;
                        tk_page_ll_content.post(new Runnable() {
                            @Override
                            public void run() {
                                int layoutWidth = 0;
                                if (!isContract) {
                                    for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                                        if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                            int width = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                            int leftMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).leftMargin;
                                            int rightMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).rightMargin;
                                            layoutWidth += width + leftMargin + rightMargin;
                                        }
                                    }
                                    viewAnimLeft -= (viewWidth - layoutWidth) / 2;
                                    viewWidth = layoutWidth;
                                }
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                                layoutParams.width = !isContract ? viewWidth : layoutParams.width;
                                viewAnimLeft += !isContract ? -viewAnimLeft : -hideWidth1 / 2;
                                viewWidth = !isContract ? viewWidth : viewWidth + hideWidth1;
                                setLayoutParams(layoutParams);
                            }
                        });
                    }
                    // Requests the remarks for the page just shown.
                    PPTRemarkUtil.getInstance().getPPTRemark(SharePadMgr.getInstance().getHost(), stepBean.getFileid(), stepBean.getCurrpage());
                }
            });
        }

        @Override
        public void setShowPageBeanBlackBoard(ShowPageBean showPageBean, boolean isPage) {

        }

        // Stores a clone and the isPage flag without touching any view, so it can run off the UI
        // thread; a following setShowPage reads isPage.
        @Override
        public synchronized void setShowPageBean(ShowPageBean showPageBean, boolean isPage) {
            if (null == showPageBean) return;
            if (mShowPageBean == null) {
                mShowPageBean = new ShowPageBean();
            }
            PagesViewTemp.this.isPage = isPage;
            mShowPageBean = showPageBean.clone();
        }

        // Only acts when the current document reports isNotExists and the user is a teacher: next
        // is enabled during class, and before class it is disabled on the last page.
        @Override
        public void setViewState() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                    if (doc != null && doc.isNotExists()) {
                        if (TKUserUtil.mySelf_isTeacher()) {
                            if (WBSession.isClassBegin) {
                                iv_right.setEnabled(true);
                                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                            } else {
                                if (doc.getCurrentPage() == doc.getPagenum()) {
                                    iv_right.setEnabled(false);
                                    iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                                }
                            }
                        }

                    }

                }
            });
        }
    };

    private int mPageNum;
    private int mCurrPage;

    /**
     * Safe to call before or after the popup is shown; it only dismisses it.
     */
    public void onHidePageNumberPop() {
        if (null != mPageNumsPopupWindow) {
            mPageNumsPopupWindow.dismisspop();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * When the parent's bounds differ from the previous layout, the stored ratios are reapplied to
     * the new free space. This is posted because changing layout params inside onLayout would
     * interfere with the running layout pass. The bounds are stored afterwards for the next
     * comparison.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final ViewGroup viewGroup = (ViewGroup) getParent();
        if (left != viewGroup.getLeft()
                || top != viewGroup.getTop()
                || right != viewGroup.getRight()
                || bottom != viewGroup.getBottom()) {
            post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.leftMargin = (int) ((viewGroup.getRight() - viewGroup.getLeft() - width) * ratioW);
                    layoutParams.topMargin = (int) ((viewGroup.getBottom() - viewGroup.getTop() - height) * ratioH);
                    setLayoutParams(layoutParams);
                }
            });
        }
        left = viewGroup.getLeft();
        top = viewGroup.getTop();
        right = viewGroup.getRight();
        bottom = viewGroup.getBottom();
    }

    /**
     * tempRawX and tempRawY hold the previous move position for per-event drag deltas; downX and
     * downY hold the press position for tap detection.
     */
    private int tempRawX, tempRawY;
    long mPressedTime = 0;
    private int downX = 0;
    private int downY = 0;

    /**
     * Zoom buttons are only refreshed when the step or the scale is exactly 1.0 or 3.0, the two
     * ends of the range; other values do not change the buttons.
     */
    @Override
    public void onPaintPadScaleUpdate(float step, float scale) {
        if (step == 1.0 || step == 3.0 || scale == 1.0 || scale == 3.0) {
            setLargeAndSmall(scale);
        }
    }

    @Override
    public void onPaintScreenShot(File screenShotFile) {
        //课程截屏
        onPageViewClickLisitener.onCourseScreenshotsFinish(screenShotFile);
    }

    /**
     * The bar follows the finger by the raw delta between move events and is clamped margin away
     * from every parent edge. For example, with a parent 1000 wide, a bar 200 wide and margin 5,
     * left stays between 5 and 795. Returning true keeps every gesture in this view.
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
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                tempRawX = (int) event.getRawX();
                tempRawY = (int) event.getRawY();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int offsetX = rawX - tempRawX;
                int offsetY = rawY - tempRawY;
                int left = getLeft() + offsetX;
                int top = getTop() + offsetY;
                tempRawX = (int) event.getRawX();
                tempRawY = (int) event.getRawY();
                left = left <= margin ? margin : left;
                top = top <= margin ? margin : top;
                left = left + getWidth() >= parentWidth - margin ? parentWidth - getWidth() - margin : left;
                top = top + getHeight() >= parentHeight - margin ? parentHeight - getHeight() - margin : top;
                // The two-argument overload also records the position ratios used by onLayout.
                setLayoutParams(left, top);
                break;
            }
            case MotionEvent.ACTION_UP: {
                float moveX = Math.abs(event.getRawX() - downX);
                float moveY = Math.abs(event.getRawY() - downY);
                // A release within 10 pixels of the press on both axes counts as a tap. The first
                // visible, enabled child under the finger, in this order, receives the click, so a
                // disabled arrow swallows nothing and the check falls through to the next child.
                if (moveX < 10.0f && moveY < 10.0f) {
                    if (iv_left.getVisibility() == VISIBLE && iv_left.isEnabled() && Tools.isInView(event, iv_left)) {
                        onClickListener.onClick(iv_left);
                    } else if (iv_right.getVisibility() == VISIBLE && iv_right.isEnabled() && Tools.isInView(event, iv_right)) {
                        onClickListener.onClick(iv_right);
                    } else if (tv_nums.getVisibility() == VISIBLE && tv_nums.isEnabled() && Tools.isInView(event, tv_nums)) {
                        onClickListener.onClick(tv_nums);
                    } else if (iv_large.getVisibility() == VISIBLE && iv_large.isEnabled() && Tools.isInView(event, iv_large)) {
                        onClickListener.onClick(iv_large);
                    } else if (iv_small.getVisibility() == VISIBLE && iv_small.isEnabled() && Tools.isInView(event, iv_small)) {
                        onClickListener.onClick(iv_small);
                    } else if (iv_thumbnail.getVisibility() == VISIBLE && iv_thumbnail.isEnabled() && Tools.isInView(event, iv_thumbnail)) {
                        onClickListener.onClick(iv_thumbnail);
                    } else if (iv_full.getVisibility() == VISIBLE && iv_full.isEnabled() && Tools.isInView(event, iv_full)) {
                        onClickListener.onClick(iv_full);
                    } else if (iv_remark.getVisibility() == VISIBLE && iv_remark.isEnabled() && Tools.isInView(event, iv_remark)) {
                        onClickListener.onClick(iv_remark);
                    } else if (iv_right_arrows.getVisibility() == VISIBLE && iv_right_arrows.isEnabled() && Tools.isInView(event, iv_right_arrows)) {
                        onClickListener.onClick(iv_right_arrows);
                    } else if (ivScreenShot.getVisibility() == VISIBLE && ivScreenShot.isEnabled() && Tools.isInView(event, ivScreenShot)) {
                        onClickListener.onClick(ivScreenShot);
                    } else if (iv_course_sync.getVisibility() == VISIBLE && iv_course_sync.isEnabled() && Tools.isInView(event, iv_course_sync)) {
                        onClickListener.onClick(iv_course_sync);
                    }
                }
                // After every release, tap or drag, oldLeft is taken as the current left margin
                // minus the collapse offset, so the next expand respects the bar's new position.
                RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                oldLeft = tempLayoutParams.leftMargin - viewAnimLeft;
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Dispatches toolbar actions by view id. Most branches return; only the page-turn paths that
     * neither publish nor return early fall through to the shared local update at the bottom.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.page_iv_large) {//放大
                AliYunBuryingPoint.BuryingPointEvent("android_tool_035");
                // Zoom in adds 0.5 and caps at 3.0: 2.5 becomes 3.0 and 3.0 stays 3.0.
                scaleType = scaleType > 2.5 ? 3.0f : (float) (scaleType + 0.5);
                setLargeAndSmall(scaleType);
                if (onPageViewClickLisitener == null) {
                    return;
                }
                onPageViewClickLisitener.onScaleWhiteBoard(scaleType);
                return;
            } else if (view.getId() == R.id.page_iv_small) {//縮小
                AliYunBuryingPoint.BuryingPointEvent("android_tool_036");
                // Zoom out subtracts 0.5 and floors at 1.0: 1.5 becomes 1.0 and 1.0 stays 1.0.
                scaleType = scaleType < 1.5 ? 1.0f : (float) (scaleType - 0.5);
                setLargeAndSmall(scaleType);
                if (onPageViewClickLisitener == null) {
                    return;
                }
                onPageViewClickLisitener.onScaleWhiteBoard(scaleType);
                return;
            } else if (view.getId() == R.id.page_iv_thumbnail) {//课程缩略图
                openThumbnailDialog();
                return;
            } else if (view.getId() == R.id.page_iv_full_screen) {//全屏
                AliYunBuryingPoint.BuryingPointEvent("android_tool_037");

                // Teachers can always toggle; other users are blocked while RoomSession.fullScreen
                // is set. Only a request is made here, and setFull updates isFullScreen and the
                // icon.
                if (TKUserUtil.mySelf_isTeacher()) {
                    AliYunBuryingPoint.BuryingPointEvent("android_menu_009");
                } else {
                    if (RoomSession.fullScreen)
                        return;
                }
                WhiteBoardManager.getInstance().fullScreenLocal(!isFullScreen, false);
                return;
            } else if (view.getId() == R.id.page_iv_remark) {//显示PPT备注
                if (onPageViewClickLisitener == null) {
                    return;
                }
                // Toggles the remark panel and the button's pressed icon; nothing happens without
                // a listener.
                if (isShowRemark) {
                    isShowRemark = false;
                    iv_remark.setImageResource(R.drawable.tk_wb_page_icon_remark_default);
                    onPageViewClickLisitener.hideRemark();
                } else {
                    iv_remark.setImageResource(R.drawable.tk_wb_page_icon_remark_press);
                    onPageViewClickLisitener.showRemark();
                    isShowRemark = true;
                }
                return;
            } else if (view.getId() == R.id.page_iv_course_screenshots) {//课程截屏
                if (onPageViewClickLisitener == null) {
                    return;
                }
                onPageViewClickLisitener.onCourseScreenshots(view);
                return;
            } else if (view.getId() == R.id.iv_course_sync) {//课程同步 开关切换
                // The new value is the opposite of the button's selected state; it is stored in
                // the static switch and sent to the listener.
                courseWorkSync = !iv_course_sync.isSelected();
                iv_course_sync.setSelected(courseWorkSync);
                if (onPageViewClickLisitener != null) {
                    onPageViewClickLisitener.courseWorkSync(courseWorkSync);
                }
                return;
            } else if (view.getId() == R.id.iv_right_arrows) {//翻页功能伸缩
                // A bar still centred by the RelativeLayout rule (getRule returns -1,
                // RelativeLayout.TRUE) is first switched to absolute margins, because the collapse
                // animation works by adjusting margins.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (layoutParams.getRule(RelativeLayout.CENTER_HORIZONTAL) == -1) {
                    setLayoutParams(getLeft(), getTop());
                }
                isContract = !isContract;
                onStartAnim(isContract, true);
                return;
            } else if (view.getId() == R.id.page_iv_left) {//上一页
                if (mShowPageBean == null) {
                    return;
                }
                AliYunBuryingPoint.BuryingPointEvent("android_tool_033");
                // For dynamic PPT, H5 or SVG documents the step goes back by one when there is
                // more than one step and the current step is not 0. If the result is step 0 it
                // jumps to the previous page instead. For example, page 4 at step 2 goes to page 4
                // step 1, while page 4 at step 1 or 0 goes to page 3.
                if (WhiteBoardManager.getInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoardManager.getInstance().getCurrentFileDoc().isH5Document() || mShowPageBean.isSvg()) {
                    int pptStep = 0;
                    if (mShowPageBean.getFileData().getSteptotal() > 1 && mShowPageBean.getFileData().getPptstep() != 0) {
                        pptStep = mShowPageBean.getFileData().getPptstep() - 1;
                    }
                    WhiteBoardConfig.getsInstance().skipToPageNum(pptStep == 0 ? mShowPageBean.getFileData().getCurrpage() - 1 : mShowPageBean.getFileData().getCurrpage(),pptStep, true);
                    return;
                } else {
                    // Static documents go back one page; the arrow state from initStudentCanPage
                    // keeps this from being tapped on page 1.
                    mShowPageBean.getFileData().setCurrpage(mShowPageBean.getFileData().getCurrpage() - 1);
                    if (WBSession.isClassBegin) {
                        // During class, teachers, and students or spectators with total authority,
                        // broadcast the change; other users during class fall through to the local
                        // update at the bottom.
                        if (TKUserUtil.mySelf_isTeacher() || ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) && TKUserUtil.mySelf_isTotalAuthority())) {
                            TKRoomManager.getInstance().pubMsg(
                                    "ShowPage",
                                    "DocumentFilePage_ShowPage",
                                    RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    mShowPageBean.toString(), true, null, null);
                            return;
                        }
                    } else {
                        // Before class the page change stays on this device.
                        ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                        doc.setCurrentPage(mShowPageBean.getFileData().getCurrpage());
                        WhiteBoardManager.getInstance().setCurrentFileDoc(doc);
                        SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, true);
                        WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFileData().getCurrpage());
                        return;
                    }
                }
            } else if (view.getId() == R.id.page_iv_right) {//下一页
                if (mShowPageBean == null) {
                    return;
                }
                AliYunBuryingPoint.BuryingPointEvent("android_tool_032");
                // The step advances by one unless it is already the last (steptotal - 1). An
                // unchanged step means a move to the next page at step 0; otherwise it stays on
                // the page at the new step. For example, with 3 steps, step 1 goes to step 2 on
                // the same page, and step 2 goes to the next page. Documents with one step or
                // fewer always change page.
                if (WhiteBoardManager.getInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoardManager.getInstance().getCurrentFileDoc().isH5Document() || (mShowPageBean != null && mShowPageBean.isSvg())) {
                    int pptStep = 0;
                    if (mShowPageBean.getFileData().getSteptotal() > 1) {
                        pptStep = mShowPageBean.getFileData().getPptstep() == mShowPageBean.getFileData().getSteptotal() - 1 ? mShowPageBean.getFileData().getPptstep() : mShowPageBean.getFileData().getPptstep() + 1;
                    }
                    int pptPage = pptStep == mShowPageBean.getFileData().getPptstep() ? mShowPageBean.getFileData().getCurrpage() + 1 : mShowPageBean.getFileData().getCurrpage();
                    WhiteBoardConfig.getsInstance().skipToPageNum(pptPage, pptStep != mShowPageBean.getFileData().getPptstep() ? pptStep : 0, true);
                    return;
                } else {
                    // Before class, whiteboard file "0" cannot move past its last page.
                    if (!WBSession.isClassBegin && mShowPageBean.getFileData().getFileid().equals("0") && mShowPageBean.getFileData().getCurrpage() == mShowPageBean.getFileData().getPagenum()) {
                        return;
                    } else {
                        // Regular files are clamped to pagenum - 1 before the increment, so the
                        // page never passes pagenum: with 10 pages, page 10 stays 10. File "0" is
                        // not clamped and can reach pagenum + 1.
                        if (!mShowPageBean.getFileData().getFileid().equals("0") && mShowPageBean.getFileData().getCurrpage() > mShowPageBean.getFileData().getPagenum() - 1) {
                            mShowPageBean.getFileData().setCurrpage(mShowPageBean.getFileData().getPagenum() - 1);
                        }
                        mShowPageBean.getFileData().setCurrpage(mShowPageBean.getFileData().getCurrpage() + 1);
                        RoomUser user = TKUserUtil.mySelf();
                        if (WBSession.isClassBegin //上课状态中
                                && ((user.getRole() == 0) ||//教师端可以翻页
                                (user.getRole() == 2
                                        && user.getProperties().containsKey("totalauthority")
                                        && (boolean) user.getProperties().get("totalauthority")
                                ))) {
                            // A teacher moving past the last page of file "0" announces the new
                            // count. For example, with pagenum 3 and currpage now 4, totalPage is
                            // sent as 4.
                            if (mShowPageBean.getFileData().getFileid().equals("0") && user.getRole() == 0) {
                                HashMap<String, Object> whiteBoardMap = new HashMap<>();
                                int pageNumber = mShowPageBean.getFileData().getCurrpage() > mShowPageBean.getFileData().getPagenum() ? mShowPageBean.getFileData().getPagenum() + 1 : mShowPageBean.getFileData().getPagenum();
                                whiteBoardMap.put("totalPage", pageNumber);
                                whiteBoardMap.put("fileid", 0);
                                whiteBoardMap.put("sourceInstanceId", "default");

                                TKRoomManager.getInstance().pubMsg("WBPageCount", "WBPageCount",
                                        RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                                        new JSONObject(whiteBoardMap).toString(), true, null, null);
                                // Unless the custom enterprise whiteboard is on, moving past the
                                // last page appends a background entry numbered pages.size() + 1
                                // that copies the last entry's type, then sends the list; this
                                // needs at least one existing entry.
                                if (!RoomControler.enterpriseCustomWhiteboard()) {
                                    if (mShowPageBean.getFileData().getCurrpage() > mShowPageBean.getFileData().getPagenum()) {
                                        WBChangeBean mWhiteBoardBean = WhiteBoardChangeBgUtil.wbChangeBean;
                                        if (mWhiteBoardBean != null) {
                                            List<WBChangeBean.PageBean> pages = mWhiteBoardBean.getPage();
                                            WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                                            pageBean.setCurrpage(pages.size() + 1);
                                            pageBean.setType(pages.get(pages.size() - 1).getType());
                                            pages.add(pageBean);
                                            WhiteBoardChangeBgUtil.sendChangeWbBg(WhiteBoardChangeBgUtil.wbChangeBean);
                                        }

                                    }
                                }
                            }
                            // pagenum grows to the new page when the page moved past it, so the
                            // broadcast bean stays consistent.
                            mShowPageBean.getFileData().setPagenum(mShowPageBean.getFileData().getCurrpage() >= mShowPageBean.getFileData().getPagenum() ? mShowPageBean.getFileData().getCurrpage() : mShowPageBean.getFileData().getPagenum());
                            TKRoomManager.getInstance().pubMsg(
                                    "ShowPage",
                                    "DocumentFilePage_ShowPage",
                                    RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    mShowPageBean.toString(), true, null, null);
                            return;
                        }
                    }
                }
            } else if (view.getId() == R.id.page_tv_nums) {//弹出每页对话框
                // Opens the page-list popup under tv_nums and refreshes the background for the
                // current page.
                if (mShowPageBean != null) {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_034");
                    mPageNumsPopupWindow.showPopPen(tv_nums, page_iv_arrow, getHeight(), mShowPageBean);
                    WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFileData().getCurrpage());
                }
                return;
            } else {
                return;
            }
            // Shared local update for page turns that were not broadcast: store the page in the
            // current ShareDoc, show it and switch the background.
            ShareDoc shareDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
            shareDoc.setCurrentPage(mShowPageBean.getFileData().getCurrpage());
            WhiteBoardManager.getInstance().setCurrentFileDoc(shareDoc);
            SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, true);
            WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFileData().getCurrpage());
        }
    };

    /**
     * Snaps a zoom value up to the next 0.5 step within (1, 3]: 1.2 becomes 1.5 and 2.0 stays 2.0.
     * Values at or below 1.0, or above 3.0, leave the current scaleType unchanged.
     */
    public void setScaleType(float scaleType) {
        this.scaleType = scaleType > 1.0f && scaleType <= 1.5 ? 1.5f : scaleType > 1.5 && scaleType <= 2.0f ? 2.0f : scaleType > 2.0f && scaleType <= 2.5 ? 2.5f : scaleType > 2.5 && scaleType <= 3.0f ? 3.0f : this.scaleType;
        setLargeAndSmall(this.scaleType);
    }

    /**
     * Stores the value without snapping, then refreshes the zoom buttons.
     */
    public void setLargeAndSmall(float scaleNum) {
        this.scaleType = scaleNum;
        updateLargeAndSmallState();
    }

    /**
     * Returns zoom to 1 and tells the listener so the whiteboard follows.
     */
    public void resetLargeOrSmallView() {
        scaleType = 1;
        setLargeAndSmall(1);
        if (onPageViewClickLisitener != null) {
            onPageViewClickLisitener.onScaleWhiteBoard(scaleType);
        }
    }


    /**
     * Only the flag and icon change here; the full-screen click reads the flag to request the
     * opposite state.
     */
    public void setFull(boolean isFullScreen, boolean isTeacherSelect) {
        this.isFullScreen = isFullScreen;
        iv_full.setImageResource(isFullScreen ? R.drawable.tk_icon_exit_screen_default : R.drawable.tk_wb_page_icon_full_screen_default);
    }


    /**
     * Puts the remark button into its pressed state and opens the remarks, matching a
     * remark-button tap.
     */
    public void setShowPPT() {
        if (iv_remark != null) {
            iv_remark.setImageResource(R.drawable.tk_wb_page_icon_remark_press);
        }
        if (onPageViewClickLisitener != null) {
            onPageViewClickLisitener.showRemark();
        }
        isShowRemark = true;
    }

    /**
     * The HIDE value set here lasts only until the next getTurnPageState call recomputes it.
     */
    public void reset() {
        resetLargeOrSmallView();
        turnPageState = TURN_PAGE_HIDE;
    }

    /**
     * Applies a page/step state from a JSON message. It returns early when fileTypeMark is
     * missing, empty or the text "null". Missing page fields read as 0 or false through optInt and
     * optBoolean. A JSONException is printed and the update is skipped.
     */
    public void setAction(String jsonStr, boolean isInit) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject pageJson = json.optJSONObject("page");
            String mimeType = json.optString("fileTypeMark");
            ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
            if (TextUtils.isEmpty(mimeType) || mimeType.equals("null")) return;
            if (pageJson != null) {
                boolean nextPage = pageJson.optBoolean("nextPage");
                boolean prevPage = pageJson.optBoolean("prevPage");
                boolean nextStep = pageJson.optBoolean("nextStep");
                boolean preStep = pageJson.optBoolean("prevStep");

                int currentPage = pageJson.optInt("currentPage");
                int totalPage = pageJson.optInt("totalPage");
                int pptStep = pageJson.optInt("pptStep");
                int stepTotal = pageJson.optInt("stepTotal");
                tv_nums.setText(currentPage + " / " + totalPage);
                // Records the step reached on this page in the document's step map.
                WhiteBoardManager.getInstance().getDocStepMap().put(currentPage, pptStep);
                boolean isHint = false;
                // Arrows follow the message's prev and next flags for teachers, total-authority
                // users, and non-drawing students, spectators or auditors when student turning is
                // allowed. For everyone else only the page text is disabled and the arrows keep
                // their state.
                if (TKUserUtil.mySelf_isTeacher()
                        || (!TKUserUtil.mySelf().isCanDraw() && (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) && allTurnPage)
                        || TKUserUtil.mySelf_isTotalAuthority()) {
                    isHint = true;
                }

                if (isHint) {
                    if (prevPage || preStep) {
                        iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                        iv_left.setEnabled(true);
                    } else {
                        iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                        iv_left.setEnabled(false);
                    }
                    if (nextPage || nextStep) {
                        iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                        iv_right.setEnabled(true);
                    } else {
                        iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                        iv_right.setEnabled(false);
                    }
                    tv_nums.setEnabled(true);
                } else {
                    tv_nums.setEnabled(false);
                }
                ShareDoc currentFileDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                if (currentFileDoc != null) {
                    // Only dynamic PPT, H5 or SVG documents copy the page numbers into the
                    // ShareDoc and the kept bean.
                    if (currentFileDoc.isDynamicPPT() || currentFileDoc.isH5Document() || (mShowPageBean != null && mShowPageBean.isSvg())) {
                        currentFileDoc.setCurrentPage(currentPage);
                        currentFileDoc.setPagenum(totalPage);
                        updateLargeAndSmallState();
                        if (mShowPageBean != null) {

                            // SharePadMgr receives a clone taken before the step fields below are
                            // updated.
                            SharePadMgr.getInstance().mCurrentShareDoc = mShowPageBean.clone();
                            ShowPageBean.FileDataBean stepBean = mShowPageBean.getFileData();
                            if (stepBean != null) {
                                stepBean.setCurrpage(currentPage);
                                stepBean.setPptstep(pptStep);
                                stepBean.setSteptotal(stepTotal);
                                stepBean.setPagenum(totalPage);
                                stepBean.setNextStep(nextStep);
                            }
                            // Students, spectators and auditors with total authority in a room
                            // that allows student turning display the page; other students,
                            // spectators and auditors only refresh their doodles.
                            if (com.zalnotra.room.RoomControler.isStudentCanTurnPage() && ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors())
                                    && TKUserUtil.mySelf_isTotalAuthority())) {//学生翻页展示
                                SharePadMgr.getInstance().displayPage(mShowPageBean, true, isInit);
                            } else if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
                                SharePadMgr.getInstance().refreshDoodling(mShowPageBean);
                            }

                            if (TKUserUtil.mySelf_isTeacher()) {
                                PPTRemarkUtil.getInstance()
                                        .getPPTRemark(SharePadMgr.getInstance().getHost(), mShowPageBean.getFileData().getFileid(), mShowPageBean.getFileData().getCurrpage());
                            }

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sync button is enabled only during class and shown selected only when class has begun
     * and the switch is on. Teachers see the row, and making it visible while expanded re-measures
     * the bar exactly as setShowPage does. Other users have it hidden.
     */
    public void updateCourseZoomSync() {
        if (iv_course_sync != null && tk_ll_course_sync != null) {
            iv_course_sync.setEnabled(RoomSession.isClassBegin);
            iv_course_sync.setSelected(RoomSession.isClassBegin && courseWorkSync);
            // 课程同步按钮仅老师端显示
            if(TKUserUtil.mySelf_isTeacher()){
                if (tk_ll_course_sync.getVisibility() != VISIBLE && !isContract) {
                    tk_ll_course_sync.setVisibility(VISIBLE);
                    tk_page_ll_content.post(new Runnable() {
                        @Override
                        public void run() {
                            int layoutWidth = 0;
                            if (!isContract) {
                                for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                                    if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                        int width = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                        int leftMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).leftMargin;
                                        int rightMargin = ((LinearLayout.LayoutParams) tk_page_ll_content.getChildAt(i).getLayoutParams()).rightMargin;
                                        layoutWidth += width + leftMargin + rightMargin;
                                    }
                                }
                                viewAnimLeft -= (viewWidth - layoutWidth) / 2;
                                viewWidth = layoutWidth;
                            }
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                            layoutParams.width = !isContract ? viewWidth : layoutParams.width;
                            viewAnimLeft += !isContract ? -viewAnimLeft : -hideWidth1 / 2;
                            viewWidth = !isContract ? viewWidth : viewWidth + hideWidth1;
                            setLayoutParams(layoutParams);
                        }
                    });
                }
            }else{
                tk_ll_course_sync.setVisibility(GONE);
            }
        }
    }

    /**
     * Before class, zoom buttons follow the bounds: at 1 only zoom in works, at 3 only zoom out,
     * and in between both do. During class with sync on, both are disabled for total-authority
     * users and for non-teachers on the teacher's page; otherwise the same bounds apply.
     */
    public void updateLargeAndSmallState() {
        if (iv_large == null || iv_small == null) {
            return;
        }
        // 未上课时按缩放比例设置按钮状态
        if (!RoomSession.isClassBegin){
            if (scaleType == 1) {
                iv_large.setEnabled(true);
                iv_small.setEnabled(false);
                iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
                iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_disable);
            } else if (scaleType == 3) {
                iv_large.setEnabled(false);
                iv_small.setEnabled(true);
                iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_disable);
                iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
            } else {
                iv_large.setEnabled(true);
                iv_small.setEnabled(true);
                iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
                iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
            }
        }else{// 上课情况下
            // 以老师端为准  限制学生缩放
            boolean zoomLocked = RoomSession.isClassBegin && courseWorkSync
                    && ((!TKUserUtil.mySelf_isTeacher() && WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage() == teacherCurrentPage) || TKUserUtil.mySelf_isTotalAuthority());
            if(zoomLocked){
                iv_large.setEnabled(false);
                iv_small.setEnabled(false);
                iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_disable);
                iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_disable);
            }else {
                if (scaleType == 1) {
                    iv_large.setEnabled(true);
                    iv_small.setEnabled(false);
                    iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
                    iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_disable);
                } else if (scaleType == 3) {
                    iv_large.setEnabled(false);
                    iv_small.setEnabled(true);
                    iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_disable);
                    iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
                } else {
                    iv_large.setEnabled(true);
                    iv_small.setEnabled(true);
                    iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
                    iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
                }
            }
        }
    }

}
