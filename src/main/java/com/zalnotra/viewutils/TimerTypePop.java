/*
 * Popup for picking a timer kind: class timer (type 0) or student timer (type 1). Tapping either
 * row reports the type through OnclickTime and closes the popup, setTimerType shows the check icon
 * for the current type, and ShowTipPop centres the popup under an anchor.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.ui.activity.TKBaseActivity;

public class TimerTypePop extends PopupWindow {
	private Context mContext;
	private View view;
	private LinearLayout class_time_ll;
	private LinearLayout student_time_ll;
	private ImageView iv_class_time;
	private ImageView iv_student_time;
	private OnclickTime onclickTime;
	/**
	 * 0 means class timer, and setTimerType treats any other value as student timer.
	 */
	private int timeType = 0;

	public interface  OnclickTime{
		/**
		 * 0.课堂计时器
		 * 1.学生计时器
		 * @param type
		 */
		void clickType(int type);
	}

	public TimerTypePop(Context context, final OnclickTime onclickTime) {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.timer_type_pop, null);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view);
		this.mContext = context;
		this.onclickTime = onclickTime;
		class_time_ll = view.findViewById(R.id.class_time_ll);
		student_time_ll = view.findViewById(R.id.student_time_ll);
		iv_student_time = view.findViewById(R.id.iv_student_time);
		iv_class_time = view.findViewById(R.id.iv_class_time);

		class_time_ll.setOnClickListener(view -> onClassTimeClick(view));
		student_time_ll.setOnClickListener(view -> onStudentTimeClick(view));

		// Starts with the class-timer icon visible.
		setTimerType(timeType);
	}

	/**
	 * With a null listener the popup stays open.
	 */
	private void onClassTimeClick(View v){
		if(onclickTime != null){
			onclickTime.clickType(0);
			dismiss();
		}
	}

	private void onStudentTimeClick(View v){
		if(onclickTime != null){
			onclickTime.clickType(1);
			dismiss();
		}
	}


	/**
	 * Does nothing for a null or non-visible anchor. The x offset centres the popup: an anchor
	 * width of 200 and a content width of 120 give 100 - 60 = 40, and y = -10 moves it up over the
	 * anchor by 10.
	 */
	public void ShowTipPop(View view) {
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int offsetX = 0;
			if (TKBaseActivity.isHaiping) {
				offsetX = TKBaseActivity.CHAT_SELECT_IMAGE;
			}
			int draw_img_space = 10;
			getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int width = view.getWidth() / 2 - getContentView().getMeasuredWidth() / 2;
			int higth =  -draw_img_space;
			showAsDropDown(view, width, higth);
		}
		setOutsideTouchable(true);
	}

	public void closeTipPop(){
		if(isShowing()){
			dismiss();
		}
	}

	/**
	 * The null checks let this run before the icons are found. For example, type 2 shows only the
	 * student icon.
	 */
	public void setTimerType(int type){
		timeType = type;
		if(iv_class_time != null){
			iv_class_time.setVisibility(timeType == 0?View.VISIBLE:View.INVISIBLE);
		}
		if(iv_student_time != null){
			iv_student_time.setVisibility(timeType == 0?View.INVISIBLE:View.VISIBLE);
		}

	}

	/**
	 * Runs the same path as tapping the class-timer row.
	 */
	public static void handleClassTimeClick(TimerTypePop pop, View v) {
		pop.onClassTimeClick(v);
	}
}
