/*
 * Runs one queued UI action chosen by actionId, casting the stored target and payload to the types
 * that branch needs and making a single call on them, so many posted tasks can share one class.
 * Target and payload must match the chosen branch, or the cast throws ClassCastException. Numbers
 * 0 to 7 each have their own case. Any other number goes to the default branch, including the 8
 * that the two-argument constructor sets.
 */
package app.ui.callback;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zendavo.chinese.mvp.ui.activity.ExerciseWebViewActivity;
import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;
import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.synchronousediting.TKSyncEditWebView;
import com.zalnotra.utils.SpeechTranslationManager;
import com.zalnotra.viewutils.JoinBlackListViewUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.velmeren.room.entity.RoomUser;

import java.io.InputStream;

import org.json.JSONObject;

import thirdpatry.aliyun.sls.android.producer.utils.TimeUtils;

public final class DispatchRunnable implements Runnable {
    public final int actionId;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The default-branch form. The number 8 matches no case. The string goes into payload and the
     * array into target, because the default branch casts them that way round.
     */
    public DispatchRunnable(String s, String[] permissions) {
        this.actionId = 8;
        this.payload = s;
        this.target = permissions;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                ExerciseWebViewActivity activity = (ExerciseWebViewActivity) target;
                String url = (String) payload;
                // The payload string is run as script in the activity's web view, with no result
                // callback.
                activity.webView.evaluateJavascript(url, null);
                break;
            }
            case 1: {
                PdfPreviewHolder holder = (PdfPreviewHolder) target;
                InputStream inputStream = (InputStream) payload;
                PdfPreviewActivity activity = holder.activity;
                // The progress bar is hidden first, so it is gone before the stream starts
                // loading.
                activity.progressBar.setVisibility(View.GONE);
                // configure the viewer for this stream, then load it
                PDFView.Configurator configurator = activity.pdfView.fromStream(inputStream);
                // Page index 0 is the first page. load() is called after the settings because it
                // applies the ones made on this configurator.
                configurator.defaultPage(0);
                configurator.enableSwipe(true);
                configurator.enableDoubletap(true);
                configurator.load();
                break;
            }
            case 2: {
                PlayMp4Activity activity = (PlayMp4Activity) target;
                Uri uri = (Uri) payload;
                String str = PlayMp4Activity.VIDEO_CACHE_DIR;
                // A null Uri stands for a failed download. Any non-null Uri is passed on as the
                // saved result.
                if (uri != null) activity.onDownloadSucceeded(uri);
                else activity.onDownloadFailed();
                break;
            }
            case 3:
                SkinUtil.refreshClassBackground((SkinUtil) target, (ImageView) payload);
                break;
            case 4:
                ((VideoItemToMany) target).updateRaiseHandView((RoomUser) payload);
                break;
            case 5:
                ((TKSyncEditWebView) target).evaluateNativeToJavaScript((JSONObject) payload);
                break;
            case 6:
                ((SpeechTranslationManager) target).showSubTitleText((String) payload);
                break;
            case 7:
                JoinBlackListViewUtils.alignPopToAnchor((JoinBlackListViewUtils) target, (View) payload);
                break;
            default:
                // Reached by actionId 8 and by any other number without a case. A three-argument
                // task with such a number must carry a String payload and a String[] target.
                TimeUtils.a((String) payload, (String[]) target);
                break;
        }
    }
}
