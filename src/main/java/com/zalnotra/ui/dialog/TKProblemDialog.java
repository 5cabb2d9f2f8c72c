/*
 * Shows a message banner near the top of the screen with a close icon. If the dialog is already
 * showing when initData runs, it closes itself three seconds later. setData must be called before
 * initView to replace the layout's message text. An empty message is ignored, so any earlier
 * message stays.
 */
package com.zalnotra.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;

public class TKProblemDialog extends BaseFragmentDialog {

	private String message;
	private TextView tk_tv_content;
	public TKProblemDialog() {
		super();
	}


	@Override
	public int getLayoutResId() {
		return R.layout.tk_layout_problem_toast_view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Places the window at the top, offset by 48 units scaled to the screen width, through
		// fields inherited from the base dialog. It also dims whatever lies behind the window to
		// half.
		showY = ScreenScale.getScaleValueByWidth(getActivity(), 48);
		gravity = Gravity.TOP;


		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView(View view) {
		ScreenScale.scaleView(view, "CourseDialog" + view.getId());
		tk_tv_content = ((TextView) view.findViewById(R.id.tk_tv_content));
		// message is null unless setData supplied non-empty text; in that case the layout text
		// stays.
		if(!TextUtils.isEmpty(message)) {
			tk_tv_content.setText(message);
		}
		// The close icon is wired directly here rather than through onClick, which does nothing.
		view.findViewById(R.id.tk_iv_close).setOnClickListener(v -> closeOnClick(this, v));
	}

	@Override
	public void initData() {
		Dialog dialog = getDialog();
		// The timer is armed only when the dialog is already showing at this point. Otherwise the
		// dialog stays until the close icon is tapped.
		if(dialog.isShowing()){
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// By the time the delay ends, the dialog may already be closed or its activity
					// torn down. Any one of these checks returns without dismissing.
					if(!isVisible() || getDialog().getContext() == null || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || !getDialog().isShowing()){
						return;
					}
					// The state-loss variant does not throw when the activity has already saved
					// its state.
					dismissAllowingStateLoss();
				}
			},3000);//显示3秒后自动关闭
		}

	}


	@Override
	public void resolveBundle(Bundle bundle) {
	}

	@Override
	public void onClick(View view) {
	}

	private void dismissOnClick(View view) {
		dismiss();
	}
	public static void closeOnClick(TKProblemDialog dialog,View view) {
		dialog.dismissOnClick(view);
	}

	public void setData(String msg) {
		if(!TextUtils.isEmpty(msg))
			this.message = msg;
	}
}
