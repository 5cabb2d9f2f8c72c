/*
 * Full-screen dialog that shows a message and a QR image, both read from its arguments. Its close
 * icon resets DialogManager and then dismisses the dialog.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.store.DialogManager;
import app.store.ImageLoaderHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.makeramen.roundedimageview.RoundedImageView;

public class AddWeChatDialog extends BaseDialogFragment {
    @BindView(R.id.iv_qr_code)
    RoundedImageView ivQRCode;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_out_service;
    }

    @Override
    public final void initData() {
        // Arguments are used without a null check, so they must be set, with "content" and "url",
        // before the dialog is shown. A missing "content" key leaves the text empty.
        tvContent.setText(getArguments().getString("content"));
        ImageLoaderHolder.getInstance().loadImage(getContext(), getArguments().getString("url"), ivQRCode, R.drawable.image_holder);
    }

    @OnClick({R.id.ic_close})
    public void onClick(View view) {
        DialogManager.getInstance().reset();
        this.dismiss();
    }
}
