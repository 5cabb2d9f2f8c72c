/*
 * Hosts a WebView exercise page and connects it to native downloads, image picking and
 * permissions. initData hides the system bars, prepares the DownloadManager and a progress
 * observer, and asks the presenter to load. showCommonResult takes a CommonBean, configures the
 * WebView, attaches its clients and JS bridge, and loads the bean's URL. Download progress and
 * completion reach the page through window.__nativeDownloadProgress and
 * window.__nativeDownloadComplete. Images returned to onActivityResult are shrunk to cache JPEGs
 * and passed back through filePathCallback, while permissionState decides what the permission
 * dialog offers.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.mvp.presenter.ExercisePresenter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.view.BDWebView;
import com.blankj.utilcode.util.ToastUtils;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.tools.WindowInsetsBehaviorHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.di.component.AppManagerProvider2;
import app.di.component.ApplicationProvider2;
import app.di.component.GsonProvider2;
import app.di.component.ImageLoaderProvider2;
import app.di.component.RepositoryManagerProvider2;
import app.di.component.RxErrorHandlerProvider2;
import app.contract.CommonView;
import app.ui.callback.ExerciseDownloadListener;
import app.ui.callback.ExerciseJsBridge;
import app.ui.callback.ExerciseWebChromeClient;
import app.ui.callback.ExerciseWebViewClient;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import listener.OptionClickListener;
import model.CourseWareModuleFactory;
import app.store.PermissionMessages;
import javax.inject.Provider;
import mvp.subscriber.PresenterProvider;

/**
 * 习题练习中心
 */
public class ExerciseWebViewActivity extends BaseActivity<ExercisePresenter> implements CommonView {
    /**
     * Starting value of permissionState, and also the value a granted request sets.
     */
    public static final int INITIAL_STATE = 0;

    public BDWebView   webView;
    /**
     * Holds 0 initially or after a grant, 1 after a plain denial, and 2 after a denial with
     * never-ask-again. Only 2 makes the dialog offer the settings screen.
     */
    public int permissionState = INITIAL_STATE;
    /**
     * WebView file-chooser callback, which onActivityResult hands its result to and then nulls, so
     * a result arriving with no pending callback is ignored.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public DownloadManager downloadManager;
    public ContentObserver downloadObserver;
    /**
     * Target of a camera capture, read back and cleared in the request-1002 branch of
     * onActivityResult.
     */
    public Uri        cameraImageUri;
    /**
     * Time in ms of the last progress push; the observer skips any change within 300 ms of it.
     */
    public long       lastProgressTime = 0;
    public String     pendingUrl;
    /**
     * Set once the camera result has been delivered, so that branch cannot call the same callback
     * twice.
     */
    public boolean callbackInvoked = false;

    /**
     * Reports a finished download to the page. Only rows that ended successful or failed produce a
     * script call, while other statuses, an empty cursor and any exception leave the page
     * unnotified.
     */
    public final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                long downloadId = intent.getLongExtra("extra_download_id", -1L);
                ExerciseWebViewActivity exerciseWebViewActivity = ExerciseWebViewActivity.this;
                DownloadManager downloadManager = (DownloadManager) exerciseWebViewActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query filterById = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = null;
                try {
                    cursor = downloadManager.query(filterById);
                    if (cursor != null && cursor.moveToFirst()) {
                        int statusIndex = cursor.getColumnIndex("status");
                        int reasonIndex = cursor.getColumnIndex("reason");
                        cursor.getColumnIndex("uri");
                        int localUriIndex = cursor.getColumnIndex("local_uri");
                        int status = cursor.getInt(statusIndex);
                        // Both outcomes drop the row's source URL from activeDownloads, so it is
                        // no longer tracked as active.
                        Set<String> set = exerciseWebViewActivity.activeDownloads;
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            if (status == DownloadManager.STATUS_FAILED) {
                                // The reason column holds the failure code, which is turned into a
                                // readable message for the page.
                                String js = String.format("window.__nativeDownloadComplete && window.__nativeDownloadComplete({status:'error', message:'%s'})", ExerciseWebViewActivity.getDownloadErrorMessage(cursor.getInt(reasonIndex)));
                                int uriIndex = cursor.getColumnIndex("uri");
                                if (uriIndex >= 0) {
                                    String uri = cursor.getString(uriIndex);
                                    if (!TextUtils.isEmpty(uri)) {
                                        set.remove(uri);
                                    }
                                }
                                // WebView calls belong on the UI thread, so the script is posted
                                // there.
                                exerciseWebViewActivity.runOnUiThread(() -> exerciseWebViewActivity.webView.evaluateJavascript(js, null));
                            }
                        } else {
                            String localUri = cursor.getString(localUriIndex);
                            int uriIndex = cursor.getColumnIndex("uri");
                            if (uriIndex >= 0) {
                                String uri = cursor.getString(uriIndex);
                                if (!TextUtils.isEmpty(uri)) {
                                    set.remove(uri);
                                }
                            }
                            // local_uri is escaped because it is embedded in a single-quoted JS
                            // literal, and a path containing ' would otherwise end the string
                            // early.
                            String successJs = String.format("window.__nativeDownloadComplete && window.__nativeDownloadComplete({status:'success', path:'%s'})", escapeJs(localUri));
                            exerciseWebViewActivity.runOnUiThread(() -> exerciseWebViewActivity.webView.evaluateJavascript(successJs, null));
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // The cursor is closed whichever way the block exits, including after a
                    // swallowed exception.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
    };
    /**
     * Source URLs of downloads treated as active. It is a concurrent key set, so it can be changed
     * from different threads without extra locking.
     */
    public final ConcurrentHashMap.KeySetView activeDownloads = ConcurrentHashMap.newKeySet();

    /**
     * Watches every change under this app's downloads content URI, including child URIs. It
     * registers the observer built in initData, so initData must have run first.
     */
    public static void registerDownloadObserver(ExerciseWebViewActivity exerciseWebViewActivity) {
        exerciseWebViewActivity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, exerciseWebViewActivity.downloadObserver);
    }

    /**
     * Hands one URL to the system DownloadManager, using the title both as the notification title
     * and, after downloadFileName, as the saved file name. Any failure, including a rejected name
     * or a malformed URL, shows the download_error toast instead of throwing.
     */
    public static void enqueueDownload(ExerciseWebViewActivity exerciseWebViewActivity, String url, String title, String mimeType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setDescription("正在下载...");
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves to Downloads/<package name>/paper/<name>; for example, the title
            // "unit/test1.pdf" ends up as .../paper/test1.pdf.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, exerciseWebViewActivity.getPackageName() + "/paper/" + downloadFileName(title));
            if (mimeType != null && !mimeType.isEmpty()) {
                request.setMimeType(mimeType);
            }
            ((DownloadManager) exerciseWebViewActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            exerciseWebViewActivity.showMessage(exerciseWebViewActivity.getString(R.string.download_error));
        }
    }

    /**
     * Keeps only the text after the last '/', so the name never carries folder parts: "a/b/c.pdf"
     * gives "c.pdf". A null title becomes "null", and an empty result, "." or ".." throws, which
     * enqueueDownload turns into its error toast.
     */
    private static String downloadFileName(String name) {
        String value = String.valueOf(name);
        String base = value.substring(value.lastIndexOf('/') + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            throw new IllegalArgumentException("Invalid file name: " + value);
        }
        return base;
    }

    /**
     * Maps a DownloadManager failure reason to the message shown by the page. Any other code, such
     * as an HTTP status, falls to the default with the number appended, so 404 gives code:404.
     */
    public static String getDownloadErrorMessage(int reason) {
        switch (reason) {
            case DownloadManager.ERROR_FILE_ERROR: return "文件写入失败";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE: return "服务器返回异常状态码";
            case DownloadManager.ERROR_HTTP_DATA_ERROR: return "网络数据错误";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS: return "重定向过多";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE: return "存储空间不足";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND: return "存储设备未找到";
            case DownloadManager.ERROR_CANNOT_RESUME: return "无法恢复下载";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS: return "文件已存在";
            default: return "未知错误(code:" + reason + ")";
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, because the other order would double
        // the backslash just added. Example: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Reports "running" or "none" for a URL by scanning all of this app's downloads. url must not
     * be null, and downloadManager must already be set by initData.
     */
    public static String queryDownloadStatus(ExerciseWebViewActivity exerciseWebViewActivity, String url) {
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query();
        try {
            cursor = exerciseWebViewActivity.downloadManager.query(query);
            while (cursor != null) {
                if (!cursor.moveToNext()) {
                    break;
                }
                String downloadUri = cursor.getString(cursor.getColumnIndex("uri"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // Rows for other URLs are passed over, and so are matching rows that are paused or
                // failed. The first matching row that is running, pending or successful decides
                // the answer.
                if (url.equals(downloadUri)) {
                    if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                        return "running";
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // A finished download is reported as not running
                        return "none";
                    }
                }
            }
            // Reached when no row for the URL decided the answer.
            return "none";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 压缩图片为Uri
     */
    public final Uri compressImageToCache(Uri uri) {
        // Null input gives null. Any failure, or bounds that cannot be read, returns the original
        // uri unchanged, so non-null input never yields null.
        if (uri == null) return null;
        try {
            final int MAX_SIDE = 1920;
            final int QUALITY = 80;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass decodes only the dimensions, so no pixels are allocated. The stream
            // is reopened for the real decode because the first one was consumed.
            opts.inJustDecodeBounds = true;
            InputStream is = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, opts);
            if (is != null) is.close();
            int w = opts.outWidth;
            int h = opts.outHeight;
            if (w <= 0 || h <= 0) {
                return uri;
            }
            int sampleSize = 1;
            // sampleSize doubles while both halved sides, divided by it, stay at or above 1920.
            // Example: 8000x6000 gives halves of 4000x3000; at 1 both pass, but at 2 the height
            // gives 1500 and fails, so sampleSize is 2 and decoding yields 4000x3000. A 4000x3000
            // image stays at 1, so sides above 1920 are possible.
            if (w > MAX_SIDE || h > MAX_SIDE) {
                int halfW = w / 2;
                int halfH = h / 2;
                while ((halfW / sampleSize) >= MAX_SIDE && (halfH / sampleSize) >= MAX_SIDE) {
                    sampleSize *= 2;
                }
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            is = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            if (is != null) is.close();
            // A null bitmap means the data could not be decoded, so the original uri is passed on.
            if (bitmap == null) return uri;
            // 处理 EXIF 方向信息
            bitmap = rotateBitmapByExif(bitmap, uri);
            // Rotation is applied before writing because the JPEG written here carries no EXIF
            // orientation of its own. The file is named by the current time in the app cache
            // directory.
            File compressed = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(compressed);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The bitmap is recycled only after compress has finished writing it.
            bitmap.recycle();
            // The file is shared through FileProvider under <package>.fileprovider. If no such
            // provider covers the cache directory, getUriForFile throws and the catch returns the
            // original uri.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", compressed);
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }

    /**
     * Explains a needed permission and offers either a retry or, when permissionState is 2, the
     * settings screen. permissions must hold at least one entry, since the title and message use
     * permissions[0].
     */
    public final void showDownloadPermissionDialog(final String... permissions) {
        int permissionState = this.permissionState;
        final ExerciseWebViewActivity exerciseWebViewActivity = ExerciseWebViewActivity.this;
        String title = String.format("%s%s", exerciseWebViewActivity.getString(R.string.download_permission_title), PermissionMessages.getPermissionName(permissions[0]));
        String permissionBrief = PermissionMessages.getPermissionMessage(permissionState, 6, permissions[0]);
        String confirmText = getString(2 == this.permissionState ? R.string.to_setting : R.string.confirm);
        final CommonDialog dialog = CommonDialog.newInstanceWithButtons(title, permissionBrief, getString(com.av.xrtc.R.string.cancel), confirmText);
        dialog.gravity = Gravity.START;
        dialog.showDialog(getSupportFragmentManager());
        dialog.setOnOptionClickListener(new OptionClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                ExerciseWebViewActivity exerciseWebViewActivity = ExerciseWebViewActivity.this;
                int state = exerciseWebViewActivity.permissionState;
                // A state of 0 or 1 asks again, 2 opens the app's permission settings, and any
                // other value only closes the dialog.
                if (state != 0 && state != 1) {
                    if (state == 2) {
                        PermissionUtil.gotoPermission(exerciseWebViewActivity);
                        return;
                    }
                    return;
                }
                exerciseWebViewActivity.requestStoragePermission(permissions);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage for the page, file access, and wide-viewport plus
     * overview mode so the page is laid out to the screen width. Clients, the JS bridge and the
     * download listener are attached before loadUrl so the first page load already uses them.
     */
    @Override
    public void showCommonResult(CommonBean commonBean) {
        String tikuUrl = commonBean.getTikuUrl();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        this.webView.setWebViewClient(new ExerciseWebViewClient(this));
        this.webView.setWebChromeClient(new ExerciseWebChromeClient(this));
        // The bridge object is exposed to page scripts as window.AndroidBridge.
        this.webView.addJavascriptInterface(new ExerciseJsBridge(this), "AndroidBridge");
        this.webView.setDownloadListener(new ExerciseDownloadListener(this));
        this.webView.loadUrl(tikuUrl);
    }

    /**
     * Request 1001 returns picked images and request 1002 a camera capture. Both end by handing a
     * Uri array, or null, to filePathCallback, where null tells the WebView the chooser was
     * cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && this.filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uriList = new ArrayList<>();
                ClipData clipData = data.getClipData();
                // Multi-select results come in ClipData and take precedence over getData; for
                // example, three picked images produce three cache JPEG URIs in order.
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        Uri compressedUri = compressImageToCache(uri);
                        if (compressedUri != null) {
                            uriList.add(compressedUri);
                        }
                    }
                } else if (data.getData() != null) {
                    Uri uri = data.getData();
                    Uri compressedUri = compressImageToCache(uri);
                    if (compressedUri != null) {
                        uriList.add(compressedUri);
                    }
                }
                // An empty list is sent as null rather than as an empty array.
                if (!uriList.isEmpty()) {
                    results = uriList.toArray(new Uri[0]);
                }
            }
            // The callback is nulled right after use, so each chooser gets one answer.
            this.filePathCallback.onReceiveValue(results);
            this.filePathCallback = null;
        } else if (requestCode == 1002 && this.filePathCallback != null) {
            // The capture counts as taken if the result is OK or if cameraImageUri can be opened,
            // so a photo already written is used even when resultCode says otherwise.
            boolean fileExists = false;
            if (this.cameraImageUri != null) {
                try {
                    InputStream is = getContentResolver().openInputStream(this.cameraImageUri);
                    if (is != null) {
                        fileExists = true;
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK || fileExists) {
                Uri compressedUri = compressImageToCache(this.cameraImageUri);
                results = new Uri[]{compressedUri};
            }
            ValueCallback<Uri[]> fc = this.filePathCallback;
            // Delivers at most once; an IllegalStateException from the callback is swallowed, and
            // the callback is cleared either way.
            if (fc != null && !callbackInvoked) {
                callbackInvoked = true;
                try {
                    fc.onReceiveValue(results);
                } catch (IllegalStateException e) {
                } finally {
                    this.filePathCallback = null;
                }
            }
            // The capture URI is single-use and is cleared after each result.
            this.cameraImageUri = null;
        }
    }

    /**
     * Wires dependencies by hand from the AppComponent. Providers for the repository, Gson,
     * application, error handler, image loader and app manager feed a DoubleCheck-cached model,
     * with this activity as the view, and the built ExercisePresenter is injected into mPresenter.
     * initData calls mPresenter, so this must run before it.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        Preconditions.checkNotNull(appComponent);
        RepositoryManagerProvider2 repositoryManagerProvider = new RepositoryManagerProvider2(appComponent);
        GsonProvider2 gsonProvider = new GsonProvider2(appComponent);
        ApplicationProvider2 applicationProvider = new ApplicationProvider2(appComponent);
        Provider modelProvider = DoubleCheck.provider(new CourseWareModuleFactory(repositoryManagerProvider, gsonProvider, applicationProvider, 3));
        Provider viewProvider = InstanceFactory.create(this);
        RxErrorHandlerProvider2 rxErrorHandlerProvider = new RxErrorHandlerProvider2(appComponent);
        ImageLoaderProvider2 imageLoaderProvider = new ImageLoaderProvider2(appComponent);
        AppManagerProvider2 appManagerProvider = new AppManagerProvider2(appComponent);
        BaseActivity_MembersInjector.injectMPresenter(this,
                (ExercisePresenter) DoubleCheck.provider(new PresenterProvider(modelProvider, viewProvider, rxErrorHandlerProvider,
                        applicationProvider, imageLoaderProvider, appManagerProvider, 3)).get());
    }

    /**
     * Rejects a null message, then shows it as a long toast.
     */
    @Override
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(message);
    }

    /**
     * On Android 11 (R) and later, the system bars are hidden through the insets controller after
     * the helper sets its behaviour. Older versions use the immersive-sticky flags instead.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                WindowInsetsBehaviorHelper.setTransientSwipeBehavior(insetsController);
                insetsController.hide(WindowInsets.Type.systemBars());
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Rotates by the EXIF orientation read from a fresh stream of uri. Only the 90, 180 and 270
     * degree tags rotate; normal, flipped or missing tags and any read error return the input
     * bitmap unchanged.
     */
    public Bitmap rotateBitmapByExif(Bitmap bitmap, Uri uri) {
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(is);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    return bitmap;
            }

            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, so the source is recycled only when a new
            // bitmap was made; recycling the returned bitmap would leave the caller with an
            // unusable result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Requests the given permissions and records the outcome in permissionState. Only a
     * never-ask-again denial reopens the dialog, which then offers the settings screen, so
     * confirming does not loop into another request.
     */
    public void requestStoragePermission(final String... permissions) {
        com.jess.arms.utils.PermissionUtil.requestPermission(new com.jess.arms.utils.PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                permissionState = 0;
            }

            @Override
            public void onRequestPermissionFailure(List<String> deniedPermissions) {
                permissionState = 1;
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
                permissionState = 2;
                showDownloadPermissionDialog(permissions);
            }
        }, new RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(), permissions);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bars are hidden before anything else so the page starts full screen.
        hideSystemUi();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The observer's handler uses the main looper, so onChange runs on the UI thread and can
        // call the WebView directly.
        downloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                long now = System.currentTimeMillis();
                // Throttle: with changes at 1000, 1200 and 1350 ms, the first and third are
                // handled and 1200 is dropped.
                if (now - lastProgressTime < 300) return;
                lastProgressTime = now;

                Cursor cursor = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query()
                            .setFilterByStatus(DownloadManager.STATUS_RUNNING);
                    cursor = downloadManager.query(query);
                    while (cursor != null && cursor.moveToNext()) {
                        long total = cursor.getLong(
                                cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Total size is not yet known early in a download (zero or negative), so
                        // such rows are skipped to avoid dividing by zero.
                        if (total <= 0) continue;
                        long loaded = cursor.getLong(
                                cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // The result is an integer percent; for example, 512000 of 2048000 bytes
                        // gives 25. One call is made per running download, with no id to tell them
                        // apart.
                        int percent = (int) (loaded * 100 / total);
                        String js = String.format(
                                "window.__nativeDownloadProgress && window.__nativeDownloadProgress(%d)", percent);
                        webView.evaluateJavascript(js, null);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        };
        // webView is assigned after the observer is built, which is fine because the observer
        // reads it only when a change arrives.
        this.webView = (BDWebView) findViewById(R.id.webview);
        // webView must already be set here, since showCommonResult uses it.
        this.mPresenter.loadExerciseCommon();
    }

    /**
     * Layout resource for this screen, which must contain the webview id looked up in initData.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_web_test;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer on destroy, pairing with registerDownloadObserver.
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The completion receiver is registered in onResume and removed here, so it hears
        // completions only while the activity is resumed.
        unregisterReceiver(this.downloadCompleteReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(this.downloadCompleteReceiver, intentFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
