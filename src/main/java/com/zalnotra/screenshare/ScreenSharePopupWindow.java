/*
 * Keeps one shared controller for screen sharing: it asks the system for capture permission, binds
 * ScreenService and starts or stops sharing through TKRoomManager. It also shows a draggable stop
 * button popup and a short tooltip. publishShareScreen must run first, because it stores the
 * activity that every later show, start and stop call checks. Each of those calls returns early if
 * the activity is missing, finishing or destroyed. The isBind flag and the stored connection tie
 * startShareScreen to stopShareScreen, so unbinding happens only after a successful bind.
 */
package com.zalnotra.screenshare;

import android.graphics.drawable.ColorDrawable;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.ui.view.BasePopupWindow;
import com.velmeren.room.TKRoomManager;

public class ScreenSharePopupWindow implements MovePopupwindowTouchListener.onMoveListener, MovePopupwindowTouchListener.onClickListener {

    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile ScreenSharePopupWindow instance;
    private Activity activity;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private View contentView;
    private PopupWindow popupWindow;
    private ServiceConnection stepServiceConnection;
    private PopupWindow showTipsPop;
    private TextView textView;
    CallBack callBack;
    boolean isBind;

    private ScreenSharePopupWindow() {
        // Refuses construction once a singleton exists, so only getInstance can create it.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static ScreenSharePopupWindow getInstance() {
        if (instance == null) {
            synchronized (ScreenSharePopupWindow.class) {
                if (instance == null) {
                    instance = new ScreenSharePopupWindow();
                }
            }
        }
        return instance;
    }

    public void showPopupWindow(View sourceView, View anchorView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        initPopupWindow();
        movePopupwindowTouchListener.setView(sourceView);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int anchorViewWidth = anchorView.getMeasuredWidth();
        int anchorViewHeight = anchorView.getMeasuredHeight();
        // This is the width difference, not a width, and half of it centres the popup on the
        // anchor. For example, an anchor 200 wide and a popup 120 wide give 80, so x shifts by 40.
        // The popup sits 2dp below the anchor's top edge.
        int popupWidth = anchorViewWidth - popupWindow.getWidth();
        int popupHeight = popupWindow.getHeight();
        popupWindow.showAtLocation(sourceView, Gravity.NO_GRAVITY, x + popupWidth / 2, y + KeyBoardUtil.dp2px(activity, 2f));
    }

    private void initPopupWindow() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.tk_layout_screen_sharing_view, null);
        contentView.findViewById(R.id.ll_stop_share).setOnClickListener(v -> invokeStopShareClick(this, v));
        // Measuring with unspecified specs gives the wrap-content size, which sizes the popup when
        // it is first created.
        contentView.measure(0, 0);
        if (popupWindow == null)
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        // The touch listener is bound to this popupWindow, so it is built only alongside a new
        // popup. dismiss clears both together.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, activity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setOnClickListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
    }

    public void showStudentShareButtonTips(View view){
        if (showTipsPop == null){
            showTipsPop = new BasePopupWindow(view.getContext());
            textView = new TextView(view.getContext());
            textView.setBackgroundResource(R.drawable.bg_ffffff_10);
            textView.setPadding(50, 30, 50, 30);
            textView.setText(R.string.tk_authorized_share_screen);
            textView.setTextSize(15f);
            textView.setTextColor(view.getContext().getColor(R.color.color_232325));
            textView.measure(0, 0);
            showTipsPop.setContentView(textView);
        }

        int width = view.getMeasuredWidth();
        // Centres the tooltip under the view. For example, a view 100 wide and text 300 wide give
        // an x offset of 50 - 150 = -100.
        showTipsPop.showAsDropDown(view, width/2-textView.getMeasuredWidth()/2, 0);
        // Hides the tooltip after 3000 ms if it is still showing.
        view.postDelayed(() -> invokeHideTipsTask(this), 3000);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void publishShareScreen(Activity activity) {
        // The activity is stored before the check, so later calls see it even if this one returns
        // early.
        this.activity = activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The capture result comes back to this activity under request code 1002.
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 1002);
    }

    public void startShareScreen(Intent intent) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        Intent screenServiceIntent = new Intent(activity, ScreenService.class);
        screenServiceIntent.putExtra(ScreenService.KEY, activity.getClass().getName());
        stepServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((ScreenService.LocalBinder) service).onNotify(screenServiceIntent, activity);
                TKRoomManager.getInstance().startShareScreen(intent);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only runs on an unexpected loss of the service, not after unbindService.
                isBind = false;
            }
        };
        isBind = activity.bindService(screenServiceIntent, stepServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopShareScreen() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        TKRoomManager.getInstance().stopShareScreen();

        // Unbinding a connection that is not registered throws IllegalArgumentException. That is
        // swallowed, and finally clears isBind either way.
        if (stepServiceConnection != null && isBind) {
            try {
                activity.unbindService(stepServiceConnection);
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            } finally {
                isBind = false;
            }
        }
    }

    /**
     * Used by the stop button lambda. It stops sharing locally first, then notifies the optional
     * callback.
     */
    public static void invokeStopShareClick(ScreenSharePopupWindow o, View v) {
        o.stopShareScreen();
        if (o.callBack != null)
            o.callBack.stopShareScreen();
    }

    public static void invokeHideTipsTask(ScreenSharePopupWindow o) {
        if (o.showTipsPop != null && o.showTipsPop.isShowing()){
            o.showTipsPop.dismiss();
        }
    }

    @Override
    public void onMove(int x, int y) {

    }

    @Override
    public void onClick() {

    }

    /**
     * Drops the popup and its touch listener so the next showPopupWindow builds both again from
     * fresh content.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        movePopupwindowTouchListener = null;
    }

    public void dismissStudentShareTips(){
        if (showTipsPop != null && showTipsPop.isShowing())
            showTipsPop.dismiss();
    }

    /**
     * Clears only the static reference, so the constructor check allows the next getInstance to
     * create a new controller.
     */
    public void destroy() {
        instance = null;
    }

    public interface CallBack {
        void stopShareScreen();
    }
}
