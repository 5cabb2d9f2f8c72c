/*
 * Downloads an app update APK and opens the system installer, after checking storage or media
 * permissions. checkAndDownload downloads at once if every permission is already granted.
 * Otherwise it shows a permission dialog whose PermissionDialogListener either requests the
 * permissions or opens settings. When a request succeeds, PermissionRequestCallback calls back
 * into downloadApk. When it fails, the callback writes permissionState, which changes the next
 * dialog's text and action. downloadApk saves to a timestamped file in public Downloads, shows a
 * progress dialog while bytes arrive, and hands the finished file to the installer through a
 * FileProvider URI.
 */
package app.store;

import com.blankj.utilcode.util.StringUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.av.xrtc.R;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.talmeno.http.DownLoadFileCallBack;
import com.talmeno.http.HttpHelp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.core.content.PermissionChecker;

/**
 * 应用更新：申请存储权限后下载 apk 并安装
 */
public final class AppUpdater {
    /**
     * Permission outcome shared with the dialog listener and request callback: 0 initially, 1
     * after a plain denial, 2 after "never ask again". It picks the dialog message and button text
     * here, and which branch PermissionDialogListener.onConfirm takes.
     */
    public int permissionState = 0;
    public static boolean downloading;
    /**
     * Created lazily by getInstance; nothing here resets it.
     */
    public static AppUpdater instance;

    //下载完成后的apk本地路径
    public String apkPath;

    //下载apk的进度条对话框
    public ProgressDialog progressDialog;


    /**
     * Entry point: downloads directly when nothing is missing, otherwise asks the user first and
     * leaves the download to the permission callbacks.
     */
    public void checkAndDownload(
        FragmentActivity activity,
        String apkUrl,
        FragmentManager fragmentManager
    ) {
        List<String> permissionNames = PermissionMessages.permissionNames;
        // Below API 33 (TIRAMISU) the legacy read/write storage pair is checked; from 33 on the
        // three READ_MEDIA_* permissions are checked instead.
        String permissions[] = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}
            : new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

        List<String> readyPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // Each ungranted permission is collected. For example, with only READ_MEDIA_VIDEO
            // missing the list holds one entry, which is enough to show the dialog.
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 没权限
                readyPermissions.add(permission);
            }
        }

        if (readyPermissions.isEmpty()) {
            downloadApk(activity, apkUrl);
        } else {
            // Title and description are built from the first entry of the full permissions array,
            // whichever entries are actually missing.
            String title = String.format("%s%s", StringUtils.getString(R.string.permission_request),
                PermissionMessages.getPermissionName(permissions[0]));
            String firstPermission = permissions[0];
            String desc = PermissionMessages.getPermissionMessage(permissionState, 0, firstPermission);
            // With state 2 the button leads to app settings, matching the settings branch in
            // PermissionDialogListener; states 0 and 1 show "authorize".
            String confirmText = StringUtils.getString(2 == permissionState ? R.string.to_settings : R.string.authorize);
            CommonDialog mCDialog = CommonDialog.newInstanceWithButtons(
                title,
                desc,
                StringUtils.getString(R.string.cancel),
                confirmText
            );
            mCDialog.gravity = Gravity.START;
            mCDialog.showDialog(fragmentManager);

            // 添加回调
            mCDialog.setOnOptionClickListener(
                new PermissionDialogListener(
                    this,
                    mCDialog,
                    permissions,
                    fragmentManager,
                    activity,
                    apkUrl
                )
            );
        }
    }

    /**
     * 返回单例模式对象
     */
    public static AppUpdater getInstance() {
        // The null check and creation both run under the class lock, so concurrent first calls
        // still get a single instance.
        synchronized (AppUpdater.class) {
            if (instance == null) {
                instance = new AppUpdater();
            }
            return instance;
        }
    }

    /**
     * 下载App
     */
    public void downloadApk(final Activity activity, String apkUrl) {
        //本地的路径
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Names the file with a yyyyMMddHHmmss timestamp plus a fixed suffix, so each download
        // started in a different second gets its own file.
        String fileName = dir + File.separator
            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
            + "-taotaoyuedu.apk";
        // Kept on the instance because onSuccess rebuilds the File from this field rather than
        // from the local.
        apkPath = fileName;

        //创建下载apk的进度条对话框
        progressDialog = new ProgressDialog(activity);

        //apk的下载地址
        if (apkUrl == null || apkUrl.isEmpty()) {
            // A null or empty URL stops here. The progress dialog has been created but is never
            // shown, and no request is made.
            return;
        }

        File file = new File(fileName);
        // HttpHelp writes the body into file and reports back through the three callbacks below.
        HttpHelp.getInstance().downLoadFile(apkUrl, file, new DownLoadFileCallBack() {
            @Override
            public final void onSuccess(int statusCode, File responseBody) {
                //关闭进度条对话框
                progressDialog.dismiss();
                // ACTION_VIEW with the APK MIME type opens the package installer for the
                // downloaded file.
                Intent intent = new Intent();
                //执行动作
                intent.setAction(Intent.ACTION_VIEW);
                //授予读取 Uri 的权限，通过 FileProvider 提供文件时需要
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File file = new File(apkPath);
                // The authority is the package name plus ".fileprovider"; it has to match a
                // FileProvider the app declares, or getUriForFile throws.
                Uri data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");

                activity.startActivity(intent);
            }

            @Override
            public final void onFailure(int statusCode, File responseBody, Throwable error) {
                //关闭不可取消的进度条对话框
                progressDialog.dismiss();
                //提示用户下载失败
                if (!activity.isFinishing()) {
                    // The toast is skipped once the activity is finishing.
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                }
            }

            //定义进度信息
            @Override
            public final void onProgress(long currentBytes, long totalBytes) {
                // Progress after the activity starts finishing is ignored, so the dialog is not
                // reconfigured or shown on a dying window.
                if (activity.isFinishing()) {
                    return;
                }

                //设置标题
                progressDialog.setTitle(activity.getString(com.zalnotra.R.string.updateing));
                //设置提示信息
                progressDialog.setMessage("");
                //设置进度条的形式，这里设置的是水平的，让用户看得到下载的进度
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                //设置进度条的最大进度
                progressDialog.setMax((int) totalBytes);
                //设置当前的进度
                progressDialog.setProgress((int) currentBytes);
                // Neither back nor an outside tap closes the dialog; only onSuccess or onFailure
                // dismiss it.
                progressDialog.setCancelable(false);
                //设置是否在外部点击取消
                progressDialog.setCanceledOnTouchOutside(false);
                // Called on every progress event; the same dialog is reconfigured each time and
                // show() keeps it on screen.
                progressDialog.show();
            }
        });
    }
}
