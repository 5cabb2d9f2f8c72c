package com.zalnotra.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the room screens: device kind, hit tests, property values, and the room's confirm
 * dialogs (a title, a message, one or two buttons; the buttons run the dialog's listener).
 */
public class Tools {

    /** The version of the classroom UI. */
    public static final String UI_VERSION = "3.0.0";

    private static Dialog oralFailDialog;
    private static Dialog oralRedoDialog;

    /** Only dialog_ok is needed; dialog_cancle does nothing unless overridden. */
    public interface OnDialogClick extends OnDialogClickListener {
        void dialog_ok(Dialog dialog);

        default void dialog_cancle(Dialog dialog) {
        }
    }

    public interface OnDialogClickListener {
        void dialog_ok(Dialog dialog);

        void dialog_cancle(Dialog dialog);
    }

    /** A tablet: the smallest screen width is 600 dp or more. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the touch lies inside the view's area on the screen. */
    public static boolean isInView(MotionEvent event, View view) {
        if (event == null || view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Whether a course file of this type is a video (played as a video, not as audio). */
    public static boolean isMp4(String filetype) {
        return "mp4".equalsIgnoreCase(filetype);
    }

    /** A property read as a flag: true, "true", or a number other than 0. */
    public static boolean isTure(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return false;
    }

    /** A JSON object's top level as a map; nested objects stay JSON. */
    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** Distance between the first two fingers. */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getVersion() {
        return UI_VERSION;
    }

    // ---- dialogs ----

    private static Dialog build(Context context, CharSequence title, CharSequence message,
                                CharSequence cancel, CharSequence ok, View.OnClickListener[] clicks) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = KeyBoardUtil.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null) {
            Button cancelButton = new Button(context);
            cancelButton.setText(cancel);
            cancelButton.setTag("cancel");
            cancelButton.setOnClickListener(clicks[0]);
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button okButton = new Button(context);
        okButton.setText(ok);
        okButton.setOnClickListener(clicks[1]);
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** A confirm dialog: cancel closes it (and tells the listener), OK closes it and runs dialog_ok. */
    public static Dialog showDialog(Context context, int title, String message, OnDialogClick click) {
        Dialog[] holder = new Dialog[1];
        View.OnClickListener[] clicks = new View.OnClickListener[2];
        clicks[0] = v -> permissionDialogCancel(holder[0], click, v);
        clicks[1] = v -> confirmDialogOk(holder[0], click, v);
        holder[0] = build(context, title == 0 ? null : context.getString(title), message,
                context.getString(android.R.string.cancel), context.getString(android.R.string.ok), clicks);
        holder[0].show();
        return holder[0];
    }

    /** The same with the buttons' words given, and a listener for both buttons. */
    public static Dialog showDialog(Context context, int title, String message, String cancel, String ok,
                                    OnDialogClickListener listener) {
        Dialog[] holder = new Dialog[1];
        View.OnClickListener[] clicks = new View.OnClickListener[2];
        clicks[0] = v -> locationDialogCancel(holder[0], listener, v);
        clicks[1] = v -> locationDialogOk(holder[0], listener, v);
        holder[0] = build(context, title == 0 ? null : context.getString(title), message, cancel, ok, clicks);
        holder[0].show();
        return holder[0];
    }

    /** The same, with a background for the cancel button (none when null). */
    public static Dialog showDialog(Context context, int title, String message, String cancel, String ok,
                                    android.graphics.drawable.Drawable cancelBackground, OnDialogClickListener listener) {
        Dialog dialog = showDialog(context, title, message, cancel, ok, listener);
        View cancelButton = dialog.getWindow() == null ? null : dialog.getWindow().getDecorView().findViewWithTag("cancel");
        if (cancelBackground != null && cancelButton != null) {
            cancelButton.setBackground(cancelBackground);
        }
        return dialog;
    }

    /** Why a permission is asked for; OK goes on to the system's request. */
    public static Dialog showPermissionDialog(Context context, String reason, OnDialogClick click) {
        Dialog[] holder = new Dialog[1];
        View.OnClickListener[] clicks = new View.OnClickListener[2];
        clicks[0] = v -> permissionDialogCancel(holder[0], click, v);
        clicks[1] = v -> permissionDialogOk(holder[0], click, v);
        holder[0] = build(context, null, reason, context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok), clicks);
        holder[0].show();
        return holder[0];
    }

    /** A notice with one button that only closes it. */
    public static Dialog showAlertDialog(Context context, String message) {
        Dialog[] holder = new Dialog[1];
        View.OnClickListener[] clicks = new View.OnClickListener[2];
        clicks[1] = v -> dismissIfShowing(holder[0], v);
        holder[0] = build(context, null, message, null, context.getString(android.R.string.ok), clicks);
        holder[0].show();
        return holder[0];
    }

    /** One button with the given word; it closes the dialog and runs dialog_ok. */
    public static Dialog showDialogOneButton(Context context, int title, String message, String ok, OnDialogClick click) {
        Dialog[] holder = new Dialog[1];
        View.OnClickListener[] clicks = new View.OnClickListener[2];
        clicks[1] = v -> problemDialogOk(holder[0], click, v);
        holder[0] = build(context, title == 0 ? null : context.getString(title), message, null, ok, clicks);
        holder[0].show();
        return holder[0];
    }

    /** Ending the class: asked like showDialog. */
    public static Dialog showExitClassDialog(Context context, int title, String message, OnDialogClick click) {
        return showDialog(context, title, message, click);
    }

    /** Oral evaluation could not be handed in: OK tries again. One such dialog at a time. */
    public static void showOralFailDialog(Context context, int title, String message, OnDialogClick click) {
        HideralFailDialog();
        oralFailDialog = showDialog(context, title, message, click);
    }

    public static void showOralRedoDialog(Context context, int title, String message, OnDialogClick click) {
        HideralRedoDialog();
        oralRedoDialog = showDialog(context, title, message, click);
    }

    public static void HideralFailDialog() {
        if (oralFailDialog != null && oralFailDialog.isShowing()) {
            oralFailDialog.dismiss();
        }
        oralFailDialog = null;
    }

    public static void HideralRedoDialog() {
        if (oralRedoDialog != null && oralRedoDialog.isShowing()) {
            oralRedoDialog.dismiss();
        }
        oralRedoDialog = null;
    }

    // ---- the dialogs' buttons ----

    public static void dismissIfShowing(Dialog dialog, View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissProblemDialog(Dialog dialog, View v) {
        dismissIfShowing(dialog, v);
    }

    public static void problemDialogOk(Dialog dialog, OnDialogClick click, View v) {
        dismissIfShowing(dialog, v);
        if (click != null) {
            click.dialog_ok(dialog);
        }
    }

    public static void confirmDialogOk(Dialog dialog, OnDialogClick click, View v) {
        problemDialogOk(dialog, click, v);
    }

    public static void permissionDialogOk(Dialog dialog, OnDialogClick click, View v) {
        problemDialogOk(dialog, click, v);
    }

    public static void permissionDialogCancel(Dialog dialog, OnDialogClick click, View v) {
        dismissIfShowing(dialog, v);
        if (click != null) {
            click.dialog_cancle(dialog);
        }
    }

    public static void locationDialogOk(Dialog dialog, OnDialogClickListener listener, View v) {
        dismissIfShowing(dialog, v);
        if (listener != null) {
            listener.dialog_ok(dialog);
        }
    }

    public static void locationDialogCancel(Dialog dialog, OnDialogClickListener listener, View v) {
        dismissIfShowing(dialog, v);
        if (listener != null) {
            listener.dialog_cancle(dialog);
        }
    }
}
