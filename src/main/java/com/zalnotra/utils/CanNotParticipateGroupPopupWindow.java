/*
 * Shows a single draggable popup listing the nicknames from GroupingNumsUtil.getLowVersionList(),
 * or a given message instead. setPopVisibility is the entry point. Showing inflates a pad or phone
 * layout, builds or reuses the PopupWindow, binds the text views and fills them, then places the
 * window over the anchor's root view. Drag offsets reported through onMove are kept on the
 * instance and applied again on the next show. Hiding goes through dismiss, which drops the
 * window, activity and views, so the next show starts from scratch.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.Tools;

public class CanNotParticipateGroupPopupWindow implements MovePopupwindowTouchListener.onMoveListener {
    private Activity mActivity;
    private View mRootView;
    private View contentView;

    private TextView tv_lower_version_tip;
    private TextView tv_power_version_tip;
    private TextView tv_power_version_tip_title;
    private TextView tv_lower_version_tip_title;
    private TextView tv_i_know;

    private PopupWindow popupWindow;
    private boolean isShow = false;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;

    private double moveX;
    private double movieY;
    private boolean isHaiping;


    /**
     * Last drag position reported by the touch listener; dismiss does not reset it, so a later
     * show restores the dragged position.
     */
    private int offsetX;
    private int offsetY;

    private String mContent;

    private void initData() {
        // The names are joined, each followed by "、", and the last character is then cut off:
        // ["A","B"] becomes "A、B、" and then "A、B".
        if (GroupingNumsUtil.getLowVersionList() != null && GroupingNumsUtil.getLowVersionList().size() > 0) {
            tv_lower_version_tip.setVisibility(View.VISIBLE);
            String temp = "";
            for (int i = 0; i < GroupingNumsUtil.getLowVersionList().size(); i++) {
                temp = temp + GroupingNumsUtil.getLowVersionList().get(i).getNickName() + "、";
            }
            tv_lower_version_tip.setText(temp.substring(0, temp.length() - 1));

            tv_lower_version_tip.setVisibility(View.VISIBLE);
            tv_lower_version_tip_title.setVisibility(View.VISIBLE);
        } else {
            tv_lower_version_tip.setVisibility(View.GONE);
            tv_lower_version_tip_title.setVisibility(View.GONE);
        }

        // The power-version views are hidden here whether or not the list has entries.
        tv_power_version_tip.setVisibility(View.GONE);
        tv_power_version_tip_title.setVisibility(View.GONE);

        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static volatile CanNotParticipateGroupPopupWindow instance;

    /**
     * Throws if an instance is already stored, so getInstance is meant to be the only way to build
     * one.
     */
    private CanNotParticipateGroupPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static CanNotParticipateGroupPopupWindow getInstance() {
        // Double-checked locking; the field is volatile so the second check sees a fully built
        // instance.
        if (instance == null) {
            synchronized (CanNotParticipateGroupPopupWindow.class) {
                if (instance == null) {
                    instance = new CanNotParticipateGroupPopupWindow();
                }
            }
        }
        return instance;
    }

    private void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.cannot_participate_group_popupwindow, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.cannot_participate_group_popupwindow_phone, null);
        }
        // A measure spec of 0 is UNSPECIFIED, so the content's natural size is used; that size
        // only sizes a newly created window, and a reused one keeps its earlier dimensions.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // The touch listener is created once per window and reports drags back through onMove.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);

        tv_lower_version_tip = (TextView) contentView.findViewById(R.id.tv_lower_version_tip);
        tv_power_version_tip = (TextView) contentView.findViewById(R.id.tv_power_version_tip);
        tv_power_version_tip_title = (TextView) contentView.findViewById(R.id.tv_power_version_tip_title);
        tv_lower_version_tip_title = (TextView) contentView.findViewById(R.id.tv_lower_version_tip_title);
        tv_i_know = (TextView) contentView.findViewById(R.id.tv_i_know);

        // An empty or null message selects the nickname list; otherwise the message replaces the
        // list title.
        if (TextUtils.isEmpty(mContent)) {
            initData();
        } else {
            initDataStr();
        }

    }

    private void initDataStr() {
        tv_lower_version_tip_title.setText(mContent);
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_lower_version_tip.setVisibility(View.GONE);
        tv_power_version_tip_title.setVisibility(View.GONE);
        tv_power_version_tip.setVisibility(View.GONE);
    }

    /**
     * Records the position so it can be reapplied on a later show, then hands the move to
     * PopupWindowTools.
     */
    private void movePopupWindow(View mRootView, double moveX, double movieY, boolean isHaiping) {
        this.mRootView = mRootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX, movieY, isHaiping);
    }

    private void showPopupWindow(View view) {
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }

        // When the window is already visible, it is left where it is.
        if (popupWindow.isShowing()) {
            return;
        }

        movePopupwindowTouchListener.setView(view);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int anchorW = view.getMeasuredWidth();
        int anchorH = view.getMeasuredHeight();
        // Centers the popup horizontally on the anchor and drops it by a quarter of the height
        // gap. For example, a 1000x800 anchor at (0,0) with a 400x300 popup gives x=300 and y=125.
        int mPopupW = anchorW - popupWindow.getWidth();
        int mPopupH = anchorH - popupWindow.getHeight();
        // A null or finishing activity skips showing, but the window is still built.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (mPopupW / 2) + x, (mPopupH / 4) + y);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Clears popupWindow and the activity and views it was built from, so the next show builds a
     * new window.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        movePopupwindowTouchListener = null;
        mActivity = null;
        mRootView = null;
        contentView = null;
        tv_lower_version_tip = null;
        tv_power_version_tip = null;
        tv_power_version_tip_title = null;
        tv_lower_version_tip_title = null;
        tv_i_know = null;
    }

    @Override
    public void onMove(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void resetInstance() {
        // Only clears the static reference; it does not dismiss a visible window.
        instance = null;
    }

    public void setPopVisibility(Activity activity, View mRootView, boolean isShow, String content) {
        this.mRootView = mRootView;
        mActivity = activity;
        mContent = content;
        if (!isShow) {
            dismiss();
            // dismiss() clears the window, so there may be nothing left to update
            if (popupWindow == null) {
                return;
            }
            popupWindow.setTouchable(false);
        } else {
            // Builds a new content view on every show, so showPopupWindow finds contentView set
            // and does not inflate again.
            initPopupWindow();
            showPopupWindow(this.mRootView.getRootView());

            if (moveX != 0 || movieY != 0) {
                movePopupWindow(this.mRootView.getRootView(), moveX, movieY, isHaiping);
            }

            // Reapplies the last drag offset after the window is placed at its default position.
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            popupWindow.setTouchable(true);
        }
        // Reached only on the show path, because the hide path returns once dismiss has cleared
        // the window.
        popupWindow.update();
    }

}
