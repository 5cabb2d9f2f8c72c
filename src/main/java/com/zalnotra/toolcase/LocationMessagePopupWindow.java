/*
 * Shows a draggable popup listing service regions fetched from the server, and lets the user pick
 * one. Picking a region switches the room manager to that country and saves its abbreviation in
 * shared preferences. One lazily created instance is used, and the caller must call
 * setViewAndActivity before showPopupWindow, or nothing is shown. showPopupWindow rebuilds the
 * popup and content view, then initData and initClick run, and getLocationList posts the request
 * whose callback fills the list. Dismissing through dismissPop clears the static instance, so the
 * next getInstance returns a new object.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.bean.LocationMessageBean;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.adapter.LocationMessageAdapter;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.TKRoomManager;

import java.util.Locale;

import org.json.JSONObject;

import com.google.gson.Gson;

public class LocationMessagePopupWindow
        implements View.OnTouchListener, MovePopupwindowTouchListener.onMoveListener,
        LocationMessageAdapter.onClickListener {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LocationMessagePopupWindow instance;
    private Activity mActivity;
    private View contentView, mRootView;
    private PopupWindow popupWindow;
    private boolean isShow, isHaiping;
    private double moveX, movieY;
    private int offsetX, offsetY;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private RecyclerView location_message_rv;
    private ImageView location_message_close;
    private Gson gson;
    private LocationMessageBean locationMessageBean;
    private LocationMessageAdapter locationMessageAdapter;
    /**
     * Built once when the class initializes, so it keeps whatever RoomClient.webServer held at
     * that moment.
     */
    private static final String GETLOCAATIONLIST = "https://" + RoomClient.webServer + "/ClientAPI/getAreaList";

    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.location_message_popupwindow, null);
        // showPopupWindow nulls popupWindow before calling this method, so on that path a new
        // PopupWindow is always created.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // Created once per instance and then kept; showPopupWindow repoints it at each new popup
        // through setPopupWindow.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        initData();
    }

    private LocationMessagePopupWindow() {
        // Only the null-checked path in getInstance can construct; a second construction while the
        // instance is set throws.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static LocationMessagePopupWindow getInstance() {
        if (instance == null) {
            synchronized (LocationMessagePopupWindow.class) {
                if (instance == null) {
                    instance = new LocationMessagePopupWindow();
                }
            }

        }
        return instance;
    }

    private void initClick() {
        location_message_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationMessagePopupWindow.this.dismissPop();
            }
        });
        // Runs every time the popup is built, so the region list is fetched again on each show.
        getLocationList();
    }

    private void initData() {
        location_message_rv = (RecyclerView) contentView.findViewById(R.id.location_message_rv);
        location_message_close = (ImageView) contentView.findViewById(R.id.location_message_close);
        initClick();
    }

    @Override
    public void SelectedLocation(String areaName, int selectedPosition) {
        // Requires the list to have loaded, because locationMessageBean and the adapter are set
        // only in the success callback, and selectedPosition must be a valid index. All entries
        // are cleared first so exactly one stays checked.
        for (int i = 0; i < locationMessageBean.getData().size(); i++) {
            locationMessageBean.getData().get(i).setChecked(false);
        }
        locationMessageBean.getData().get(selectedPosition).setChecked(true);
        locationMessageAdapter.notifyDataSetChanged();
        TKRoomManager.getInstance().switchServiceToCountry(locationMessageBean.getData().get(selectedPosition).getAbbreviation());
        // Stored under "locationMsg", the same key getLocationList reads to pre-check the saved
        // region on the next load.
        SharePreferenceUtil.putString(mActivity, "locationMsg", locationMessageBean.getData().get(selectedPosition).getAbbreviation());
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Clears the static reference before dismissing, so code still holding this object can
            // use it, while getInstance builds a fresh one.
            resetInstance();
            popupWindow.dismiss();
        }
    }

    public void getLocationList() {
        RequestParams requestParams = new RequestParams();
        // Sends the default locale's language code, such as "en".
        requestParams.put("lang", Locale.getDefault().getLanguage());
        HttpHelp.getInstance().post(GETLOCAATIONLIST, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                try {
                    // Only a result of 0 fills the list; any other value, or a parse exception,
                    // leaves the RecyclerView without an adapter.
                    if (response.optInt("result") == 0) {
                        gson = new Gson();
                        locationMessageBean = gson.fromJson(response.toString(), LocationMessageBean.class);
                        locationMessageAdapter = new LocationMessageAdapter(mActivity, locationMessageBean.getData(), R.layout.translation_language_item);
                        locationMessageAdapter.setOnClickListener(LocationMessagePopupWindow.this);
                        location_message_rv.setLayoutManager(new LinearLayoutManager(mActivity));
                        for (int i = 0; i < locationMessageBean.getData().size(); i++) {
                            // Marks the entries that match the saved abbreviation before the
                            // adapter is attached, so the first draw already shows the check.
                            if (SharePreferenceUtil.getString(mActivity, "locationMsg", "").equals(locationMessageBean.getData().get(i).getAbbreviation())) {
                                locationMessageBean.getData().get(i).setChecked(true);
                            }
                        }
                        location_message_rv.setAdapter(locationMessageAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {
                Log.e("errorResponse", String.valueOf(errorResponse));
            }
        });
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void movePopupWindow(View rootView,
                                double moveX,
                                double movieY,
                                boolean isHaiping) {
        this.mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        // Records the requested position, then hands the actual move to PopupWindowTools.
        PopupWindowTools.movePopupWindow(
                popupWindow,
                rootView,
                moveX,
                movieY,
                isHaiping);
    }

    @Override
    public void onMove(int mOffsetX, int mOffsetY) {
        // Keeps the latest drag offsets reported by the move listener.
        offsetX = mOffsetX;
        offsetY = mOffsetY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch event that is dispatched to this listener.
        return true;
    }

    public void resetInstance() {
        instance = null;
    }

    public void setViewAndActivity(View view, Activity mActivity) {
        this.mRootView = view;
        this.mActivity = mActivity;
    }

    public void showPopupWindow() {
        // Without a root view and an activity the popup cannot be sized or anchored, so the call
        // returns silently.
        if (mRootView == null || mActivity == null) {
            return;
        }
        isShow = true;
        contentView = null;
        // Any earlier popup is dismissed and dropped, so initPopupWindow builds a fresh window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        initPopupWindow();
        // Divides before multiplying, so a 1005-pixel root gives 1005/10 = 100, then 100*9 = 900.
        // A 700-pixel width gives 700/7*5 = 500.
        popupWindow.setHeight(mRootView.getMeasuredHeight() / 10 * 9);
        popupWindow.setWidth(mRootView.getMeasuredWidth() / 7 * 5);
        movePopupwindowTouchListener.setPopupWindow(popupWindow, mActivity);
        movePopupwindowTouchListener.setView(mRootView);
        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        // Spare space around the popup. For a root at (0,0) sized 700x1000, the popup is 500x900,
        // so childWidth is 200 and childHeight is 100.
        int childWidth = width - popupWindow.getWidth();
        int childHeight = height - popupWindow.getHeight();
        // Skips showing while the activity is finishing, so no window is attached to a closing
        // activity.
        if (mActivity != null && !mActivity.isFinishing()) {
            // Centers the popup horizontally and puts a quarter of the spare height above it,
            // which gives (100, 25) in the example above.
            popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, x + childWidth / 2, y + childHeight / 4);
        }
    }
}
