/*
 * Scales layouts from a 1024x768 reference screen to the device, and reports screen and status bar
 * sizes. Width is always the longer display side and height the shorter one, so both hold in
 * either orientation. scaleView walks every descendant of a view and multiplies its padding,
 * positive sizes, margins and text size by a scale factor. Values are changed in place, so running
 * it twice on one tree scales twice. PopupWindowTools uses the screen height and status bar height
 * to clamp popup positions.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenScale {

    /** 标准分辨率*/
    private final static float BASE_SCREEN_WIDTH = 1024f;
    private final static float BASE_SCREEN_HEIGHT = 768f;

    /** 放缩宽度(按照宽度标准)*/
    public static int getScaleValueByWidth(Context context, int original) {
        // The result is truncated toward zero. On a 1920-pixel long side the factor is 1920 / 1024
        // = 1.875, so 16 becomes 30.
        return (int) (((float) original) * getWidthScale(context));
    }
    /** 放缩高度(按照高度标准)*/
    public static int getScaleValueByHeight(Context context, int original) {
        return (int) (((float) original) * getHeightScale(context));
    }

    /** 返回横向放大比例*/
    public static float getWidthScale(Context context) {
        return ((float) getScreenWidth(context)) / BASE_SCREEN_WIDTH;
    }

    /** 获取横向分辨率的宽度*/
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    public static boolean isSquareScreen(Context context) {
        // This is the ratio of the long side to the adjusted short side. A 1920x1080 screen gives
        // about 1.78 and is not square, because the 0.85 to 1.15 band accepts only near-square
        // ratios.
        float scale = ((float) getScreenWidth(context)) / ((float) getScreenHeight(context));
        return scale > 0.85 && scale < 1.15;
    }

    /** 返回竖向屏幕放大比例*/
    public static float getHeightScale(Context context) {
        return ((float) getScreenHeight(context)) / BASE_SCREEN_HEIGHT;
    }
    /** 获取屏幕的高度*/
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Uses the shorter side. Unless that side is exactly 1080, the value from
        // com.talmeno.tools.ScreenScale.getMiSupplementHeight is added.
        int height = Math.min(outMetrics.heightPixels, outMetrics.widthPixels);
        if (height != 1080) {
            height += com.talmeno.tools.ScreenScale.getMiSupplementHeight(context);
        }
        return height;
    }

    /**
     * 获取view底下的子view
     * @param v     父view
     * @return      子view列表
     */
    private static List<View> getAllChildViews(View v) {
        // Depth-first pre-order: each child is added before its own descendants, and v itself is
        // not included.
        ArrayList<View> viewArray = new ArrayList<View>();
        // 判断该view是不是viewGroup
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                viewArray.add(child);
                viewArray.addAll(getAllChildViews(child));
            }
        }
        return viewArray;
    }


    /**
     * 缩放视图
     * @param view      方向按照视图的宽度进行缩放对比
     */
    public static void scaleView(View view) {
        scaleView(view, view.getClass().getSimpleName());
    }

    /**
     * 缩放视图
     * @param view      view
     * @param name      名称
     */
    public static void scaleView(View view, String name) {
        // Only descendants are scaled, never the root view. Each one uses HORIZONTAL, so every
        // value follows the width factor.
        List<View> list = getAllChildViews(view);
        for (View v : list) {
            scaleViewSize(v, HORIZONTAL);
        }
    }

    /**
     * Flag values for scaleViewSize. VERTICAL scales top and bottom padding, top and bottom
     * margins and height by the height factor; HORIZONTAL uses the width factor for all of them.
     */
    private final static int VERTICAL = 0;
    private final static int HORIZONTAL = 1;
    /**
     * 按照宽度标准进行放缩view
     * @param v             view
     * @param flag          标志位
     */
    private static void scaleViewSize(View v, int flag) {
        if (v.getId() == R.id.tool_default) {
            Log.e("lalalal", "scaleView   tool_default");
        }
        if (v.getId() == R.id.cb_speed_mode) {
            Log.e("lalalal", "scaleView   tool_default");
        }
        // Returning skips only this view. Its children are still in the flat list and get scaled.
        if (v.getId() == R.id.re_loading) {
            return;
        }
        //属性缩放
        int scaleLeft = getScaleValueByWidth(v.getContext(), v.getPaddingLeft());
        int scaleRight = getScaleValueByWidth(v.getContext(), v.getPaddingRight());
        int scaleTop = VERTICAL == flag ? getScaleValueByHeight(v.getContext(), v.getPaddingTop()) : getScaleValueByWidth(v.getContext(), v.getPaddingTop());
        int scaleBottom = VERTICAL == flag ? getScaleValueByHeight(v.getContext(), v.getPaddingBottom()) : getScaleValueByWidth(v.getContext(), v.getPaddingBottom());
        v.setPadding(scaleLeft, scaleTop, scaleRight, scaleBottom);

        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params != null) {
            // Only positive sizes are pixel values. MATCH_PARENT and WRAP_CONTENT are negative and
            // stay unchanged.
            if (params.width > 0) {
                params.width = getScaleValueByWidth(v.getContext(), params.width);
            }
            if (params.height > 0) {
                params.height = VERTICAL == flag ? getScaleValueByHeight(v.getContext(), params.height) : getScaleValueByWidth(v.getContext(), params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                int scaleLeftMargin = getScaleValueByWidth(v.getContext(), marginLayoutParams.leftMargin);
                int scaleRightMargin = getScaleValueByWidth(v.getContext(), marginLayoutParams.rightMargin);
                int scaleTopMargin = VERTICAL == flag ? getScaleValueByHeight(v.getContext(), marginLayoutParams.topMargin) : getScaleValueByWidth(v.getContext(), marginLayoutParams.topMargin);
                int scaleBottomMargin = VERTICAL == flag ? getScaleValueByHeight(v.getContext(), marginLayoutParams.bottomMargin) : getScaleValueByWidth(v.getContext(), marginLayoutParams.bottomMargin);
                marginLayoutParams.topMargin = scaleTopMargin;
                marginLayoutParams.leftMargin = scaleLeftMargin;
                marginLayoutParams.bottomMargin = scaleBottomMargin;
                marginLayoutParams.rightMargin = scaleRightMargin;
            }
        }
        //字体缩放
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            // getTextSize is in pixels, so the new size is set in pixels too: 20px becomes 37.5px
            // at a 1.875 factor.
            float textSize = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize * getWidthScale(v.getContext())));
        }
        // Writing the params back makes the view pick up the changed size and margins.
        v.setLayoutParams(params);
    }



    /** 获取手机自带状态栏*/
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the height at
        // 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
