/*
 * Opens, minimises and closes the small blackboard tool and keeps the room's BlackBoard_new
 * message in step with it. Showing publishes an empty JSON object under that name and records this
 * window in the static showing field that isShowing checks. Closing deletes the message, hides the
 * window, clears any minimised-bar entry and resets the tool in the tools menu.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.view.View;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;

import org.json.JSONObject;


/**
 * The small blackboard (BlackBoard_new): opening publishes it to the room, closing deletes it,
 * minimising hides it into the minimised-tools bar. The board's paint reports its size here.
 */
public class SmallWhiteBoardPopupWindow extends ToolWindow {
    private static SmallWhiteBoardPopupWindow showing;
    /**
     * This field is static, so the minimised state is shared by every instance; closePopWindow
     * clears it.
     */
    private static boolean minimized;
    private int paintWidth;
    private int paintHeight;

    public static boolean isShowing() {
        return showing != null && showing.popupWindow != null && showing.popupWindow.isShowing();
    }

    @Override
    protected int titleRes() {
        return R.string.small_whiteboard;
    }

    @Override
    public void showPopupWindow(Activity activity, View root) {
        super.showPopupWindow(activity, root);
        showing = this;
        TKRoomManager.getInstance().pubMsg("BlackBoard_new", "BlackBoard_new", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new JSONObject().toString(), true, "ClassBegin", null);
    }

    @Override
    protected void onClose() {
        TKRoomManager.getInstance().delMsg("BlackBoard_new", "BlackBoard_new", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new JSONObject().toString());
        closePopWindow();
    }

    public void closePopWindow() {
        dismiss();
        // Only a minimised board has an entry in the minimised-tools bar to remove.
        if (minimized) {
            MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.small_white_board);
        }
        minimized = false;
        ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.small_white_board);
    }

    /** Minimising hides the window and keeps the board; restoring (false) shows it again. */
    public void doMinimizeEvent(boolean minimize) {
        // The flag is stored even before a window exists. The content view is hidden with GONE
        // rather than dismissed, so the window and its drawing stay for the restore.
        minimized = minimize;
        if (popupWindow == null) {
            return;
        }
        popupWindow.getContentView().setVisibility(minimize ? View.GONE : View.VISIBLE);
    }

    /** The board's paint area changed size. */
    public static void onSizeChange(SmallWhiteBoardPopupWindow window, int width, int height) {
        window.paintWidth = width;
        window.paintHeight = height;
    }
}
