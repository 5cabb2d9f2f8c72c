/*
 * Captures a view or a composed video layout into a PNG file, then tells the media scanner and a
 * listener about it, or uploads it to the room server. Each public save entry point stores its
 * arguments in shared static fields and posts message 1, 2 or 3 to one handler on the main looper.
 * The handler methods read those fields when the message runs, so a second call made before then
 * replaces the first call's arguments. For screenshots, a white snapshot of the whole view is
 * taken first, and each video surface gets a frame listener that draws its scaled frame and a
 * transparent overlay of its container onto that snapshot. Once the shared frame counter reaches
 * the number of listeners, saveScreenShotFile crops the snapshot, writes it, calls the
 * onShotsCallback and starts the upload.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talmeno.Constant;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.TKUserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;
import org.prinerex.EglRenderer;

public class ViewUtils {
    /**
     * The view being captured. Every handler method reads it, and saveScreenShotFile also takes
     * its current width and height as the crop size.
     */
    private static View mView;
    private static WebView mWebView;
    /**
     * Counts frames drawn by the listeners of the current screenshot. It is reset to 0 before
     * listeners are added and compared against the number of expected frames after each one.
     */
    private static int frameCount;
    /**
     * Target path for the next write. Its parent directories are created when the file does not
     * exist yet.
     */
    private static String mSavePathName;
    private static onShotsCallback mOnShotsCallback;
    private static HandlerThread mHandlerThread;
    /**
     * Built by initHandlerThread on the main looper, so all capture work posted to it runs on the
     * main thread.
     */
    private static Handler mHandler;
    private static Activity mActivity;
    private static onRefreshMediaLisitener mLisitener;
    private static OneToManyRootHolder mRootHolder;
    private static OneToManyRootHolder mManyRootHolder;
    private static VideoItem teacherItem, stu_in_sd;
    private static ArrayList<VideoItemToMany> videoItemsMany;
    private static HandlerThread mScreenShotHandlerThread;
    private static Handler mScreenShotHandler;
    private static int type;// 0 1v1,1:1vN
    /**
     * When true and the class has not begun, screenshots skip the video frames and save the plain
     * view snapshot.
     */
    private static boolean isFromReport;

    /**
     * This listener receives the written file after each screenshot, before the upload starts, or
     * null when the file could not be written.
     */
    public static void setLoadLister(onShotsCallback lister) {
        mOnShotsCallback = lister;
    }

    public static void setIsFromReport(boolean isFromReport) {
        ViewUtils.isFromReport = isFromReport;
    }

    /**
     * 保存 webview
     */
    public static void saveWebView(Activity mActivity, WebView mWebView, View mView, String savePathName, onRefreshMediaLisitener lisitener) {
        // The handler is created lazily on the first call from any entry point. mHandlerThread is
        // the null check, and both are set together, so mHandler exists whenever it is non-null.
        if (mHandlerThread == null) {
            initHandlerThread();
        }
        ViewUtils.mActivity = mActivity;
        ViewUtils.mView = mView;
        ViewUtils.mSavePathName = savePathName;
        ViewUtils.mLisitener = lisitener;
        ViewUtils.mWebView = mWebView;
        // Message 2 is handled by saveBitmapWv, which draws mView; the WebView argument is only
        // stored in mWebView.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 保存该view
     */
    public static void saveView(Activity mActivity, View mView, String savePathName, onRefreshMediaLisitener lisitener) {
        if (mHandlerThread == null) {
            initHandlerThread();
        }
        ViewUtils.mActivity = mActivity;
        ViewUtils.mView = mView;
        ViewUtils.mSavePathName = savePathName;
        ViewUtils.mLisitener = lisitener;
        // Message 1 leads to saveBitmapView, which crops the render using a size stored in the
        // view's tag.
        mHandler.sendEmptyMessage(1);
    }

    private static void initHandlerThread() {
        mHandlerThread = new HandlerThread("handler_thread");
        mHandlerThread.start();
        // Messages are handled on the main looper, so the capture methods below run on the main
        // thread, the same thread that draws views.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1 crops the view by its tag size, 2 saves the full view, and 3 hands off to the
                // 1v1 or interactive screenshot according to type. Other codes are ignored.
                switch (msg.what) {
                    case 1:
                        saveBitmapView();
                        break;
                    case 2:
                        saveBitmapWv();
                        break;
                    case 3:
                        saveScreenShotBitmapView();
                        break;
                }
            }
        };
    }

    /**
     * 保存view为bitmap
     */
    private static void saveBitmapView() {
        int viewWidth = 0;//文件宽高
        int viewHeight = 0;
        // The tag is read as width_height, so "800_600" gives 800 and 600. A null tag or one with
        // no underscore leaves both at 0. A non-numeric part throws NumberFormatException here,
        // outside the try below.
        String tag = (String) mView.getTag();
        if (tag != null && tag.contains("_")) {
            viewWidth = Integer.parseInt(tag.split("_")[0]);
            viewHeight = Integer.parseInt(tag.split("_")[1]);
        }
        // The drawing cache settings are applied before the bitmap is drawn. The cache is released
        // again after the file is written.
        mView.setDrawingCacheEnabled(true);
        mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mView.setDrawingCacheBackgroundColor(Color.WHITE);
        // Full-size render of the view on white; the crop region below is cut out of this bitmap.
        Bitmap b = viewConversionBitmap(mView);
        FileOutputStream fos = null;
        boolean saved = false;
        File file = new File(mSavePathName);
        if (!file.exists()) {
            // Creating the parent directories lets FileOutputStream create the file even when its
            // folder does not exist yet.
            file.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            int x = 0;
            if (((mView.getWidth() - viewWidth) / 2) > 0) {
                x = (mView.getWidth() - viewWidth) / 2;
            }
            int y = 0;
            if (((mView.getHeight() - viewHeight) / 2) > 0) {
                y = (mView.getHeight() - viewHeight) / 2;
            }
            Bitmap bitmap = null;
            //voLoadButton 占 40dp 所以 减去 40
            if (((mView.getHeight() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewHeight) / 2) > 0) {
                // offsetY is the bottom edge of the crop: 120 + 600 - 40 = 680 in the example.
                // When that fits in the bitmap, the crop is x 120, y 120, 760 wide and 560 high.
                int offsetY = ((mView.getHeight() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewHeight) / 2) + viewHeight - 4 * ((TKBaseActivity) mView.getContext()).allMargin;
                if (offsetY <= b.getHeight()) {
                    bitmap = Bitmap.createBitmap(b, ((mView.getWidth() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewWidth) / 2), ((mView.getHeight() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewHeight) / 2), viewWidth - 4 * ((TKBaseActivity) mView.getContext()).allMargin, viewHeight - 4 * ((TKBaseActivity) mView.getContext()).allMargin);
                } else {
                    // Here the crop would pass the bitmap's bottom, so its height becomes
                    // b.getHeight() minus the top offset and the region stops exactly at the edge.
                    bitmap = Bitmap.createBitmap(b, ((mView.getWidth() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewWidth) / 2), ((mView.getHeight() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewHeight) / 2), viewWidth - 4 * ((TKBaseActivity) mView.getContext()).allMargin, b.getHeight() - ((mView.getHeight() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewHeight) / 2));
                }
            } else {
                // When the centred top offset is 0 or negative, the crop starts at a fixed y of 17
                // and is 40 shorter than in the first branch.
                bitmap = Bitmap.createBitmap(b, ((mView.getWidth() + 4 * ((TKBaseActivity) mView.getContext()).allMargin - viewWidth) / 2), 17, viewWidth - 4 * ((TKBaseActivity) mView.getContext()).allMargin, viewHeight - 4 * ((TKBaseActivity) mView.getContext()).allMargin - 40);
            }
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // saved becomes true only after compress and close both succeed. Every catch leaves it
            // false, so no media scan or listener call follows.
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Bitmap.createBitmap throws this when the crop lies outside the source or has a
            // non-positive size. For example, with no tag the width is 0 - 4*allMargin.
            e.printStackTrace();
        } finally {
            // The stream is closed again here, which covers the paths where an exception skipped
            // the close inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Releases the cache enabled at the start, whether or not the write succeeded.
        mView.destroyDrawingCache();
        // The media scan and the listener run only when the file was written.
        if (saved) {
            onRefreshMedia(file, mActivity, mView, mLisitener, viewWidth, viewHeight);
        }
    }

    /**
     * 保存webview为bitmap
     */
    private static void saveBitmapWv() {
        int viewWidth = 0;//文件宽高
        int viewHeight = 0;
        // Same width_height tag parsing as saveBitmapView. Here the values are only passed on to
        // the listener and are not used for cropping.
        String tag = (String) mView.getTag();
        if (tag != null && tag.contains("_")) {
            viewWidth = Integer.parseInt(tag.split("_")[0]);
            viewHeight = Integer.parseInt(tag.split("_")[1]);
        }
        // This method builds the drawing cache, while saveBitmapView only enables it. In both, the
        // pixels come from viewConversionBitmap.
        mView.buildDrawingCache();
        mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //根据设置颜色，再来把bitmap的背景填充为白色
        mView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap b = viewConversionBitmap(mView);

        // The render is copied into a second ARGB_8888 bitmap of the same size, and then the first
        // one is recycled.
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(b, 0, 0, null);
        canvas.save();
        b.recycle();


        FileOutputStream fos;
        File file = new File(mSavePathName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, b.getWidth(), b.getHeight());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clears the drawing cache on the view and, for a ViewGroup, on every descendant.
        onDestroyDrawingCache(mView);
        // Unlike saveBitmapView, this runs even after a caught write exception, with the same path
        // and tag size.
        onRefreshMedia(file, mActivity, mView, mLisitener, viewWidth, viewHeight);
    }

    /**
     * Receives the saved file path and the tag size, which is 0 and 0 when the view had no
     * width_height tag.
     */
    public interface onRefreshMediaLisitener {
        void onAnimScreenshots(String path, int viewWidth, int viewHeight);
    }

    /**
     * 动画
     */
    private static void onRefreshMedia(File file, Activity mActivity, View mView, onRefreshMediaLisitener lisitener,
                                       int viewWidth, int viewHeight) {
        // The scan request adds the file to the media store. It is skipped when no activity is
        // set, but the listener still runs.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        if (mActivity != null) {
            mActivity.sendBroadcast(intent);
        }
        if (lisitener != null) {
            lisitener.onAnimScreenshots(file.getPath(), viewWidth, viewHeight);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns it as Base64 text. A null bitmap
     * returns null. Base64.DEFAULT inserts line breaks into the output.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Draws the view onto a new bitmap with a white background.
     */
    public static Bitmap viewConversionBitmap(View v) {
        // Logs the thread name and the hardware acceleration flag for every capture.
        Log.e("jdoe", "viewConversionBitmap" + Thread.currentThread().getName() + "--" + v.isHardwareAccelerated());
        // Bitmap.createBitmap throws IllegalArgumentException when the view has not been laid out
        // and its width or height is 0. The transparent variant below returns null instead.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so transparent parts of the view come out white rather than
        // see-through.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Renders a view on a transparent background. The screenshot code draws this over a video
     * frame so the container's own content stays visible. Returns null when either size is 0 or
     * less.
     */
    public static Bitmap viewConversionBitmapTransparent(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            v.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Draws the WebView's captured Picture into a bitmap of the picture's own width and height,
     * which can differ from the WebView's on-screen size.
     */
    private static Bitmap webviewConversionBitmap(Activity mActivity, WebView wv) {
        Picture snapShot = wv.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    public interface onShotsCallback {
        void onScreenshots(File file);
    }

    /**
     * Destroys the drawing cache of the view and then of each child, recursing depth first through
     * nested groups.
     */
    private static void onDestroyDrawingCache(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            view.destroyDrawingCache();
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                onDestroyDrawingCache(viewchild);
            }
        } else {
            view.destroyDrawingCache();
        }
    }

    //******************************************************************截图*********************************************************************
    //1v1
    public static void saveScreenShotViewOneToOne(Activity mActivity, View mView, String savePathName, VideoItem teacherItem, VideoItem stu_in_sd, OneToManyRootHolder holder) {
        if (mHandlerThread == null) {
            initHandlerThread();
        }
        // type 0 makes saveScreenShotBitmapView run createManyBitMapOneToOne, which reads the
        // teacherItem, stu_in_sd and mRootHolder set here.
        type = 0;
        ViewUtils.teacherItem = teacherItem;
        ViewUtils.stu_in_sd = stu_in_sd;
        ViewUtils.mRootHolder = holder;
        ViewUtils.mActivity = mActivity;
        ViewUtils.mView = mView;
        ViewUtils.mSavePathName = savePathName;
        mHandler.sendEmptyMessage(3);
    }

    //互动

    public static void saveScreenShotView(Activity mActivity, View mView, String savePathName, ArrayList<VideoItemToMany> videoItems, OneToManyRootHolder holder) {
        if (mHandlerThread == null) {
            initHandlerThread();
        }
        // type 1 sends message 3 to createManyBitMapOneToMany, which uses these items and
        // mManyRootHolder for position offsets.
        type = 1;
        ViewUtils.mManyRootHolder = holder;
        ViewUtils.videoItemsMany = videoItems;
        ViewUtils.mActivity = mActivity;
        ViewUtils.mView = mView;
        ViewUtils.mSavePathName = savePathName;
        mHandler.sendEmptyMessage(3);
    }


    /**
     * Stacks the bitmaps top to bottom into one image, width wide and itemheight times the count
     * high, and saves it as a timestamped PNG in the public DCIM directory. Example: three bitmaps
     * with itemheight 500 give a 1500-high image with rows at y 0, 500 and 1000.
     */
    public static void saveWhiteBordFile(Activity activity, ArrayList<Bitmap> listBitmap, int width, int itemheight) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "tk-" + System.currentTimeMillis() + ".png");
        FileOutputStream fos;
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            // A bitmap taller than itemheight is overdrawn by the next row, and one wider than
            // width is clipped. An empty list gives height 0, which createBitmap rejects with an
            // IllegalArgumentException that is not caught here.
            Bitmap b = Bitmap.createBitmap(width, itemheight * listBitmap.size(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            for (int i = 0; i < listBitmap.size(); i++) {
                canvas.drawBitmap(listBitmap.get(i), 0, i * itemheight, null);
            }
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns early, so there is no scan and no toast.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
        TKToast.customToast(activity, "已保存");
    }


    //互动截图
    public static void createManyBitMapOneToMany(final ArrayList<VideoItemToMany> videoItems) {
        // Nothing is captured when no activity is set or the activity is finishing.
        if (mActivity == null || (mActivity != null && mActivity.isFinishing())) {
            return;
        }
        // Base snapshot of the whole layout. Every listener below paints onto this same bitmap,
        // and it is written once all expected frames are in.
        final Bitmap cacheBmp = viewConversionBitmap(mView);
        // In report mode before class has begun, the snapshot is saved as is, without video
        // frames.
        if (isFromReport && !RoomSession.isClassBegin) {
            saveScreenShotFile(cacheBmp);
        } else {
            // With no video surfaces, no frame will ever arrive, so the base snapshot is saved
            // directly.
            int withVideo = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).sf_video != null) {
                    withVideo++;
                }
            }
            final int expectedFrames = withVideo;
            if (expectedFrames == 0) {
                saveScreenShotFile(cacheBmp);
                return;
            }
            // The frame counter is shared by all listeners. The file is written only when the
            // count equals the number of items that have a sf_video. An item whose sf_video is
            // null registers no listener.
            frameCount = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                final VideoItemToMany videoItem = videoItems.get(i);
                // The overlay is rendered when the listener is created, not when its frame
                // arrives.
                Bitmap videoItemBmp = viewConversionBitmapTransparent(videoItem.parent);

                EglRenderer.FrameListener listener = new EglRenderer.FrameListener() {
                    @Override
                    public void onFrame(Bitmap bitmap) {

                        // Each frame is scaled to its container's measured size. It is drawn at
                        // the parent's left plus rel_students' left, and at the parent's top plus
                        // toolBarHeight plus allMargin. The overlay then goes on top at the same
                        // spot.
                        Canvas canvas = new Canvas(cacheBmp);
                        Bitmap b = changeBitmapSize(bitmap, videoItem.parent.getMeasuredWidth(),
                                videoItem.parent.getMeasuredHeight());
                        canvas.drawBitmap(b, videoItem.parent.getLeft()
                                + mManyRootHolder.rel_students.getLeft(), videoItem.parent.getTop() + Constant.toolBarHeight + Constant.allMargin, null);
                        if (videoItemBmp != null) {
                            canvas.drawBitmap(videoItemBmp, videoItem.parent.getLeft() + mManyRootHolder.rel_students.getLeft(), videoItem.parent.getTop() + Constant.toolBarHeight + Constant.allMargin, null);
                        }
                        frameCount++;
                        // Equality, not >=, means the file is written once, at exactly the
                        // expected count; extra frames after that do not save again. Example: 3
                        // items with 2 surfaces give expectedFrames 2, so the save runs on the
                        // second frame.
                        if (frameCount == expectedFrames) {
                            saveScreenShotFile(cacheBmp);
                        }
                    }
                };
                // A listener is built for every item but attached only when the item has a
                // sf_video, which matches the count made above.
                if (videoItem.sf_video != null) {
                    videoItem.sf_video.addFrameListener(listener, 1f);
                }
            }
        }

    }


    //1v1 截图
    public static void createManyBitMapOneToOne() {
        if (mActivity == null || (mActivity != null && mActivity.isFinishing())) {
            return;
        }
        final Bitmap cacheBmp = viewConversionBitmap(mView);
        if (isFromReport && !RoomSession.isClassBegin) {
            saveScreenShotFile(cacheBmp);
        } else {
            // The member list is requested before playingList is read for the count.
            RoomSession.getInstance().getPlatformMemberList();
            frameCount = 0;
            int withVideo = 0;
            // Counts playing entries that have video and role 0 or 2. For example, one role-0
            // entry and one role-2 entry with video give 2.
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                if (RoomSession.playingList.get(i).isHasVideo()
                        && (RoomSession.playingList.get(i).getRole() == 0 || RoomSession.playingList.get(i).getRole() == 2)) {
                    withVideo++;
                }
            }
            final int expectedFrames = withVideo;
            if (expectedFrames == 0) {
                saveScreenShotFile(cacheBmp);
                return;
            }
            // Only role 0 with video (drawn into teacherItem) and role 2 with video (drawn into
            // stu_in_sd) register listeners. The save waits for one frame per registered
            // listener.
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                if (RoomSession.playingList.get(i).getRole() == 0
                        && RoomSession.playingList.get(i).isHasVideo()) {
                    // Overlay of the teacher container, drawn over the frame so its non-video
                    // content shows.
                    Bitmap videoItemBmp = viewConversionBitmapTransparent(teacherItem.parent);
                    teacherItem.sf_video
                            .addFrameListener(
                                    new EglRenderer.FrameListener() {
                                        @Override
                                        public void onFrame(
                                                Bitmap bitmap) {

                                            Canvas canvas = new Canvas(
                                                    cacheBmp);
                                            Bitmap b = changeBitmapSize(bitmap, teacherItem.parent.getMeasuredWidth(),
                                                    teacherItem.parent.getMeasuredHeight());
                                            // The offsets here use lin_menu's left and top plus
                                            // toolBarHeight, where the interactive layout uses
                                            // rel_students and allMargin.
                                            canvas.drawBitmap(b, teacherItem.parent.getLeft()
                                                    + mRootHolder.lin_menu.getLeft(), teacherItem.parent.getTop()
                                                    + Constant.toolBarHeight + mRootHolder.lin_menu.getTop(), null);
                                            if (videoItemBmp != null) {

                                                canvas.drawBitmap(videoItemBmp, teacherItem.parent.getLeft()
                                                                + mRootHolder.lin_menu.getLeft(),
                                                        teacherItem.parent.getTop()
                                                                + Constant.toolBarHeight + mRootHolder.lin_menu.getTop(), null);
                                            }
                                            frameCount++;
                                            if (frameCount == expectedFrames) {
                                                saveScreenShotFile(cacheBmp);
                                            }

                                        }

                                    }, 1f);
                } else {
                    if (RoomSession.playingList.get(i).getRole() == 2
                            && RoomSession.playingList.get(i).isHasVideo()) {
                        // A role-2 entry is drawn into stu_in_sd. If several role-2 entries have
                        // video, each adds a listener to the same surface and each counts toward
                        // expectedFrames.
                        Bitmap videoItemBmp = viewConversionBitmapTransparent(stu_in_sd.parent);
                        stu_in_sd.sf_video
                                .addFrameListener(
                                        new EglRenderer.FrameListener() {
                                            @Override
                                            public void onFrame(
                                                    Bitmap bitmap) {

                                                Canvas canvas = new Canvas(
                                                        cacheBmp);

                                                Bitmap b = changeBitmapSize(bitmap, stu_in_sd.parent.getMeasuredWidth(),
                                                        stu_in_sd.parent.getMeasuredHeight());
                                                canvas.drawBitmap(b, stu_in_sd.parent.getLeft()
                                                        + mRootHolder.lin_menu.getLeft(), stu_in_sd.parent.getTop()
                                                        + Constant.toolBarHeight + mRootHolder.lin_menu.getTop(), null);
                                                if (videoItemBmp != null) {

                                                    canvas.drawBitmap(videoItemBmp, stu_in_sd.parent.getLeft()
                                                                    + mRootHolder.lin_menu.getLeft(),
                                                            stu_in_sd.parent.getTop()
                                                                    + Constant.toolBarHeight + mRootHolder.lin_menu.getTop(), null);
                                                }
                                                frameCount++;
                                                if (frameCount == expectedFrames) {
                                                    saveScreenShotFile(cacheBmp);
                                                }
                                            }
                                        }, 1f);
                    }
                }

            }
        }
    }

    /**
     * Scales src to exactly w by h with separate horizontal and vertical factors, so the aspect
     * ratio is not kept. Example: 640x480 to 320x360 gives factors 0.5 and 0.75. The final true
     * filters the scaled pixels.
     */
    public static Bitmap changeBitmapSize(Bitmap src, int w, int h) {
        int width = src.getWidth();
        int height = src.getHeight();
        Log.e("width", "width:" + width);
        Log.e("height", "height:" + height);
        Matrix matrix = new Matrix();
        float scaleWidght = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidght, scaleHeight); // 长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(src, 0, 0, width, height,
                matrix, true);
        return resizeBitmap;
    }

    //截图s
    private static void saveScreenShotBitmapView() {
        // The cache enabled here is destroyed in saveScreenShotFile after the write.
        mView.setDrawingCacheEnabled(true);
        mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mView.setDrawingCacheBackgroundColor(Color.WHITE);
        // Any type other than 0 or 1 captures nothing.
        if (type == 0) {
            createManyBitMapOneToOne();
        } else if (type == 1) {
            createManyBitMapOneToMany(videoItemsMany);
        }
    }

    public static void saveScreenShotFile(Bitmap b) {
        // The crop uses the view's size at save time, while the bitmap got its size at capture
        // time. createBitmap requires the region to fit inside b.
        int viewWidth = mView.getWidth();
        int viewHeight = mView.getHeight();
        //然后就是保存文件了
        boolean saved = false;

        FileOutputStream fos;
        File file = new File(mSavePathName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            Bitmap bitmap = null;
            // The region starts at the origin, so when the sizes match it is a full copy of the
            // snapshot.
            bitmap = Bitmap.createBitmap(b, 0, 0, viewWidth, viewHeight);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mView.destroyDrawingCache();
        // The upload runs only when the file was written; otherwise the callback gets no file.
        if (!saved) {
            if (mOnShotsCallback != null) {
                mOnShotsCallback.onScreenshots(null);
            }
            return;
        }
        if (mOnShotsCallback != null) {
            mOnShotsCallback.onScreenshots(file);
        }
        //上传截图
        roomScreen(file);


    }

    /**
     * 上传截图
     */
    public static void roomScreen(final File file) {
        // The try is needed because RequestParams.put with a File declares FileNotFoundException.
        // Any exception while building or sending the request is discarded, so no upload error
        // reaches the caller.
        try {
            String roomScreenUrl = RoomVariable.getInstance().getBaseUrl() + "/ClientAPI/roomScreen";
            RequestParams params = new RequestParams();
            params.put("companyid", RoomInfo.getInstance().getCompanyid());
            params.put("serial", RoomInfo.getInstance().getSerial());
            params.put("ts", System.currentTimeMillis());
            params.put("userid", TKUserUtil.mySelf().getPeerId());
            params.put("nickname", TKUserUtil.mySelf().getNickName());
            // Because a File is put, the request is sent as multipart form data with the image
            // under the key filedata.
            params.put("filedata", file);
            // Neither callback changes any state, so the outcome of the upload is not reported
            // anywhere in this class.
            HttpHelp.getInstance().post(roomScreenUrl, params, new ResponseCallBack() {
                @Override
                public void failure(int statusCode, Throwable error, JSONObject jsonObject) {

                }

                @Override
                public void success(int statusCode, JSONObject jsonObject) {
                    jsonObject.optInt("code");
                }
            });
        } catch (Exception e) {

        }
    }
}
