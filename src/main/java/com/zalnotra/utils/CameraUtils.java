/*
 * Keeps one shared android.hardware.Camera in static state and wraps opening, sizing, previewing,
 * capture and release around it. Opening picks a fixed preview frame rate, sets preview and
 * picture sizes through calculatePerfectSize or getCloselyPreSize, and applies mOrientation as the
 * display orientation. Because of that, calculateCameraPreviewOrientation must run before
 * openCamera or openFrontalCamera for its angle to take effect. Only one camera can be open at a
 * time: both open methods throw while mCamera is set, so releaseCamera (or switchCamera) must come
 * first. The setCameraOrientation overloads pass a rotation on to the TKRoomManager singleton
 * rather than to the camera.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera 帮助类
 */
public class CameraUtils {
    /**
     * Target size that openCamera asks for, for both preview and picture; openFrontalCamera uses
     * it only for the picture size.
     */
    public static final int DEFAULT_WIDTH = 1920;
    public static final int DEFAULT_HEIGHT = 1080;
    /**
     * Frame rate in whole frames per second; it is multiplied by 1000 before being compared with
     * the camera's ranges.
     */
    public static final int DESIRED_PREVIEW_FPS = 60;
    private static Camera mCamera;
    /**
     * Holds the value returned by chooseFixedPreviewFps, so it is in thousandths of a frame per
     * second (for example 30000 for 30 fps).
     */
    private static int mCameraPreviewFps;  //最后一次相机帧率
    // 转动角度
    private static int mOrientation = 0;
    /**
     * Holds the index of the opened camera once an open method has run; before that it holds the
     * front-facing constant.
     */
    private static int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public static int calculateCameraPreviewOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, info);

        int rotateAngle = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotateAngle = 0;
                break;
            case Surface.ROTATION_90:
                rotateAngle = 90;
                break;
            case Surface.ROTATION_180:
                rotateAngle = 180;
                break;
            case Surface.ROTATION_270:
                rotateAngle = 270;
                break;
        }

        // The front-facing camera's angle is summed, then negated to undo the mirroring; for
        // example, sensor 270 with display rotation 90 gives (270+90)%360=0, and then
        // (360-0)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mOrientation = (info.orientation + rotateAngle) % 360;
            mOrientation = (360 - mOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            // The +360 keeps the result non-negative; for example, sensor 90 with rotation 180
            // gives (90-180+360)%360=270.
            mOrientation = (info.orientation - rotateAngle + 360) % 360;
        }
        return mOrientation;
    }

    // 获取支持的最完美分辨率
    public static Camera.Size calculatePerfectSize(List<Camera.Size> sizes, int width, int height) {
        // Sorts the caller's list in place by width, so the starting candidate is the narrowest
        // size; an empty list makes get(0) throw.
        sortList(sizes); // 升序排列
        Camera.Size result = sizes.get(0);
        // Once any size matching the width or the height has been seen, sizes that match neither
        // are no longer considered.
        boolean widthOrHeight = false; // 判断存在宽或高相等的Size
        // 辗转计算宽高最接近的值
        for (Camera.Size size : sizes) {
            // 如果有符合的分辨率，则直接返回
            if (size.width == width && size.height == height) {
                result = size;
                break;
            }
            // 如果宽相等，则比较高
            if (size.width == width) {
                widthOrHeight = true;
                if (Math.abs(result.height - height) > Math.abs(size.height - height)) {
                    result = size;
                }
            }
            // 如果高相等，则比较宽
            else if (size.height == height) {
                widthOrHeight = true;
                if (Math.abs(result.width - width) > Math.abs(size.width - width)) {
                    result = size;
                }
            }
            // 如果高和宽都不相等，则比较宽和高
            else if (!widthOrHeight) {
                // Without an axis match, a size wins only if it is strictly closer on both width
                // and height. For a target of 1920x1080 with 640x480, 1280x720 and 1920x1088,
                // 1280x720 replaces 640x480, and then 1920x1088 wins on width with a height gap of
                // 8 against 360.
                if (Math.abs(result.width - width) > Math.abs(size.width - width)
                        && Math.abs(result.height - height) > Math.abs(size.height - height)) {
                    result = size;
                }
            }
        }
        return result;
    }

    public static int chooseFixedPreviewFps(Camera.Parameters parameters, int desiredThousandFps) {
        List<int[]> supportedFps = parameters.getSupportedPreviewFpsRange();
        for (int[] entry : supportedFps) {
            // Only a fixed range (minimum equal to maximum) that exactly equals the request is
            // accepted, and only then is the range written into parameters; the caller still has
            // to pass those parameters to the camera.
            if (entry[0] == entry[1] && entry[0] == desiredThousandFps) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }
        // Here parameters are left unchanged, and the current range decides the return value: for
        // example, 15000-30000 returns 15000 and 30000-30000 returns 30000.
        int[] tmp = new int[2];
        parameters.getPreviewFpsRange(tmp);
        int guess;
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = tmp[1] / 2;     // Now that's just a guess.
        }
        return guess;
    }

    public static int getCameraID() {
        return mCameraID;
    }

    public static int getCameraPreviewThousandFps() {
        return mCameraPreviewFps;
    }

    /**
     * 传入宽高获取Camera支持的宽高
     *
     * @param isPortrait 是否竖屏
     * @param width      期望的宽
     * @param height     期望的高
     * @param sizes      Camera支持的尺寸
     * @return 最接近的尺寸
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int width, int height, List<Camera.Size> sizes) {

        int reqTmpWidth;
        int reqTmpHeight;

        // In portrait the request is swapped, so a call with 720x1280 searches for 1280x720.
        if (isPortrait) {
            reqTmpWidth = height;
            reqTmpHeight = width;
        } else {
            reqTmpWidth = width;
            reqTmpHeight = height;
        }

        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : sizes) {
            if ((size.width == reqTmpWidth) && (size.height == reqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) reqTmpWidth) / reqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        // The first size with the smallest ratio gap wins, because ties do not replace it; for
        // 1280x720 (ratio 1.778), 1920x1080 beats 640x480 (ratio 1.333). An empty list returns
        // null.
        for (Camera.Size size : sizes) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * Returns null when no camera is open; otherwise it reads the current parameters from the
     * camera.
     */
    public static Camera.Size getPictureSize() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            return params.getPictureSize();
        }
        return null;
    }

    public static int getPreviewOrientation() {
        return mOrientation;
    }

    public static Camera.Size getPreviewSize() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            return params.getPreviewSize();
        }
        return null;
    }

    public static int getRotationFromOrientation(int orientation) {
        // The 90-degree bands are swapped in the mapping: 45–134 gives ROTATION_270 and 225–314
        // gives ROTATION_90, so 100 maps to ROTATION_270. Values of 315 or more and values below
        // 45, negatives included, give ROTATION_0.
        if (orientation >= 315 || orientation < 45) {
            return Surface.ROTATION_0;
        } else if (orientation >= 45 && orientation < 135) {
            return Surface.ROTATION_270;
        } else if (orientation >= 135 && orientation < 225) {
            return Surface.ROTATION_180;
        } else {
            return Surface.ROTATION_90;
        }
    }

    public static void openCamera(int cameraID, int fps) {
        if (mCamera != null) {
            throw new RuntimeException("camera already initialized!");
        }

        mCamera = Camera.open(cameraID);
        if (mCamera == null) {
            throw new RuntimeException("Unable to open camera");
        }

        mCameraID = cameraID;
        Camera.Parameters parameters = mCamera.getParameters();
        // The frame rate and the recording hint are written before the size calls. Those calls
        // re-read the parameters from the camera, so any change not yet applied would be lost.
        mCameraPreviewFps = chooseFixedPreviewFps(parameters, fps * 1000);
        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
        setPreviewSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setPictureSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        mCamera.setDisplayOrientation(mOrientation);
    }

    public static void openFrontalCamera(int fps, int reqPreviewWidth, int reqPreviewHeight) throws Exception {
        if (mCamera != null) {
            throw new RuntimeException("camera already initialized!");
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras(); // 获取可用相机的数量

        // Takes the first camera that reports front facing and records its index.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info); // 相机图传信息读取到info
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(i);
                mCameraID = i;
                break;
            }
        }

        // No front-facing camera found; opening default
        if (mCamera == null) {
            // With no front camera, Camera.open() takes the first back-facing camera, and the loop
            // finds that same index. If there is no back camera either, open returns null and the
            // check below throws.
            mCamera = Camera.open();    // opens first back-facing camera
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCameraID = i;
                    break;
                }
            }
        }
        if (mCamera == null) {
            throw new RuntimeException("Unable to open camera");
        }

        Camera.Parameters params = mCamera.getParameters();
        mCameraPreviewFps = chooseFixedPreviewFps(params, fps * 1000);
        params.setRecordingHint(true);

        // Passes true for isPortrait, so the requested width and height are swapped before
        // matching.
        Camera.Size closelyPreSize = getCloselyPreSize(true,
                reqPreviewWidth, reqPreviewHeight, params.getSupportedPreviewSizes());
        params.setPreviewSize(closelyPreSize.width, closelyPreSize.height);

        mCamera.setParameters(params);

        // Runs after setParameters because setPictureSize reads parameters from the camera itself.
        setPictureSize(mCamera, DEFAULT_WIDTH, DEFAULT_HEIGHT);

        mCamera.setDisplayOrientation(mOrientation);
    }

    public static void releaseCamera() {
        if (mCamera != null) {
            // Clearing mCamera is what lets either open method succeed afterwards.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public static void setCameraOrientation(int degree) {
        // Reduces an arbitrary angle to one of the four Surface rotations, with the 90/270 swap
        // described above, before forwarding it.
        switch (getRotationFromOrientation(degree)) {
            case Surface.ROTATION_0:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_0);
                break;
            case Surface.ROTATION_90:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_90);
                break;
            case Surface.ROTATION_180:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_180);
                break;
            case Surface.ROTATION_270:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_270);
                break;
        }
    }

    public static void setCameraOrientation(Activity activity) {
        // Unlike the degree overload, this forwards the display rotation directly, with no 90/270
        // swap.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_0);
                break;
            case Surface.ROTATION_90:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_90);
                break;
            case Surface.ROTATION_180:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_180);
                break;
            case Surface.ROTATION_270:
                TKRoomManager.getInstance().setCameraOrientation(TKRoomManagerImpl.TKVideoRotation.RTCVideoRotation_270);
                break;
        }
    }

    /**
     * 设置图片的大小
     *
     * @param width  宽
     * @param height 高
     */
    public static void setPictureSize(Camera camera, int width, int height) {
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        // Sorts the list from the parameters in place and uses its best match, which is applied
        // right away by setParameters.
        Camera.Size size = calculatePerfectSize(pictureSizes, width, height);
        params.setPictureSize(size.width, size.height);
        camera.setParameters(params);
    }

    /**
     * 设置预览界面的大小
     *
     * @param width  宽
     * @param height 高
     */
    public static void setPreviewSize(int width, int height) {
        // Does nothing when no camera is open, because the overload returns early on null.
        setPreviewSize(mCamera, width, height);
    }

    public static void setPreviewSize(Camera camera, int width, int height) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        Camera.Size size = calculatePerfectSize(previewSizes, width, height);
        params.setPreviewSize(size.width, size.height);
        camera.setParameters(params);
    }

    /**
     * 从小到大排序
     *
     * @param list 需要排序的列表
     */
    private static void sortList(List<Camera.Size> list) {

        // Compares width only; Collections.sort is stable, so sizes of equal width keep their
        // original order.
        Collections.sort(list, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {

                if (o1.width > o2.width) {
                    return 1;
                } else if (o1.width < o2.width) {
                    return -1;
                }
                return 0;
            }

        });
    }

    public static void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public static void startPreviewDisplay(SurfaceHolder surfaceHolder) {
        if (mCamera == null) {
            throw new IllegalStateException("Camera must be set when start preview");
        }
        // A failure in setPreviewDisplay or startPreview is printed and not rethrown, so the
        // preview may simply not start.
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview(); // surface holder已经创建，才能startPreview
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public static void switchCamera(int cameraID, SurfaceHolder surfaceHolder) {
        // Asking for the camera already recorded does nothing, even if it is not open.
        if (mCameraID == cameraID) {
            return;
        }
        mCameraID = cameraID;
        releaseCamera();
        // The camera is reopened with the default size and frame rate, not with any size requested
        // earlier through openFrontalCamera.
        openCamera(cameraID, DESIRED_PREVIEW_FPS);
        startPreviewDisplay(surfaceHolder);
    }

    public static void takePicture(Camera.ShutterCallback shutterCallback,
                                   Camera.PictureCallback pictureCallback, Camera.PictureCallback jpegHandler) {
        // Does nothing when no camera is open, so no callback fires.
        if (mCamera != null) {
            mCamera.takePicture(shutterCallback, pictureCallback, jpegHandler);
        }
    }
}
