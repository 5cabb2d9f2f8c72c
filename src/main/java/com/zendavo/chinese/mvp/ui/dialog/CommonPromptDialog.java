/*
 * Full-screen notice dialog that shows a title and message from its arguments. Its close icon
 * resets DialogManager and then dismisses the dialog.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.store.DialogManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;

public class CommonPromptDialog extends BaseDialogFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_free;
    }

    @Override
    public final void initData() {
        // Without arguments, both views keep their layout text; with arguments, a missing key
        // gives null, which TextView shows as empty.
        if(getArguments() != null) {
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");

            this.tvTitle.setText(title);
            this.tvContent.setText(content);
        }
    }

    @OnClick({R.id.ic_close})
    public void onClick(View view) {
        DialogManager.getInstance().reset();
        this.dismiss();
    }
}
