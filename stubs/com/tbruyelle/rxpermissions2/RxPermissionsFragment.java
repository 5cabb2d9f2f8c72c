/* Stand-in for RxPermissions (com.tbruyelle, not served): written from the callers in this tree; asks Android for the permissions. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/** A view-less fragment that makes the system permission requests and hands back the answers. */
public final class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    /**
     * Unlike the library's fragment, this one never calls setRetainInstance, so pending subjects
     * are lost when the activity is recreated.
     */
    private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    PublishSubject<Permission> subjectFor(String permission) {
        return subjects.get(permission);
    }

    PublishSubject<Permission> newSubject(String permission) {
        PublishSubject<Permission> subject = PublishSubject.create();
        subjects.put(permission, subject);
        return subject;
    }

    @SuppressWarnings("deprecation")
    void requestPermissionsFromSystem(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            // The library logs an error and stops at a name it has no request for; this stub skips
            // that name and goes on with the rest.
            if (subject == null) continue;
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
