/*
 * Full-screen dialog that asks for a room number and an optional password. Both buttons route to
 * onViewClicked. Cancel dismisses the dialog; enter checks for a room number before passing both
 * values to the EnterListener.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;


import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalnotra.room.ViewHelper;

public class PublicClassDialog extends BaseDialogFragment {

    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvEnter)
    TextView tvEnter;

    /**
     * Must be set before enter is pressed with a room number, because onViewClicked calls it
     * without a null check.
     */
    public EnterListener listener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_enter_classcode;
    }

    @java.lang.Override
    public final boolean isFullScreen() {
        return true;
    }

    /**
     * Nothing to prepare: the inputs start as the layout defines them.
     */
    @Override
    public final void initData() {

    }


    @OnClick({R.id.tvCancel, R.id.tvEnter})
    public void onViewClicked(View view) {
        // Both bound buttons arrive here, and the id picks the branch.
        switch (ViewHelper.getId(view)) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvEnter:
                // An empty room number shows a toast and returns, leaving the dialog open with its
                // text intact.
                if (TextUtils.isEmpty(etNum.getText())) {
                    ToastUtils utils = new ToastUtils();
                    utils.show(StringUtils.getString(R.string.plz_input_room_num));
                    return;
                }

                // An empty password is passed on as an empty string. This branch does not dismiss
                // the dialog; the screen does once the class is found.
                listener.onEnter(etNum.getText().toString(),
                        TextUtils.isEmpty(etPwd.getText().toString()) ? "" : etPwd.getText().toString());

                break;
        }
    }

    public interface EnterListener {
        void onEnter(String roomNum, String password);
    }
}
