/*
 * Connects the exercise web view's page loads to the shared loading overlay, refuses any page with
 * an SSL error, and decides which links stay inside the view.
 */
package app.ui.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.store.LoadingOverlay;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.ExerciseWebViewActivity;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;

public final class ExerciseWebViewClient extends WebViewClient {
    public final ExerciseWebViewActivity activity;

    public ExerciseWebViewClient(ExerciseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each page start shows the overlay, and the matching onPageFinished detaches it.
        LoadingOverlay.getInstance().showLoading();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingOverlay.getInstance().detach();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        ExerciseWebViewActivity act = activity;
        SimpleDialog dialog = SimpleDialog.newSslErrorInstance(act.getString(R.string.ssl_error_tip_new));
        dialog.mode = 1;
        dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
            @Override
            public final void onSingleClick() {
                // The dialog's only button both closes the dialog and finishes the activity, so
                // the page cannot be reached past the SSL error.
                dialog.dismiss();
                ExerciseWebViewClient.this.activity.finish();
            }
        });
        dialog.showDialog(act.getSupportFragmentManager());
        // The load is cancelled whatever the user does in the dialog.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // http and https stay in the web view (false). tel: and mailto: open through an
        // ACTION_VIEW intent. Every other scheme is blocked (true) and nothing opens.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
