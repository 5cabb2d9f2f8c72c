/*
 * Shows a full-screen class-time reminder over an activity and dims that activity's window while
 * it is up. The constructor inflates the layout and wires four buttons: two only dismiss, and two
 * notify the optional listener and then dismiss. showDownPopwindow lazily creates the inner
 * popWindow, which is the window actually displayed, not this instance. It shows it only for a
 * live host activity and picks the text from delay_over and the string t. dismissDownPopwindow
 * undoes the dimming and closes the window.
 */
package com.zalnotra.viewutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.ScreenScale;

import java.util.Timer;

public class ClassOverTipsPop  extends PopupWindow{


	private Timer mTimer;
	private Activity activity;
	private PopupWindow popWindow;
	private View contentView;
	private TextView textView;
	private  int secondMinute;
	private TextView tv_confirm;
	private ImageView iv_close;
	private ImageView tip_img;
	private TextView tip_tv;
	private TextView tip_content;

	private LinearLayout llyt_begin_class;
	private TextView tk_wait_no;
	private TextView tv_confirm_class;

	public OnItemClickListener onItemClickListener;

	@SuppressLint("InflateParams")
	public ClassOverTipsPop(final Activity activity) {
		this.activity  = activity;
		if (contentView == null){
			contentView = LayoutInflater.from(activity).inflate(R.layout.class_over_pop, null);
		}

		ScreenScale.scaleView(contentView,"");

		if (tv_confirm == null){
			tv_confirm = contentView.findViewById(R.id.tv_confirm);
		}

		if (iv_close == null){
			iv_close = contentView.findViewById(R.id.iv_close);
		}

		if (tip_img == null){
			tip_img = contentView.findViewById(R.id.tip_img);
		}

		if (tip_tv == null){
			tip_tv = contentView.findViewById(R.id.tip_tv);
		}

		if (tip_content == null){
			tip_content =  contentView.findViewById(R.id.tip_content);
		}

		if (llyt_begin_class == null){
			llyt_begin_class =  contentView.findViewById(R.id.llyt_begin_class);
		}

		if (tk_wait_no == null){
			// Bound to the tv_cancle view; its click is reported as onCancleClassClick.
			tk_wait_no =  contentView.findViewById(R.id.tv_cancle);
		}

		if (tv_confirm_class == null){
			tv_confirm_class =  contentView.findViewById(R.id.tv_confirm_class);
		}

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDownPopwindow();
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDownPopwindow();

			}
		});

		// The listener is optional: without one, these two buttons still dismiss the popup.
		tk_wait_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onItemClickListener != null){
					onItemClickListener.onCancleClassClick();
				}

				dismissDownPopwindow();
			}
		});

		tv_confirm_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onItemClickListener != null){
					onItemClickListener.onBeginClassClick();
				}
				dismissDownPopwindow();
			}
		});
	}

	/**
	 * Changes the alpha of the whole host activity window, not of the popup: 0.5 dims it while
	 * shown and 1 restores it.
	 */
	private void popOutShadow(float alpha) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
	}


	/*
	 * 弹出框隐藏方法
	 */
	public void dismissDownPopwindow() {
		// 隐藏弹出框恢复透明度
		popOutShadow(1);
		// Alpha is restored before this check, so calling dismiss before any show only resets the
		// dimming.
		if(popWindow != null && popWindow.isShowing()){
			popWindow.dismiss();
		}
	}

	/**
	 * Holds a single listener; a later call replaces it, and null turns the callbacks off.
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}


	/**
	 * Each callback runs before the popup dismisses itself.
	 */
	public interface OnItemClickListener {
		void onCancleClassClick();
		void onBeginClassClick();
	}


	@SuppressLint("StringFormatInvalid")
	public void showDownPopwindow(View mView, boolean delay_over, String t) {

		// Created once and reused by later shows; MATCH_PARENT in both directions makes it cover
		// the whole screen.
		if (popWindow == null) {
			popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// 设置背景图
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Touches outside the content do not close the popup; only its buttons do.
		popWindow.setOutsideTouchable(false);
		popWindow.setClippingEnabled(false);
		// Casts the anchor's context to Activity and skips both showing and dimming when that
		// activity is finishing or destroyed.
		if (mView.getContext() != null && ((Activity) mView.getContext()).getWindow() != null && !((Activity) mView.getContext()).isDestroyed() && !((Activity) mView.getContext()).isFinishing()) {
			popWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
			// Resets to the default layout on every show, because the t equal to "0" case changes
			// both views.
			tv_confirm.setVisibility(View.VISIBLE);
			llyt_begin_class.setVisibility(View.GONE);
			if(!delay_over){
				tv_confirm.setVisibility(View.VISIBLE);

				tip_img.setImageResource(R.drawable.tk_class_begin_tip);
				tip_tv.setText(R.string.begin_class_reminder);
				// t must be non-null. "5" gives until_class + "5" + the minutes string, and "0"
				// gives tk_begin_class_desc with the begin-class row. Any other value, such as
				// "1", uses the minute string.
				if (t.equals("5")){
					tip_content.setText(activity.getResources().getString(R.string.until_class)+t+activity.getResources().getString(R.string.minutes));
				}else if (t.equals("0")){
					tip_content.setText(activity.getResources().getString(R.string.tk_begin_class_desc));
					tv_confirm.setVisibility(View.GONE);
					// The row is hidden again at the start of every later show.
					llyt_begin_class.setVisibility(View.VISIBLE);
				}
				else {
					tip_content.setText(activity.getResources().getString(R.string.until_class)+t+activity.getResources().getString(R.string.minute));

				}
			}else {
				// With delay_over set, only tip_content changes, so tip_img and tip_tv keep
				// whatever an earlier show put there.
				tip_content.setText(activity.getResources().getString(R.string.reminder_content,RoomInfo.getInstance().getDelayOverMin()));
			}
			// 背景颜色变暗
			popOutShadow(0.5f);
		}

	}

}
