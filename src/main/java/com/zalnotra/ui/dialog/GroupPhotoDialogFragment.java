/*
 * Shows a dialog in which the local user previews their camera, captures one frame for a group
 * photo and uploads it to the room's server. The host calls setActivity and setData before showing
 * it; initView then sizes the preview to the room's video ratio, starts a countdown of the given
 * seconds and, unless told otherwise, announces that the user joined. setJoinClick starts the live
 * camera test with a frame listener and checks permissions, and the start button captures a frame
 * while userBitmap receives the result through the static setters. Uploading saves userBitmap to
 * the media store, posts the file and, on a reported file path, publishes an "uploaded" message
 * and closes the dialog. The listener field doubles as state: non-null means the live preview is
 * running, which the countdown and dismiss logic both read.
 */
package com.zalnotra.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.PersonInfo_ImageUtils;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.EglBase;
import org.prinerex.EglRenderer;

import app.ui.callback.GroupPhotoRunnable;
import androidx.core.app.ActivityCompat;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

public class GroupPhotoDialogFragment extends BaseFragmentDialog {

    private TextView tv_cancel, tv_start, tv_reset, tv_unload, tv_down_desc;
    private ImageView iv_add_photo;
    /**
     * Supplied by setActivity and used for permission checks, strings, toasts and the content
     * resolver, so it must be set before the dialog is shown or the first countdown tick.
     */
    private Activity mActivity;
    private RelativeLayout rlyt_video;
    private TkSurfaceViewRenderer surface_view;
    /**
     * Created in initView for the renderer and released and nulled in onDestroyView.
     */
    private EglBase eglBase;
    /**
     * Non-null only while a live preview is running (set by setJoinClick or the reset button);
     * cleared after a capture and when the dialog is dismissed.
     */
    private EglRenderer.FrameListener listener;
    /**
     * Restored to the camera manager through selectCameraPosition when the dialog is dismissed.
     */
    private boolean isFrontCamera;
    /**
     * Set true when an upload starts and back to false on each failure path in the upload chain.
     */
    private boolean isUploadPhoto;
    /**
     * Sent both in the join/unjoin messages and as group_photo_id in the upload request.
     */
    private String groupPhotoId;
    /**
     * When true, initView does not publish a join message.
     */
    private boolean isJoinGroup;
    private LinearLayout llyt_content_select, llyt_content_reset;
    /**
     * Filled through the static setters; shown in iv_add_photo after a capture and written to the
     * media store on upload.
     */
    private Bitmap userBitmap;
    /**
     * Countdown length in seconds; the default 0 gives a zero-length timer, so set it through
     * setData before initView runs.
     */
    private int time = 0;
    private CountDownTimer countDownTimer;
    /**
     * Records that setJoinClick arrived before the view existed; initView then skips the join
     * message and clears the flag, and the preview is not started for that early call.
     */
    private boolean isShow;
    /**
     * Null until initView runs; setJoinClick uses it to decide whether the views can be touched
     * yet.
     */
    private View contentView;

    @Override
    public void dismiss() {
        // The timer is cancelled here as well as in the dismiss listener, so a pending onFinish
        // cannot upload or dismiss again.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The renderer is released before the EGL base whose context it was initialized with.
        if (surface_view != null) {
            surface_view.release();
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        // Tablets get their own layout; the same isPad test picks the sizing branch in initView.
        if (Tools.isPad(mContext)) {
            return R.layout.tk_layout_tools_group_photo;
        } else {
            return R.layout.tk_layout_tools_group_photo_phone;
        }
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        contentView = view;
        tv_down_desc = view.findViewById(R.id.tv_down_desc);
        iv_add_photo = contentView.findViewById(R.id.iv_add_photo);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        rlyt_video = contentView.findViewById(R.id.rlyt_video);
        tv_start = contentView.findViewById(R.id.tv_start);
        tv_reset = contentView.findViewById(R.id.tv_reset);
        tv_unload = contentView.findViewById(R.id.tv_unload);
        llyt_content_select = contentView.findViewById(R.id.llyt_content_select);
        llyt_content_reset = contentView.findViewById(R.id.llyt_content_reset);
        surface_view = contentView.findViewById(R.id.surface_view);
        // The renderer shares this EGL context, and the z-order calls make the preview draw above
        // the dialog window.
        eglBase = EglBase.create();
        surface_view.init(eglBase.getEglBaseContext(), null);
        surface_view.setZOrderMediaOverlay(true);
        surface_view.setZOrderOnTop(true);
        tv_cancel.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_unload.setOnClickListener(this);
        LinearLayout.LayoutParams relayLp = (LinearLayout.LayoutParams) rlyt_video.getLayoutParams();
        // Cross-multiplying tests the room ratio without division: 4:3 gives 4*3 == 3*4 and 16:9
        // gives 16*9 == 9*16; any other ratio keeps the image from the layout.
        if (RoomInfo.getInstance().getWid_ratio() * 3 == RoomInfo.getInstance().getHid_ratio() * 4) {
            iv_add_photo.setImageResource(R.drawable.tk_group_photo_4_3);
        } else if (RoomInfo.getInstance().getWid_ratio() * 9 == RoomInfo.getInstance().getHid_ratio() * 16) {
            iv_add_photo.setImageResource(R.drawable.tk_group_photo);
        }
        if (Tools.isPad(mContext)) {
            // Tablet: for a 2048 px wide screen, 2048*520/1024 - 150 = 890, and at 16:9 the height
            // is 890*9/16 = 500.6, truncated to 500; only the height is changed.
            double videoLayoutWidth = ScreenScale.getScreenWidth(mContext) * 520 / 1024 - 150;
            relayLp.height = (int) (videoLayoutWidth * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio());
        } else {
            // Phone: the height is fixed from the screen height (768 gives 330) and the width
            // follows the ratio, 330*16/9 = 586.7, truncated to 586.
            relayLp.height = ScreenScale.getScreenHeight(mContext) * 330 / 768;
            double videoLayoutHeight = relayLp.height;
            relayLp.width = (int) (videoLayoutHeight * RoomInfo.getInstance().getWid_ratio() / RoomInfo.getInstance().getHid_ratio());
        }
        rlyt_video.setLayoutParams(relayLp);
        // Ticks once per second; integer division floors the remaining time, so 9500 ms shows as
        // 9.
        countDownTimer = new CountDownTimer(time * 1000, (long) 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_down_desc != null) {
                    tv_down_desc.setText(mActivity.getString(R.string.tk_countdown_s, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Does nothing once the fragment manager has saved its state.
                if (getFragmentManager() != null && getFragmentManager().isStateSaved()) {
                    return;
                }
                // Acts only while the dialog is visible and its activity is still alive.
                if (isVisible() && mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                    // A null listener means no live preview is running, so whatever userBitmap
                    // holds is uploaded; with the preview still open the dialog simply closes.
                    if (listener == null) {
                        onClickUpLoad();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            }
        };
        countDownTimer.start();
        // Posted on the surface view with code 4, so it runs on the main thread about 300 ms after
        // setup.
        surface_view.postDelayed(new GroupPhotoRunnable(this, 4), 300);
        // The join message is sent only for a fresh, non-joined dialog whose join click did not
        // arrive early; the flag is then reset.
        if (!isShow && !isJoinGroup) {
            setJoinMsg(true);
        }
        this.isShow = false;
    }

    /**
     * Each private permission helper dismisses the given explanation dialog first and then
     * requests its set, all under request code 101.
     */
    private void dismissAndRequestStoragePermission(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    private void dismissAndRequestCameraPermission(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 101);
    }

    private void dismissAndRequestStorageAndCameraPermissions(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
    }

    /**
     * The READ_MEDIA_* permissions are the Android 13 set; the helpers without them serve older
     * versions.
     */
    private void dismissAndRequestMediaAndCameraPermissions(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA}, 101);
    }

    private void dismissAndRequestMediaPermissions(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, 101);
    }

    @Override
    public void initData() {
        // On any dismissal: stop the camera test, put the camera back to its saved position, and
        // drop the listener and timer so no capture or countdown outlives the dialog.
        getDialog().setOnDismissListener((DialogInterface dialogInterface) -> {
            TKRoomManager.getInstance().stopVideoTest();
            TKLog.uploadLog("type=GroupPhotoDialog&message=stopVideoTest ");

            TKRoomManager.getInstance().selectCameraPosition(isFrontCamera);
            if (listener != null) {
                listener = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The window is transparent and undimmed, and its width is 620/1024 of the screen (1024 px
        // gives 620).
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        params.width = ScreenScale.getScreenWidth(mContext) * 620 / 1024;
        // Plain assignment replaces the existing window flags; FLAG_NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Cancel publishes "unjoin" before closing; start captures without uploading; reset
        // reopens the live preview with a new listener; the unload button uploads the current
        // bitmap.
        if (i == R.id.tv_cancel) {
            //取消开启
            setJoinMsg(false);
            dismissAllowingStateLoss();
        } else if (i == R.id.tv_start) {
            onClickPhoto(false);
        } else if (i == R.id.tv_reset) {
            // Reset reverses the capture view swap and restarts the camera test, so a new frame
            // can be taken.
            llyt_content_reset.setVisibility(View.GONE);
            llyt_content_select.setVisibility(View.VISIBLE);
            iv_add_photo.setVisibility(View.GONE);
            surface_view.setVisibility(View.VISIBLE);
            TKRoomManager.getInstance().startVideoTest(true, surface_view);
            TKLog.uploadLog("type=GroupPhotoDialog&message=startVideoTest surface_view is null=" + (surface_view == null));

            listener = new GroupPhotoCallback(this, 3);
        } else if (i == R.id.tv_unload) {
            onClickUpLoad();
        }
    }

    /**
     * Call before showing; onTick, the permission checks and the upload all dereference the
     * activity.
     */
    public void setActivity(Activity activity, boolean isFrontCamera) {
        this.mActivity = activity;
        this.isFrontCamera = isFrontCamera;
    }

    /**
     * time is in seconds and is read only when initView builds the timer, so later calls do not
     * change a running countdown.
     */
    public void setData(String groupPhotoId, int time, boolean isJoinGroup) {
        this.groupPhotoId = groupPhotoId;
        this.time = time;
        this.isJoinGroup = isJoinGroup;
    }

    /**
     * Before initView only the isShow flag is set; afterwards this shows the select controls,
     * starts the camera test on the surface view and installs listener code 0.
     */
    public void setJoinClick() {
        if (contentView == null) {
            this.isShow = true;
        } else {
            llyt_content_select.setVisibility(View.VISIBLE);
            tv_start.setVisibility(View.VISIBLE);
            iv_add_photo.setVisibility(View.GONE);
            surface_view.setVisibility(View.VISIBLE);
            TKRoomManager.getInstance().startVideoTest(true, surface_view);
            TKLog.uploadLog("type=GroupPhotoDialog&message=startVideoTest surface_view is null=" + (surface_view == null));
            listener = new GroupPhotoCallback(this, 0);

            // Below Android 13 it checks storage and camera; from 13 on it checks the three media
            // permissions plus camera. If any is missing it requests directly when the explanation
            // dialog is turned off, otherwise it shows that dialog with a callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
                    } else {
                        Tools.showPermissionDialog(this.getActivity(), getString(R.string.tk_permission_storage_desc) + "\n\n" + getString(R.string.tk_permission_photo_desc), new PermissionDialogClick(this, 0));
                    }

                }
            } else {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED

                        || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA}, 101);
                    } else {
                        Tools.showPermissionDialog(this.getActivity(), getString(R.string.tk_permission_storage_desc) + "\n\n" + getString(R.string.tk_permission_photo_desc), new GroupPhotoCallback(this, 1));
                    }

                }
            }
        }
    }

    /**
     * Camera permission is a hard gate: without it, it requests or explains and returns before any
     * capture.
     */
    private void onClickPhoto(boolean isSwitch) {

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 101);
            } else {
                Tools.showPermissionDialog(mActivity, getString(R.string.tk_permission_photo_desc), new PermissionDialogClick(this, 1));
            }
            return;
        }

        // Storage or media permission is checked the same way by version, but this branch does not
        // return, so capture continues while the request is pending.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    Tools.showPermissionDialog(mActivity, getString(R.string.tk_permission_storage_desc), new GroupPhotoCallback(this, 2));
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, 101);
                } else {
                    Tools.showPermissionDialog(mActivity, getString(R.string.tk_permission_storage_desc), new PermissionDialogClick(this, 2));
                }
            }
        }

        // The listener receives frames at full scale (1.0).
        surface_view.addFrameListener(listener, 1.0F);
        // 1)第一次进来 去抓帧 拍照
        // 2)抓帧成功之后 调用 TKRoomManager.getInstance().stopVideoTest();
        // 3) 上传图片成功之后 退出groupPhoto
        new Handler().postDelayed(() -> {
            // After 100 ms the view switches from live preview to the still image, showing
            // userBitmap if a frame has arrived, then stops the camera test and removes and clears
            // the listener.
            llyt_content_select.setVisibility(View.GONE);
            llyt_content_reset.setVisibility(View.VISIBLE);
            iv_add_photo.setVisibility(View.VISIBLE);
            surface_view.setVisibility(View.GONE);
            if (userBitmap != null) {
                iv_add_photo.setImageBitmap(userBitmap);
            }
            TKRoomManager.getInstance().stopVideoTest();
            TKLog.uploadLog("type=GroupPhotoDialog&message=stopVideoTest ");

            surface_view.removeFrameListener(listener);
            listener = null;
            // With isSwitch true the capture is uploaded at once; the start button passes false,
            // so its capture waits for the unload button or the countdown.
            if (isSwitch) {
                onClickUpLoad();
            }
        }, 100);
    }

    /**
     * Saves userBitmap to the media store under the current time in milliseconds, turns the
     * returned URI into a file path and posts that file through joinGroupPhoto.
     */
    private void onClickUpLoad() {
        //上传 拍摄到的图片
        isUploadPhoto = true;
        try {
            // If insertImage fails and yields null, the parse throws and the outer catch resets
            // isUploadPhoto without posting.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), userBitmap, String.valueOf(System.currentTimeMillis()), null));
            if (!TextUtils.isEmpty(uri.toString())) {
                String url = null;
                try {
                    url = PersonInfo_ImageUtils.getRealFilePath(mActivity, PersonInfo_ImageUtils.getFileUri(uri, mActivity));

                    TKRoomManager.getInstance().getRoomProperties().getString("serial");
                    File file = new File(url);
                    joinGroupPhoto(file);
                } catch (JSONException e) {
                    isUploadPhoto = false;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            isUploadPhoto = false;
            e.printStackTrace();
        }
    }

    /**
     * Builds a multipart request with the room, user and group-photo identifiers and posts it to
     * the joinGroupPhoto endpoint of the configured server.
     */
    public void joinGroupPhoto(File file) {
        String url = HttpHelp.httpRequstUrl() + "/ClientAPI/joinGroupPhoto";
        RequestParams params = new RequestParams();
        params.add("serial", RoomInfo.getInstance().getSerial());
        params.add("companyid", RoomInfo.getInstance().getCompanyid());
        params.add("userid", TKUserUtil.mySelf().getPeerId());
        params.add("role", String.valueOf(TKUserUtil.mySelf_role()));
        params.add("nickname", TKUserUtil.mySelf().getNickName());
        params.add("group_photo_id", groupPhotoId);
        // If the file cannot be opened, the FileNotFoundException resets the flag, but the request
        // is still posted without file data.
        if (file != null) {
            try {
                params.put("group_photo_filedata", file);
            } catch (FileNotFoundException e) {
                isUploadPhoto = false;
                e.printStackTrace();
            }
        }
        // Failure only resets the flag. Success acts only when a file was sent and the response
        // carries a non-empty filepath: it publishes the server's id and path, shows a toast and
        // closes the dialog, and otherwise the dialog stays open.
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {

            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {
                isUploadPhoto = false;
            }

            @Override
            public void success(int statusCode, JSONObject errorResponse) {
                errorResponse.optInt("code");
                if (file != null) {
                    String id = errorResponse.optString("group_photo_id");
                    String filepath = errorResponse.optString("filepath");
                    if (StringUtils.isNotEmpty(filepath)) {
                        //上传群签到 发信令通知
                        setuploadMsg(id, filepath);
                        TKToast.customToast(mActivity, mActivity.getResources().getString(R.string.tk_group_photo_upload_img_succ));
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Publishes "join" or "unjoin" to "__allSuperUsers" under a message id built from the user's
     * peer id, so each user uses one id for these messages.
     */
    private void setJoinMsg(boolean b) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", b ? "join" : "unjoin");
            data.put("nickname", TKUserUtil.mySelf().getNickName());
            data.put("id", groupPhotoId);
            TKRoomManager.getInstance().pubMsg("GroupPhoto_responses",
                    "GroupPhoto_responses_" + TKUserUtil.mySelf().getPeerId(), "__allSuperUsers", data.toString(), true, "GroupPhoto", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same message name and per-peer id as setJoinMsg, with action "uploaded" and the
     * server-returned id and url.
     */
    private void setuploadMsg(String id, String url) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", "uploaded");
            data.put("url", url);
            data.put("id", id);
            data.put("nickname", TKUserUtil.mySelf().getNickName());
            TKRoomManager.getInstance().pubMsg("GroupPhoto_responses",
                    "GroupPhoto_responses_" + TKUserUtil.mySelf().getPeerId(), "__allSuperUsers", data.toString(), true, "GroupPhoto", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These static bridges let code holding an instance reach the private join, permission and
     * bitmap methods.
     */
    public static void invokeSetJoinClick(GroupPhotoDialogFragment groupPhotoDialogFragment) {
        groupPhotoDialogFragment.invokeSetJoinClick();
    }

    private void invokeSetJoinClick() {
        setJoinClick();

    }

    public static void dismissAndRequestCameraPermission(GroupPhotoDialogFragment groupPhotoDialogFragment, Dialog dialog) {
        groupPhotoDialogFragment.dismissAndRequestCameraPermission(dialog);

    }

    public static void dismissAndRequestMediaAndCameraPermissions(GroupPhotoDialogFragment groupPhotoDialogFragment, Dialog dialog) {
        groupPhotoDialogFragment.dismissAndRequestMediaAndCameraPermissions(dialog);

    }

    public static void dismissAndRequestStorageAndCameraPermissions(GroupPhotoDialogFragment groupPhotoDialogFragment, Dialog dialog) {
        groupPhotoDialogFragment.dismissAndRequestStorageAndCameraPermissions(dialog);

    }

    public static void dismissAndRequestStoragePermission(GroupPhotoDialogFragment groupPhotoDialogFragment, Dialog dialog) {
        groupPhotoDialogFragment.dismissAndRequestStoragePermission(dialog);

    }

    public static void dismissAndRequestMediaPermissions(GroupPhotoDialogFragment groupPhotoDialogFragment, Dialog dialog) {
        groupPhotoDialogFragment.dismissAndRequestMediaPermissions(dialog);

    }

    /**
     * setJoinUserBitmap and setUserBitmap both assign the same userBitmap field, so whichever runs
     * last decides the uploaded image.
     */
    public static void setJoinUserBitmap(GroupPhotoDialogFragment groupPhotoDialogFragment, Bitmap bitmap) {
        groupPhotoDialogFragment.setJoinUserBitmap(bitmap);

    }

    private void setJoinUserBitmap(Bitmap bitmap) {
        userBitmap = bitmap;

    }

    public static void setUserBitmap(GroupPhotoDialogFragment groupPhotoDialogFragment, Bitmap saveImgToLocal) {
        groupPhotoDialogFragment.setUserBitmap(saveImgToLocal);

    }

    private void setUserBitmap(Bitmap bitmap) {
        userBitmap = bitmap;

    }
}
