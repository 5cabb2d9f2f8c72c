/* Stand-in for RxPermissions (com.tbruyelle, not served): written from the callers in this tree; asks Android for the permissions. */
package com.tbruyelle.rxpermissions2;

/** One permission's answer. */
public final class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
