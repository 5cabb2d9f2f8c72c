package com.zendavo.chinese.mvp.ui.dialog;

import app.click.CommonDialogClickListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;


import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;

import listener.OptionClickListener;

/**
 * 通用对话框
 */
public class CommonDialog extends BaseDialogFragment {
    /**
     * A background id equal to this value keeps the layout's own button background.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Content only, with no title key, so initData hides the title.
     */
    public static CommonDialog newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);

        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Null or empty button labels are left out of the bundle, so the layout's default button text
     * stays.
     */
    public static CommonDialog newInstanceWithButtons(String title, String content, String negative, String positive) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        if (!TextUtils.isEmpty(negative)) {
            bundle.putString("negative", negative);
        }
        if (!TextUtils.isEmpty(positive)) {
            bundle.putString("positive", positive);
        }

        CommonDialog dialog = new CommonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_negative)
    TextView tvNegative;

    @BindView(R.id.tv_positive)
    TextView tvPositive;

    /**
     * These fields are read only in initData, so they must be set before it runs.
     */
    public boolean negativeHidden;
    public int negativeBackground;
    public int positiveBackground;

    /**
     * Applied to the content text. The default is centered.
     */
    public int gravity = Gravity.CENTER;

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public final void initData() {
        Bundle bundle = this.getArguments();
        // Without arguments, all four texts keep their layout values and the title stays visible.
        if (bundle != null) {
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            String negative = bundle.getString("negative");
            String positive = bundle.getString("positive");

            if (!TextUtils.isEmpty(title)) {
                this.tvTitle.setText(title);
            } else {
                this.tvTitle.setVisibility(View.GONE);
            }

            // Empty content keeps whatever text the layout provides.
            if (!TextUtils.isEmpty(content)) {
                this.tvContent.setText(content);
            }

            if (!TextUtils.isEmpty(negative)) {
                this.tvNegative.setText(negative);
            }

            if (!TextUtils.isEmpty(positive)) {
                this.tvPositive.setText(positive);
            }
        }

        // Runs whether or not arguments exist, so negativeHidden always takes effect.
        tvNegative.setVisibility(negativeHidden ? View.GONE : View.VISIBLE);
        tvNegative.setOnClickListener(new CommonDialogClickListener(this, 8));
        tvPositive.setOnClickListener(new CommonDialogClickListener(this, 4));
        tvContent.setGravity(gravity);
        if(negativeBackground != DEFAULT_VALUE) {
            tvNegative.setBackgroundResource(negativeBackground);
        }
        if(positiveBackground != DEFAULT_VALUE) {
            tvPositive.setBackgroundResource(positiveBackground);
        }
    }

    public OptionClickListener optionListener;

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.optionListener = listener;
    }
}
