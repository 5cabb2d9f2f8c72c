/*
 * Runs one shared popup that either lets a user pick answers or shows answer statistics, depending
 * on the local user's role. getInstance lazily creates the single object. setActivity must be
 * called first, because initPopupWindow inflates the layout from that activity. showPopupWindow
 * builds the views on demand and places the window using stored drag offsets. setStartData and
 * setEndData then fill the two content views from the JSON data that starts or ends a round.
 * dismiss tears down the window and content view, so the next show inflates them again.
 */
package com.zalnotra.toolcase.answer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.talmeno.bean.AnswerBean;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton controller for the popup. It also receives drag positions through onMove, which it
 * reuses whenever the window is shown again.
 */
public class AnswerPopupWindow implements View.OnClickListener, View.OnTouchListener, AnswerStatisticsView.StatisticsListener, MovePopupwindowTouchListener.onMoveListener {

	AnswerStatisticsView answerStatisticsView;
	PublishAnswerView publishAnswerView;
	private Activity mActivity;
	private ShowingPopupWindowInterface showingPopupWindowInterface;
	private LinearLayout llyt_type;
	private TextView tv_selected, tv_judgment;
	private TextView answer_title, answer_student_title;
	/**
	 * Correct options read from the start data and handed to whichever content view is active.
	 */
	JSONArray rightOptions;
	private String quesID;
	private PopupWindow popupWindow;
	public View contentView;
	private ImageView close, ivMinimize;

	/**
	 * Last root coordinates given to movePopupWindow; setVisibility(VISIBLE) applies them again
	 * whenever either one is nonzero.
	 */
	private double moveX, movieY;
	/**
	 * Window position reported by the drag listener; zero on an axis means the window is centred
	 * on that axis.
	 */
	private int offsetX;
	private int offsetY;
	private View mRootView;
	private boolean isHaiping;

	private MovePopupwindowTouchListener movePopupwindowTouchListener;

	/**
	 * volatile so that a thread passing the unsynchronised null check in getInstance sees a fully
	 * built object.
	 */
	private static volatile AnswerPopupWindow instance = null;

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * null test is repeated inside it.
	 */
	public static AnswerPopupWindow getInstance() {
		if (instance == null) {
			synchronized (AnswerPopupWindow.class) {
				if (instance == null) {
					instance = new AnswerPopupWindow();
				}
			}
		}
		return instance;
	}

	/**
	 * Only clears the static reference; callers still holding the old object keep using it, and
	 * the next getInstance builds a fresh one.
	 */
	public void resetInstance() {
		this.instance = null;
	}

	/**
	 * Guards against a second construction; only getInstance calls this, and only after it has
	 * seen a null instance.
	 */
	private AnswerPopupWindow() {
		if (instance != null) {
			throw new RuntimeException("instance is exist!");
		}
	}

	/**
	 * Requires mActivity to be set, since inflation uses it. The existing PopupWindow is reused
	 * unless dismiss has nulled it.
	 */
	public void initPopupWindow() {
		contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_answer_pad, null);
		publishAnswerView = (PublishAnswerView) contentView.findViewById(R.id.publish_answer_view);
		answerStatisticsView = (AnswerStatisticsView) contentView.findViewById(R.id.answer_statistics_view);
		answer_title = (TextView) contentView.findViewById(R.id.answer_title);
		answer_student_title = (TextView) contentView.findViewById(R.id.answer_student_title);
		llyt_type = (LinearLayout) contentView.findViewById(R.id.llyt_type);
		tv_selected = (TextView) contentView.findViewById(R.id.tv_selected);
		tv_judgment = (TextView) contentView.findViewById(R.id.tv_judgment);
		tv_selected.setOnClickListener(this);
		tv_judgment.setOnClickListener(this);
		// Both content views get the same answerList object.
		publishAnswerView.setAnswerList(answerList);
		answerStatisticsView.setAnswerList(answerList);
		close = (ImageView) contentView.findViewById(R.id.tools_img_close);
		ivMinimize = (ImageView) contentView.findViewById(R.id.tk_iv_minimize);
		close.setOnClickListener(this);
		// The minimize icon is hidden for patrol and parent users.
		if (!TKUserUtil.mySelf_isPatrolAndParent()){
			ivMinimize.setVisibility(View.VISIBLE);
			ivMinimize.setOnClickListener(this::minimizeClicked);
		}
		// Student, parent, spectator and auditor users only see the title. All other roles get the
		// type switcher, which starts in choice mode with four options.
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
			answer_title.setVisibility(View.VISIBLE);
		} else {
			answer_title.setVisibility(View.GONE);
			llyt_type.setVisibility(View.VISIBLE);
			selectedType(false);
			if (publishAnswerView != null) {
				publishAnswerView.initData(false, 4, isSelectedType);
				publishAnswerView.refreshView();
			}
		}
		// Measuring with unspecified size in both dimensions gives the measured width and height
		// that showPopupWindow and setVisibility use to centre the window before it is shown.
		contentView.measure(0,0);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(mActivity);
		}
		// Width is 519/1024 of the screen for up to four options, and each extra option adds a
		// quarter of 300/1024 of the screen; -2 is WRAP_CONTENT for the height. On a 1024-wide
		// screen with six options: 2 * (300 / 4) + 519 = 669.
		publishAnswerView.setPoPuPWindowUpdate(new PublishAnswerView.PoPuPWindowUpdate() {
			@Override
			public void update(int size) {
				// Resizing is skipped once the activity is going away.
				if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
					return;
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					if (size <= 4) {
						popupWindow.update(ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
					} else {
						popupWindow.update((size - 4) * (ScreenScale.getScreenWidth(mActivity) * 300 / 1024 / 4) + ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
					}
				}

			}
		});
		popupWindow.setContentView(contentView);
		// A transparent background drawable lets the window use its own layout background.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		// setIsClippedToScreen exists only from API 29 on.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
			popupWindow.setIsClippedToScreen(true);
		}
		// During playback the window does not take focus.
		if (TKUserUtil.mySelf_isPlayback()) {
			popupWindow.setFocusable(false);
		} else {
			popupWindow.setFocusable(true);
		}
		contentView.setTag(1);
		// The drag listener is built once per PopupWindow; dismiss nulls it, so a new window gets
		// a new listener.
		if (movePopupwindowTouchListener == null) {
			movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
			movePopupwindowTouchListener.setOnMoveListener(this);
			movePopupwindowTouchListener.setType(1);
		}
		contentView.setOnTouchListener(movePopupwindowTouchListener);
		// Every dismissal resets the answer entry in the tools menu, including the temporary hide
		// done by setVisibility(GONE).
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.answer);
			}
		});
	}

	/**
	 * Set by showPopupWindow and cleared by dismiss. setVisibility(VISIBLE) re-shows the window
	 * only while it is true, so a closed popup is not reopened by restoring it.
	 */
	private boolean isShow = false;

	/**
	 * mRootView and isShow are recorded even when the method then returns early because the window
	 * is already showing or the answer tool is minimized.
	 */
	public void showPopupWindow(final View parent) {
		mRootView = parent;
		isShow = true;
		if (contentView == null) {
			initPopupWindow();
		}
		if (popupWindow.isShowing() || MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.answer)) {
			TKLog.uploadLog("TOOLS_DATIQI GONE");
			return;
		}

		// Only teachers keep the close button.
		if (!TKUserUtil.mySelf_isTeacher()) {
			close.setVisibility(View.GONE);
		}

		if (showingPopupWindowInterface != null) {
			showingPopupWindowInterface.popupWindowShowing(1);
		}
		movePopupwindowTouchListener.setView(parent.getRootView());
		// showAtLocation with CENTER gravity takes offsets from the centre, but offsetX/offsetY
		// hold an absolute position. So (screen - content) / 2 is subtracted: a 1920-wide screen,
		// 600-wide content and offsetX 800 give 800 - 660 = 140 right of centre. The window is
		// shown only when the parent belongs to a live activity with a window.
		if (parent.getRootView() != null && parent.getContext() != null && parent.getContext() instanceof Activity && !((Activity) parent.getContext()).isFinishing()
				&& !((Activity) parent.getContext()).isDestroyed() && ((Activity) parent.getContext()).getWindow() != null) {
			TKLog.uploadLog("TOOLS_DATIQI  showAtLocation   X:" +
					(offsetX == 0 ? 0 : ((offsetX) - (ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2)) +
					"    ---Y:" + (offsetY == 0 ? 0 : ((offsetY) - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2)));
			popupWindow.showAtLocation(parent.getRootView(), Gravity.CENTER,
					offsetX == 0 ? 0 : (offsetX - (ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2),
					offsetY == 0 ? 0 : (offsetY - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2));
		}

		// After showing, some layout states hide the window again. Room type 0 hides it in layout
		// state 3. Every room type except 4 and 7 hides it in states 2 and 3. isShow stays true
		// either way.
		if (RoomInfo.getInstance().getRoomType() == 0) {
			if (LayoutPopupWindow.getInstance().layoutState == 3) {
				TKLog.uploadLog("TOOLS_DATIQI GONE1");
				instance.setVisibility(View.GONE);
			}
		} else if (RoomInfo.getInstance().getRoomType() != 4 && RoomInfo.getInstance().getRoomType() != 7) {
			if (LayoutPopupWindow.getInstance().layoutState == 2 || LayoutPopupWindow.getInstance().layoutState == 3) {
				TKLog.uploadLog("TOOLS_DATIQI GONE2");
				instance.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The coordinates are stored before moving so that a later setVisibility(VISIBLE) can put the
	 * window back in the same place.
	 */
	public void movePopupWindow(View mRootView, double mRootX, double mRootY, boolean isHaiping) {
		this.mRootView = mRootView;
		this.moveX = mRootX;
		this.movieY = mRootY;
		this.isHaiping = isHaiping;
		PopupWindowTools.movePopupWindow(popupWindow, mRootView, mRootX, mRootY, isHaiping);
	}

	/**
	 * Clicks are ignored during playback. Choice mode uses four options, with columns capped at
	 * five and at the list size. Judgment mode uses two options in two columns.
	 */
	@Override
	public void onClick(View v) {
		if (TKUserUtil.mySelf_isPlayback()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.tv_selected) {
			selectedType(false);
			if (publishAnswerView != null) {
				publishAnswerView.initData(false, 4, isSelectedType);
				publishAnswerView.gridView.setNumColumns(Math.min(answerList.size(), 5));
				publishAnswerView.refreshView();
				publishAnswerView.setDefaultDesc();
			}
		} else if (id == R.id.tv_judgment) {
			selectedType(true);
			if (publishAnswerView != null) {
				publishAnswerView.initData(false, 2, isSelectedType);
				publishAnswerView.gridView.setNumColumns(2);
				publishAnswerView.refreshView();
				publishAnswerView.setDefaultDesc();
			}
		} else if (id == R.id.tools_img_close) {
			closeAnswerPopup();
		}
	}

	/**
	 * Always closes locally. Only a teacher, and only after class has begun, also deletes the
	 * Question_<serial> and PublishResult room messages, so other clients close as well.
	 */
	public void closeAnswerPopup() {
		AnswerPopupWindow.this.dismiss();
		if (!RoomSession.isClassBegin) {
			return;
		}
		if (TKUserUtil.mySelf_isTeacher()) {
			JSONObject roomProp = TKRoomManager.getInstance().getRoomProperties();
			String serial = roomProp.optString("serial");
			TKRoomManager.getInstance().delMsg("Question", "Question_" + serial, RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
			TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
		}
	}

	/**
	 * true means the judgment (true/false) type and false means the choice type.
	 */
	private boolean isSelectedType = false;

	/**
	 * Sets the mode and role-based visibility. The active tab is drawn at 16 in the stronger
	 * colour and the other at 14 in the faded colour.
	 */
	private void selectedType(boolean isJudgment) {
		isSelectedType = isJudgment;
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
			answer_title.setVisibility(View.VISIBLE);
			llyt_type.setVisibility(View.GONE);
			answer_title.setText(isSelectedType ? mActivity.getResources().getString(R.string.tk_true_or_false)
					: mActivity.getResources().getString(R.string.tk_choice));
		} else {
			answer_title.setVisibility(View.GONE);
			llyt_type.setVisibility(View.VISIBLE);
		}
		if (isJudgment) {
			tv_judgment.setTextColor(mActivity.getResources().getColor(R.color.color_99232325));
			tv_judgment.setTextSize(16);
			tv_selected.setTextColor(mActivity.getResources().getColor(R.color.color_232325_p30));
			tv_selected.setTextSize(14);

		} else {
			tv_selected.setTextColor(mActivity.getResources().getColor(R.color.color_99232325));
			tv_selected.setTextSize(16);
			tv_judgment.setTextColor(mActivity.getResources().getColor(R.color.color_232325_p30));
			tv_judgment.setTextSize(14);
		}
	}

	@Override
	public void onMove(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Consumes every touch event passed to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	private List<AnswerBean> answerList = new ArrayList<AnswerBean>();
	private int answerCount = 0;// 答案数量

	// 拿到开启答题时服务器返回的json数据
	public void setStartData(JSONObject obj, long servertime, boolean playbackSeekCallBack) {
		// Data that arrives before the views are inflated is dropped. The start data must include
		// quesID, options, state.questionType and rightOptions; state.questionDesc is optional.
		if (obj == null || answerStatisticsView == null || publishAnswerView == null) {
			return;
		}
		JSONArray option;
		try {
			quesID = obj.getString("quesID");
			answerStatisticsView.setQuestionId(quesID);
			publishAnswerView.setQuestionId(quesID);
			option = obj.getJSONArray("options");
			String questionDesc = "";
			JSONObject jsonObjectState = obj.optJSONObject("state");
			String questionType = jsonObjectState.getString("questionType");
			if (jsonObjectState.has("questionDesc")) {
				questionDesc = jsonObjectState.getString("questionDesc");
			}
			rightOptions = obj.getJSONArray("rightOptions");
			// For answering roles, the type comes from questionType equal to "JudgeQuestion". The
			// width is reset to the base size, statistics are hidden and cleared, and the answer
			// view starts.
			if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
				isSelectedType = questionType.equals("JudgeQuestion") ? true : false;
				if (popupWindow != null && popupWindow.isShowing() && popupWindow.isAttachedInDecor()) {
					if (isSelectedType) {
						popupWindow.update(ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
					} else {
						popupWindow.update(ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
					}
				}
				publishAnswerView.setquestionDescState(questionDesc);
				selectedType(isSelectedType);
				if (option.length() > 0) {
					if (publishAnswerView != null) {
						publishAnswerView.initData(true, option.length(), isSelectedType);
					}
				}
				answerStatisticsView.setVisibility(View.GONE);
				answerStatisticsView.clear();
				publishAnswerView.setRightOptions(rightOptions);
				publishAnswerView.setVisibility(View.VISIBLE);
				publishAnswerView.setAnswerList(answerList);
				publishAnswerView.studentStartAnswer(playbackSeekCallBack);
			} else {
				// All other roles see statistics. The type flag is copied into the static fields
				// of both view classes, and the option count sizes the statistics before the timer
				// starts from the server time.
				if (popupWindow != null && popupWindow.isShowing() && popupWindow.isAttachedInDecor()) {
					popupWindow.update(ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
				}
				answer_title.setVisibility(View.VISIBLE);
				llyt_type.setVisibility(View.GONE);
				isSelectedType = questionType.equals("JudgeQuestion") ? true : false;
				PublishAnswerView.isSelectedType = isSelectedType;
				AnswerStatisticsView.isSelectedType = isSelectedType;
				answer_title.setText(isSelectedType ? mActivity.getResources().getString(R.string.tk_true_or_false)
						: mActivity.getResources().getString(R.string.tk_choice));
				publishAnswerView.setVisibility(View.GONE);
				answerStatisticsView.setVisibility(View.VISIBLE);
				answerStatisticsView.setAnswerCount(option.length());
				answerStatisticsView.setRightOptions(rightOptions);
				answerStatisticsView.answerCount();
				answerStatisticsView.initAnswerNumber();
				answerStatisticsView.getNoAnswerList();
				answerStatisticsView.setUserNumber();
				if (!TKUserUtil.mySelf_isStudent() && !TKUserUtil.mySelf_isSpectator()) {
					answerStatisticsView.startTime(servertime);
				}
			}
		} catch (JSONException e) {
			// On a parse error the partial setup stays in place, and the playback step below still
			// runs.
			e.printStackTrace();
		}
		// After a playback seek, the statistics are rebuilt either from details using the options
		// array or from counts.
		if (playbackSeekCallBack) {
			if (answerStatisticsView.isRequestDetail()) {
				answerStatisticsView.getDetailsData(obj.optJSONArray("options"));
			} else {
				answerStatisticsView.getCount();
			}
		}
	}

	/**
	 * Needs the views to be inflated already; there is no null check.
	 */
	public void setStuCommit(JSONObject obj) {
		answerStatisticsView.setStuCommit(obj);
	}

	// 拿到结束答题时服务器返回的json数据
	public void setEndData(JSONObject obj, boolean playback) {
		// Shrinks the window back to its base width before the result is shown.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.update(ScreenScale.getScreenWidth(mActivity) * 519 / 1024, -2);
		}
		if (obj != null) {
			try {
				JSONObject jsonObjectState = obj.optJSONObject("state");
				JSONArray result = jsonObjectState.optJSONArray("result");
				quesID = obj.getString("quesID");
				if (publishAnswerView != null && answerStatisticsView != null) {
					answerStatisticsView.setQuestionId(quesID);
					publishAnswerView.setQuestionId(quesID);
					// When the end data carries questionType, the static type flags and the title
					// follow it. Otherwise they fall back to the current isSelectedType. In
					// playback, the answer view is first sized to the result array length.
					if (jsonObjectState.has("questionType")) {
						if (playback && result != null) {
							publishAnswerView.initData(true, result.length(), isSelectedType);
						}
						String questionType = jsonObjectState.getString("questionType");
						PublishAnswerView.isSelectedType = questionType.equals("JudgeQuestion") ? true : false;
						AnswerStatisticsView.isSelectedType = questionType.equals("JudgeQuestion") ? true : false;
						answer_title.setText(questionType.equals("JudgeQuestion") ? mActivity.getResources().getString(R.string.tk_true_or_false)
								: mActivity.getResources().getString(R.string.tk_choice));
					} else {
						if (playback && result != null) {
							publishAnswerView.initData(true, result.length(), isSelectedType);
						}
						PublishAnswerView.isSelectedType = isSelectedType;
						AnswerStatisticsView.isSelectedType = isSelectedType;
						answer_title.setText(isSelectedType ? mActivity.getResources().getString(R.string.tk_true_or_false)
								: mActivity.getResources().getString(R.string.tk_choice));
					}
					setEndAnswerUi(obj, playback);

				}
			} catch (JSONException | ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * JSON and cast errors thrown here reach setEndData's catch, so the views are swapped only if
	 * answerEnd succeeds.
	 */
	public void setEndAnswerUi(JSONObject content, boolean playback) throws JSONException, ClassCastException {
		answerStatisticsView.answerEnd(content, playback);
		publishAnswerView.setVisibility(View.GONE);
		answerStatisticsView.setVisibility(View.VISIBLE);
	}

	public void setLastMyAnswer(StringBuffer myoption) {
		answerStatisticsView.setLastAnswer(myoption);
	}

	/**
	 * Ignored when the data is null or the statistics view has not been inflated; the call always
	 * passes true.
	 */
	public void setQuestionCount(JSONObject option) {
		if (option != null && answerStatisticsView != null) {
			try {
				answerStatisticsView.setQuestionCount(option, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 回放时提供seekBar给回放答题时
	public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
		// Inflates first so that the statistics view exists to receive the seek window.
		if (contentView == null) {
			initPopupWindow();
		}
		answerStatisticsView.setPlayBackSeekPopupWindow(playBackSeekPopupWindow);
	}

	/**
	 * Nothing happens when the statistics view reports that the answer round has ended.
	 */
	@Override
	public void endAnswerCallBack() {
	}

	private void minimizeClicked(View view) {
		if (!TKUserUtil.mySelf_isPlayback()) {
			doMinimizeEvent(true);
		}
	}

	/**
	 * sync=true hides the window and registers it in the minimize bar; false restores it through
	 * setVisibility. The window is built first if it does not exist yet.
	 */
	public void doMinimizeEvent(boolean sync) {
		if(popupWindow == null){
			initPopupWindow();
		}
		if (sync) {
			setVisibility(View.GONE);
			MinimizeToolsPopupWindow.getInstance().addMinimizeTool(mActivity, ToolsMinimizeType.answer, null, true);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * GONE only dismisses the PopupWindow, so views, positions and isShow survive. VISIBLE goes
	 * through showPopupWindow, then applies the moveX/movieY position and then the drag offsets,
	 * so a drag offset wins. Both use the same centre conversion. Any other value only calls
	 * update.
	 */
	public void setVisibility(int visibility) {
		if (popupWindow != null) {
			if (visibility == View.GONE) {
				popupWindow.dismiss();
			} else {
				if (visibility == View.VISIBLE) {
					if (mRootView != null && isShow) {
						showPopupWindow(mRootView);
						if (moveX != 0 || movieY != 0) {
							PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX - (ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2,
									movieY - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2, isHaiping);
						}
						if (offsetX != 0 || offsetY != 0) {
							PopupWindowTools.movePopupWindow(popupWindow, offsetX - (ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2,
									offsetY - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2);
						}
					}
				}
			}
			popupWindow.update();
		}
	}

	/**
	 * Returns an empty map while the answer view has not been inflated.
	 */
	public Map<String, Integer> getMyOption() {
		if (publishAnswerView != null) {
			return publishAnswerView.getActions();
		}
		return new HashMap<String, Integer>();
	}

	public void upDateBigRoom() {
		if (null != answerStatisticsView) {
			answerStatisticsView.upDateBigRoom();
		}
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * Returns both views to their start state: the answer view is visible and statistics are
	 * hidden.
	 */
	public void clear() {
		publishAnswerView.clear();
		answerStatisticsView.clear();
		publishAnswerView.setVisibility(View.VISIBLE);
		answerStatisticsView.setVisibility(View.GONE);
	}

	/**
	 * Full teardown: clear runs only while the window is showing. The static type flags go back to
	 * choice, the window, content view and drag listener references are nulled, and the minimize
	 * entry is removed.
	 */
	public void dismiss() {
		isShow = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			clear();
			popupWindow.dismiss();
		}
		PublishAnswerView.isSelectedType = false;
		AnswerStatisticsView.isSelectedType = false;
		movePopupwindowTouchListener = null;
		contentView = null;
		popupWindow = null;
		MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.answer);
	}

	public void onUserJoin(RoomUser roomUser, boolean stopPushStream) {
		if (answerStatisticsView != null)
			answerStatisticsView.updateNoAnswerList(roomUser, stopPushStream);

	}

	public void publishResultOperation(boolean publish) {
		if (answerStatisticsView != null)
			answerStatisticsView.publishResultOperation(publish);
	}


	/**
	 * Expects the PopupWindow to exist.
	 */
	public void setFocus(boolean focus) {
		if (focus) {
			popupWindow.setFocusable(true);
		} else {
			popupWindow.setFocusable(false);
		}
	}

	/**
	 * Returns false once dismiss has dropped the window.
	 */
	public boolean isShowing() {
		if (null != popupWindow) {
			return popupWindow.isShowing();
		}
		return false;
	}

	public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
		this.showingPopupWindowInterface = showingPopupWindowInterface;
	}

	/**
	 * Lets outside code trigger the private minimize handler, including its playback check.
	 */
	public static void handleMinimizeClick(AnswerPopupWindow popupWindow, View view) {
		popupWindow.minimizeClicked(view);
	}
}
