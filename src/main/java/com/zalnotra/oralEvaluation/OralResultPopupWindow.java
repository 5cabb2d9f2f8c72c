/*
 * Shows the oral exercise result as a centered popup with five star images and a rating message
 * chosen by level, kept as one shared instance. Callers set the Activity and the level before
 * showPopupWindow. The popup is rebuilt on every show and reads the level only while it is being
 * built. dismiss hides the popup, clears the references and removes the answer entry from
 * MinimizeToolsPopupWindow.
 */
package com.zalnotra.oralEvaluation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

public class OralResultPopupWindow implements View.OnClickListener {
    private static volatile OralResultPopupWindow instance;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private View contentView;
    private boolean isSuccess;
    /**
     * Number of yellow stars, read by initPopupWindow. Values 1 to 5 also choose the message.
     */
    private int level;

    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_oral_result_pop, null);
        TextView result = contentView.findViewById(R.id.result_txt);

        int[] contents = {R.string.oral_1, R.string.oral_2, R.string.oral_3, R.string.oral_4, R.string.oral_5};
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add((ImageView) contentView.findViewById(R.id.tk_iv_result1));
        imageViews.add((ImageView) contentView.findViewById(R.id.tk_iv_result2));
        imageViews.add((ImageView) contentView.findViewById(R.id.tk_iv_result3));
        imageViews.add((ImageView) contentView.findViewById(R.id.tk_iv_result4));
        imageViews.add((ImageView) contentView.findViewById(R.id.tk_iv_result5));
        ImageView close = contentView.findViewById(R.id.result_close);

        // Star i is yellow when i < level. Level 3 gives three yellow stars then two gray, level 0
        // gives all gray, and anything above 5 gives all yellow.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(i < level ?
                    R.drawable.tk_oral_star_yellow : R.drawable.tk_oral_star_gray);
        }
        // For a level outside 1 to 5 the text keeps whatever the layout sets. Level 3 picks
        // contents[2], which is oral_3.
        if (level >= 1 && level <= 5) {
            result.setText(contents[level - 1]);
        }

        // The close image calls dismiss, which also removes the minimized answer entry.
        close.setOnClickListener(v -> dismiss());
        // measure(0, 0) gives both axes the unspecified spec, so the measured size is the layout's
        // natural size.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mActivity);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private OralResultPopupWindow() {
        // Refuses a second construction once the shared instance exists.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static OralResultPopupWindow getInstance() {
        if (instance == null) {
            synchronized (OralResultPopupWindow.class) {
                if (instance == null) {
                    instance = new OralResultPopupWindow();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        contentView = null;
        popupWindow = null;
        // Runs even when nothing was showing, so every dismiss removes the answer entry.
        MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.answer);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {

        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
    }

    public void setActicity(Activity activity) {
        mActivity = activity;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setReSult(boolean success) {
        isSuccess = success;
    }

    /**
     * Replaces any popup on screen with a newly built one, so a changed level appears on the next
     * call.
     */
    public void showPopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        initPopupWindow();
        // Shows the popup centered only when the view's context is an Activity that is not
        // finishing or destroyed and has a window.
        if (v.getRootView() != null) {
            if (v.getContext() != null && v.getContext() instanceof Activity) {
                if (!((Activity) v.getContext()).isFinishing() &&
                        !((Activity) v.getContext()).isDestroyed()) {
                    if (((Activity) v.getContext()).getWindow() != null) {
                        popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Calls dismiss on the given instance; v is not used.
     */
    public static void onCloseClick(OralResultPopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }
}
