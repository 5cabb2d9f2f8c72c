package app.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Back-key handler for the web view dialog. When the back key is released, it steps the fragment's
 * web view back one page if there is history. It consumes both the down and the up event for back,
 * so back does not close the dialog through this listener. Other keys are passed on.
 */
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    public final WebViewDialogFragment dialogFragment;

    public DialogBackKeyListener(WebViewDialogFragment fragment) {
        this.dialogFragment = fragment;
    }

    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            WebView webView = dialogFragment.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


}
