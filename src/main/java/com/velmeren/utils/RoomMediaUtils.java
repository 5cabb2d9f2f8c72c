/*
 * Decides whether the microphone and camera can be used. Audio depends only on the RECORD_AUDIO
 * permission. Video first requires a camera on the device. For two specific brand values it then
 * tries to open camera 0 up to three times, and for all other devices it checks the CAMERA
 * permission.
 */
package com.velmeren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import thirdpatry.elvishew.xlog.XLog;

public class RoomMediaUtils {
	private static final String TAG = "RoomMediaUtils";
	// 通过实际打开摄像头判断能否使用摄像头
	private static boolean canOpenCamera() {
		// Reads the parameters of camera 0 and writes them back. Any exception means the camera is
		// treated as unusable. The camera is released in both cases, so a later attempt or another
		// user can open it.
		boolean canUse = false;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(0);
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
			XLog.i("canOpenCamera " , TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
			canUse = true;
		} catch (Exception e) {
			XLog.i("canOpenCamera Exception " , TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.release();
		}
		return canUse;
	}

	public static boolean checkAudioPermission(Context context) {
		boolean audioPermission = false;
		if (context == null) {
			return false;
		}
		XLog.i("phone model =" + android.os.Build.MODEL, TAG, 0);
		int checkAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		// 0 is the value of PackageManager.PERMISSION_GRANTED.
		audioPermission = checkAudio == 0;
		XLog.i("[checkAudioPermission] audioPermission =" + audioPermission, TAG, 0);
		return audioPermission;
	}

	// 视频权限-魅族/锤子手机通过实际打开摄像头（最多尝试3次）判断，其他手机基于权限检查结果是否为已授予
	public static boolean checkVideoPermission(Context context) {
		boolean hasvideo = false, videoPermission = false;
		if (context == null) {
			return false;
		}
		PackageManager packageManager = context.getPackageManager();
		// Any one of the three checks is enough to continue.
		hasvideo = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) || Camera.getNumberOfCameras() > 0;
		if (!hasvideo) {
			XLog.i("[checkVideoPermission] hasvideo false", TAG,
					Thread.currentThread().getStackTrace()[2].getLineNumber());
			return false;
		}
		String brand = android.os.Build.BRAND;

		// Only exact, case-sensitive brand strings take the camera-opening path.
		boolean isMeizuSeries = "Meizu".equals(brand) || "SMARTISAN".equals(brand);
		if (isMeizuSeries) {
			boolean canOpen = false;
			int tryCount = 0;
			// There is at least one attempt, and the loop stops at the first success or after
			// three. Fail, fail, succeed returns true; three failures return false.
			do {
				canOpen = canOpenCamera();
				tryCount++;
			} while (!canOpen && tryCount < 3);
			videoPermission = canOpen;
		} else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			videoPermission = true;
		}
		XLog.i("[checkVideoPermission] videoPermission = " + videoPermission, TAG,
				Thread.currentThread().getStackTrace()[2].getLineNumber());
		return videoPermission;
	}
}
