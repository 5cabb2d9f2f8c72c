/*
 * Shows a web page in a popup that fills its parent. A white frame holds a WebView with JavaScript
 * on, and a close label sits over the top end corner of that frame. The page starts loading in the
 * constructor, so a caller only builds the popup and shows it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


/** A page (the customer-service URL) in a full-size popup, closed by its close button or a tap outside. */
public final class DismissablePopup extends PopupWindow {
    public final WebView webView;

    public DismissablePopup(Context context, String url) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(context);
        // A plain WebViewClient keeps links that the page follows inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(24);
        close.setPadding(24, 12, 24, 12);
        // The ✕ label is added after the WebView, so it is drawn above the page and still gets the
        // taps.
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setContentView(root);
        // Focusable, outside-touchable and a background drawable together let a tap outside or the
        // back key close the popup; the transparent drawable adds no colour.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a null url the popup still opens, but shows a blank page.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
