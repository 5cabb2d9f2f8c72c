/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

/** Small helpers the screens share. */
public final class ArmsUtils {
    private ArmsUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        // MVPArms computes dpValue * density + 0.5f and then truncates, so it rounds. Here the
        // applyDimension result is cast without rounding, so at density 1.5 a value of 3 dp gives
        // 4 px here and 5 px in MVPArms.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static Drawable getDrawablebyResource(Context context, int rID) {
        return ContextCompat.getDrawable(context, rID);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeidth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows the text in a Snackbar on the front screen (logged when no screen is up). */
    public static void snackbarText(String text) {
        Activity activity = AppManager.getAppManager().getTopActivity();
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (content == null) {
            Log.w("ArmsUtils", "snackbarText with no screen up: " + text);
            return;
        }
        Snackbar.make(content, text, Snackbar.LENGTH_SHORT).show();
    }

    /** Starts the activity from the front screen, or from the Application in a new task. */
    public static void startActivity(Intent intent) {
        Activity activity = AppManager.getAppManager().getTopActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getAppManager().getApplication().startActivity(intent);
        }
    }

    public static void startActivity(Class<?> activityClass) {
        Activity activity = AppManager.getAppManager().getTopActivity();
        Context context = activity != null ? activity : AppManager.getAppManager().getApplication();
        startActivity(new Intent(context, activityClass));
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        Preconditions.checkNotNull(context, "%s cannot be null", Context.class.getName());
        Context app = context.getApplicationContext();
        if (!(app instanceof App)) {
            throw new IllegalStateException("Application does not implement " + App.class.getName());
        }
        return ((App) app).getAppComponent();
    }
}
