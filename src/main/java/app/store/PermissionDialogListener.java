/*
 * Handles the confirm button of the update permission dialog. It dismisses the dialog, then opens
 * the app's permission settings or requests the permissions, depending on
 * AppUpdater.permissionState. A PermissionRequestCallback reports the request result back to the
 * updater.
 */
package app.store;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zalnotra.tools.PermissionUtil;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import listener.OptionClickListener;

public final class PermissionDialogListener implements OptionClickListener {

    public final String[] permissions;
    public final CommonDialog dialog;
    public final AppUpdater updater;
    public final Activity activity;
    public final String url;

    /**
     * fragmentManager is accepted but not stored; activity is typed as FragmentActivity so the
     * cast in onConfirm holds.
     */
    public PermissionDialogListener(
        AppUpdater updater,
        CommonDialog dialog,
        String[] permissions,
        FragmentManager fragmentManager,
        FragmentActivity activity,
        String url
    ) {
        this.updater = updater;
        this.dialog = dialog;
        this.permissions = permissions;
        this.activity = activity;
        this.url = url;
    }


    @Override
    public final void onConfirm() {
        AppUpdater updater = this.updater;
        CommonDialog dialog = this.dialog;
        String[] permissions = this.permissions;
        Activity activity = this.activity;
        String url = this.url;

        // The dialog is closed before either branch so it does not stay behind the settings screen
        // or system prompt.
        dialog.dismiss();

        // States 0 and 1 request the permissions again; state 2 sends the user to settings; any
        // other value only closes the dialog.
        switch (updater.permissionState) {
            case 2:// never_ask_again
                PermissionUtil.gotoPermission(activity);
                break;
            case 0:// init
            case 1:// denied
                // Requests every permission in the array through RxPermissions bound to the
                // activity, using the app's RxErrorHandler.
                com.jess.arms.utils.PermissionUtil.requestPermission(new PermissionRequestCallback(
                        updater,
                        activity,
                        url
                    ),
                    new RxPermissions(
                        ((FragmentActivity) activity)
                    ),
                    ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                    permissions
                );
                break;
        }
    }
}
