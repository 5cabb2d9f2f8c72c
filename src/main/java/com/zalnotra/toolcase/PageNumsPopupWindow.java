/*
 * Shows a page picker as a list in a popup laid over the page bar's number label. Each show
 * rebuilds the list from the document's page count, checks the current page, and turns the arrow
 * image upside down until the popup closes. Picking a row closes the popup and passes the 1-based
 * page number and the same ShowPageBean to the listener.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.bean.ShowPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page number list of the document page bar: one row per page of the shown document; picking
 * one hands its number (from 1) to the onNumListener.
 */
public class PageNumsPopupWindow {

    public interface onNumListener {
        void setNum(int pageNum, ShowPageBean pageBean);
    }

    private final Context mContext;
    private PopupWindow popupWindow;
    private onNumListener listener;
    private ImageView arrow;

    public PageNumsPopupWindow(Context context) {
        this.mContext = context;
    }

    public void SetonNumListener(onNumListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list above anchor, at most maxHeight tall, the current page selected.
     */
    public void showPopPen(TextView anchor, ImageView arrow, int maxHeight, final ShowPageBean bean) {
        // The earlier popup is closed before this.arrow is replaced, so its dismiss listener turns
        // the old arrow back.
        dismisspop();
        this.arrow = arrow;
        int pages = bean.getFileData().getPagenum();
        List<String> nums = new ArrayList<>();
        // Rows are labelled 1 to pages; a page count of 0 gives an empty list.
        for (int i = 1; i <= pages; i++) {
            nums.add(String.valueOf(i));
        }
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, nums));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // currpage is 1-based and list positions are 0-based: currpage 5 checks row 4, and a value
        // outside 1..pages checks nothing.
        int current = bean.getFileData().getCurrpage() - 1;
        if (current >= 0 && current < pages) {
            listView.setItemChecked(current, true);
            listView.setSelection(current);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismisspop();
            if (listener != null) {
                listener.setNum(position + 1, bean);
            }
        });
        int height = maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (this.arrow != null) {
                this.arrow.setRotation(0);
            }
        });
        if (arrow != null) {
            arrow.setRotation(180);
        }
        // A negative y offset of the list height plus the anchor height lifts the popup above the
        // anchor. With height 300 and a 40-pixel label, y is -340.
        popupWindow.showAsDropDown(anchor, 0, -height - anchor.getHeight());
    }

    public void dismisspop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
