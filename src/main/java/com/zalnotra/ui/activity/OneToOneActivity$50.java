package com.zalnotra.ui.activity;

import com.zalnotra.onetoone.OneToOneVideoItemTouchEvent;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.TKAllActionPopupView;

/**
 * Only recoveryAll does work in this popup listener.
 */
class OneToOneActivity$50 implements TKAllActionPopupView.OnTKAllActionItemClickListener {
    final OneToOneActivity this$0;

    @Override
    public void sendAllGift() {
    }

    public OneToOneActivity$50(OneToOneActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void recoveryAll() {
        // Runs the reset from iv_root_bg's message queue rather than inside the click callback.
        this.this$0.mRootHolder.iv_root_bg.post(this::resetMovedVideosNow);
    }

    /**
     * Only items outside VideoState.defult are reset and signalled, so an untouched item sends no
     * move signal.
     */
    private void resetMovedVideosNow() {
        if (this.this$0.stuVideoItem.videoState != VideoState.defult) {
            this.this$0.resetVideoMove(2);
            OneToOneVideoItemTouchEvent.sendVideoMoveSignalling(this.this$0, this.this$0.stuVideoItem, false);
        }
        if (this.this$0.teaVideoItem.videoState != VideoState.defult) {
            this.this$0.resetVideoMove(0);
            OneToOneVideoItemTouchEvent.sendVideoMoveSignalling(this.this$0, this.this$0.teaVideoItem, false);
        }
    }
}
