/* Stand-in for RxPermissions (com.tbruyelle, not served): written from the callers in this tree; asks Android for the permissions. */
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Asks the system for runtime permissions and answers through an Observable. */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManager fragmentManager;
    private RxPermissionsFragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        if (fragment == null) {
            fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return fragment().isGranted(permission);
    }

    /** One Permission per name, in order; the ones not yet granted are asked for together. */
    public Observable<Permission> requestEach(final String... permissions) {
        // An empty list of names completes here at once with no Permission, while the library
        // throws IllegalArgumentException when given no permission.
        return Observable.defer(() -> {
            RxPermissionsFragment f = fragment();
            List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                // There is no check for permissions revoked by policy: the library answers those
                // as denied without asking, but this stub asks the system for them.
                if (f.isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                PublishSubject<Permission> subject = f.subjectFor(permission);
                if (subject == null) {
                    toAsk.add(permission);
                    subject = f.newSubject(permission);
                }
                answers.add(subject);
            }
            if (!toAsk.isEmpty()) f.requestPermissionsFromSystem(toAsk.toArray(new String[0]));
            return Observable.concat(answers);
        });
    }
}
