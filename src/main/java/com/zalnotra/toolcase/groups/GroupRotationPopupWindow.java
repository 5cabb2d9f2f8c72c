/*
 * A DialogFragment that shows the group-rotation layout in a transparent, undimmed window sized to
 * a third of the screen width and 80% of its height. Its close icon dismisses it, and taps outside
 * the dialog do not.
 */
package com.zalnotra.toolcase.groups;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;

public class GroupRotationPopupWindow extends DialogFragment implements View.OnClickListener {

    private View view;

    private ImageView imgCloseGroup;
    private LinearLayout toolsGroupLl;

    private void initOnClick() {
        imgCloseGroup.setOnClickListener(this);
    }

    private void initView() {
        imgCloseGroup = (ImageView) view.findViewById(R.id.img_close_group);
        toolsGroupLl = (LinearLayout) view.findViewById(R.id.tools_group_ll);
        initOnClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_group) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.tk_layout_tools_group_rotation, viewGroup);
        // Outside taps are ignored and the window background is made transparent before the views
        // are bound.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 去背景灰色
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero leaves the screen behind the dialog at full brightness.
        params.dimAmount = 0f;
        window.setAttributes(params);
        //设置弹框显示大小
        Dialog dialog = getDialog();
        if (dialog != null) {
            // On a 1920x1080 screen this gives a 633x864 dialog; the casts truncate the fractions.
            int width = (int) (ScreenScale.getScreenWidth(getContext()) * 0.33);
            int height = (int) (ScreenScale.getScreenHeight(getContext()) * 0.8);
            dialog.getWindow().setLayout(width, height);
        }

    }


}
