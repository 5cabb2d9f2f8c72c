/*
 * Shows a small dialog with an optional title and description taken from the arguments, and either
 * one button or a left/right pair. The factory methods build the arguments. mode, the button
 * texts, the backgrounds and the listener are plain public fields that the caller sets before
 * initData runs; unlike the arguments, they are not kept when the system recreates the fragment.
 * Button clicks arrive at onClick, which the binding class wires, and are forwarded to the
 * listener; onClick itself never dismisses the dialog.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.zalnotra.room.ViewHelper;

public class SimpleDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.btn_left)
    Button btnLeft;

    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.btn_single)
    Button btnSingle;

    /**
     * 1 shows only the single button. 0, the default, and any other value show the left/right
     * pair.
     */
    public int mode;
    public String leftText;
    public String rightText;
    /**
     * 0 means the layout's own background is kept, because initData applies the resource only when
     * it is nonzero.
     */
    public int leftBackgroundRes;
    public int rightBackgroundRes;
    public OnDialogButtonClickListener listener;

    /**
     * Description only; without a "title" key the title view is hidden.
     */
    public static SimpleDialog newDescInstance(String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        SimpleDialog simpleDialog = new SimpleDialog();
        simpleDialog.setArguments(bundle);
        return simpleDialog;
    }

    /**
     * Same as newDescInstance but with the fixed title "SSL Error".
     */
    public static SimpleDialog newSslErrorInstance(String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "SSL Error");
        bundle.putString("desc", desc);
        SimpleDialog simpleDialog = new SimpleDialog();
        simpleDialog.setArguments(bundle);
        return simpleDialog;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_simple;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final void initData() {
        // A dialog built with new SimpleDialog() has no arguments, so its title and description
        // keep whatever the layout sets.
        if (getArguments() != null) {
            // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty string
            // both hide the view.
            if (TextUtils.isEmpty(getArguments().getString("title"))) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getArguments().getString("title"));
            }
            if (TextUtils.isEmpty(getArguments().getString("desc"))) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(getArguments().getString("desc"));
            }
        }

        // In mode 1 the custom texts and backgrounds are not applied at all.
        if (mode == 1) {
            btnSingle.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        } else {
            btnSingle.setVisibility(View.GONE);
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            if (leftBackgroundRes != 0) {
                btnLeft.setBackgroundResource(leftBackgroundRes);
            }
            // A null text keeps the layout's label. An empty string does replace it.
            if (leftText != null) {
                btnLeft.setText(leftText);
            }
            if (rightBackgroundRes != 0) {
                btnRight.setBackgroundResource(rightBackgroundRes);
            }
            if (rightText != null) {
                btnRight.setText(rightText);
            }
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.btn_single})
    public void onClick(View view) {
        // The id comes from ViewHelper.getViewId and is matched against the three button ids; any
        // other id does nothing.
        int id = ViewHelper.getViewId(view);
        if (id == R.id.btn_left) {
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (id == R.id.btn_right) {
            if (listener != null) {
                listener.onRightClick();
            }
        } else if (id == R.id.btn_single) {
            if (listener != null) {
                listener.onSingleClick();
            }
        }
    }

    public void setListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every method defaults to doing nothing, so a caller overrides only the buttons it shows.
     */
    public interface OnDialogButtonClickListener {

        default void onLeftClick() {

        }

        default void onSingleClick() {

        }

        default void onRightClick() {

        }
    }
}
