/*
 * Shows a small, draggable popup with a looping Lottie animation, placed near the bottom centre of
 * the window that holds a given view, as a single shared instance. setActivity must be called
 * before the first showPopupWindow, because initPopupWindow inflates and sizes with mContext; the
 * window is built lazily on that first show and reused afterwards. Showing notifies
 * ShowingPopupWindowInterface with id 6, and any dismissal resets the timer entry in
 * ToolsPopupWindow. setVisibility hides and restores the window, re-showing it only while isShow
 * is true and reapplying the drag offset last reported through onMove.
 */
package com.zalnotra.toolcase.answer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.toolcase.TimerPopupWindow;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.TabletDeviceUtil;

public class StartReadingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener {
    private Context mContext;
    private RelativeLayout contentView;
    private View mRootView;
    private ShowingPopupWindowInterface showingPopupWindowInterface;
    private PopupWindow startReadingPopupWindow;
    private LottieAnimationView tk_animal_view;
    /**
     * Records whether the popup is meant to be visible; unlike isShowing it stays true while
     * setVisibility(GONE) has hidden the window, which is what lets VISIBLE bring it back.
     */
    private boolean isShow = false;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;

    /**
     * isHaiping, moveX and movieY are only stored by movePopupWindow; offsetX and offsetY come
     * from the drag listener through onMove.
     */
    private boolean isHaiping;
    private double moveX;
    private double movieY;
    private int offsetX;
    private int offsetY;


    public void initPopupWindow() {
        contentView = (RelativeLayout) LayoutInflater.
                from(mContext).inflate(R.layout.tk_layout_tools_start_reading, null);
        tk_animal_view = contentView.findViewById(R.id.tk_animal_view);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tabHeight = 0;
        // Height is 13% of screen height on tablets and 20% otherwise; on a 1000px-tall screen
        // that is 130 or 200. Width is always a quarter of the screen width.
        if (TabletDeviceUtil.isTabletDevice(mContext)) {
            tabHeight = (int) (ScreenScale.getScreenHeight(mContext) * 0.13);
        }else {
             tabHeight = (int) (ScreenScale.getScreenHeight(mContext) * 0.2);
        }

        // Creates the PopupWindow only once, so size is fixed by the first initialisation.
        if (startReadingPopupWindow == null) {
            startReadingPopupWindow = new PopupWindow(ScreenScale.getScreenWidth(mContext) / 4, tabHeight);
        }

        startReadingPopupWindow.setContentView(contentView);
        startReadingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        startReadingPopupWindow.setOutsideTouchable(false);
        startReadingPopupWindow.setTouchable(true);

        // The tag value 6 is the same id passed to popupWindowShowing.
        contentView.setTag(Integer.valueOf(6));

        // The move listener is built once, bound to this window, and reports drag offsets back to
        // onMove.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener =
                    new MovePopupwindowTouchListener(startReadingPopupWindow, mContext);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }

        contentView.setOnTouchListener(movePopupwindowTouchListener);

        startReadingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one triggered by setVisibility(GONE).
                ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.timer);
            }
        });
    }

    //单例类实现
    private static volatile StartReadingPopupWindow instance = null;

    private StartReadingPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they see it as non-null.
     */
    public static StartReadingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (StartReadingPopupWindow.class) {
                if (instance == null) {
                    instance = new StartReadingPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing isShow first means a later setVisibility(VISIBLE) will not re-show the popup.
     */
    public void dismiss() {
        isShow = false;
        if (startReadingPopupWindow != null && startReadingPopupWindow.isShowing()) {
            startReadingPopupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return startReadingPopupWindow;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isShowing() {
        return startReadingPopupWindow != null && startReadingPopupWindow.isShowing();
    }

    /**
     * Only stores the values; no window is moved here, and setVisibility calls this again with the
     * same stored values.
     */
    public void movePopupWindow(View rootView, double moveX, double moveY, boolean isHaiping) {
        mRootView = rootView;
        this.moveX = moveX;
        this.movieY = moveY;
        this.isHaiping = isHaiping;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onMove(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * A later getInstance builds a fresh object with no window or listener; this one keeps its own
     * state.
     */
    public void resetInstance() {
        instance = null;
    }

    public void setActivity(Context context) {
        this.mContext = context;
    }

    public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
        this.showingPopupWindowInterface = showingPopupWindowInterface;
    }

    public void setVisibility(int visibility) {
        if (startReadingPopupWindow != null) {
            if (visibility == View.GONE) {
                // PopupWindow.dismiss fires the dismiss listener, so hiding here also resets the
                // timer tool; touch is then disabled until VISIBLE re-enables it.
                startReadingPopupWindow.dismiss();
                startReadingPopupWindow.setTouchable(false);
            } else if (visibility == View.VISIBLE) {
                if (contentView != null) {
                    // Skipped if dismiss() was called, since that clears isShow.
                    if (isShow) {
                        showPopupWindow(mRootView);
                        if (moveX != 0 || movieY != 0) {
                            movePopupWindow(mRootView, moveX, movieY, isHaiping);
                        }
                        // Reapplies the last drag offset so the popup reappears where the user
                        // left it rather than at the default position.
                        if (offsetX != 0 || offsetY != 0) {
                            PopupWindowTools.movePopupWindow(startReadingPopupWindow, offsetX, offsetY);
                        }
                    }
                }
                startReadingPopupWindow.setTouchable(true);
            }
            // Applies the touchable change to a window that may already be showing.
            startReadingPopupWindow.update();
        }
    }

    public void showPopupWindow(View v) {
        // Returns without changing isShow when the view's Activity is finishing, destroyed or
        // windowless, where a popup cannot be attached.
        if (v.getContext() == null || ((Activity) v.getContext()).isFinishing()
                || ((Activity) v.getContext()).isDestroyed() ||
                ((Activity) v.getContext()).getWindow() == null) {
            return;
        }


//        初始化方法
        isShow = true;
        mRootView = v;
        // A null contentView means this is the first show; otherwise touch is re-enabled because
        // setVisibility(GONE) may have turned it off.
        if (contentView == null) {

            initPopupWindow();

        } else {
            startReadingPopupWindow.setTouchable(true);
        }

        // The animation restarts on every call, even when the window is already showing.
        tk_animal_view.playAnimation();
        movePopupwindowTouchListener.setView(mRootView.getRootView());

        // Only notifies the interface and positions the window when it is not already on screen,
        // so repeated calls do not reposition it.
        if (!startReadingPopupWindow.isShowing()) {
            if (showingPopupWindowInterface != null) {
                showingPopupWindowInterface.popupWindowShowing(6);
            }

            int[] location = new int[2];
            mRootView.getRootView().getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Centres the popup horizontally and puts its bottom edge 100px above the root's
            // bottom: a root 1200x800 at (0,0) with a 300x200 popup gives w=900, h=600, so it
            // shows at (450, 500).
            int w = mRootView.getRootView().getMeasuredWidth() - startReadingPopupWindow.getWidth();
            int h = mRootView.getRootView().getMeasuredHeight() - startReadingPopupWindow.getHeight();
            startReadingPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY,
                    w / 2 + x, y + h - 100);

        }
    }


}
