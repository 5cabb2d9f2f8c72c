package com.zalnotra.ui.activity;

import android.view.View;

import com.talmeno.utils.TKLog;
import com.zalnotra.ui.holder.TKBaseRootHolder;

/**
 * Lays out the one-to-one screen with the slide line anchored to the parent's right edge and
 * offset by the video width. It passes true as the third setWhiteBoardSize argument.
 */
class OneToOneActivity$26 implements Runnable {
    final OneToOneActivity this$0;

    public OneToOneActivity$26(OneToOneActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // The lock is this Runnable itself, so only overlapping runs of this same instance are
        // serialized.
        synchronized (this) {
            this.this$0.setDefaultVideoSize();
            // mixWidth is the fallback when no width is stored. A value of 0 or less leaves the
            // pad sizes as the fields already hold them.
            int video_width = this.this$0.getSharedPreferences("RoomNuberAndNick", 0).getInt("surfaceview_width", this.this$0.mixWidth);
            if (!this.this$0.isDevicePad) {
                // videoheigth holds the width of a 16:9 area as tall as the usable height.
                // Example: height 1080, toolbar 80, margin 10 give 980 / 9 * 16 = 1742.
                int videoheigth = (int) ((((float) ((TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2))) / 9.0f) * 16.0f);
                this.this$0.surfaceVideoWidth = TKBaseActivity.mScreenValueWidth - videoheigth;
                this.this$0.surfaceVideoWidth -= TKBaseActivity.allMargin * 6;
                // Floor at one tenth of the screen width. Example: 2340 - 1742 - 60 = 538, which
                // is above the 234 floor.
                if (((float) this.this$0.surfaceVideoWidth) < ((float) TKBaseActivity.mScreenValueWidth) / 10.0f) {
                    this.this$0.surfaceVideoWidth = (int) (((float) TKBaseActivity.mScreenValueWidth) / 10.0f);
                }
                this.this$0.surfaceVideoHeight = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 4);
                this.this$0.surfaceVideoHeight /= 2;
                // Fits the hid_ratio:wid_ratio aspect inside half the usable height. Both ratios
                // must be non-zero or the integer division throws. With wid_ratio 4 and hid_ratio
                // 3, 538 * 3 / 4 = 403 fits under 480, so the height becomes 403.
                if ((this.this$0.surfaceVideoWidth * this.this$0.hid_ratio) / this.this$0.wid_ratio > this.this$0.surfaceVideoHeight) {
                    this.this$0.surfaceVideoWidth = (this.this$0.surfaceVideoHeight * this.this$0.wid_ratio) / this.this$0.hid_ratio;
                } else {
                    this.this$0.surfaceVideoHeight = (this.this$0.surfaceVideoWidth * this.this$0.hid_ratio) / this.this$0.wid_ratio;
                }
            } else if (video_width > 0) {
                // Pads take the stored width directly and derive the height from the ratio.
                this.this$0.surfaceVideoWidth = video_width;
                this.this$0.surfaceVideoHeight = (this.this$0.hid_ratio * video_width) / this.this$0.wid_ratio;
            }
            TKLog.uploadLog("4.6.6OneToOnesurfaceVideoWidth:" + this.this$0.surfaceVideoWidth + " surfaceVideoHeight:" + this.this$0.surfaceVideoHeight);
            if (!(this.this$0.stuVideoItem == null || this.this$0.stuVideoItem.parent == null)) {
                this.this$0.stuVideoItem.parent.setVisibility(0);
            }
            if (!(this.this$0.teaVideoItem == null || this.this$0.teaVideoItem.parent == null)) {
                this.this$0.teaVideoItem.parent.setVisibility(0);
            }
            this.this$0.mRootHolder.view_line_slide1.setVisibility(0);
            // Fills the parent. Side margins equal heightStatusBar only when isHaiping.
            android.widget.RelativeLayout.LayoutParams min_params = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            min_params.leftMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
            min_params.rightMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
            this.this$0.mRootHolder.lin_menu.setLayoutParams(min_params);
            android.widget.RelativeLayout.LayoutParams params_slide;
            if (this.this$0.isDevicePad) {
                params_slide = (android.widget.RelativeLayout.LayoutParams) this.this$0.mRootHolder.view_line_slide.getLayoutParams();
                params_slide.rightMargin = this.this$0.surfaceVideoWidth + (TKBaseActivity.allMargin * 2);
                // Rule 9 is ALIGN_PARENT_LEFT, 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL.
                // The left rule is removed so it cannot conflict with right alignment.
                params_slide.removeRule(9);
                params_slide.addRule(11);
                params_slide.addRule(15);
                this.this$0.mRootHolder.view_line_slide.setLayoutParams(params_slide);
            }
            // The layout steps below need both video items and their parents. If any of them is
            // null, only the sizing and visibility above take effect.
            if (!(this.this$0.teaVideoItem == null || this.this$0.teaVideoItem.parent == null || this.this$0.stuVideoItem == null || this.this$0.stuVideoItem.parent == null)) {
                this.this$0.ter_par_menu = (android.widget.RelativeLayout.LayoutParams) this.this$0.teaVideoItem.parent.getLayoutParams();
                this.this$0.removeRules(this.this$0.ter_par_menu);
                this.this$0.stu_par_menu = (android.widget.RelativeLayout.LayoutParams) this.this$0.stuVideoItem.parent.getLayoutParams();
                this.this$0.removeRules(this.this$0.stu_par_menu);
                // Posted, so the retract arrows are hidden when the view's queue runs, after this
                // layout update.
                this.this$0.teaVideoItem.ivLRetract.post(this::hideTeaRetractsView);
                this.this$0.teaVideoItem.img_close.setVisibility(View.INVISIBLE);
                this.this$0.stuVideoItem.setParentLayoutParams(this.this$0.stu_par_menu);
                this.this$0.stuVideoItem.ivLRetract.post(this::hideStuRetractsView);
                this.this$0.stuVideoItem.img_close.setVisibility(View.GONE);
                this.this$0.mRootHolder.rel_video_change.setVisibility(8);
                OneToOneActivity oneToOneActivity;
                int whiteBoardWidth;
                OneToOneActivity oneToOneActivity2;
                int statusBarMargin;
                // The two branches differ only in the last setWhiteBoardSize argument. It is true
                // only on a pad with a stored width above 0.
                if (video_width <= 0 || !this.this$0.isDevicePad) {
                    oneToOneActivity = this.this$0;
                    // getMeasuredWidth is 0 before rel_wb is measured, which would give a negative
                    // board width. Example: 2340 - 40 - 538 - 0 = 1762.
                    whiteBoardWidth = ((TKBaseRootHolder) this.this$0.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                    oneToOneActivity2 = this.this$0;
                    if (TKBaseActivity.isHaiping.booleanValue()) {
                        statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                    } else {
                        statusBarMargin = 0;
                    }
                    oneToOneActivity.setWhiteBoardSize((whiteBoardWidth - oneToOneActivity2.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), true, false);
                } else {
                    oneToOneActivity = this.this$0;
                    whiteBoardWidth = ((TKBaseRootHolder) this.this$0.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                    oneToOneActivity2 = this.this$0;
                    if (TKBaseActivity.isHaiping.booleanValue()) {
                        statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                    } else {
                        statusBarMargin = 0;
                    }
                    oneToOneActivity.setWhiteBoardSize((whiteBoardWidth - oneToOneActivity2.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), true, true);
                }
                android.widget.RelativeLayout.LayoutParams params_wb = (android.widget.RelativeLayout.LayoutParams) this.this$0.mRootHolder.rel_wb_container.getLayoutParams();
                // The params object is the live one, so vertical centering drops at the next
                // layout without setLayoutParams.
                params_wb.removeRule(15);
                this.this$0.doVideoItemLayoutWithLeftOrRight();
                this.this$0.setChatLayoutParams();
                return;
            }
            return;
        }
    }

    private void hideTeaRetractsView() {
        this.this$0.teaVideoItem.ivRRetract.setVisibility(8);
        this.this$0.teaVideoItem.ivLRetract.setVisibility(8);
    }

    private void hideStuRetractsView() {
        this.this$0.stuVideoItem.ivLRetract.setVisibility(8);
        this.this$0.stuVideoItem.ivRRetract.setVisibility(8);
    }
}
