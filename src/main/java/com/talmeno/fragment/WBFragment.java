package com.talmeno.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.interfaces.IWBStateCallBack;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whiteboard's document layer: the classroom server's whiteboard page in a WebView, bridged
 * through JSWhitePadInterface, with a cover shown until the document has loaded and an image view
 * for course screenshots. Calls into the page run on the UI thread: room messages as
 * receiveMessage(json), everything else as FUNCTIONS[index](args).
 */
public class WBFragment extends Fragment {
    /** The page's path on the file server. */
    public static final String PAGE_PATH = "/whiteboard/index.html";
    static final String[] FUNCTIONS = {"startAssessmentResult", "uploadAssessmentResult", "setEnableTouch",
            "refreshInhibitTurnPage", "refreshCourse"};

    private WebView webView;
    private ImageView imgCourse;
    private View walkView;
    private final WhiteboardPageCallback pageCallback = new WhiteboardPageCallback(this);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        JSWhitePadInterface.getInstance().setWBCallBack(pageCallback);
        webView.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");
        imgCourse = new ImageView(inflater.getContext());
        imgCourse.setVisibility(View.GONE);
        walkView = new View(inflater.getContext());
        walkView.setBackgroundColor(Color.WHITE);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(imgCourse, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(walkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl("https://" + WhiteBoardConfig.getsInstance().getFileServerUrl() + ":"
                + WhiteBoardConfig.getsInstance().getFileServerPort() + PAGE_PATH);
        return root;
    }

    @Override
    public void onDestroyView() {
        JSWhitePadInterface.getInstance().setWBCallBack(null);
        if (webView != null) {
            webView.removeJavascriptInterface("JSWhitePadInterface");
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public WebView getWebView() {
        return webView;
    }

    public ImageView getImgCourse() {
        return imgCourse;
    }

    /** Shows or hides the cover over the page. */
    public void hideWalkView(boolean hide) {
        if (walkView != null) {
            walkView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    void onDocLoaded(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        hideWalkView(json.optBoolean("isLoadSuccess"));
        IWBStateCallBack callBack = WhiteBoardConfig.getsInstance().getStateCallBack();
        if (callBack != null) {
            callBack.onWhiteBoardAction(json.toString(), false);
        }
    }

    /** The page turned: {fileid, currpage, pagenum, ...} reaches the page bar. */
    void onPageChanged(String js) {
        try {
            JSONObject page = new JSONObject(js);
            ShowPageBean bean = SharePadMgr.getInstance().mCurrentShareDoc == null ? new ShowPageBean()
                    : SharePadMgr.getInstance().mCurrentShareDoc.clone();
            if (page.has("fileid")) {
                bean.getFileData().setFileid(page.optString("fileid"));
            }
            bean.getFileData().setCurrpage(page.optInt("currpage", bean.getFileData().getCurrpage()));
            bean.getFileData().setPagenum(page.optInt("pagenum", bean.getFileData().getPagenum()));
            bean.getFileData().setPptstep(page.optInt("pptstep", bean.getFileData().getPptstep()));
            bean.getFileData().setSteptotal(page.optInt("steptotal", bean.getFileData().getSteptotal()));
            SharePadMgr.getInstance().displayPage(bean, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Calls FUNCTIONS[index] of the page with the arguments, on the UI thread. */
    void callPage(int index, Object... args) {
        uiHandler.post(() -> runWithArgs(this, index, args));
    }

    /** Hands a room message to the page, on the UI thread. */
    public void sendMessage(JSONObject message) {
        uiHandler.post(new WBFragmentDispatchRunnable(2, this, message));
    }

    public static void runWithArgs(WBFragment fragment, int index, Object[] args) {
        if (fragment.webView == null) {
            return;
        }
        JSONArray arguments = new JSONArray();
        for (Object arg : args) {
            arguments.put(arg);
        }
        String list = arguments.toString();
        fragment.webView.evaluateJavascript(FUNCTIONS[index] + "(" + list.substring(1, list.length() - 1) + ")", null);
    }

    public static void applyJson(WBFragment fragment, JSONObject json) {
        if (fragment.webView != null && json != null) {
            fragment.webView.evaluateJavascript("receiveMessage(" + json + ")", null);
        }
    }

    /** The oral assessment could (1) or could not (0) be started. */
    public void startAssessmentResult(int state) {
        callPage(0, state);
    }

    /** The oral assessment's result: state 1 with the score, or 0 when it failed. */
    public void uploadAssessmentResult(int state, double score) {
        callPage(1, state, score);
    }

    public void setEnableTouch(boolean enable) {
        callPage(2, enable);
    }

    /** The students' page-turn right changed. */
    public void refreshInhibitTurnPage() {
        callPage(3);
    }

    /** The service line changed: the page reloads the document. */
    public void refreshCourse() {
        callPage(4);
    }
}
