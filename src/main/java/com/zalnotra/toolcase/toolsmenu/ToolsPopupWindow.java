/*
 * Shows every SmallToolsEnum constant in a four-column dropdown grid and opens the tool the user
 * picks. A grid click reaches onToolMenuItemClick, which maps the position to a constant and calls
 * openTool. openTool applies the grouping and mp4 gates, closes the grid, marks the item checked
 * and opens the tool over the room's root view. When the tool closes, setSmallToolReset clears the
 * check. setActivityAndCall must run before showPopupWindow, because the grid and each tool are
 * built with the stored activity.
 */
package com.zalnotra.toolcase.toolsmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClassroomActionListener;

import com.zalnotra.toolcase.LotteryPopupWindow;
import com.zalnotra.toolcase.ResponderPopupWindow;
import com.zalnotra.toolcase.TimerPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.groups.GroupingPopupWindow;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.utils.TKVoiceTestUtil;
import com.zalnotra.viewutils.WeiQiWebViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The toolbox: a grid of the classroom's small tools (SmallToolsAdapter over SmallToolsEnum). An item
 * opens its tool and stays checked until the tool closes (setSmallToolReset).
 */
public class ToolsPopupWindow {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile ToolsPopupWindow instance;

    private Activity activity;
    private PopupWindow popupWindow;
    private SmallToolsAdapter adapter;
    /**
     * A copy of values() in declared order. Grid positions index this same list, so position 1 is
     * timer.
     */
    private final List<SmallToolsEnum> tools = new ArrayList<>(Arrays.asList(SmallToolsEnum.values()));
    private PopupWindow.OnDismissListener onDismissListener;
    private View anchor;
    /** False while the room is divided into groups: then only the grouping tool opens. */
    private boolean canUseTools = true;
    /** True while a shared mp4 plays: the video turntable needs the videos and stays shut. */
    private boolean playMp4;

    public static ToolsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (ToolsPopupWindow.class) {
                if (instance == null) {
                    instance = new ToolsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * A new screen drops the built popup, so the next show rebuilds the grid with this activity.
     * It also clears every check, because the flags live on the shared enum constants.
     */
    public void setActivityAndCall(Activity activity) {
        this.activity = activity;
        popupWindow = null;
        for (SmallToolsEnum tool : tools) {
            tool.setCheck(false);
        }
    }

    /**
     * Stored so that a popup built later gets the listener too, since showPopupWindow applies it
     * on every show.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    /** Shows the toolbox under the title bar's right part (anchor), beside the toolbox button. */
    public void showPopupWindow(View buttonView, View anchor, int layoutState) {
        this.anchor = anchor;
        // Built only on the first show after setActivityAndCall; later shows reuse the grid and
        // its adapter.
        if (popupWindow == null) {
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            recyclerView.setBackgroundColor(Color.WHITE);
            adapter = new SmallToolsAdapter(activity, tools);
            adapter.setOnItemClickListener(new ClassroomActionListener(this, 14));
            recyclerView.setAdapter(adapter);
            // Focusable and touchable outside, so a touch outside closes the grid and runs
            // onDismissListener.
            popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setOnDismissListener(onDismissListener);
        // Redraws the items so that checks changed since the last show appear.
        adapter.notifyDataSetChanged();
        // Drops below the anchor when one was given, otherwise below the toolbox button.
        popupWindow.showAsDropDown(anchor != null ? anchor : buttonView);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The tool closed: its item is no longer checked. */
    public void setSmallToolReset(SmallToolsEnum tool) {
        // Works even before the grid exists, because the flag sits on the enum. The redraw happens
        // only once the adapter is built.
        tool.setCheck(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPlayMp4(boolean playMp4) {
        this.playMp4 = playMp4;
    }

    public void updateForGrouping(boolean canUseTools) {
        this.canUseTools = canUseTools;
    }

    /** Screen sharing covers the board: the toolbox closes. */
    public void screenShare() {
        dismiss();
    }

    /** An item of the grid was chosen (SmallToolsAdapter passes only unchecked items). */
    public static void onToolMenuItemClick(ToolsPopupWindow window, RecyclerView.Adapter adapter, View view, int position) {
        // The position indexes the same tools list the adapter was built with.
        window.openTool(window.tools.get(position));
    }

    void openTool(SmallToolsEnum tool) {
        // While the room is grouped, every other tool returns here before setCheck, so its item
        // stays unchecked.
        if (!canUseTools && tool != SmallToolsEnum.grouping) {
            return;
        }
        // For example, tapping the video turntable while a shared mp4 plays does nothing and
        // leaves the grid open.
        if (playMp4 && tool == SmallToolsEnum.video_turntable) {
            return;
        }
        ToolCaseMgr mgr = ToolCaseMgr.getInstance();
        // Uses the anchor as the parent view when ToolCaseMgr has no root view yet.
        View root = mgr.getRootView() != null ? mgr.getRootView() : anchor;
        // Closes the grid before the tool opens, which runs onDismissListener.
        dismiss();
        // Checked before the open call, whatever that call then does. The check stays until
        // setSmallToolReset.
        tool.setCheck(true);
        switch (tool) {
            case answer:
                AnswerPopupWindow.getInstance().showPopupWindow(root);
                break;
            case timer:
                TimerPopupWindow.getInstance().showPopupWindow(activity, root);
                break;
            case responder:
                ResponderPopupWindow.getInstance().showPopupWindow(activity, root);
                break;
            case lottery:
                LotteryPopupWindow.getInstance().showPopupWindow(activity, root);
                break;
            case video_turntable:
                // A new view is made on each open. It is added full size over the root only when a
                // root view exists. It is kept in ToolCaseMgr so initLotteryVideoView can resize
                // it and cleanData can drop it.
                LotteryVideoView lotteryVideoView = new LotteryVideoView(activity);
                lotteryVideoView.setMoveVideo(mgr.getMovedVideoItems());
                if (mgr.getRootView() != null) {
                    mgr.getRootView().addView(lotteryVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                lotteryVideoView.onShowView(true);
                mgr.lotteryVideoView = lotteryVideoView;
                break;
            case small_white_board:
                mgr.mSmallWhiteBoardPopupWindow.showPopupWindow(activity, root);
                break;
            case wei_qi:
                WeiQiWebViewUtil.openWeiQi(true);
                break;
            case voice_answer:
                TKVoiceTestUtil.getInstance().openVoiceAnswer();
                break;
            case grouping:
                GroupingPopupWindow.getInstance().setPopVisibility(activity, root, true);
                break;
            case synchronous_edit:
                // If ToolCaseMgr has no sync edit view yet, nothing opens, although the item is
                // already checked.
                if (mgr.syncEditView != null) {
                    mgr.syncEditView.showPopupWindow();
                }
                break;
            default:
                break;
        }
    }
}
