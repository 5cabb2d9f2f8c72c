/*
 * Drives the responder tool from a singleton window with start and reset buttons. publish sends
 * the qiangDaQi message with isShow true and the round's begin flag, and sets the window's text to
 * match. Closing, from the window or from onCloseClick, deletes that message, hides the window and
 * resets the responder entry in the tools menu.
 */
package com.zalnotra.toolcase;

import android.view.View;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * The responder (qiangDaQi): the teacher starts a round (primary), starts it again (secondary) or
 * closes the tool, which deletes the qiangDaQi message from the room.
 */
public class ResponderPopupWindow extends ToolWindow {
    private static ResponderPopupWindow instance;

    public static synchronized ResponderPopupWindow getInstance() {
        if (instance == null) {
            instance = new ResponderPopupWindow();
        }
        return instance;
    }

    public boolean isShowing() {
        return windowShowing();
    }

    @Override
    protected int titleRes() {
        return R.string.tools_responder;
    }

    @Override
    protected void addButtons() {
        // Each button gets a ResponderClickListener carrying this window and an index, 0 for start
        // and 1 for reset.
        addButton(R.string.toolbox_start, new ResponderClickListener(this, 0));
        addButton(R.string.toolbox_reset, new ResponderClickListener(this, 1));
    }

    @Override
    protected void onClose() {
        onCloseClick(this, null);
    }

    private void publish(boolean begin) {
        Map<String, Object> data = new HashMap<>();
        data.put("isShow", true);
        data.put("begin", begin);
        TKRoomManager.getInstance().pubMsg("qiangDaQi", "qiangDaQiMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), data, true, "ClassBegin", null);
        // A started round shows the waiting text; a reset clears it.
        textView.setText(begin ? activity.getString(R.string.toolbox_responder_waiting) : "");
    }

    public static void onPrimaryClick(ResponderPopupWindow window, View view) {
        window.publish(true);
    }

    public static void onSecondaryClick(ResponderPopupWindow window, View view) {
        window.publish(false);
    }

    /**
     * The delete names the same message, id and recipients as publish, so the room drops the
     * responder state.
     */
    public static void onCloseClick(ResponderPopupWindow window, View view) {
        TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
        window.dismiss();
        ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.responder);
    }
}
