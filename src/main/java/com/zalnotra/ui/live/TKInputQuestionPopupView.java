/*
 * Shows a bottom popup where the user types a question and sends it to an OnSendClickListener.
 * Each showBoardPopupWindow call closes any showing popup and builds a new one, restoring the
 * unsent text kept in edt_input_content, with [em_N] tokens drawn as face images by getFaceMixed.
 * Dismissing the popup saves the current text back as that draft and hides the keyboard, so a
 * later call resumes where the user stopped; a successful send clears the draft first. The
 * constructor lists the face assets once into staticFacesList.
 */
package com.zalnotra.ui.live;

import android.graphics.drawable.ColorDrawable;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.custom.SoftKeyBoardListenerWb;
import com.talmeno.interfaces.OnSendClickListener;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播问答中打题入口的popupwindow
 */
public class TKInputQuestionPopupView {
	private String edt_input_content = "";
	public PopupWindow chat_input_popup;
	private EditText edt_input_small_window;
	public OnSendClickListener onSendClickListener;
	private Activity activity;
	private boolean is_forbid_chat = false;

	private List<String> staticFacesList;

	public void showBoardPopupWindow(final View parent, boolean isShow,final OnSendClickListener onSendClickListener) {
		// Dismissing here fires the old popup's dismiss listener while edt_input_small_window
		// still points at the old field, so its text is saved as the draft before the new field
		// replaces it.
		if (chat_input_popup != null && chat_input_popup.isShowing()) {
			chat_input_popup.dismiss();
			chat_input_popup = null;
		}

		smallContentView = LayoutInflater.from(activity).inflate(R.layout.tk_layout_edit_input_question, null);
		ScreenScale.scaleView(smallContentView, "showBoardPopupWindow");
		chat_input_popup = new PopupWindow(activity);
		chat_input_popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		chat_input_popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		chat_input_popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView sendView = (TextView) smallContentView.findViewById(R.id.txt_send);
		final ImageView iv_broad = (ImageView) smallContentView.findViewById(R.id.iv_broad);
		edt_input_small_window = (EditText) smallContentView.findViewById(R.id.edt_input_chat);

		edt_input_small_window.setFocusable(true);
		edt_input_small_window.setFocusableInTouchMode(true);
		edt_input_small_window.setCursorVisible(true);
		edt_input_small_window.requestFocus();

		// Used when the popup opens without the keyboard: tapping the icon hides it and brings the
		// keyboard up.
		iv_broad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edt_input_small_window.setFocusableInTouchMode(true);
				iv_broad.setVisibility(View.GONE);
				KeyBoardUtil.showKeyBoard(activity,edt_input_small_window);
			}
		});

		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// is_forbid_chat blocks sending silently; blank or whitespace-only input shows a
				// toast and keeps the popup open.
				if (is_forbid_chat)
					return;
				String content = edt_input_small_window.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					TKToast.showToast(activity.getApplicationContext(), activity.getString(R.string.enter_your_question));
					return;
				}
				// Cleared before dismiss, because the dismiss listener copies the field into
				// edt_input_content and would otherwise keep the sent question as a draft.
				edt_input_small_window.setText("");
				edt_input_content = "";
				// The onSendClickListener parameter, not the field of the same name, receives the
				// text.
				if (onSendClickListener != null) {
					onSendClickListener.ShowText(content);
				}
				chat_input_popup.dismiss();
			}
		});

		// The draft is restored before the TextWatcher below is added, so this setText does not
		// report a text change.
		edt_input_small_window.setText(getFaceMixed(edt_input_content));
		edt_input_small_window.setSelection(edt_input_small_window.getText().length());
		chat_input_popup.setContentView(smallContentView);
		chat_input_popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		chat_input_popup.setBackgroundDrawable(new ColorDrawable(0));
		chat_input_popup.setFocusable(true);
		chat_input_popup.setOutsideTouchable(false);
		chat_input_popup.setTouchable(true);

		// The popup is not shown when the activity is finishing, but its listeners are still set.
		if (!activity.isFinishing()) {
			chat_input_popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		chat_input_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				edt_input_content = edt_input_small_window.getText().toString();
				if (SoftKeyBoardListenerWb.isSoftShowing(activity)) {
					KeyBoardUtil.hideKeyBoard(activity,edt_input_small_window);
				}
			}
		});

		// isShow chooses between opening the keyboard now or showing iv_broad for the user to open
		// it.
		if (!isShow) {
			edt_input_small_window.setFocusable(false);
			iv_broad.setVisibility(View.VISIBLE);
			KeyBoardUtil.hideKeyBoard(activity,edt_input_small_window);
		}else {
			KeyBoardUtil.showKeyBoard(activity,edt_input_small_window);
		}


		edt_input_small_window.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reports the trimmed text after every edit, including the clearing done on send.
				if (onSendClickListener != null) {
					String content = edt_input_small_window.getText().toString().trim();
					onSendClickListener.textChange(content);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

	}

	public TKInputQuestionPopupView(Activity activity) {
		this.activity = activity;
		initStaticFaces();
	}

	private SpannableStringBuilder getFaceMixed(String content) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// Matches only a single digit, e.g. "[em_3]" maps to asset face/em_3.png while "[em_12]"
		// stays plain text.
		Pattern pt = Pattern.compile("(\\[em_)\\d{1}(\\])");
		Matcher ms = pt.matcher(content);
		while (ms.find()) {
			String tempText = ms.group();
			try {
				String faceStr = tempText.substring(1, tempText.length() - 1);
				String fileName = faceStr + ".png";
				InputStream inputStream = null;
				// A missing asset throws here, is logged below, and leaves that token as plain
				// text.
				inputStream = activity.getAssets().open("face/" + fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				Drawable drawableBg = new BitmapDrawable(bitmap);
				// Bounds fix each face at 50 x 50 pixels regardless of the bitmap's size.
				drawableBg.setBounds(0, 0, 50, 50);
				ssb.setSpan(new ImageSpan(drawableBg, ImageSpan.ALIGN_BOTTOM), ms.start(), ms.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ssb;
	}

	private View smallContentView;

	// 初始化静态表情
	private void initStaticFaces() {
		try {
			staticFacesList = new ArrayList<String>();
			staticFacesList.clear();
			// Lists file names in the assets face folder; if listing fails the exception is logged
			// and the list stays empty.
			String[] faces = activity.getAssets().list("face");

			// 将Assets中的表情名称转为字符串一一添加进staticFacesList
			for (int i = 0; i < faces.length; i++) {
				staticFacesList.add(faces[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 隐藏PopupWindow
	public void dismissInputPopupWindow() {
		// Dismissing also runs the dismiss listener, which saves the typed text as the draft.
		if (chat_input_popup != null) {
			chat_input_popup.dismiss();
		}

	}


}
