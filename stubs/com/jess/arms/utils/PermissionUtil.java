/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/** Asks for runtime permissions and reports the outcome to a RequestPermission. */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public interface RequestPermission {
        /** Every permission is granted. */
        void onRequestPermissionSuccess();

        /** Some were denied; asking again may still work. */
        void onRequestPermissionFailure(List<String> permissions);

        /** Some were denied for good ("don't ask again"); only the system settings can grant them. */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public static void requestPermission(final RequestPermission requestPermission, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        if (permissions == null || permissions.length == 0) return;
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) needRequest.add(permission);
        }
        if (needRequest.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(needRequest.toArray(new String[0]))
                .buffer(needRequest.size())
                .subscribe(new ErrorHandleSubscriber<List<Permission>>(errorHandler) {
                    @Override
                    public void onNext(List<Permission> answers) {
                        List<String> failure = new ArrayList<>();
                        List<String> askNeverAgain = new ArrayList<>();
                        for (Permission p : answers) {
                            if (p.granted) continue;
                            if (p.shouldShowRequestPermissionRationale) failure.add(p.name);
                            else askNeverAgain.add(p.name);
                        }
                        // Only one callback fires here. When some denials may still be asked again
                        // and others are final, only onRequestPermissionFailure is called. MVPArms
                        // instead calls both failure callbacks, each with its own list.
                        if (!failure.isEmpty()) {
                            requestPermission.onRequestPermissionFailure(failure);
                        } else if (!askNeverAgain.isEmpty()) {
                            requestPermission.onRequestPermissionFailureWithAskNeverAgain(askNeverAgain);
                        } else {
                            requestPermission.onRequestPermissionSuccess();
                        }
                    }
                });
    }

    /** Asks for writing to external storage. */
    public static void externalStorage(RequestPermission requestPermission, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        requestPermission(requestPermission, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
