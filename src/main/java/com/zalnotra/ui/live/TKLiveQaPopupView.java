/*
 * Builds a dropdown popup with two text items whose labels join a title from the qa_sub_title
 * string array with a count. Each item's click first tells the listener, if one is set, and then
 * dismisses the popup. Counts start at 0 and can be changed through the setters at any time,
 * whether or not the popup is showing.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * The menu under the Q&A title: "My questions" and "Published questions", each with its count;
 * picking one switches the Q&A list to it.
 */
public class TKLiveQaPopupView extends PopupWindow {

    public interface OnSelectItemListener {
        void selectMyItem();

        void selectPublishItem();
    }

    /**
     * Must hold at least two entries: index 0 labels my questions and index 1 published ones;
     * fewer throws ArrayIndexOutOfBoundsException on the first setter call in the constructor.
     */
    private final String[] titles;
    private final TextView myItem;
    private final TextView publishedItem;
    private OnSelectItemListener onSelectItemListener;

    public TKLiveQaPopupView(Context context) {
        super(context);
        titles = context.getResources().getStringArray(R.array.qa_sub_title);
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_live_qa_popup, null);
        myItem = view.findViewById(R.id.tv_qa_my);
        publishedItem = view.findViewById(R.id.tv_qa_published);
        setMyCountData("0");
        setPublishedCountData("0");
        // The listener is called before dismiss, and a click with no listener set still closes the
        // popup.
        myItem.setOnClickListener(v -> {
            if (onSelectItemListener != null) {
                onSelectItemListener.selectMyItem();
            }
            dismiss();
        });
        publishedItem.setOnClickListener(v -> {
            if (onSelectItemListener != null) {
                onSelectItemListener.selectPublishItem();
            }
            dismiss();
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Outside touch plus focus lets a tap outside or Back dismiss the popup.
        setFocusable(true);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public void setMyCountData(String count) {
        // The count is shown as given, so "3" gives the first title followed by " (3)".
        myItem.setText(titles[0] + " (" + count + ")");
    }

    public void setPublishedCountData(String count) {
        publishedItem.setText(titles[1] + " (" + count + ")");
    }

    /** Opens under the title. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
