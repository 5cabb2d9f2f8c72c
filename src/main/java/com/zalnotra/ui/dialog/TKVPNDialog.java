/*
 * Shows a notice near the top of the screen over a half-dimmed backdrop, and closes it only when
 * its OK text is tapped. It takes no arguments and loads no data.
 */
package com.zalnotra.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;

public class TKVPNDialog extends BaseFragmentDialog {

	private TextView tvOk;

	public TKVPNDialog() {
		super();
	}


	@Override
	public int getLayoutResId() {
		return R.layout.tk_vpn_toast;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the same placement as TKProblemDialog: an offset of 48 units scaled by width,
		// applied through inherited fields.
		showY = ScreenScale.getScaleValueByWidth(getActivity(), 48);
		gravity = Gravity.TOP;

		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
	}


	@Override
	public void initView(View view) {
		tvOk = (TextView) view.findViewById(R.id.tvOk);
		// OK goes through the static closeOnClick helper to dismiss. onClick is empty, so this
		// listener is the only way the button closes the dialog.
		tvOk.setOnClickListener(v -> closeOnClick(this, v));
		getDialog().setOnDismissListener((DialogInterface di) ->{
			// nothing to do on dismiss
		});
	}

	@Override
	public void initData() {
	}


	@Override
	public void resolveBundle(Bundle bundle) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onClick(View view) {
	}

	private void dismissOnClick(View view) {
		dismiss();
	}

	public static void closeOnClick(TKVPNDialog dialog,View view) {
		dialog.dismissOnClick(view);
	}
}
