/*
 * Shows a popup HSV color picker kept as a single shared instance. setPopVisibility stores the
 * context, anchor, listener and default color. With isShow true it inflates the layout, sizes the
 * popup to the measured content, splits the default color into HSV plus alpha, wires the touch
 * handlers and shows the popup beside the anchor. Dragging on the hue strip changes hue, and
 * dragging on the plate changes saturation and value. Each change moves the matching cursor and
 * refreshes the swatch and its R, G, B and hex texts. The add button reports the color to the
 * listener, then dismiss drops the popup and clears the singleton, so the next getInstance builds
 * a fresh object.
 */
package com.zalnotra.customcolor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.utils.ColorConversionUtil;

/**
 * 自定义颜色面板
 */

public class CustomPickerPopupWindow {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CustomPickerPopupWindow instance = null;
    // 颜色（hsv三个分量）
    private final float[] mCurrentHSV = new float[3];
    // 色相条 色板
    private ImageView mViewHue;
    // 变化条 色板
    private ColorPlateView mViewPlate;
    // 色条标记
    private ImageView mHueCursor;
    /**
     * Cursor drawn over the saturation/value plate; its margins are set by movePlateCursor.
     */
    private ImageView mPalteCursor;
    // 透明度
    private int mAlpha;
    // 颜色变化监听器
    private OnColorPickerListener mListener;
    // 颜色板布局
    private ViewGroup mViewContainer;
    /**
     * Nulled by dismiss, so the next show creates a new PopupWindow.
     */
    private PopupWindow popupWindow;
    private Context mActivity;
    private View contentView;
    private View mRootView;
    /**
     * True places the popup to the left of the anchor, false to the right; used for both the
     * offset and the gravity.
     */
    private boolean mShowLeft;
    /**
     * ARGB color the picker starts from; its alpha byte is kept for every color the picker
     * reports.
     */
    private int mDefauleColor;
    private TextView addCustomColor;
    private View customCurrentColor;
    private TextView customColorValues16;
    private TextView customColorValuesR, customColorValuesG, customColorValuesB;

    /**
     * Inflates fresh content on every call and measures it unconstrained, so the natural size
     * drives both the popup size and the show offsets.
     */
    private void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.color_picker_dialog, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (popupWindow == null) {
            // Only a new window takes the measured size; an existing one gets the new content but
            // keeps its earlier size.
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        popupWindow.setContentView(contentView);
        // A background drawable together with outside touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        initData();
    }

    /**
     * Refuses to build a second object while a live instance is held.
     */
    private CustomPickerPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static CustomPickerPopupWindow getInstance() {
        if (instance == null) {
            synchronized (CustomPickerPopupWindow.class) {
                if (instance == null) {
                    instance = new CustomPickerPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The default color is split into HSV for the cursors and a separate alpha that getColor
        // adds back.
        Color.colorToHSV(mDefauleColor, mCurrentHSV);
        mAlpha = Color.alpha(mDefauleColor);
        mViewHue = contentView.findViewById(R.id.img_hue);
        mViewPlate = contentView.findViewById(R.id.color_plate);
        mHueCursor = contentView.findViewById(R.id.hue_cursor);
        mPalteCursor = contentView.findViewById(R.id.plate_cursor);
        mViewContainer = contentView.findViewById(R.id.container);
        addCustomColor = contentView.findViewById(R.id.add_custom_color);
        customCurrentColor = contentView.findViewById(R.id.custom_current_color);
        customColorValues16 = contentView.findViewById(R.id.custom_color_values_16);
        customColorValuesR = contentView.findViewById(R.id.custom_color_values_r);
        customColorValuesG = contentView.findViewById(R.id.custom_color_values_g);
        customColorValuesB = contentView.findViewById(R.id.custom_color_values_b);
        mViewPlate.setHue(getColorHue());
        setTextData(mDefauleColor);
        initOnTouchListener();
        // Cursor placement needs measured view sizes, so it waits for the first layout pass.
        initGlobalLayoutListener(contentView);
    }

    /**
     * 初始化全局布局监听器
     */
    private void initGlobalLayoutListener(final View view) {
        // Runs once and then removes itself. The TargetApi annotation covers
        // removeOnGlobalLayoutListener, which needs API 16.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                moveHueCursor();
                movePlateCursor();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private boolean farRight = false;

    /**
     * 初始化触摸监听器
     */
    private void initOnTouchListener() {
        mViewHue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Returning true for down, move and up keeps the later move events coming to this
                // strip.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    // x is clamped just inside the strip, and the left edge maps to 360 and the
                    // right edge to nearly 0. With a 300 px strip, x = 150 gives hue 180, and x =
                    // 0 gives 360, which is stored as 0.
                    if (x < 0f)
                        x = 0f;
                    if (x > mViewHue.getMeasuredWidth())
                        x = mViewHue.getMeasuredWidth() - 0.001f;
                    float hue = 360f - 360f / mViewHue.getMeasuredWidth() * x;
                    // Chooses which dp offset moveHueCursor adds when placing the cursor.
                    if (x > 225) {
                        farRight = true;
                    } else {
                        farRight = false;
                    }
                    // Folding 360 into 0 keeps the stored hue within 0 to below 360.
                    setColorHue(hue == 360f ? 0 : hue);
                    mViewPlate.setHue(hue == 360f ? 0 : hue);
                    moveHueCursor();
                    setTextData(getColor());
                    return true;
                }
                return false;
            }
        });
        mViewPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                    // Both axes are clamped and scaled by the plate's measured width, so the plate
                    // is treated as square.
                    float x = event.getX();
                    float y = event.getY();
                    if (x < 0f)
                        x = 0f;
                    if (x > mViewPlate.getMeasuredWidth())
                        x = mViewPlate.getMeasuredWidth();
                    if (y < 0f)
                        y = 0f;
                    if (y > mViewPlate.getMeasuredWidth())
                        y = mViewPlate.getMeasuredWidth();
                    // On a 200 px plate, a touch at (50, 50) gives saturation 0.25 and value 0.75.
                    setColorSat(1f / mViewPlate.getMeasuredWidth() * x);
                    setColorVal(1f - 1f / mViewPlate.getMeasuredWidth() * y);
                    movePlateCursor();
                    setTextData(getColor());
                    return true;
                }
                return false;
            }
        });
        addCustomColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener is optional; dismiss runs either way and also clears the
                    // singleton.
                    mListener.onColorChange(CustomPickerPopupWindow.this, getColor());
                }
                dismiss();
            }
        });
    }

    private void moveHueCursor() {
        // 获取位置
        // 色条宽度包含内边距 需排除
        float y = mViewHue.getMeasuredWidth() - (getColorHue() * mViewHue.getMeasuredWidth()) / 360;
        if (y == mViewHue.getMeasuredWidth())
            y = 0;
        // 设置位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHueCursor.getLayoutParams();

        if (farRight) {
            // The cursor is centered on the computed point, shifted by the container padding and
            // by 20 dp or 25 dp depending on farRight. The half width uses integer division before
            // floor.
            layoutParams.leftMargin = (int) (y - Math.floor(mHueCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingLeft() + KeyBoardUtil.dp2px(mActivity, 20));
        } else {
            layoutParams.leftMargin = (int) (y - Math.floor(mHueCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingLeft() + KeyBoardUtil.dp2px(mActivity, 25));
        }

        mHueCursor.setLayoutParams(layoutParams);
    }

    private void movePlateCursor() {
        // 计算位置 饱和度求X坐标，明度求Y坐标
        float x = mViewPlate.getMeasuredWidth() * getColorSat();
        float y = mViewPlate.getMeasuredWidth() * (1f - getColorVal());
        // 设置位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPalteCursor.getLayoutParams();
        // Margins are measured from the container, so the plate's own left and top plus the cursor
        // half-width and padding are folded into the offset.
        layoutParams.leftMargin = (int) (mViewPlate.getLeft() + x - Math.floor(mPalteCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (mViewPlate.getTop() + y - Math.floor(mPalteCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingTop());
        layoutParams.rightMargin = (int) (mViewPlate.getRight() + y - Math.floor(mPalteCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingRight());
        layoutParams.bottomMargin = (int) (mViewPlate.getTop() + y - Math.floor(mPalteCursor.getMeasuredWidth() / 2) - mViewContainer.getPaddingBottom());

        mPalteCursor.setLayoutParams(layoutParams);
    }


    /**
     * 设置色调
     */
    private void setColorHue(float hue) {
        mCurrentHSV[0] = hue;
    }

    /**
     * 获取色调
     */
    private float getColorHue() {
        return mCurrentHSV[0];
    }

    /**
     * 设置饱和度
     */
    private void setColorSat(float sat) {
        mCurrentHSV[1] = sat;
    }

    /**
     * 获取饱和度
     */
    private float getColorSat() {
        return mCurrentHSV[1];
    }

    /**
     * 设置明度
     */
    private void setColorVal(float val) {

        mCurrentHSV[2] = val;
    }

    /**
     * 获取明度
     */
    private float getColorVal() {
        return mCurrentHSV[2];
    }


    /**
     * 获取颜色
     */
    private int getColor() {
        // HSVToColor always yields an opaque color, so its alpha byte is masked off and replaced
        // by mAlpha. Because & binds tighter than |, an alpha of 0x80 ends up as the top byte.
        return Color.HSVToColor(mCurrentHSV) & 0x00FFFFFF | (mAlpha << 24);
    }

    private void setTextData(int color) {
        // The swatch background must be a GradientDrawable, or this cast throws; its fill color is
        // changed in place.
        GradientDrawable myGrad = (GradientDrawable) customCurrentColor.getBackground();
        myGrad.setColor(color);
        customCurrentColor.setBackgroundDrawable(myGrad);
        int[] ints = ColorConversionUtil.colorToRGBA(color);
        // The text fields change only when the converter returns exactly three components;
        // otherwise they keep their previous values.
        if (ints != null && ints.length == 3) {
            customColorValuesR.setText(ints[0] + "");
            customColorValuesG.setText(ints[1] + "");
            customColorValuesB.setText(ints[2] + "");
            customColorValues16.setText(ColorConversionUtil.rgbToHex(ints[0], ints[1], ints[2]));
        }
    }

    private void showPopupWindow(View v) {
        // The horizontal offset is the popup width plus 20 px, negative for the left side. With a
        // 300 px wide popup that is -320 or 320. The vertical offset lifts the popup by half its
        // height.
        int left = mShowLeft ? -(popupWindow.getContentView().getMeasuredWidth() + 20) : (popupWindow.getContentView().getMeasuredWidth() + 20);
        int top = -popupWindow.getContentView().getMeasuredHeight() / 2;
        if (mActivity != null) {
            popupWindow.showAsDropDown(v, left, top, mShowLeft ? Gravity.START : Gravity.END);
        }
    }

    /**
     * Clears the singleton even when no popup exists, so any hide request leaves getInstance to
     * build a new object.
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

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * 重置实例 因为单例
     */
    public void resetInstance() {
        // Only clears the static reference; callers still holding the old object keep using it.
        instance = null;
    }

    /**
     * Parameters are stored before branching, so even a hide call overwrites the saved context,
     * anchor, listener and color.
     */
    public void setPopVisibility(Context activity, View rootView, boolean isShow, int defaultColor, OnColorPickerListener listener, boolean showLeft) {
        mRootView = rootView;
        mActivity = activity;
        mShowLeft = showLeft;
        mListener = listener;
        mDefauleColor = defaultColor;
        if (!isShow) {
            dismiss();
        } else {
            initPopupWindow();
            showPopupWindow(mRootView);
            // update applies the touchable flag to the window that is already showing.
            popupWindow.setTouchable(true);
            popupWindow.update();
        }
    }
}
