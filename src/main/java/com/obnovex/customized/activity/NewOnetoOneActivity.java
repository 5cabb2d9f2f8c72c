/*
 * Customizes the one-to-one classroom screen on top of OneToOneActivity. It swaps in its own
 * slide-tip layout, zeroes the inherited padding and margins, and sizes the whiteboard beside the
 * video column. It also lets the user switch or resize layouts by tapping the tip or dragging a
 * handle, for layout states 0 and 1. Title-bar controls are shown or hidden from the user's role
 * and RoomSession.isClassBegin. onCreate must run before bindListener, because hideCheckBox and
 * rlyt_slide_tips are assigned only there.
 */
package com.obnovex.customized.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.utils.TKLog;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.obnovex.customized.R;

import guide.SlideTipsLayoutListener;

public class NewOnetoOneActivity extends OneToOneActivity {

    /**
     * Assigned to allPadding and allMargin in onCreate, so every allMargin term in the size maths
     * below becomes zero.
     */
    public static final int DEFAULT_VALUE = 0;

    public boolean hasPendingLayout = false;
    /**
     * Set once when the guide is shown; nothing shown here resets it, so the guide appears at most
     * once per activity instance.
     */
    public boolean slideTipGuideShown = false;

    /**
     * Found inside the inflated tips layout; bindListener relies on it being set.
     */
    public CheckBox hideCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allPadding = DEFAULT_VALUE;
        allMargin = DEFAULT_VALUE;

        ViewGroup view = mRootHolder.tk_rlyt_slide;
        if (view != null) {
            // Clears what the base class put in the slide container before the custom tips layout
            // is added.
            view.removeAllViews();
            View child = LayoutInflater.from(this)
                    .inflate(R.layout.layout_slide_tips, mRootHolder.tk_rlyt_slide, false);
            // A generated id lets findViewById return this exact child; the cast requires the
            // layout's root to be a RelativeLayout.
            child.setId(View.generateViewId());
            mRootHolder.tk_rlyt_slide.addView(child);
            mRootHolder.rlyt_slide_tips = (RelativeLayout) mRootHolder.tk_rlyt_slide.findViewById(child.getId());

            hideCheckBox = child.findViewById(R.id.bd_cb_hide);
        }

        // A stored width of 0 means none was saved, so a default is computed. With allMargin 0 and
        // wid 2200: 2200 * 6 / 22 = 600; multiplying before dividing limits integer truncation.
        if (isDevicePad) {
            SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
            int width = sharedPreferences.getInt("surfaceview_width", 0);
            if (width == 0) {
                setSaveSurfaceWidth((wid - allMargin * 6) * 6 / 22);
            }
        }
    }

    @Override
    public final void setWhiteBoardSize(int wbWidth, int wbHeight, boolean isHaiping, boolean isZoom) {

        // Width left for the whiteboard. Example: measured 1800, scaled margin 8,
        // surfaceVideoWidth 500, no notch: 1800 - 16 - 500 = 1284.
        int screen_width = mRootHolder.rel_wb.getMeasuredWidth() - getScaledMargin() * 2
                - surfaceVideoWidth
                - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0);

        if (RoomSession.isClassBegin) {
            TKLog.uploadLog("setWhiteBoardSize:"
                    + screen_width + " VideoWidth:" + surfaceVideoWidth);
        }


        int screen_height = hid - toolBarHeight;

        mRootHolder.rel_wb_container.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();

        // The branch follows the field this.isZoom, not the isZoom parameter; the parameter is
        // used only in the pagesViewTemp.setFull call.
        if (this.isZoom) {
            // Zoomed mode fills the screen width, less the status-bar height on both sides when
            // the static notch flag is set.
            int faceShareWidth = mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar * 2 : 0);
            int faceShareHeight = hid;
            lp.width = faceShareWidth;
            lp.height = faceShareHeight;
            mRootHolder.rel_wb_container.setLayoutParams(lp);
            mRootHolder.weiqi_rl.setLayoutParams(lp);
            super.setWhiteBoardCanvasSize(lp.width, lp.height);
            WhiteBoardConfig.getsInstance().setPaintFaceShareFullScreen(this.isZoom);
        } else {
            lp.width = screen_width;
            lp.height = screen_height;
            // Clears earlier alignment rules so switching sides never leaves both left and right
            // alignment on the params.
            removeRules(lp);
            lp.setMargins(allMargin, allMargin, allMargin, allMargin);
            // The unqualified isHaiping here is the method parameter and picks the side;
            // TKBaseActivity.isHaiping, the static flag, only decides the status-bar inset.
            if (isHaiping) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.leftMargin = allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0);
            } else {
                lp.leftMargin = 0;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = allMargin + (TKBaseActivity.isHaiping ? heightStatusBar : 0);
            }
            mRootHolder.rel_wb_container.setLayoutParams(lp);
            mRootHolder.weiqi_rl.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mRootHolder.rlyt_black_bord.getLayoutParams();
            // The blackboard height copies the container's, and its width is derived from that
            // height, so it follows the container.
            lp2.width = ViewHelper.scaleSize(lp.height, 3, 4, 2);
            lp2.height = lp.height;
            mRootHolder.rlyt_black_bord.setLayoutParams(lp2);
            mRootHolder.black_bord_paint.setDrawSize(lp2.width, lp2.height);

            setWhiteBoardCanvasSize(lp.width, lp.height);

            // Whiteboard plus student video plus a 10 px gap. If that reaches wid the offset is 0;
            // otherwise it is half the leftover. Example: wid 2000, 1284 + 500 + 10 = 1794, so
            // (2000 - 1794) / 2 = 103.
            webandsufwidth = lp.width + stu_par_menu.width + 10;

            if (webandsufwidth >= wid)
                webandsufwidth = 0;
            else {
                if (TKBaseActivity.isHaiping)
                    webandsufwidth = (wid - (lp.width + stu_par_menu.width + 10) - ScreenScale
                            .getStatusBarHeight(this)) / 2;
                else
                    webandsufwidth = (wid - (lp.width + stu_par_menu.width + 10)) / 2;

            }
            // Only the non-zoom branch updates the page view's full-screen state.
            if (pagesViewTemp != null) {
                pagesViewTemp.setFull(this.isZoom, isZoom);
            }
        }
    }

    @Override
    public final void acceptSignalingClassBegin(boolean isClassBegin) {
        super.acceptSignalingClassBegin(isClassBegin);
        // The photo button depends on isClassBegin, so it is refreshed after the base class has
        // handled the signal.
        updateChoosePhotoVisibility();
    }

    @Override
    public final void bindListener() {
        super.bindListener();

        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse: a checked box means the layout toast should no longer be
                // shown.
                SharePreferenceUtil.putBoolean(NewOnetoOneActivity.this, "tkChangeLayoutToast", !isChecked);
            }
        });


        mRootHolder.rlyt_slide_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip toggles between states 0 and 1; in any other state it only
                // dismisses the guide.
                if (mLayoutState == 0) {
                    changeLayoutToVideoAndWhiteBoard();
                } else if (mLayoutState == 1) {
                    changeLayoutToFullWhiteBoard();
                }
                dismissSlideTipGuide();
            }
        });

        // slideX is shared state; it is reset on each move, so every move reports only the step
        // since the previous event.
        mRootHolder.view_line_slide.setOnTouchListener(new View.OnTouchListener() {
            public int slideSize = 0;

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        slideX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        if (mLayoutState == 0) {
                            // State 0 counts rightward drags as positive and state 1 counts
                            // leftward ones. Example in state 0: down at 100, move to 130 gives
                            // 30, then 125 gives -5. In other states slideSize keeps its last
                            // value.
                            slideSize = nowX - slideX;
                        } else if (mLayoutState == 1) {
                            slideSize = slideX - nowX;
                        }

                        slideX = nowX;
                        setSlideSize(slideSize);
                        break;
                }
                // Consumes every event, including ACTION_UP, so the gesture stays with the handle.
                return true;
            }
        });
    }

    @Override
    public final void changePPtRemark(String fileId, String page, int ishow) {
        super.changePPtRemark(fileId, page, ishow);
        updatePagesViewState();
    }

    @Override
    public final void initData() {
        // Resets the toast preference to true on every initData, so the checkbox choice lasts only
        // until the next init.
        SharePreferenceUtil.putBoolean(this, "tkChangeLayoutToast", true);
        super.initData();
        updateChoosePhotoVisibility();
    }

    @Override
    public final void initVideoItemLayoutMargin(int mCurrentPosition) {
        // Only states 0 and 1 have a video-margin rule here; other states leave the params
        // untouched.
        if (mLayoutState != 0 && mLayoutState != 1)
            return;

        RelativeLayout.LayoutParams faceLp;
        int leftMargin;
        if (mLayoutState == 0) {
            if (mCurrentPosition == 0) {
                faceLp = ter_par_menu;
                // In state 0 either video goes to the right edge. Example: 2000 - 0 - 500 - 0 =
                // 1500.
                leftMargin = mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0) * 2
                        - surfaceVideoWidth - allMargin * 2;
            } else {
                faceLp = stu_par_menu;
                leftMargin = mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0) * 2
                        - surfaceVideoWidth - allMargin * 2;
            }
        } else {
            if (mCurrentPosition != 0) {
                // State 1 moves the video to the left edge, dropping right alignment so the two
                // rules cannot conflict.
                stu_par_menu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                stu_par_menu.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                faceLp = stu_par_menu;
            } else {
                ter_par_menu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ter_par_menu.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                faceLp = ter_par_menu;
            }
            leftMargin = allMargin;
        }
        faceLp.leftMargin = leftMargin;

        RelativeLayout.LayoutParams pinLP;
        // The local user's own video is stacked under the other party's, at video height plus two
        // margins; the other video's topMargin is 0.
        if (TKUserUtil.mySelf_isTeacher()) {
            if (mCurrentPosition != 0) {
                stu_par_menu.topMargin = 0;
                return;
            } else {
                pinLP = ter_par_menu;
            }
        } else {
            if (mCurrentPosition == 0) {
                ter_par_menu.topMargin = 0;
                return;
            } else {
                pinLP = stu_par_menu;
            }
        }
        pinLP.topMargin = 0 + surfaceVideoHeight + allMargin * 2;
    }

    @Override
    public final void initViewByRoomTypeAndTeacher(boolean isTeacher) {
        super.initViewByRoomTypeAndTeacher(isTeacher);
        // Hides the layout toggle and shows the room refresh button whatever the role.
        titleBarView.cb_layout.setVisibility(View.GONE);
        titleBarView.ivRefreshRoom.setVisibility(View.VISIBLE);
    }

    public final int getScaledMargin() {
        // Scales 5 on pads and 4 on phones by screen width; used for the handle widths and the
        // whiteboard width.
        return ScreenScale.getScaleValueByWidth(this, Tools.isPad(this) ? 5 : 4);
    }


    public final void updateChoosePhotoVisibility() {
        // Shown only after class begins, to a student, when the room allows image upload.
        // Otherwise any open upload popup is also dismissed.
        if (RoomSession.isClassBegin && TKUserUtil.mySelf_isStudent() && RoomControler.isShowUploadImageCourse()) {
            titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
        } else {
            titleBarView.cb_choose_photo.setVisibility(View.GONE);
            UploadPhotoPopupWindowUtils.getInstance().setDismiss();
        }
    }

    public final void updatePagesViewState() {
        if (pagesViewTemp != null) {
            if (RoomSession.isClassBegin) {
                // Passes 2 once class has begun and 0 before; the page view is made visible in
                // both cases.
                pagesViewTemp.initStudentCanPage(2);
            } else {
                pagesViewTemp.initStudentCanPage(0);
            }
            pagesViewTemp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRoomDocChange(boolean hasPPT, boolean isDelete, ShareDoc shareDoc) {
        // A null document is ignored. A deletion skips changDocData but still refreshes the page
        // state and the course list.
        if (shareDoc == null) {
            return;
        }
        if (!isDelete) {
            CourseDialog.getInstance().changDocData(shareDoc);
        }
        updatePagesViewState();
        CourseDialog.getInstance().onUpdateRvCourse(WhiteBoardConfig.getsInstance().getDocList());

    }

    @Override
    public final void setFilePersonMediaList() {

        // Students, auditors and parents never see the list during class, and before class parents
        // and layout state 3 hide it. Other roles lose it only in state 3.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isParent()) {
            if (RoomSession.isClassBegin) {
                titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
            } else {
                if (TKUserUtil.mySelf_isParent() || mLayoutState == 3) {
                    titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
                } else {
                    titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mLayoutState == 3) {
                titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
            } else {
                titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void setNoReadChatMessage(int number) {
        // The unread-message badge stays hidden whatever number arrives.
        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
    }

    @Override
    public final void setViewSize() {
        super.setViewSize();
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) mRootHolder.view_line_slide.getLayoutParams();
        RelativeLayout.LayoutParams lineLayoutParams1 = (RelativeLayout.LayoutParams) mRootHolder.view_line_slide1.getLayoutParams();
        // The drag handle is two scaled margins wide and the second line one margin.
        lineLayoutParams.width = getScaledMargin() * 2;
        lineLayoutParams1.width = getScaledMargin();
        mRootHolder.view_line_slide.setLayoutParams(lineLayoutParams);
        mRootHolder.view_line_slide.setAlpha(1.0f);
        mRootHolder.view_line_slide1.setLayoutParams(lineLayoutParams1);
        mRootHolder.view_line_slide1.setBackground(getDrawable(R.drawable.bd_bg_line));
    }


    @Override
    public final void showSlideTipGuide() {
        SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE);
        // The checks run in order: saved preference, the customization constant, then the
        // in-memory flag.
        if (sharedPreferences.getBoolean("slide_tip_guide", false)) //隐藏提示不再显示
            return;
        if (Constant.IS_CUSTOMZIED)
            return;
        if (slideTipGuideShown) return;

        // Only pads show the guide, and only for teachers or students; the listener receives this
        // activity.
        if (Tools.isPad(this) && (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isStudent())) {
            slideTipGuideShown = true;
            mRootHolder.tk_rlyt_slide.setVisibility(View.VISIBLE);
            ViewTreeObserver viewTreeObserver = mRootHolder.rlyt_slide_tips.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SlideTipsLayoutListener(this));
        }
    }

    @Override
    public final void updateTurnPageState() {
        // Clears the static courseWorkSync flag shared by PagesViewTemp before the page state is
        // refreshed and whiteboard touch is re-enabled, if a whiteboard fragment exists.
        PagesViewTemp.courseWorkSync = false;
        updatePagesViewState();
        if (WhiteBoardConfig.getsInstance().getWbFragment() != null) {
            WhiteBoardConfig.getsInstance().getWbFragment().setEnableTouch(true);
        }
    }
}
