package com.zalnotra.ui.dialog;

import android.app.Dialog;

import com.zalnotra.tools.Tools;

/**
 * "OK" of the group photo dialog's permission explanations: 0 asks for storage and camera (before
 * API 33), 1 for the camera, 2 for media (API 33+).
 */
public final class PermissionDialogClick implements Tools.OnDialogClick {
    private final GroupPhotoDialogFragment fragment;
    private final int actionId;

    public PermissionDialogClick(GroupPhotoDialogFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void dialog_ok(Dialog dialog) {
        switch (actionId) {
            case 0:
                GroupPhotoDialogFragment.dismissAndRequestStorageAndCameraPermissions(fragment, dialog);
                break;
            case 1:
                GroupPhotoDialogFragment.dismissAndRequestCameraPermission(fragment, dialog);
                break;
            default:
                GroupPhotoDialogFragment.dismissAndRequestMediaPermissions(fragment, dialog);
                break;
        }
    }
}
