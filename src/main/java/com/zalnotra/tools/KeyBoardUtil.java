/*
 * Converts between dp and pixels using the display density, and shows or hides the soft keyboard
 * for a given view through the system input method service. The keyboard calls do nothing when
 * that service is unavailable.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard and dp/px conversions. */
public class KeyBoardUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 4 dp at density
        // 2.75 gives 11.0 + 0.5, which becomes 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showKeyBoard(Context context, View view) {
        // The view takes focus first, because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden by the token of the window the view belongs to, so any view
            // of that window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of whatever view of the activity has the focus. */
    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyBoard(activity, focus);
        }
    }
}
