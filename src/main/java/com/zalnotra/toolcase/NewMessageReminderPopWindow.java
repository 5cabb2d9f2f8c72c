/*
 * Shows a short-lived pop-up for a newly received chat message and places it above an anchor view.
 * A single shared instance holds the inflated views, the auto-dismiss timer and the touch
 * coordinates across calls. showPopupWindow inflates the layout once and measures it. It then
 * posts a ViewDispatchRunnable, given this instance, the anchor and the measured height, to the
 * anchor. It fills in the sender's role badge, nickname and message text (emoji codes become
 * images from assets), restarts a three-second timer and installs touch handling. A tap calls
 * popClick and a leftward swipe dismisses.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.fragment.ViewDispatchRunnable;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.view.BasePopupWindow;
import com.zalnotra.ui.view.MyIm;
import com.velmeren.room.entity.RoomUser;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewMessageReminderPopWindow {

	private View contentView;

	public OnDisMissListener onDisMissListener;

	private BasePopupWindow newMessageReminderPop;
	private LinearLayout new_msg_ll;
	private CountDownTimer countDownTimer;
	private TextView tv_role;
	private TextView txt_msg_nickname;
	private HttpTextView txt_ch_msg;
	private static volatile NewMessageReminderPopWindow instance;
	private Context mContext;
	/**
	 * Touch-down and touch-up coordinates, kept between separate touch events so Action can
	 * compare them.
	 */
	float x1 = 0,x2 = 0,y1 = 0,y2 = 0;

	/**
	 * 单例
	 *
	 * @return
	 */
	public static NewMessageReminderPopWindow getInstance() {
		// Double-checked locking; the volatile field makes the constructed instance visible to
		// other threads before the lock-free check returns it.
		if (instance == null) {
			synchronized (NewMessageReminderPopWindow.class) {
				if (instance == null) {
					instance = new NewMessageReminderPopWindow();
				}
			}
		}
		return instance;
	}

	/**
	 * 不允许外部unit
	 */
	private NewMessageReminderPopWindow() {
		// Throws if an instance already exists, so a second construction fails instead of
		// replacing the singleton.
		if (instance != null) {
			throw new RuntimeException("instance is exist!");
		}
	}

	public interface OnDisMissListener {
		public void onDisMiss();
	}

	private void notifyDismiss() {
		if(onDisMissListener != null){
			onDisMissListener.onDisMiss();
		}
	}

	public void setOnDisMissListener(OnDisMissListener onDisMissListener) {
		this.onDisMissListener = onDisMissListener;
	}

	public interface popClick{
		public void showChatList();
	}

	private popClick popClick;

	public void setPopClick(com.zalnotra.toolcase.NewMessageReminderPopWindow.popClick popClick) {
		this.popClick = popClick;
	}

	/**
	 * 显示popWindow
	 *
	 * @param context  调用
	 * @param attachTo popWindow位置依据的控件
	 */
	public void showPopupWindow(Context context, View attachTo, RoomUser roomUser, JSONObject object) {

		// The context must be stored before initWindow runs, because initWindow inflates with
		// mContext and returns early when it is null.
		mContext = context;
		// 调用初始化方法
		if (contentView == null) {
			initWindow();
		}
		// measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured size is the
		// layout's natural size; its height is what gets passed on as poWidth.
		contentView.measure(0, 0);
		int poWidth = contentView.getMeasuredHeight();

		// On this early return the text, timer and touch handler are not updated either.
		if (attachTo == null || newMessageReminderPop == null || attachTo.getContext() == null) {
			return;
		}

		if (attachTo.getContext() instanceof Activity) {
			Activity activity = (Activity) attachTo.getContext();
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}

		// post queues the runnable on the anchor's UI thread to run later rather than during this
		// call.
		attachTo.post(new ViewDispatchRunnable(this, attachTo, poWidth));
		// Set again on every show; it forwards the window's dismissal to onDisMissListener.
		newMessageReminderPop.setOnDismissListener(new PopDismissListener(this));
		initData(roomUser, object);
		initClick();
	}

	/**
	 * Static nested class holding its owner explicitly rather than through an implicit outer
	 * reference.
	 */
	private static class PopDismissListener implements PopupWindow.OnDismissListener{

		private final NewMessageReminderPopWindow owner;

		public PopDismissListener(NewMessageReminderPopWindow owner){
			this.owner = owner;
		}
		@Override
		public void onDismiss(){
			owner.notifyDismiss();
		}
	}

	private void initClick() {
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x1 = event.getX();
						y1 = event.getY();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						x2 = event.getX();
						y2 = event.getY();
						Action(x1,x2,y1,y2);
						break;
				}
				// Returning true consumes ACTION_DOWN, which is needed for ACTION_UP or
				// ACTION_CANCEL to reach this listener.
				return true;
			}
		});
	}

	/**
	 * Under 10 px of travel counts as a tap: down (100,50), up (103,54) gives dx 3, dy 4, distance
	 * 5, so the chat list opens. A mostly horizontal leftward move such as dx -40, dy 5 dismisses.
	 * Rightward or mostly vertical moves do nothing.
	 */
	private void Action(float x1, float x2, float y1, float y2) {
		float x = x2 - x1;
		float y = y2 - y1;
		if(Math.sqrt(x * x + y * y) < 10){
			if(popClick != null){
				popClick.showChatList();
			}
		}else if (Math.abs(x) >= Math.abs(y)) {
			if (x > 0)
			{
			} else {
				dissmis();
			}
		}
	}

	/**
	 * 初始化popWindow
	 */
	private void initWindow() {
		if (mContext == null) return;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.new_message_reminder_pop, null);
		ScreenScale.scaleView(contentView, "NewMessageReminderPopWindow");
		newMessageReminderPop = new BasePopupWindow(mContext);
		newMessageReminderPop.setContentView(contentView);
		// Outside touches do not dismiss the window because outside-touchable is false.
		newMessageReminderPop.setBackgroundDrawable(new BitmapDrawable());
		newMessageReminderPop.setOutsideTouchable(false);
		new_msg_ll = (LinearLayout)contentView.findViewById(R.id.new_msg_ll);
		tv_role = (TextView)contentView.findViewById(R.id.tv_role);
		txt_msg_nickname = (TextView)contentView.findViewById(R.id.txt_msg_nickname);
		txt_ch_msg = (HttpTextView)contentView.findViewById(R.id.txt_ch_msg);
	}

	private void showPopAt(View anchor, int viewHeight) {
		int[] windowPosition = new int[2];
		anchor.getLocationOnScreen(windowPosition);
		// The window's top edge sits above the anchor by its own height plus half the anchor's
		// width. For an anchor at (20, 800) that is 60 px wide, with viewHeight 120, it is placed
		// at x 20, y 800 - 120 - 30 = 650.
		newMessageReminderPop.showAtLocation(anchor,Gravity.NO_GRAVITY,windowPosition[0],windowPosition[1] - viewHeight - anchor.getWidth() / 2);
	}

	private SpannableStringBuilder getFace(String code, TextView textView)
	{
		SpannableStringBuilder spannable = new SpannableStringBuilder(code);
		// Matches "[", any number of "e", "m_", one or two digits, then "]", such as "[em_12]".
		String regex = "(\\[e*m_)\\d{1,2}(\\])"; //通过正则式得到里面的m_01之类的。
		Matcher m = Pattern.compile(regex).matcher(code);
		while (m.find()) {
			String tempText = m.group();
			try {
				// Strips the brackets, so "[em_12]" loads assets/face/em_12.png.
				String tembq = tempText.substring(1, tempText.length() - 1)+ ".png";
				String url = "face/" + tembq; //表情图片保存在本地assets中
				InputStream is = mContext.getAssets().open(url);
				Bitmap bitmap = BitmapFactory.decodeStream(is);//读取图片
				is.close();
				// Scaled to a square twice the text size; a 30 px text size gives 60×60.
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)(textView.getTextSize() * 2),(int) (textView.getTextSize() * 2), true);
				ImageSpan imageSpan = new MyIm(mContext, bitmap);
				final int p = m.start();
				spannable.setSpan(imageSpan, p, p + tempText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return spannable;
	}

	private void initData(RoomUser roomUser, JSONObject object)
	{
		// Role 0 gets the teacher badge and role 1 the assistant badge; any other role hides it.
		if (roomUser.getRole() == 0) {
			tv_role.setText(R.string.teacher);
			tv_role.setBackgroundResource(R.drawable.bg_ff3997f8_7);
			tv_role.setVisibility(View.VISIBLE);
		} else if (roomUser.getRole() == 1) {
			tv_role.setText(R.string.assistant);
			tv_role.setBackgroundResource(R.drawable.bg_28b819_7);
			tv_role.setVisibility(View.VISIBLE);
		} else {
			tv_role.setVisibility(View.GONE);
		}

		txt_msg_nickname.setText(roomUser.getNickName());
		String msg = object.optString("msg");
		String msgType = object.optString("msgtype");
		// Image and red-packet messages show a bracketed label instead of their content.
		if ("onlyimg".equals(msgType)) {
			txt_ch_msg.setText("【"+ mContext.getString(R.string.image) +"】");
		} else if ("redenvelope".equals(msgType)) {
			txt_ch_msg.setText("【"+ mContext.getString(R.string.red_packets) +"】");
		} else {
			// When suggestion is "block" the sensitive-words notice is shown, and the check below
			// also skips emoji parsing.
			if ("block".equals(object.optString("suggestion")) && mContext != null){
				txt_ch_msg.setText(mContext.getString(R.string.tk_block_sensitive_words));
			}else{
				txt_ch_msg.setText(msg);
			}
			if(!TextUtils.isEmpty(msg) && !"block".equals(object.optString("suggestion"))){
				SpannableStringBuilder spannable = getFace(msg, txt_ch_msg);
				// Roles 2 and 98 get non-link text when chat URLs are not allowed; all other cases
				// go through setUrlText.
				if ((roomUser.getRole() == 2 || roomUser.getRole() == 98) && !RoomControler.isAllowedSendChatUrl()) {
					txt_ch_msg.setText(spannable);
				}else{
					txt_ch_msg.setUrlText(spannable);
				}
			}
		}
		countDown3s();
	}

	private void countDown3s() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// Interval equals total, so the timer acts as a single 3-second delay before onFinish
		// dismisses the window.
		countDownTimer = new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}
			@Override
			public void onFinish() {
				newMessageReminderPop.dismiss();
			}
		}.start();
	}

	/**
	 * Dismisses if showing, then cancels the timer and calls its onFinish directly, which calls
	 * dismiss on the window again.
	 */
	public void dissmis() {
		if (newMessageReminderPop != null && newMessageReminderPop.isShowing()) {
			newMessageReminderPop.dismiss();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
			countDownTimer = null;
		}
	}

	/**
	 * Static forwarders let code outside this class reach the private notifyDismiss and showPopAt.
	 */
	public static void runOnDismiss(NewMessageReminderPopWindow newMessageReminderPopWindow) {
		newMessageReminderPopWindow.notifyDismiss();
	}

	public static void showAtAnchor(NewMessageReminderPopWindow newMessageReminderPopWindow, View anchor, int poWidth) {
		newMessageReminderPopWindow.showPopAt(anchor,poWidth);
	}
}
