/*
 * Shows a small draggable chip that stands in for a grouping details popup while it is minimized.
 * Tapping the chip reopens the random or the manual details popup with the state saved here, then
 * dismisses the chip. Each `setPopVisibility` overload stores the state for its own source and
 * shows through `initPop`. The close icon appears only when no discussion is running, and
 * confirming its dialog ends grouping for the room. `dismiss` clears the singleton, so saved state
 * lives only as long as the chip.
 */
package com.zalnotra.toolcase.groups;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.media.a_2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.ManualGroupDataHoldingUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

public class MinimizeGroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener, MovePopupwindowTouchListener.onClickListener {

    /**
     * Lazily created by double-checked locking and set back to null by `dismiss`, so every
     * minimize starts a fresh object.
     */
    private static volatile MinimizeGroupingPopupWindow instance = null;
    private PopupWindow popupWindow;
    private ImageView iv_min_group_close;
    private ImageView iv_min_group;
    private TextView tv_min_group_discussion;
    private Activity mActivity;
    private View contentView;
    private View mRootView;
    private ConstraintLayout cl_min_group_parent;
    private TextView tv_min_group;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private int newX;
    private int newY;
    private int oldX;
    private View mToolBarView;
    private boolean mDiscussioning;
    private boolean mFormRandomgroup;
    private String mGroups;
    /**
     * Set only by the random-grouping overload and handed back to the random details popup on
     * reopen.
     */
    private List<RandomGroupingDetailsBean> mDetailsBeans;
    private List<RandomGroupingDetailsBean> mRandomGroupingDetailsBeans;
    private List<ManualGroupingStudentBean> mManualGroupingStudentBeans;
    private List<ManualGroupingStudentDetailsBean> mManualGroupingStudentDetailsBeans;

    /**
     * AV button state passed to `changeAVButton` when the details popup is reopened.
     */
    private boolean mSynchronizeState;
    private int oldY;
    /**
     * `mType`, `mChecked` and `mPosition` are set only by the manual overload and returned to the
     * manual details popup on reopen.
     */
    private int mType = 0;
    private boolean mChecked = false;
    private int mPosition = 0;
    /**
     * Random-grouping send data returned to the random details popup on reopen.
     */
    private String mSendData = "";
    private int offsetX;
    private int offsetY;
    private double moveX;
    private double movieY;
    private boolean isHaiping;
    private Animation animation;

    private MinimizeGroupingPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static MinimizeGroupingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (MinimizeGroupingPopupWindow.class) {
                if (instance == null) {
                    instance = new MinimizeGroupingPopupWindow();
                }

            }
        }
        return instance;
    }

    /**
     * Inflates new content on every call. `initData` runs before `measure`, so hiding the close
     * icon or the discussion label is reflected in the measured size, since GONE views take no
     * space. An existing window is reused with its earlier size. A single listener handles both
     * dragging (`onMove`) and plain taps (the no-argument `onClick`).
     */
    private void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_minimize_grouping_pop, null);
        iv_min_group_close = contentView.findViewById(R.id.iv_min_group_close);
        iv_min_group = contentView.findViewById(R.id.iv_min_group);
        tv_min_group = contentView.findViewById(R.id.tv_min_group);
        cl_min_group_parent = contentView.findViewById(R.id.cl_min_group_parent);
        tv_min_group_discussion = contentView.findViewById(R.id.tv_min_group_discussion);
        initData();
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        popupWindow.setContentView(contentView);
        a_2.x(0, popupWindow);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setOnClickListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
    }

    /**
     * While a discussion runs, the close icon is hidden so quitting is not offered, and the
     * discussion label is shown instead.
     */
    private void initData() {
        if (mDiscussioning) {
            iv_min_group_close.setVisibility(View.GONE);
            tv_min_group_discussion.setVisibility(View.VISIBLE);

        } else {
            iv_min_group_close.setVisibility(View.VISIBLE);
            tv_min_group_discussion.setVisibility(View.GONE);
        }
        initOnClick();
    }

    private void initOnClick() {
        iv_min_group_close.setOnClickListener(this);
    }

    @Override
    public void onMove(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Random-source overload. It leaves the manual fields (`mType`, `mChecked`, `mPosition`) at
     * their current values.
     */
    public void setPopVisibility(Activity activity, View anchorView, boolean status, List<RandomGroupingDetailsBean> detailsBeans, String
            groups, boolean discussioning, boolean formRandomgroup, String sendData, boolean synchronizeState) {
        this.mRootView = anchorView.getRootView();
        this.mToolBarView = anchorView;
        this.mActivity = activity;
        this.mDetailsBeans = detailsBeans;
        this.mDiscussioning = discussioning;
        this.mFormRandomgroup = formRandomgroup;
        this.mSynchronizeState = synchronizeState;
        this.mGroups = groups;
        this.mSendData = sendData;
        initPop(status);
    }

    /**
     * Manual-source overload. It leaves `mDetailsBeans`, `mGroups` and `mSendData` at their
     * current values.
     */
    public void setPopVisibility(Activity activity, View anchorView, boolean status, boolean discussioning, boolean formRandomgroup, int type
            , boolean checked, int position, boolean synchronizeState) {
        this.mRootView = anchorView.getRootView();
        this.mToolBarView = anchorView;
        this.mActivity = activity;
        this.mDiscussioning = discussioning;
        this.mFormRandomgroup = formRandomgroup;
        this.mSynchronizeState = synchronizeState;
        this.mType = type;
        this.mChecked = checked;
        this.mPosition = position;
        initPop(status);
    }

    /**
     * Unlike `GroupingPopupWindow`, this always re-inflates before showing, even when a window
     * already exists. It then restores any saved move and drag offsets.
     */
    private void initPop(boolean status) {
        if (!status) {
            // dismiss() clears popupWindow, nothing is left to update
            dismiss();
            return;
        } else {
            initPopupWindow();
            showPopupWindow(mRootView);
            if (moveX != 0 || movieY != 0) {
                movePopupWindow(mRootView, moveX, movieY, isHaiping);
            }
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            popupWindow.setTouchable(true);
        }

        popupWindow.update();
    }

    /**
     * Centers horizontally on `view` and sets y to view height minus popup height, without adding
     * the view's screen y. For a 1920x1080 root and a 300x80 chip, it shows at (810, 1000).
     * Returns early when already showing.
     */
    private void showPopupWindow(View view) {
        if (contentView == null) {
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }
        movePopupwindowTouchListener.setView(view);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xPos = location[0];
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int wid = width - popupWindow.getWidth();
        int hei = height - popupWindow.getHeight();
        if (mActivity != null && !mActivity.isFinishing())
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wid / 2 + xPos, hei);

    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Clears the singleton after closing, so all stored state is dropped with it.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        resetInstance();
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * Only the close icon is handled here. Taps on the chip itself arrive through the no-argument
     * `onClick` from the move listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_min_group_close) {
            showExceptionRemind(R.string.quit_group, mActivity.getString(
                    R.string.quit_group_tip), mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);

        }
    }

    /**
     * 异常弹窗
     *
     * @param title    标题
     * @param content  内容
     * @param negative 取消
     * @param positive 确认
     * @param type     点击确认之后执行的操作
     */
    private void showExceptionRemind(int title, String content, String negative, String positive, final int type, Drawable cancel) {

        // Cancel just closes the dialog. Confirm runs the action selected by `type`.
        Tools.showDialog(mActivity, title, content
                , negative, positive, cancel, new Tools.OnDialogClickListener() {
                    @Override
                    public void dialog_cancle(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // Type 1 quits grouping: it hides the title-bar discussing indicator,
                        // dismisses the chip and clears held manual-group data. It then deletes
                        // the `DivideIntoGroup` message sent to everyone and the `AddIntoGroup`
                        // message sent to `__allSuperUsers`.
                        if (1 == type) {
                            dialog.dismiss();
                            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
                            dismiss();
                            ManualGroupDataHoldingUtil.clearManualGroup();
                            TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                            TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
                        }
                    }
                });
    }


    @Override
    public void onClick() {
        if (mFormRandomgroup) {
            RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBarView, true, mGroups, mDetailsBeans,
                    mDiscussioning, mSendData);
            RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(mSynchronizeState);
        } else {
            ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBarView, true, mDiscussioning, mType, mChecked, mPosition);
            ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(mSynchronizeState);
        }
        dismiss();

    }

    /**
     * Tells callers whether the chip came from random grouping (true) or manual grouping (false).
     */
    public boolean formRandomgroup() {
        return mFormRandomgroup;
    }

    /**
     * Records the position arguments so a later show can move the chip back to them.
     */
    private void movePopupWindow(View hsv, double x, double y, boolean isHaiPing) {
        mRootView = hsv;
        moveX = x;
        movieY = y;
        isHaiping = isHaiPing;
        PopupWindowTools.movePopupWindow(popupWindow, mRootView, x, y, isHaiPing);
    }

}
