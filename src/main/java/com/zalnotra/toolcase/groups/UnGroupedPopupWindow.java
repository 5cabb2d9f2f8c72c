/*
 * Shows a popup of fixed 320 dp width, inflated from a layout, as a drop-down placed to the left
 * of an anchor view. Subclasses supply dismissListener, which the constructor wires to the
 * window's dismiss event. It therefore runs on every dismissal, whether from closePop or from a
 * touch outside the popup.
 */
package com.zalnotra.toolcase.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.R;

public abstract class UnGroupedPopupWindow extends PopupWindow {

    private View view;
    private Context mContext;

    public UnGroupedPopupWindow(Context context){
        this.mContext = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.un_grouped_popup_window, null);
        this.setWidth(KeyBoardUtil.dp2px(context,320));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissListener();
            }
        });
    }

    public abstract void dismissListener();

    public void showUnGroupedPopupWindow(View view) {
        // Measuring with unspecified specs gives a measured width before the popup is shown, and
        // the x offset below depends on it.
        getContentView().measure(0, 0);
        // The x offset puts the popup's right edge 5 dp left of the anchor's left edge. For
        // example, a 300 px wide popup where dp2px(5) is 10 gets x = -310. The y offset raises the
        // popup by 32 dp.
        showAsDropDown(view, -getContentView().getMeasuredWidth() - KeyBoardUtil.dp2px(mContext, 5), -KeyBoardUtil.dp2px(mContext, 32));
    }

    public void closePop() {
        if (isShowing()) {
            dismiss();
        }
    }
}
