/*
 * Handles the two buttons of the image-source ConfirmDialog by action number: 9 picks the camera
 * and 5 the album. Each button closes the dialog before it calls the dialog's cancelListener. With
 * a null listener, only the dismiss happens.
 */
package app.click;

import android.view.View;

import app.dialog.ConfirmDialog;

/**
 * The two buttons of the image-source ConfirmDialog: 9 camera, 5 album.
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class ConfirmDialogClickListener implements View.OnClickListener {
    /**
     * Numbers other than 9 and 5 make a click do nothing.
     */
    public final int action;
    public final Object target;

    public ConfirmDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 9: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                // The dialog closes even without a listener, and the listener runs only after it
                // is gone.
                dialog.dismiss();
                ConfirmDialog.OnDialogCancelListener listener = dialog.cancelListener;
                if (listener != null) {
                    // 拍照
                    listener.onCamera();
                }
                break;
            }
            case 5: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                dialog.dismiss();
                ConfirmDialog.OnDialogCancelListener listener = dialog.cancelListener;
                if (listener != null) {
                    // 从相册选择图片
                    listener.onAlbum();
                }
                break;
            }
        }
    }
}
