package com.zalnotra.interfaces;

/** The choices of the photo upload popup: the camera, one photo, several photos. */
public interface UploadPhotoPopupWindowClick {
    void cameraClickListener();

    void photoClickListener(int type);

    void photosClickListener(int type);
}
