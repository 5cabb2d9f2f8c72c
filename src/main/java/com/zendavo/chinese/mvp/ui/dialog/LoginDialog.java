/*
 * Login prompt dialog: the confirm button reports to a LoginListener, the two agreement links open
 * AgreementActivity with a type code, and the close button dismisses it. All texts come from the
 * layout, since initData sets nothing.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.AgreementActivity;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.utils.ArmsUtils;

public class LoginDialog extends BaseDialogFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;

    @BindView(R.id.tv_privacy_agreement)
    TextView tvPrivacyAgreement;

    public LoginListener listener;

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public final void initData() {}

    @OnClick({R.id.tv_user_agreement, R.id.tv_privacy_agreement, R.id.btn_close, R.id.tv_confirm})
    public void onClick(View view) {
        // Dispatch uses the id returned by ViewHelper.getViewId; ids not listed here fall through
        // and do nothing.
        switch (ViewHelper.getViewId(view)) {
            case R.id.tv_confirm:
                // Confirm does not dismiss, so the dialog stays open unless the listener closes
                // it.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_user_agreement:
                // The user agreement link opens type 1 and the privacy agreement link opens type
                // 0.
                openAgreement(1, view.getContext());
                break;
            case R.id.tv_privacy_agreement:
                openAgreement(0, view.getContext());
                break;
            case R.id.btn_close:
                this.dismiss();
                break;
        }
    }

    /**
     * Static, so it needs no dialog instance; the context only sets the Intent's target component,
     * and ArmsUtils starts the activity.
     */
    public static void openAgreement(int agreementType, Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("agreement_type", agreementType);
        ArmsUtils.startActivity(intent);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onConfirm();
    }
}
