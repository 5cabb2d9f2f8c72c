package com.zalnotra.ui.activity;

import android.view.View;

import com.talmeno.utils.TKLog;
import com.zalnotra.ui.holder.TKBaseRootHolder;

/**
 * Left-side counterpart of the layout that anchors the slide line to the right. The slide line is
 * anchored to the parent's left edge, and lin_menu's left margin includes allMargin.
 * setWhiteBoardSize gets false as its third argument.
 */
class OneToOneActivity$28 implements Runnable {
    final OneToOneActivity this$0;

    public OneToOneActivity$28(OneToOneActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // The lock is this Runnable itself, so only overlapping runs of this same instance are
        // serialized.
        synchronized (this) {
            this.this$0.setDefaultVideoSize();
            int video_width = this.this$0.getSharedPreferences("RoomNuberAndNick", 0).getInt("surfaceview_width", this.this$0.mixWidth);
            if (!this.this$0.isDevicePad) {
                // This is the width of a 16:9 area as tall as the usable height. Example: 980 / 9
                // * 16 = 1742.
                int videoheigth = (int) ((((float) ((TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2))) / 9.0f) * 16.0f);
                this.this$0.surfaceVideoWidth = TKBaseActivity.mScreenValueWidth - videoheigth;
                this.this$0.surfaceVideoWidth -= TKBaseActivity.allMargin * 6;
                if (((float) this.this$0.surfaceVideoWidth) < ((float) TKBaseActivity.mScreenValueWidth) / 10.0f) {
                    this.this$0.surfaceVideoWidth = (int) (((float) TKBaseActivity.mScreenValueWidth) / 10.0f);
                }
                this.this$0.surfaceVideoHeight = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 4);
                this.this$0.surfaceVideoHeight /= 2;
                // Fits the hid_ratio:wid_ratio aspect inside half the usable height. Both ratios
                // must be non-zero. With 4:3, a width of 538 gives a height of 403.
                if ((this.this$0.surfaceVideoWidth * this.this$0.hid_ratio) / this.this$0.wid_ratio > this.this$0.surfaceVideoHeight) {
                    this.this$0.surfaceVideoWidth = (this.this$0.surfaceVideoHeight * this.this$0.wid_ratio) / this.this$0.hid_ratio;
                } else {
                    this.this$0.surfaceVideoHeight = (this.this$0.surfaceVideoWidth * this.this$0.hid_ratio) / this.this$0.wid_ratio;
                }
            } else if (video_width > 0) {
                // Pads take the stored width. A value of 0 or less keeps the current sizes.
                this.this$0.surfaceVideoWidth = video_width;
                this.this$0.surfaceVideoHeight = (this.this$0.hid_ratio * video_width) / this.this$0.wid_ratio;
            }
            this.this$0.mRootHolder.view_line_slide1.setVisibility(0);
            TKLog.uploadLog("4.6.6OneToOnesurfaceVideoWidth:" + this.this$0.surfaceVideoWidth + " surfaceVideoHeight:" + this.this$0.surfaceVideoHeight);
            // Nothing is null-checked here: stuVideoItem, teaVideoItem and their parents must
            // exist, or this throws NullPointerException.
            this.this$0.stuVideoItem.parent.setVisibility(0);
            this.this$0.teaVideoItem.parent.setVisibility(0);
            android.widget.RelativeLayout.LayoutParams min_params = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            int i;
            if (TKBaseActivity.isHaiping.booleanValue()) {
                i = TKBaseActivity.heightStatusBar;
            } else {
                i = 0;
            }
            // The left margin is allMargin plus heightStatusBar when isHaiping. The right margin
            // has no allMargin.
            min_params.leftMargin = TKBaseActivity.allMargin + i;
            min_params.rightMargin = TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar : 0;
            this.this$0.mRootHolder.lin_menu.setLayoutParams(min_params);
            android.widget.RelativeLayout.LayoutParams params_slide;
            if (this.this$0.isDevicePad) {
                params_slide = (android.widget.RelativeLayout.LayoutParams) this.this$0.mRootHolder.view_line_slide.getLayoutParams();
                params_slide.leftMargin = this.this$0.surfaceVideoWidth + (TKBaseActivity.allMargin * 2);
                // ALIGN_PARENT_RIGHT (11) is removed before ALIGN_PARENT_LEFT (9) and
                // CENTER_VERTICAL (15) are added, so the rules cannot conflict.
                params_slide.removeRule(11);
                params_slide.addRule(9);
                params_slide.addRule(15);
                this.this$0.mRootHolder.view_line_slide.setLayoutParams(params_slide);
            }
            this.this$0.ter_par_menu = (android.widget.RelativeLayout.LayoutParams) this.this$0.teaVideoItem.parent.getLayoutParams();
            this.this$0.removeRules(this.this$0.ter_par_menu);
            this.this$0.stu_par_menu = (android.widget.RelativeLayout.LayoutParams) this.this$0.stuVideoItem.parent.getLayoutParams();
            this.this$0.removeRules(this.this$0.stu_par_menu);
            // Posted, so the arrows are hidden after this layout update.
            this.this$0.teaVideoItem.ivLRetract.post(this::hideTeaRetractsView);
            this.this$0.teaVideoItem.img_close.setVisibility(View.INVISIBLE);
            this.this$0.stuVideoItem.ivLRetract.post(this::hideStuRetractsView);
            this.this$0.stuVideoItem.img_close.setVisibility(View.GONE);
            this.this$0.mRootHolder.rel_video_change.setVisibility(8);
            OneToOneActivity oneToOneActivity;
            int whiteBoardWidth;
            OneToOneActivity oneToOneActivity2;
            int statusBarMargin;
            // The branches differ only in the last argument, which is true only on a pad with a
            // stored width above 0.
            if (video_width <= 0 || !this.this$0.isDevicePad) {
                oneToOneActivity = this.this$0;
                // The measured width is 0 before rel_wb is measured, which would make the board
                // width negative.
                whiteBoardWidth = ((TKBaseRootHolder) this.this$0.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                oneToOneActivity2 = this.this$0;
                if (TKBaseActivity.isHaiping.booleanValue()) {
                    statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                } else {
                    statusBarMargin = 0;
                }
                oneToOneActivity.setWhiteBoardSize((whiteBoardWidth - oneToOneActivity2.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), false, false);
            } else {
                oneToOneActivity = this.this$0;
                whiteBoardWidth = ((TKBaseRootHolder) this.this$0.mRootHolder).rel_wb.getMeasuredWidth() - (TKBaseActivity.allMargin * 4);
                oneToOneActivity2 = this.this$0;
                if (TKBaseActivity.isHaiping.booleanValue()) {
                    statusBarMargin = TKBaseActivity.heightStatusBar * 2;
                } else {
                    statusBarMargin = 0;
                }
                oneToOneActivity.setWhiteBoardSize((whiteBoardWidth - oneToOneActivity2.surfaceVideoWidth) - statusBarMargin, (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight) - (TKBaseActivity.allMargin * 2), false, true);
            }
            android.widget.RelativeLayout.LayoutParams params_wb = (android.widget.RelativeLayout.LayoutParams) this.this$0.mRootHolder.rel_wb_container.getLayoutParams();
            // Changes the live params in place, so the change applies at the next layout.
            params_wb.removeRule(15);
            this.this$0.doVideoItemLayoutWithLeftOrRight();
            this.this$0.setChatLayoutParams();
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
