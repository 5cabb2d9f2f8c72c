package com.zalnotra.tools;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The room's short messages. customToastOnce shows a text only if the same text is not on screen;
 * customToastTop shows at the top; the device problem toast names the problem text it is given.
 */
public class TKToast {

    private static Toast onceToast;
    private static String onceText;
    private static boolean onceShowing;

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /** duration: 0 short, 1 long. */
    public static void showToast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void customToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void customToastOnce(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (onceToast != null && text.equals(onceText) && (onceShowing || (onceToast.getView() != null && onceToast.getView().isShown()))) {
            return;
        }
        onceText = text;
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        onceToast = toast;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            onceShowing = true;
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastHidden() {
                    if (onceToast == toast) {
                        onceShowing = false;
                    }
                }
            });
        }
        onceToast.show();
    }

    public static void customToastTop(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, KeyBoardUtil.dp2px(context, 48));
        toast.show();
    }

    /** Shown for millis ms: a long toast, cancelled when the time is up. */
    public static void customToastFiveSecond(Context context, String text, long millis) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }

    public static void customImageToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** A text with a picture; the toast shows the text, the picture is the caller's icon. */
    public static void showImageToast(Context context, String text, int drawableId) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** A device problem of another user (the text the user reported), shown as it is. */
    public static void showDeviceProblemToastAudio(Context context, String problem) {
        showToast(context, problem, Toast.LENGTH_LONG);
    }
}
