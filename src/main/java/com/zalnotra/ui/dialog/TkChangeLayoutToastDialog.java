/*
 * Shows a layout-change tip anchored at the top right with a remember checkbox. Pressing OK saves
 * the checkbox state in shared preferences under SpKey and then closes the dialog. The horizontal
 * position comes from the arguments bundle and the vertical offset from the toolbar height.
 */
package com.zalnotra.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.utils.SharePreferenceUtil;

public class TkChangeLayoutToastDialog extends BaseFragmentDialog {


    private TextView tvOk;
    private CheckBox cbRemember;


    // 切换布局提示框
    public static final String SpKey = "tkChangeLayoutToast";

    public TkChangeLayoutToastDialog() {
        super();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.tk_dialog_change_layout_toast;
    }


    @Override
    public void initView(View view) {
        cbRemember = view.findViewById(R.id.cbRemember);
        tvOk = view.findViewById(R.id.tvOk);
        // OK goes through the static helper to the save-and-close path, so the preference is
        // written before the dialog closes.
        tvOk.setOnClickListener(v -> saveAndDismiss(this, v));
    }

    @Override
    public void initData() {

    }

    private void rememberAndDismiss(View view) {
        // The checkbox state is saved whether or not it is checked, so leaving it unchecked
        // overwrites an earlier true.
        SharePreferenceUtil.putBoolean(mContext,SpKey,cbRemember.isChecked());
        dismiss();
    }


    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            rememberAndDismiss(v);
        }
    }

    public static void saveAndDismiss(TkChangeLayoutToastDialog dialog,View view) {
        dialog.rememberAndDismiss(view);
    }

    @Override
    public void resolveBundle(Bundle bundle) {
        // key_x defaults to 0. The vertical offset is the activity's toolbar height, which shifts
        // the tip down by that amount at the right edge.
        showX = bundle.getInt("key_x",0);
        showY = TKBaseActivity.toolBarHeight;
        gravity = Gravity.RIGHT|Gravity.TOP;
    }

}
