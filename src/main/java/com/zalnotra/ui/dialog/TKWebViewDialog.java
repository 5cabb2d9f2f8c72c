/*
 * Shows the room's help page in a web view inside a full-screen dialog with a close button.
 * initView sizes the web area and wires the close button. initData then loads the help address
 * held by the RoomInfo singleton, so that address must be set before the dialog is shown.
 */
package com.zalnotra.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.Tools;
import com.zalnotra.viewutils.WebViewUtil;
import com.velmeren.tkwebview.TKWebView;

public class TKWebViewDialog extends BaseFragmentDialog {

    private TKWebView webView;


    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.tk_webview);
        ConstraintLayout cl_parent = view.findViewById(R.id.cl_parent);
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(cl_parent);
        // web area size as a fraction of the parent, smaller on tablets
        constraintSet.getConstraint(R.id.cl_web).layout.widthPercent
                = Tools.isPad(mContext)? 0.65f:0.9f;
        // applyTo copies the edited clone back onto the layout. Without it, the width change never
        // reaches the screen.
        constraintSet.applyTo(cl_parent);
        bindViewClickListener(R.id.tk_close);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tk_dialog_webview;
    }

    @Override
    public void initData() {
        // Without an attached activity the page is not loaded, and the web view stays blank.
        if(getActivity()!=null) {
            WebViewUtil.loadUrl(getActivity(), webView, RoomInfo.getInstance().getHelpaddress());
        }
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.FullScreenTheme);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tk_close){
            dismiss();
        }
    }


}
