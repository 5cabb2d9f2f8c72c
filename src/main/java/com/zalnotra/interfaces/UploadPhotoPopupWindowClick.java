package com.zalnotra.interfaces;

/** The choices of the photo upload popup; type tells what the photo is for. */
public interface UploadPhotoPopupWindowClick {
    void cameraClickListener(int type);

    void photoClickListener(int type);

    void photosClickListener(int type);
}
