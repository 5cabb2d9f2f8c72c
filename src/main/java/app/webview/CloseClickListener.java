package app.webview;

import android.view.View;

/**
 * Click handler that dismisses the dialog of the given web view dialog fragment; the fragment
 * attaches it to its close button.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final WebViewDialogFragment dialogFragment;

    public CloseClickListener(WebViewDialogFragment fragment) {
        this.dialogFragment = fragment;
    }

    @Override public void onClick(View v) {
        dialogFragment.getDialog().dismiss();
    }
}
