package com.zalnotra.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.zalnotra.tools.Tools;

import org.prinerex.EglRenderer;

/**
 * The group photo dialog's frame listener and two of its permission explanations, told apart by
 * actionId. 0: a frame of the first preview; 3: a frame after reset; 1: media and camera
 * permission (API 33+); 2: storage permission (before API 33).
 */
public final class GroupPhotoCallback implements EglRenderer.FrameListener, Tools.OnDialogClick {
    private final GroupPhotoDialogFragment fragment;
    private final int actionId;

    public GroupPhotoCallback(GroupPhotoDialogFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void onFrame(Bitmap frame) {
        if (actionId == 0) {
            GroupPhotoDialogFragment.setJoinUserBitmap(fragment, frame);
        } else {
            GroupPhotoDialogFragment.setUserBitmap(fragment, frame);
        }
    }

    @Override
    public void dialog_ok(Dialog dialog) {
        if (actionId == 1) {
            GroupPhotoDialogFragment.dismissAndRequestMediaAndCameraPermissions(fragment, dialog);
        } else {
            GroupPhotoDialogFragment.dismissAndRequestStoragePermission(fragment, dialog);
        }
    }
}
