/*
 * Applies shared behaviour to every activity through its lifecycle. On start, it fills the title
 * and wires the back button. On resume, it goes immersive, records the activity's simple name and,
 * when the eye_pro preference equals 1, shows the eye-protection overlay or asks for overlay
 * permission. On stop, the overlay is hidden only if that activity was the last one recorded. The
 * shared updatePending flag stops the overlay from being shown again while it is already up.
 */
package app.click;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.store.UpdatePrefs;
import app.store.WindowHelper;

import com.zendavo.chinese.R;
import com.jess.arms.utils.DataHelper;

public final class EyeProtectCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // 设置状态栏沉浸式效果
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The name is recorded before the pending check, so onActivityStopped always compares
        // against the most recently resumed activity.
        UpdatePrefs.getInstance().updateUrl = activity.getClass().getSimpleName();
        // 在弹窗时防止一直弹窗
        if (UpdatePrefs.getInstance().updatePending) {
            return;
        }
        boolean isEyeProEnabled = DataHelper.getIntergerSF(activity, "eye_pro") == 1;
        if (isEyeProEnabled) {
            if (!Settings.canDrawOverlays(activity)) {
                // Without overlay permission, only a dialog is shown and updatePending stays
                // false, so the next resume checks again.
                WindowHelper.showDialog(activity);
            } else {
                // Setting the flag before showing the overlay makes later resumes return early
                // until a matching stop clears it.
                UpdatePrefs.getInstance().updatePending = true;
                WindowHelper.setOverlayVisible(activity, true);
            }
        }
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // The title view is optional; screens without R.id.title are skipped.
        if (activity.findViewById(R.id.title) != null) {
            TextView title = activity.findViewById(R.id.title);
            title.setText(activity.getTitle());
        }
        View backButton = activity.findViewById(R.id.arms_back);
        if (backButton != null) {
            // Code 0 dismisses all dialogs and then presses back on this activity.
            backButton.setOnClickListener(new ActionClickListener(activity, 0));
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        // Only the activity recorded last clears the overlay. If A is stopped after B has resumed,
        // the recorded name is B, so A's stop leaves the overlay in place.
        if (activity.getClass().getSimpleName().equals(UpdatePrefs.getInstance().updateUrl)) {
            boolean isEyeProEnabled = DataHelper.getIntergerSF(activity, "eye_pro") == 1;
            if (isEyeProEnabled) {
                UpdatePrefs.getInstance().updatePending = false;
                WindowHelper.setOverlayVisible(activity, false);
            }
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }
}
