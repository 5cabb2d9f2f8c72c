/*
 * Full-screen consent dialog that cannot be cancelled. initData builds a message with two tappable
 * links that open AgreementActivity. The agree and out buttons reset DialogManager, call onConfirm
 * or onCancel on the optional OptionClickListener, and then dismiss. The listener is read at click
 * time, so it may be set after the dialog is shown.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.store.DialogManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.AgreementActivity;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.zendavo.chinese.mvp.ui.view.SpanClickListener;
import com.blankj.utilcode.util.SpanUtils;
import com.jess.arms.utils.ArmsUtils;

import listener.OptionClickListener;

public class AgreementPromptDialog extends BaseDialogFragment {
    public static final int DEFAULT_TYPE = 0;

    @BindView(R.id.tv_content)
    TextView tvContent;

    public OptionClickListener optionListener;

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @OnClick({R.id.tv_agree, R.id.tv_out})
    public void onClick(View view) {
        // Only the two bound ids reach the dismiss call; any other id returns and the dialog stays
        // open.
        switch (view.getId()) {
            case R.id.tv_agree:
                DialogManager.getInstance().reset();
                OptionClickListener listener1 = this.optionListener;
                if (listener1 != null) {
                    listener1.onConfirm();
                }
                break;

            case R.id.tv_out:
                DialogManager.getInstance().reset();
                OptionClickListener listener2 = this.optionListener;
                if (listener2 != null) {
                    listener2.onCancel();
                }
                break;

            default:
                return;
        }
        this.dismiss();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_ageement_prompt;
    }

    @Override
    public final void initData() {
        // Not cancelable, so back presses and outside taps leave it open; only agree or out close
        // it.
        this.setCancelable(false);

        // 文字
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(getString(R.string.text_agreement_msg_01));
        spanUtils.append(getString(R.string.agr_privacy_user));
        // setClickSpan applies to the segment appended just before it, so this link covers the
        // agr_privacy_user text and opens agreement type 1.
        spanUtils.setClickSpan(new SpanClickListener() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                intent.putExtra("agreement_type", 1);
                ArmsUtils.startActivity(intent);
            }
        });
        spanUtils.append(getString(R.string.text_agreement_msg_02));
        spanUtils.append(getString(R.string.agr_user_service));
        // Likewise, this link covers the agr_user_service text and opens agreement type 0.
        spanUtils.setClickSpan(new SpanClickListener() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                intent.putExtra("agreement_type", 0);
                ArmsUtils.startActivity(intent);
            }
        });
        spanUtils.append(getString(R.string.text_agreement_msg_03));
        SpannableStringBuilder builder = spanUtils.create();
        tvContent.setText(builder);
        // The transparent highlight hides the tap flash on the links, and LinkMovementMethod is
        // required for the click spans to receive taps.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Can be set before or after showing; when it is null, the buttons only reset DialogManager
     * and dismiss.
     */
    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionListener = listener;
    }
}
