/*
 * Runs one deferred UI action on target, chosen by actionId. Case 0 reports a failed PDF load with
 * a long toast and hides the progress bar. Cases 1 to 4 call static helpers on X5WebView,
 * RoomSession, ScreenSharePopupWindow and BaseVideoItem. Any other number calls
 * LargeClassLiveView.playOrHideSelfVideo. The target must be the type its branch casts to, or
 * ClassCastException is thrown.
 */
package app.ui.callback;

import android.view.View;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.pritalio.x5web.utils.X5WebView;
import com.zalnotra.room.RoomSession;
import com.zalnotra.screenshare.ScreenSharePopupWindow;
import com.zalnotra.ui.holder.BaseVideoItem;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.jess.arms.utils.Preconditions;

public final class ViewActionRunnable implements Runnable {
    public final int actionId;
    public final Object target;

    public ViewActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0: {
                // The target is the holder, not the activity itself, so the activity is reached
                // through the holder's field.
                PdfPreviewActivity activity = ((PdfPreviewHolder) obj).activity;
                String text = activity.getString(R.string.load_failed);
                int defaultValue = PdfPreviewActivity.defaultValue;
                // Throws NullPointerException before any toast is built if the string is null.
                Preconditions.checkNotNull(text);
                ToastUtils toastUtils = new ToastUtils();
                toastUtils.setDurationIsLong(true);
                toastUtils.show(text);
                // The bar is hidden after the failure toast, matching the success path in
                // DispatchRunnable case 1, which hides it before loading.
                activity.progressBar.setVisibility(View.GONE);
                break;
            }
            case 1:
                X5WebView.runDeferredTask((X5WebView) obj);
                break;
            case 2:
                RoomSession.runDeferredTask((RoomSession) obj);
                break;
            case 3:
                ScreenSharePopupWindow.invokeHideTipsTask((ScreenSharePopupWindow) obj);
                break;
            case 4:
                BaseVideoItem.startGiftScroll((BaseVideoItem) obj);
                break;
            default:
                LargeClassLiveView.playOrHideSelfVideo((LargeClassLiveView) obj);
                break;
        }
    }
}
