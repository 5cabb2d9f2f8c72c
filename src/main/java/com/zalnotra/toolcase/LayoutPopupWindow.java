package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's room-layout menu and the switchLayout message. The menu's rows, in order, are the
 * layouts "Encompassment" (videos tiled above the board, layout state 1), "VideoLeft" (videos
 * beside the board, state 0), "MainPeople" (one speaker large, state 2) and "OnlyVideo" (videos
 * only, state 3). Choosing a row switches this screen and publishes the layout to the room.
 */
public class LayoutPopupWindow {

    /** The screen that rebuilds its views for a layout. */
    public interface SwitchLayout {
        void toSwitch(int layoutState, int position);
    }

    private static final String[] LAYOUT_NAMES = {"Encompassment", "VideoLeft", "MainPeople", "OnlyVideo"};
    private static final int[] LAYOUT_STATES = {1, 0, 2, 3};
    private static final int[] LAYOUT_TITLES = {R.string.classui_layout_tiled, R.string.classui_layout_side,
            R.string.classui_layout_speaker, R.string.classui_layout_videos};

    private static volatile LayoutPopupWindow instance;

    /** The room's current layout state, also set by the screen when it changes layout. */
    public int layoutState;

    private Activity activity;
    private SwitchLayout switchLayout;
    private PopupWindow popupWindow;
    private LinearLayout rows;
    private String pubMsgName = LAYOUT_NAMES[0];

    public static LayoutPopupWindow getInstance() {
        if (instance == null) {
            synchronized (LayoutPopupWindow.class) {
                if (instance == null) {
                    instance = new LayoutPopupWindow();
                }
            }
        }
        return instance;
    }

    public void setActivityAndCall(Activity activity, int layoutState) {
        this.activity = activity;
        this.layoutState = layoutState;
        popupWindow = null;
    }

    public void setSwitchLayout(SwitchLayout switchLayout) {
        this.switchLayout = switchLayout;
    }

    public PopupWindow getLayoutPopupWindow() {
        if (popupWindow == null) {
            rows = new LinearLayout(activity);
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setBackgroundColor(Color.WHITE);
            int pad = KeyBoardUtil.dp2px(activity, 12);
            for (int i = 0; i < LAYOUT_NAMES.length; i++) {
                TextView row = new TextView(activity);
                row.setText(LAYOUT_TITLES[i]);
                row.setPadding(pad, pad, pad, pad);
                final int position = i;
                row.setOnClickListener(v -> {
                    clickItem(position, LAYOUT_NAMES[position]);
                    setPubMsg();
                    dismiss();
                });
                rows.addView(row);
            }
            popupWindow = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        markSelected();
        return popupWindow;
    }

    public void showPopupWindow(View anchor) {
        getLayoutPopupWindow().showAsDropDown(anchor);
    }

    /** Selects the row at position (named name) and switches the screen to its layout. */
    public void clickItem(int position, String name) {
        layoutState = LAYOUT_STATES[position];
        pubMsgName = name;
        markSelected();
        if (switchLayout != null) {
            switchLayout.toSwitch(layoutState, position);
        }
    }

    /** Takes the name to publish from a layout state. */
    public void setPubMsgName(int layoutState) {
        for (int i = 0; i < LAYOUT_STATES.length; i++) {
            if (LAYOUT_STATES[i] == layoutState) {
                pubMsgName = LAYOUT_NAMES[i];
                return;
            }
        }
        pubMsgName = LAYOUT_NAMES[0];
    }

    /** Publishes the layout to the room: {"nowLayout": name}. */
    public void setPubMsg() {
        JSONObject data = new JSONObject();
        try {
            data.put("nowLayout", pubMsgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("switchLayout", "switchLayout", RoomPubMsgToIdUtil.getInstance().getToAll(), data.toString(), true, "ClassBegin", null);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** On leaving the room: closes the menu and goes back to the first layout. */
    public void reset() {
        dismiss();
        layoutState = LAYOUT_STATES[0];
        pubMsgName = LAYOUT_NAMES[0];
    }

    private void markSelected() {
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(LAYOUT_STATES[i] == layoutState ? Color.rgb(25, 118, 210) : Color.DKGRAY);
        }
    }
}
