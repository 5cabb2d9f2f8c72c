/*
 * Checks whether the device's back camera can really be opened, and asks at runtime for camera and
 * microphone access. isCameraUsable first checks the camera features or the camera count, then
 * tries a real open through canOpenCamera. requestPermission collects the permissions not yet
 * granted and requests them, first showing an explanatory dialog unless the function settings hide
 * it.
 */
package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.zalnotra.R;
import com.zalnotra.room.RoomSession;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class PermissionTest {
	/**
	 * Returns true only if the back camera opens and accepts its own parameters back; any
	 * exception, such as the camera being held elsewhere or access being denied, leaves the result
	 * false.
	 */
	private static boolean canOpenCamera() {
		Camera superCamera = null;
		boolean canOpen = false;

		try {
			superCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			Camera.Parameters p = superCamera.getParameters();
			superCamera.setParameters(p);
			canOpen = true;
		} catch (Exception e) {
		}

		// Release runs whether or not opening succeeded, so a camera that opened before
		// setParameters threw is still freed.
		if (superCamera != null) {
			superCamera.setPreviewCallback(null);
			superCamera.release();
		}

		return canOpen;
	}

	public static boolean isCameraUsable(Context context) {

		PackageManager packageManager = context.getPackageManager();
		boolean flag;
		// A device that reports neither camera feature and zero cameras skips the open attempt and
		// returns false.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
				|| Camera.getNumberOfCameras() > 0) {
			flag = true;
		} else {
			flag = false;
		}
		if (flag) {
			flag = canOpenCamera();
		}

		return flag;
	}

	// 动态申请权限
	public static void requestPermission(Activity context, int requestCode) {
		// The overlay is no runtime permission: eye protection checks it with
		// Settings.canDrawOverlays and asks for it on the system page.
		String[] PERMISSIONS = new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO
		};
		List<String> mPermissionList = new ArrayList<>();

		// Only permissions still denied are collected, so the request asks for just the missing
		// ones; with both granted the list stays empty and nothing happens.
		for (int i = 0; i < PERMISSIONS.length; i++) {
			ContextCompat.checkSelfPermission(context, PERMISSIONS[i]);
			if (ContextCompat.checkSelfPermission(context, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(PERMISSIONS[i]);
			}
		}
		if (!mPermissionList.isEmpty()) {//有未授予的权限
			//请求权限方法
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);

			} else {

				if (!FunctionSetManage.getInstance().isHidePermissionDialog()) {
					// The dialog text joins the microphone and photo descriptions with a blank
					// line between them.
					Tools.showPermissionDialog(context, context.getString(R.string.tk_permission_micphone_desc) + "\n\n" + context.getString(R.string.tk_permission_photo_desc), new Tools.OnDialogClick() {
						@Override
						public void dialog_ok(Dialog dialog) {
							dialog.dismiss();
							// The request goes out only after the user confirms, and the dialog is
							// dismissed first.
							ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);
						}

						@Override
						public void dialog_cancle(Dialog dialog) {
							// On cancel no permission request is made, and the room session's
							// onStart is called instead.
							RoomSession.getInstance().onStart();
						}
					});
				} else {
					ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);
				}

			}

		}

	}
}
