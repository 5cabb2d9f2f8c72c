/*
 * Shows an end-of-class screen built from Intent extras: the room time, the room serial parsed
 * from a JSON string, the skin background and an optional header colour. When a classOverUrl extra
 * is present, the page at that URL is shown in a WebView instead of the native summary panel;
 * otherwise the native panel is shown, with alternative strings when isTxLiveClass is set. Tapping
 * the navigation bar finishes the activity, and setTitleBar picks the back icon and text colour
 * from the skin's deep-colour mode. onDestroy tears down the WebView found in onCreate.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.utils.GoogleUtil;
import com.zalnotra.R;
import com.zalnotra.skin.SkinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TKEndClassActivity extends Activity {
    private WebView end_class_wv;
    private ImageView img_back;
    private ImageView iv_root_bg;
    private LinearLayout page_content;
    private LinearLayout page_content_ll;
    private TextView room_number;
    private TextView room_time;
    private RelativeLayout tk_end_rl;
    private LinearLayout tk_end_nav_bar;
    private TextView tv_end_class;
    private boolean isTxLiveClass = false;
    private TextView leave_room;

    /**
     * getRealMetrics reports the full display size without subtracting window decor, and the
     * result is in physical pixels.
     */
    private int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        Display d = getWindowManager().getDefaultDisplay();
        d.getRealMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String time;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_k_end_class);
        Intent intent = getIntent();
        time = intent.getStringExtra("roomTime");
        // Defaults to false when the extra is absent, which keeps the standard strings in both the
        // panel and the title bar.
        this.isTxLiveClass = intent.getBooleanExtra("isTxLiveClass", false);
        this.page_content = (LinearLayout) findViewById(R.id.page_content);
        this.page_content_ll = (LinearLayout) findViewById(R.id.page_content_ll);
        this.end_class_wv = (WebView) findViewById(R.id.end_class_wv);
        this.img_back = (ImageView) findViewById(R.id.img_back);
        this.leave_room = (TextView) findViewById(R.id.leave_room);
        // Same view as page_content; this local is used below only to reach its layout params.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.page_content);
        this.tk_end_rl = (RelativeLayout) findViewById(R.id.tk_end_rl);
        this.iv_root_bg = (ImageView) findViewById(R.id.iv_root_bg);
        this.room_time = (TextView) findViewById(R.id.room_time);
        this.room_number = (TextView) findViewById(R.id.room_number);
        this.tk_end_nav_bar = (LinearLayout) findViewById(R.id.tk_end_nav_bar);
        SkinUtil.getInstance().setBackgroundUI(this.tk_end_rl, this.iv_root_bg, getIntent().getStringExtra("urlBackground"), getIntent().getStringExtra("backgroundColor"));
        LinearLayout.LayoutParams page_content_ll_params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Halves the real display width, e.g. 2400 pixels gives page_content a width of 1200. The
        // params object is changed in place before the first layout pass, so the new width applies
        // when the view is first measured.
        page_content_ll_params.width = getWindowWidth() / 2;
        try {
            // A missing roomjson skips the room number. Malformed JSON is caught below and only
            // logged, so room_number keeps the text from the layout.
            if (getIntent().getStringExtra("roomjson") != null) {
                JSONObject enterRoomJson = new JSONObject(getIntent().getStringExtra("roomjson"));
                // The substring test runs on the whole serialized object, so "serial" anywhere in
                // a key or value passes. optString then returns an empty string when there is no
                // actual serial key.
                if (enterRoomJson.toString().contains("serial")) {
                    this.room_number.setText(enterRoomJson.optString("serial"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the roomTime extra is absent, time is null and the view shows empty text.
        this.room_time.setText(time);
        String classOverUrl = getIntent().getStringExtra("classOverUrl");
        // An empty or missing URL selects the native summary panel; any non-empty value goes to
        // the WebView unchecked.
        if (TextUtils.isEmpty(classOverUrl)) {
            this.page_content_ll.setVisibility(View.VISIBLE);
            if (this.isTxLiveClass) {
                ((TextView) findViewById(R.id.class_finsh_title_tv)).setText(getString(R.string.ylive_class_finsh));
                ((TextView) findViewById(R.id.class_finsh_tip_tv)).setText(getString(R.string.ylive_class_finsh_tip));
                ((TextView) findViewById(R.id.room_number_title_tv)).setText(getString(R.string.ylive_class_number));
                ((TextView) findViewById(R.id.class_time_title_tv)).setText(getString(R.string.ylive_class_time));
            }
            this.end_class_wv.setVisibility(View.GONE);
        } else {
            this.page_content_ll.setVisibility(View.GONE);
            this.end_class_wv.setVisibility(View.VISIBLE);
            initWebView(classOverUrl);
        }
        // Only values longer than six characters are parsed, so "#RRGGBB" (7 characters) and
        // "#AARRGGBB" (9) reach Color.parseColor. A string of that length that is not a valid
        // colour makes parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("headerBackgroundColor")) && getIntent().getStringExtra("headerBackgroundColor").length() > 6) {
            this.tk_end_nav_bar.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("headerBackgroundColor")));
        }
        // The whole navigation bar acts as the back control, not just the icon inside it.
        this.tk_end_nav_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TKEndClassActivity.this.finish();
            }
        });
        setTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.end_class_wv.loadUrl(null);
        this.end_class_wv.destroy();
        // Clearing the field means any later use fails fast instead of touching the destroyed
        // WebView.
        this.end_class_wv = null;
    }

    private void initWebView(String classOverUrl) {
        this.end_class_wv.setWebChromeClient(new WebChromeClient());
        // Returning true consumes the long press, which stops the WebView's default long-press
        // handling such as text selection.
        this.end_class_wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings settings = this.end_class_wv.getSettings();
        boolean allowUniversalAccess = true;
        // File access is off when GoogleUtil.isGooglePacket is set and on otherwise.
        settings.setAllowFileAccess(!GoogleUtil.isGooglePacket);
        if (GoogleUtil.isGooglePacket) {
            allowUniversalAccess = false;
        }
        settings.setAllowUniversalAccessFromFileURLs(allowUniversalAccess);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // As the last call for this setting, it leaves universal access from file URLs disabled
        // whatever isGooglePacket chose above.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);
        // Deferring to the default returns false, so links are loaded inside this WebView rather
        // than handed to another app.
        this.end_class_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Loaded last, so the first page already uses the settings and clients configured above.
        this.end_class_wv.loadUrl(classOverUrl);
    }

    private void setTitleBar() {
        // A deep-colour mode of 1 gives the black back icon and dark text; any other value gives
        // the grey icon and light text.
        if (SkinUtil.getInstance().isDeepColorMode() == 1) {
            this.img_back.setImageResource(R.drawable.icon_back_black);
            this.leave_room.setTextColor(Color.parseColor("#CC303030"));
        } else {
            this.img_back.setImageResource(R.drawable.icon_back_grey);
            this.leave_room.setTextColor(Color.parseColor("#F2F2F2"));
        }
        // Only live classes replace the leave label; otherwise the text from the layout stays.
        if (this.isTxLiveClass) {
            this.leave_room.setText(getString(R.string.ylive_leave_the_classroom));
        }
    }
}
