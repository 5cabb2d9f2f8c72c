package com.zendavo.chinese.mvp.ui.fragment;

import com.jess.arms.utils.PermissionUtil;
import com.zendavo.chinese.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

/**
 * The reading check-in's storage permission: once granted, the photo picker opens (request 199,
 * answered in ReadSignFragment.onActivityResult) for the photos still free of the six.
 */
public class StoragePermissionCallback implements PermissionUtil.RequestPermission {
    private final ReadSignFragment fragment;

    public StoragePermissionCallback(ReadSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPermissionSuccess() {
        // The list holds the photos and the add slot.
        int free = Math.max(1, 6 - (fragment.signResults.size() - 1));
        Matisse.from(fragment).choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(free)
                .thumbnailScale(0.85F)
                .imageEngine(new GlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.zendavo.chinese.app.fileprovider"))
                .theme(R.style.Matisse_Zhihu)
                .forResult(199);
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        // Without the permission the picker stays closed.
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
        onRequestPermissionFailure(permissions);
    }
}
