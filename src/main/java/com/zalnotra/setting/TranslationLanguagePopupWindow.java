/*
 * Shows a draggable popup listing translation languages fetched from the server, and saves the
 * chosen code and name to shared preferences. Callers first pass a root view and activity to
 * setViewAndActivity, then call showPopupWindow; it discards any earlier window and calls
 * initPopupWindow, which inflates the layout, wires the close button and starts the list request.
 * When the response arrives it is parsed into translationLanguageBean, the saved choice is marked,
 * and the adapter is attached; later row taps come back through SelectedLanguage. One shared
 * instance is handed out by getInstance, and dismissPop clears it so the next getInstance builds a
 * new object.
 */
package com.zalnotra.setting;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.adapter.TranslationLanguageAdapter;
import com.zalnotra.entity.TranslationLanguageBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.utils.SharePreferenceUtil;

import java.util.Locale;

import org.json.JSONObject;

import com.google.gson.Gson;

public class TranslationLanguagePopupWindow implements View.OnTouchListener,
        MovePopupwindowTouchListener.onMoveListener, TranslationLanguageAdapter.onClickListener {
    /**
     * RoomClient.webServer is read when this class is initialized, so the endpoint keeps that
     * value for the life of the class.
     */
    private static final String GETTRANSLATELIST = "https://" + RoomClient.webServer + "/ClientAPI/getTranslateList";

    private View contentView;
    private PopupWindow popupWindow;
    private boolean isShow = false;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private Activity mActivity;
    private View mRootView;
    /**
     * moveX, movieY and isHaiping hold the last arguments given to movePopupWindow; offsetX and
     * offsetY hold the last drag offsets reported through onMove.
     */
    private double moveX;
    private double movieY;
    private int offsetX;
    private int offsetY;
    private boolean isHaiping;
    private ImageView translate_language_close;
    private RecyclerView translate_language_rv;
    private TranslationLanguageAdapter translationLanguageAdapter;
    private Gson gson;
    /**
     * Stays null until the server list has been parsed; initCheckedData and SelectedLanguage both
     * read its data list.
     */
    private TranslationLanguageBean translationLanguageBean;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile TranslationLanguagePopupWindow instance;

    /**
     * Needs mActivity to be set already. It inflates a new content view on every call, but it
     * builds a PopupWindow only when none exists, and it creates the drag listener only once per
     * instance.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.translation_language_popupwindow, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        // The drag listener sits on the content view, so pressing and moving anywhere on the panel
        // drags the window.
        contentView.setOnTouchListener(movePopupwindowTouchListener);

        translate_language_close = (ImageView) contentView.findViewById(R.id.translate_language_close);
        translate_language_rv = (RecyclerView) contentView.findViewById(R.id.translate_language_rv);

        // initClick relies on the close view found above; initData starts the asynchronous list
        // request.
        initClick();
        initData();
    }

    /**
     * While an instance is held, a second construction fails with a RuntimeException, so
     * getInstance stays the only way in.
     */
    private TranslationLanguagePopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * After resetInstance this returns a fresh object with no root view or activity, so
     * setViewAndActivity must be called again before showing.
     */
    public static TranslationLanguagePopupWindow getInstance() {
        if (instance == null) {
            synchronized (TranslationLanguagePopupWindow.class) {
                if (instance == null) {
                    instance = new TranslationLanguagePopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Marks exactly one entry when it can. With no saved code, index 0 is checked. Otherwise the
     * entry whose code equals the saved one is checked; for example, a saved "fr" with the list
     * [en, fr, de] checks only index 1. If nothing matches, every entry is left unchecked, and an
     * empty list does nothing.
     */
    private void initCheckedData() {
        String languageCode = SharePreferenceUtil.getString(mActivity, "languageCode", "");
        if (TextUtils.isEmpty(languageCode)) {
            // 默认选中
            for (int i = 0; i < translationLanguageBean.getData().size(); i++) {
                if (i == 0)
                    translationLanguageBean.getData().get(i).setCheck(true);
                else
                    translationLanguageBean.getData().get(i).setCheck(false);
            }

        } else {
            for (int i = 0; i < translationLanguageBean.getData().size(); i++) {
                if (languageCode.equals(translationLanguageBean.getData().get(i).getCode())) {
                    translationLanguageBean.getData().get(i).setCheck(true);
                } else {
                    translationLanguageBean.getData().get(i).setCheck(false);
                }
            }
        }
    }

    private void initClick() {
        translate_language_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }

        });
    }

    /**
     * The layout manager is set right away, so the RecyclerView is ready when the adapter arrives
     * from the response callback.
     */
    private void initData() {
        getTranslateList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        translate_language_rv.setLayoutManager(layoutManager);
    }

    /**
     * The adapter calls this when a row is tapped. It clears every check and marks position, which
     * must be a valid index into the data list, then redraws and saves the code and name under
     * "languageCode" and "languageName".
     */
    @Override
    public void SelectedLanguage(String code, String name, int position) {
        //切换语言
        for (int j = 0; j < translationLanguageBean.getData().size(); j++) {
            translationLanguageBean.getData().get(j).setCheck(false);
        }
        translationLanguageBean.getData().get(position).setCheck(true);
        translationLanguageAdapter.notifyDataSetChanged();

        SharePreferenceUtil.putString(mActivity, "languageCode", code);
        SharePreferenceUtil.putString(mActivity, "languageName", name);
    }

    /**
     * Acts only while the window is showing. The shared instance is cleared before dismissing, so
     * this object is dropped from getInstance even though callers that still hold it can use it.
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            resetInstance();
            popupWindow.dismiss();
        }
    }

    /**
     * Sends the device language from Locale.getDefault().getLanguage(), such as "en", as "lang".
     * Only a response with "result" equal to 0 builds the list. Any other result, a failure, or a
     * parse exception leaves the RecyclerView with no adapter; exceptions are only printed.
     */
    public void getTranslateList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("lang", Locale.getDefault().getLanguage());
        HttpHelp.getInstance().post(GETTRANSLATELIST, requestParams, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject obj) {
                try {
                    if (obj.optInt("result") == 0) {
                        gson = new Gson();
                        translationLanguageBean = gson.fromJson(obj.toString(), TranslationLanguageBean.class);
                        translationLanguageAdapter = new TranslationLanguageAdapter(mActivity, translationLanguageBean.getData(), R.layout.translation_language_item);
                        // Checks are set before setAdapter, so the first bind already shows the
                        // saved language.
                        initCheckedData();
                        translationLanguageAdapter.setOnClickListener(TranslationLanguagePopupWindow.this);
                        translate_language_rv.setAdapter(translationLanguageAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int code, Throwable error, JSONObject message) {

            }
        });
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 移动PopupWindow到指定位置
     *
     * @param rootView    根视图
     */
    public void movePopupWindow(View rootView, double moveX, double movieY, boolean isHaiping) {
        this.mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, rootView, moveX, movieY, isHaiping);
    }

    /**
     * 移动popupwindow回调
     *
     * @param offsetX x轴偏移量
     * @param offsetY y轴偏移量
     */
    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 消费popupwindow的所有触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Clears only the static reference; this object and its window stay as they are.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * 用于获取宽高及上下文
     */
    public void setViewAndActivity(View rootView, Activity activity) {
        this.mRootView = rootView;
        this.mActivity = activity;
    }

    /**
     * 设置PopupWindow的位置并显示
     */
    public void showPopupWindow() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        isShow = true;
        // The old window is dismissed and dropped so that initPopupWindow builds a new one; the
        // drag listener is then pointed at it by setPopupWindow.
        this.contentView = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        initPopupWindow();
        int popupWidth = 0;
        int popupHeight = 0;

        // 根据根视图大小定好PopupWindow大小
        popupHeight = mRootView.getMeasuredHeight() / 10 * 9;
        popupWidth = mRootView.getMeasuredWidth() / 7 * 3;

        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        movePopupwindowTouchListener.setPopupWindow(popupWindow, mActivity);
        movePopupwindowTouchListener.setView(mRootView);

        int x[] = new int[2];
        mRootView.getLocationOnScreen(x);
        int rootLocationX = x[0];
        int rootLocationY = x[1];

        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        int deviationX = width - popupWidth;
        int deviationY = height - popupHeight;
        // If the activity is finishing, the window is built and sized but never shown.
        if (mActivity != null) {
            if (!mActivity.isFinishing()) {
                popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, rootLocationX + deviationX / 2,
                        rootLocationY + deviationY / 4);
            }
        }

    }
}
