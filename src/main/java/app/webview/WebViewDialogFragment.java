/*
 * Dialog fragment that shows a web page in a window sized and placed from JSON settings, with a
 * close button. onCreate parses the 'jsonStr' argument into url, width, height and align.
 * onCreateView inflates the layout, sizes and positions the dialog window from those fields and
 * configures the WebView. onResume loads the url, and onDismiss empties and destroys the WebView.
 * The back key and the close button are handled by separate listener classes that read this
 * fragment's webView and dialog.
 */
package app.webview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.pritalio.libclass.R;

/**
 * <p>描述：WebView 弹窗 通用实现</p>
 */
public final class WebViewDialogFragment extends DialogFragment {
    /**
     * Page to load; empty loads nothing. It becomes null if the JSON has no url, which
     * TextUtils.isEmpty in onResume also treats as empty.
     */
    public String url = "";
    /**
     * Window width as a percentage of screen width, 0 to 100.
     */
    public float width = 100f;
    /**
     * Window height as a percentage of screen width, not screen height; see onCreateView.
     */
    public float height = 100f;
    /**
     * 'left', 'right' or 'center'; any other value centres the window.
     */
    public String align = "center";


    public final DialogWebViewClient pageClient = new DialogWebViewClient();

    /**
     * Set in onCreateView and set back to null in onDismiss; onResume, onPause and onDismiss check
     * for null before using it.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is created, so it comes first in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog_full_screen);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String jsonStr = getArguments().getString("jsonStr");
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                this.url = jsonObject.getString("url");
                Float ow = TypeUtils.castToFloat(jsonObject.get("width"));
                // A missing or unparsable width, or a value outside 0–100, keeps the default of 100.
                float widthPercent = ow == null ? 100f : ow;
                if (widthPercent >= 0 && widthPercent <= 100f) {
                    this.width = widthPercent;
                }
                // Height follows the same rule as width: missing or out-of-range values keep 100.
                Float oh = TypeUtils.castToFloat(jsonObject.get("height"));
                float heightPercent = oh == null ? 100f : oh;
                if (heightPercent >= 0 && heightPercent <= 100f) {
                    this.height = heightPercent;
                }
                // align is replaced only when the key is present, so an absent key keeps 'center'.
                if (jsonObject.getString("align") != null) {
                    this.align = jsonObject.getString("align");
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (webView != null) {
            // 离开页面前调用，可以停止webview通过settimeout 继续加载
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 路径回退到起始页
            webView.clearHistory();
            // 从ViewTree将WebView删除
            ((ViewGroup) webView.getParent()).removeView(webView);
            // 销毁webview，系统自动回收webview内存
            webView.destroy();
            // Clearing the field lets onResume and onPause skip the destroyed view.
            webView = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // 加载资源
            String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                // This runs on every resume, so coming back to the fragment reloads the page from
                // the start.
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view_dialog, container, false);
        RelativeLayout rootView = (RelativeLayout) root.findViewById(R.id.rl_root);
        // WebView
        webView = (WebView) root.findViewById(R.id.webView);
        // 关闭按钮
        ImageView closeBtn = (ImageView) root.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new CloseClickListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, width 80 on a 1080 px wide screen gives round(80 × 1080 / 100) = 864 px.
        params.width = Math.round(width * screenWidth / 100f);

        // 高度按屏幕宽度的百分比计算，且不超过屏幕高度
        int targetHeight = Math.round(screenWidth * height / 100f);
        // For example, on a 2000 × 1000 px landscape screen, height 60 gives 1200 px, which is
        // above 1000 and is clamped to 1000.
        if (targetHeight > screenHeight) {
            targetHeight = screenHeight;
        }
        params.height = targetHeight;
        int gravity;
        // START and END follow the layout direction, so 'left' sits on the right in right-to-left
        // locales.
        switch (align) {
            case "left":
                gravity = Gravity.START;
                break;
            case "right":
                gravity = Gravity.END;
                break;
            case "center":
            default:
                gravity = Gravity.CENTER;
                break;
        }
        params.gravity = gravity;
        // The changed attributes must be written back to the window before the new size and
        // gravity take effect.
        window.setAttributes(params);
        // 设置WebViewClient，有利于WebView处理各个事件.
        webView.setWebViewClient(pageClient);
        // 获取WebView的设置，可以配置相应的属性.
        WebSettings webSettings = webView.getSettings();
        // Scripts, DOM storage, geolocation, multiple windows and script-opened windows are turned
        // on, and LOAD_NO_CACHE below means pages are fetched fresh rather than from cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        webSettings.setUseWideViewPort(true);//是否使用预览模式加载界面
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        webSettings.setSupportZoom(true);//页面能否缩放
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setDisplayZoomControls(false); // true to display zoom controls
        webSettings.setAllowFileAccess(true);
        // 设置js能否打开新窗口，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式

        String ua = webSettings.getUserAgentString();
        // When the agent lacks 'mobile', ' Mobile' is inserted before its last space-separated
        // token; for example '... Chrome/X Safari/Y' becomes '... Chrome/X Mobile Safari/Y'.
        ua = !ua.toLowerCase().contains("mobile")
                ? ua.substring(0, ua.lastIndexOf(" ")) + " Mobile" + ua.substring(ua.lastIndexOf(" "))
                : ua;
        webSettings.setUserAgentString(ua);

        // prohibit touch event from penetration.
        Dialog dialog = getDialog();
        // With both turned off, outside taps and the system cancel do nothing. The dialog then
        // closes through the close button, and the key listener set below consumes back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogBackKeyListener(this));
        return root;
    }
}
