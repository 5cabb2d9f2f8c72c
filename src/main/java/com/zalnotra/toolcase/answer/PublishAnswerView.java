/*
 * Shows a grid of answer options for a classroom question and drives both sides of it. A teacher
 * sets the option count, checks the right options and publishes the question. A student, auditor
 * or spectator checks options and submits them, and may resubmit. The constructors inflate the
 * layout and call initData, which fills answerList from the static answerNames, answerNum,
 * numberSnap and isSelectedType; every instance shares these statics. Publishing goes through
 * teacherPublishAnswer, and submitting through studentCommitAnswer. Each sends JSON through
 * TKRoomManager.pubMsg, and submissions also carry the change in checked indices since the
 * previous submission. The question id and right options are read when a student commits, so
 * setQuestionId and setRightOptions are called before that.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.bean.AnswerBean;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.adapter.AnswerAdapter;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own listener for three sources: AnswerAdapter checkbox changes, clicks on its
 * buttons, and edits to the question description field. All three route into the methods below.
 */
public class PublishAnswerView extends FrameLayout implements AnswerAdapter.CheckBoxCallBack, View.OnClickListener, TextWatcher {

	public GridView gridView;
	public LinearLayout llyt_content;
	public LinearLayout llyt_control_item;
	public ImageView tk_item_add;
	public ImageView tk_item_delete;
	private RelativeLayout rlyt_content;
	private LinearLayout llyt_title_desc;
	private TextView tk_tv_number;
	private LinearLayout llyt_answer_desc;
	private TextView tk_answer_desc;
	private EditText tk_edt_input_desc;
	private TextView tk_tv_desc;
	private TextView tv_answer_commit;
	private TextView tvAnswerPreinstallOrMy;
	private TextView tvAnswerButton;
	private boolean isChangeAnswer;
	/**
	 * The student's own choices after the answer_my prefix. It is rebuilt on each commit or
	 * restore and handed to AnswerPopupWindow. It is null until the first commit and after
	 * clear().
	 */
	private StringBuffer lastAnswer;
	private String questionId;
	private final String strAdd = "ADD";
	private final String strDel = "DELETE";

	/**
	 * Number of right options. Outside true/false mode, a value above 1 makes a student's grid
	 * multi-select (see isSingleSelect). It starts at 1.
	 */
	private int rightAnswerSize = 1;
	/**
	 * Indices of the correct options, taken from setRightOptions. While it is null, isRight always
	 * returns false.
	 */
	private JSONArray rightOptions;

	/**
	 * Bounds on the option count enforced by addNum and deleteNum; MAX also caps the grid's column
	 * count.
	 */
	private static final int MIN = 2;
	public static final int MAX = 8;
	/**
	 * Current option count. It is static, so every instance reads and writes the same value;
	 * initData and getAnswerNames overwrite it.
	 */
	public static int answerNum = 4;
	public static boolean isSelectedType = false;//单选题&判断题 标志位
	/**
	 * The last count passed to initData. getAnswerNames falls back to 4 when this is 0.
	 */
	public static int numberSnap = 0;
	/**
	 * getAnswerNames replaces this with two symbols in true/false mode and with fourteen letters
	 * otherwise, although at most MAX of them are used.
	 */
	public static String[] answerNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

	private List<AnswerBean> answerList = new ArrayList<>();
	Context context;
	private AnswerAdapter answerAdapter;
	public PoPuPWindowUpdate poPuPWindowUpdate;
	/**
	 * Question description shown above the student's grid when non-empty. It is read only in
	 * studentRealStartAnswer.
	 */
	private String questionDescState;
	/**
	 * Checked indices from the previous commit, each stored with value -1; only the keys are read
	 * later. It is null before the first commit and after clear(), which makes the next commit
	 * send every checked index as new.
	 */
	private Map<String, Integer> actions;

	/**
	 * All four constructors store the context and build the same view tree through setContentView.
	 */
	public PublishAnswerView(Context context) {
		super(context);
		this.context = context;
		setContentView();
	}

	public PublishAnswerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setContentView();
	}

	public PublishAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setContentView();
	}

	public PublishAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		setContentView();
	}

	/**
	 * Builds the label shown under the grid: a role-dependent prefix, then the checked names
	 * joined by commas. For example, a student with B and D checked gets answer_my + "B,D". If
	 * nothing is checked, only the bare prefix string is returned for students, or
	 * answer_preinstall for teachers. A null list gives null.
	 */
	private String getAnswer(List<AnswerBean> data) {
		if (data == null)
			return null;
		StringBuilder answer = new StringBuilder();
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
			answer.append(context.getString(R.string.answer_my));
		} else {
			answer.append(context.getString(R.string.answer_right));
		}
		int count = 0;
		boolean isAllNo = false;
		// isAllNo turns true as soon as any option is checked; count only decides whether a comma
		// goes before a name.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				isAllNo = true;
				answer.append((count == 0 ? "" : ",") + data.get(i).getName());
				count++;
			}
		}
		if (!isAllNo) {
			if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
				return context.getString(R.string.answer_my);
			} else {
				return context.getString(R.string.answer_preinstall);
			}
		}
		return answer.toString();
	}

	/**
	 * Besides returning the names, this resets the static answerNum. In true/false mode the count
	 * is 2; otherwise it is numberSnap, or 4 when numberSnap is 0. For example, numberSnap 6 gives
	 * A–N with answerNum 6.
	 */
	public static String[] getAnswerNames() {

		if (isSelectedType) {
			answerNames = new String[]{"√", "×"};
			answerNum = 2;
		} else {
			answerNames = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
			answerNum = numberSnap == 0 ? 4 : numberSnap;
		}
		return answerNames;
	}

	/**
	 * 设置是单选还是多选
	 *
	 * @return
	 */
	private boolean isSingleSelect() {
		// True/false questions are always single-select. Otherwise a teacher always gets
		// multi-select, and anyone else gets single-select only while rightAnswerSize is at most
		// 1. For example, right options [0,2] give size 2, so multi-select.
		if (isSelectedType)//单选题&判断题
		{
			return true;
		} else {
			return TKUserUtil.mySelf_isTeacher() || rightAnswerSize > 1 ? false : true;
		}
	}

	/**
	 * @param isSubmit 是否提交按钮变色
	 */
	private void setAnswerButtonStatus(boolean isSubmit) {
		// Passing true disables the button, shows it as submitted and also locks the adapter's
		// checkboxes. Passing false re-enables the button but leaves the adapter's checkable state
		// as it was.
		if (isSubmit) {
			tvAnswerButton.setText(context.getString(R.string.submitted));
			tvAnswerButton.setTextColor(context.getColor(R.color.white));
			tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
			tvAnswerButton.setClickable(false);
			answerAdapter.setCheckable(false);
		} else {
			tvAnswerButton.setText(context.getString(R.string.answer_commit));
			tvAnswerButton.setTextColor(context.getColor(R.color.white));
			tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
			tvAnswerButton.setClickable(true);
		}
	}

	/**
	 * Uses the pad or phone layout depending on Tools.isPad. answerNum is forced to 4 before
	 * initData runs, so a new view starts with four letters, or with two symbols if the static
	 * isSelectedType is still true from earlier use.
	 */
	private void setContentView() {
		View view = Tools
				.isPad(context) ? View.inflate(context, R.layout.tk_answer_publish, this) : View.inflate(context,
				R.layout.tk_answer_publish_phone, this);
		answerNum = 4;
		gridView = (GridView) view.findViewById(R.id.gridview);
		llyt_content = (LinearLayout) view.findViewById(R.id.llyt_content);
		llyt_control_item = (LinearLayout) view.findViewById(R.id.llyt_control_item);
		tk_item_add = (ImageView) view.findViewById(R.id.tk_item_add);
		tk_item_delete = (ImageView) view.findViewById(R.id.tk_item_delete);
		rlyt_content = (RelativeLayout) view.findViewById(R.id.rlyt_content);
		llyt_title_desc = (LinearLayout) view.findViewById(R.id.llyt_title_desc);
		tk_tv_number = (TextView) view.findViewById(R.id.tk_tv_number);
		tk_edt_input_desc = (EditText) view.findViewById(R.id.tk_edt_input_desc);
		tk_tv_desc = (TextView) view.findViewById(R.id.tk_tv_desc);
		tv_answer_commit = (TextView) view.findViewById(R.id.tv_answer_commit);
		llyt_answer_desc = (LinearLayout) view.findViewById(R.id.llyt_answer_desc);
		tk_answer_desc = (TextView) view.findViewById(R.id.tk_answer_desc);

		// In playback the text watcher is not attached, so the character counter never updates.
		if (!TKUserUtil.mySelf_isPlayback()) {
			tk_edt_input_desc.addTextChangedListener(this);
			tk_edt_input_desc.setFocusable(true);
		}
		// Consumes Enter key events so they do not reach the field's default handling. Any other
		// editor action, or one without a key event, returns false and is handled normally.
		tk_edt_input_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}

		});
		tk_item_add.setOnClickListener(this);
		tk_item_delete.setOnClickListener(this);
		rlyt_content.setOnClickListener(this);
		tv_answer_commit.setOnClickListener(this);
		tvAnswerPreinstallOrMy = (TextView) view.findViewById(R.id.answer_preinstall_or_my);

		// The adapter receives answerList, the same list object that initData refills at the end
		// of this method.
		if (answerAdapter == null)
			answerAdapter = new AnswerAdapter(context);
		answerAdapter.setData(answerList);
		gridView.setAdapter(answerAdapter);
		answerAdapter.setCallBack(this);

		tvAnswerPreinstallOrMy
				.setText(TKUserUtil.mySelf_isTeacher() ? context.getString(R.string.answer_preinstall) : "");

		tvAnswerButton = (TextView) view.findViewById(R.id.tv_answer_button);
		tvAnswerButton.setOnClickListener(this);
		// The teacher's release button starts disabled; checkedChangeCallBack enables it once any
		// option is checked.
		if (TKUserUtil.mySelf_isTeacher()) {
			tvAnswerButton.setText(context.getText(R.string.answer_release));
			tvAnswerButton.setTextColor(context.getColor(R.color.white));
			tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
			tvAnswerButton.setClickable(false);
		} else {
			tvAnswerButton.setText(context.getText(R.string.answer_commit));
		}
		if (TKUserUtil.mySelf_isPatrolAndParent()) {
			tvAnswerButton.setVisibility(View.GONE);
		}

		// Runs last because initData touches llyt_control_item, gridView, tk_tv_desc and the
		// add/delete icons, all of which are assigned above.
		initData(false, answerNum, isSelectedType);
	}

	/**
	 * Copies the local user's peer id, role, nickname, publish, media and draw flags into the
	 * owner object. It uses a fixed default color unless the user's properties contain
	 * primaryColor. A JSONException propagates to teacherPublishAnswer.
	 */
	private void setOwnerData(JSONObject owner) throws JSONException {
		owner.put("id", TKUserUtil.mySelf().getPeerId());
		owner.put("watchStatus", 0);
		owner.put("role", TKUserUtil.mySelf_role());
		owner.put("nickname", TKUserUtil.mySelf().getNickName());
		owner.put("publishstate", TKUserUtil.mySelf().getPublishState());
		owner.put("hasvideo", TKUserUtil.mySelf().isHasVideo());
		owner.put("hasaudio", TKUserUtil.mySelf().isHasAudio());
		owner.put("raisehand", false);
		owner.put("giftnumber", 0);
		owner.put("candraw", TKUserUtil.mySelf().isCanDraw());
		String primaryColor = "#00000000";
		if (TKUserUtil.mySelf().getProperties().containsKey("primaryColor")) {
			primaryColor = (String) TKUserUtil.mySelf().getProperties().get("primaryColor");
		}
		owner.put("pointerstate", false);
		owner.put("primaryColor", primaryColor);
		owner.put("servername", TKRoomManager.getInstance().getRoomProperties().getString("servername"));
	}

	/**
	 * Fills the initial state of a newly published question: running and shown, the statistics
	 * page, zeroed counters, an empty detail list, fixed resize and paging values, the owner
	 * object and an empty roompubmsg event.
	 */
	private void setStateData(JSONObject state) throws JSONException {
		state.put("show", true);
		state.put("questionState", "RUNNING");

		JSONObject page = new JSONObject();
		page.put("index", "STATISTICS");
		page.put("data", new JSONObject());
		state.put("page", page);

		state.put("hasPub", false);
		state.put("ansTime", 0);
		state.put("resultNum", 0);
		state.put("detailData", new JSONArray());

		JSONObject resizeInfo = new JSONObject().put("width", 5.2).put("height", 3.26);
		state.put("resizeInfo", resizeInfo);
		JSONObject detailPageInfo = new JSONObject().put("current", 1).put("total", 1);
		state.put("detailPageInfo", detailPageInfo);
		state.put("hintShow", false);
		state.put("role", TKUserUtil.mySelf_role());
		JSONObject owner = new JSONObject();
		setOwnerData(owner);
		state.put("owner", owner);
		JSONObject event = new JSONObject();
		event.put("type", "roompubmsg");
		event.put("message", new JSONObject());
		state.put("event", event);
	}

	/**
	 * Mirrors setAnswerButtonStatus for the student commit button, but never changes the adapter's
	 * checkable state.
	 */
	private void setStudentCommitStatus(boolean isSubmit) {
		if (isSubmit) {
			tv_answer_commit.setText(context.getString(R.string.submitted));
			tv_answer_commit.setTextColor(context.getColor(R.color.white));
			tv_answer_commit.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
			tv_answer_commit.setClickable(false);
		} else {
			tv_answer_commit.setText(context.getString(R.string.tk_commit));
			tv_answer_commit.setTextColor(context.getColor(R.color.white));
			tv_answer_commit.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
			tv_answer_commit.setClickable(true);
		}
	}

	/**
	 * Publishes the student's choices. Each option is sent with its check state, and actions holds
	 * only the changes. Example: first commit with B checked gives {"1":1}, and this.actions then
	 * becomes {"1":-1}. Switching to C next time gives {"1":-1,"2":1}. Keeping B checked drops
	 * index 1 from actions.
	 */
	private void studentCommitAnswer() {

		if (lastAnswer == null) {
			lastAnswer = new StringBuffer();
		}
		// Names are appended with no separator here, so B and D become answer_my + "BD", unlike
		// the comma-joined label from getAnswer.
		lastAnswer.setLength(0);
		lastAnswer.append(context.getString(R.string.answer_my));

		for (int i = 0; i < answerAdapter.getList().size(); i++) {
			if (answerAdapter.getList().get(i).isChecked()) {
				lastAnswer.append(answerAdapter.getList().get(i).getName());
			}
		}
		AnswerPopupWindow.getInstance().setLastMyAnswer(lastAnswer);

		JSONObject data = new JSONObject();
		JSONObject actions = new JSONObject();
		JSONArray options = new JSONArray();
		try {
			for (int i = 0; i < answerAdapter.getList().size(); i++) {
				JSONObject temp = new JSONObject();
				temp.put("hasChose", answerAdapter.getList().get(i).isChecked());
				temp.put("answer", answerAdapter.getList().get(i).getName());
				temp.put("answerIndex", i);
				options.put(temp);
				// With no previous commit, every checked index counts as added (+1). Otherwise an
				// index seen before is removed if still checked, or marked -1 if now unchecked,
				// and an unseen checked index is added.
				if (this.actions == null) {
					if (answerAdapter.getList().get(i).isChecked()) {
						actions.put(i + "", 1);
					}
				} else {
					if (this.actions.containsKey(i + "")) {
						if (answerAdapter.getList().get(i).isChecked()) {
							actions.remove(i + "");
						} else {
							actions.put(i + "", -1);
						}
					} else {
						if (answerAdapter.getList().get(i).isChecked()) {
							actions.put(i + "", 1);
						}
					}
				}
			}
			data.put("clientStudentId", TKUserUtil.mySelf().getPeerId());
			data.put("clientClasses", RoomInfo.getInstance().getRoomName());
			data.put("options", options);
			data.put("actions", actions);
			// The modify flag is 0 only for the first commit after construction or clear().
			if (isChangeAnswer) {
				data.put("modify", 1);
			} else {
				data.put("modify", 0);
			}
			data.put("stuName", TKUserUtil.mySelf().getNickName());
			data.put("quesID", this.questionId);
			data.put("isRight", isRight() ? 1 : 0);

			HashMap<String, Object> extensionMap = new HashMap<>();
			extensionMap.put("type", "count");
			extensionMap.put("write2DB", true);
			extensionMap.put("toRoles", new int[]{0, 1, 4});
			extensionMap.put("modify", isChangeAnswer ? 1 : 0);
			extensionMap.put("actions", actions);

			// The message is keyed per room as Question_ plus the room serial, and the extension
			// map repeats modify and actions next to the storage flag and a fixed role list.
			String serialNumber = TKRoomManager.getInstance().getRoomProperties().optString("serial");
			TKRoomManager.getInstance()
					.pubMsg("AnswerCommit", "Question_" + serialNumber, RoomPubMsgToIdUtil.getInstance().getToAll(),
							data.toString(), false, "Question", null, extensionMap);
			// Later commits count as modifications. The grid stays locked until onDismiss or
			// studentRealStartAnswer makes it checkable again.
			isChangeAnswer = true;
			answerAdapter.setCheckable(false);

			// Only the keys of this map are read on the next commit; the -1 values are not.
			if (this.actions == null) {
				this.actions = new HashMap<>();
			} else {
				this.actions.clear();
			}
			for (int i = 0; i < answerAdapter.getList().size(); i++) {
				if (answerAdapter.getList().get(i).isChecked()) {
					this.actions.put(i + "", -1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These status changes run even if building the JSON failed. The commit button update is
		// posted to the view's message queue and runs after the current event finishes.
		setAnswerButtonStatus(true);
		tv_answer_commit.post(new Runnable() {
			@Override
			public void run() {
				setStudentCommitStatus(true);
			}
		});
	}

	/**
	 * Switches the view to the student layout: teacher controls are hidden, the description is
	 * shown only when set, and the commit button is shown. The column count is min(size, 8) when
	 * there are at least four options, and 4 otherwise; the popup is told the same number. For
	 * example, six options give 6 columns, and a true/false pair gives 4.
	 */
	private void studentRealStartAnswer() {
		if (StringUtils.isNotEmpty(questionDescState)) {
			llyt_answer_desc.setVisibility(View.VISIBLE);
			tk_answer_desc.setText(questionDescState);
		} else {
			llyt_answer_desc.setVisibility(View.GONE);
		}

		tvAnswerPreinstallOrMy.setVisibility(View.GONE);
		llyt_control_item.setVisibility(View.GONE);
		llyt_title_desc.setVisibility(View.GONE);
		rlyt_content.setVisibility(View.GONE);
		tv_answer_commit.setVisibility(View.VISIBLE);
		tvAnswerButton.setVisibility(View.GONE);
		gridView.setBackground(context.getResources().getDrawable(R.drawable.transparent));
		setAnswerButtonStatus(false);
		setStudentCommitStatus(false);

		if (answerList.size() >= 4) {
			gridView.setNumColumns(Math.min(answerList.size(), 8));
			if (poPuPWindowUpdate != null) {
				poPuPWindowUpdate.update(answerList.size());
			}
		} else {
			gridView.setNumColumns(4);
			if (poPuPWindowUpdate != null) {
				poPuPWindowUpdate.update(4);
			}
		}
		answerAdapter.setCheckable(true);
		answerAdapter.clear();
		answerAdapter.setData(answerList);
		answerAdapter.notifyDataSetChanged();
		// Posted so that the grid has been measured; the button is centred on it. For example, a
		// grid 120 high and a button 40 high give a top margin of 40.
		gridView.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_answer_commit.getLayoutParams();
				layoutParams.topMargin = gridView.getMeasuredHeight() / 2 - tv_answer_commit.getHeight() / 2;
				tv_answer_commit.setLayoutParams(layoutParams);
			}
		});

		// These lines run after setStudentCommitStatus(false) made the button clickable, and
		// disable it again until checkedChangeCallBack sees a checked option.
		tv_answer_commit.setTextColor(context.getColor(R.color.white));
		tv_answer_commit.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
		tv_answer_commit.setClickable(false);
	}

	/**
	 * Marks as checked each answerList entry whose index appears in options; values outside 0–7
	 * are ignored. Entries already checked are never cleared. An empty or null array leaves the
	 * list unchanged.
	 */
	private void updateAnswerList(JSONArray options) {

		if (options == null || options.length() == 0) {
			return;
		}

		for (int i = 0; i < options.length(); i++) {
			AnswerBean answerBean = null;
			if (options.optInt(i) == 0) {
				answerBean = answerList.get(0);
			} else if (options.optInt(i) == 1) {
				answerBean = answerList.get(1);
			} else if (options.optInt(i) == 2) {
				answerBean = answerList.get(2);
			} else if (options.optInt(i) == 3) {
				answerBean = answerList.get(3);
			} else if (options.optInt(i) == 4) {
				answerBean = answerList.get(4);
			} else if (options.optInt(i) == 5) {
				answerBean = answerList.get(5);
			} else if (options.optInt(i) == 6) {
				answerBean = answerList.get(6);
			} else if (options.optInt(i) == 7) {
				answerBean = answerList.get(7);
			}
			if (answerBean != null) {
				answerBean.setChecked(true);
			}
		}
	}

	/**
	 * Lets the owner resize its popup to the column count chosen in studentRealStartAnswer.
	 */
	public interface PoPuPWindowUpdate {
		void update(int length);
	}

	/**
	 * Appends the next name after the last item. For example, A–D become A–E, with answerNum
	 * rising from 4 to 5. Once answerNum reaches MAX, the add icon is shown as disabled. The
	 * delete icon is reset first, because adding always makes a deletion possible again.
	 */
	public void addNum() {
		tk_item_delete.setImageResource(R.drawable.tk_item_delete);
		List<AnswerBean> data = answerAdapter.getList();
		int selectLetterIndex = data.size();
		if (answerNum + 1 <= MAX) {
			answerNum++;
			if (data.size() > 0) {
				data.add(selectLetterIndex, new AnswerBean(answerNames[selectLetterIndex], false));
				answerAdapter.notifyDataSetChanged();
			}
		}
		if (answerNum == MAX) {
			tk_item_add.setImageResource(R.drawable.tk_item_add_disable);
		}
	}

	/**
	 * Removes the last option and refreshes the label, since the removed option may have been
	 * checked. Going from 3 to 2 options reaches MIN and disables the delete icon.
	 */
	public void deleteNum() {
		tk_item_add.setImageResource(R.drawable.tk_item_add);
		List<AnswerBean> data = answerAdapter.getList();
		if (answerNum - 1 >= MIN) {
			answerNum--;
			data.remove(data.size() - 1);
			answerAdapter.notifyDataSetChanged();
			tvAnswerPreinstallOrMy.setText(getAnswer(data));
		}
		if (answerNum == MIN) {
			tk_item_delete.setImageResource(R.drawable.tk_item_delete_disable);
		}
	}

	/**
	 * The adapter position comes from the checkbox tag. For a teacher, the label is refreshed and,
	 * on a check, the current rightAnswerSize is pushed to the adapter again. For every role, both
	 * buttons are then enabled if and only if at least one option is checked.
	 */
	@Override
	public void checkedChangeCallBack(CompoundButton buttonView, boolean isChecked) {
		if (TKUserUtil.mySelf_isTeacher()) {
			int position = (int) buttonView.getTag();
			String value = ((AnswerBean) answerAdapter.getItem(position)).getName();
			if (value.equals("ADD")) {
				addNum();
			} else if (value.equals("DELETE")) {
				deleteNum();
			} else {
				tvAnswerPreinstallOrMy.setText(getAnswer(answerAdapter.getList()));
				if (isChecked) {
					int count = 0;
					for (AnswerBean bean : answerAdapter.getList()) {
						if (bean.isChecked()) {
							count++;
						}
					}
					setRightAnswerSize(rightAnswerSize);
				}
			}
		}

		int answersSize = 0;
		for (AnswerBean bean : answerAdapter.getList()) {
			if (bean.isChecked()) {
				answersSize++;
			}
		}

		if (answersSize > 0) {
			tvAnswerButton.setTextColor(context.getColor(R.color.white));
			tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
			tvAnswerButton.setClickable(true);
			tv_answer_commit.setTextColor(context.getColor(R.color.white));
			tv_answer_commit.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
			tv_answer_commit.setClickable(true);
		} else {
			tvAnswerButton.setTextColor(context.getColor(R.color.white));
			tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
			tvAnswerButton.setClickable(false);
			tv_answer_commit.setTextColor(context.getColor(R.color.white));
			tv_answer_commit.setBackground(context.getDrawable(R.drawable.tk_bgffda27_22));
			tv_answer_commit.setClickable(false);
		}

		// The grid is redrawn after a change only in single-select mode.
		if (isSingleSelect()) {
			answerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the options with the current answerNum and mode, and forgets lastAnswer and
	 * actions, so the next commit is sent with modify 0. The label is reset to its role default.
	 */
	public void clear() {
		lastAnswer = null;
		initData(false, answerNum, isSelectedType);
		answerAdapter.setData(answerList);
		answerAdapter.clear();
		actions = null;
		isChangeAnswer = false;
		tvAnswerButton.setTextColor(context.getColor(R.color.white));
		tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
		tvAnswerButton.setClickable(true);
		tvAnswerPreinstallOrMy.setText(
				TKUserUtil.mySelf_isTeacher() ? context.getString(R.string.answer_preinstall) : "");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the live map itself, not a copy; it is null before the first commit.
	 */
	public Map<String, Integer> getActions() {
		return actions;
	}

	/**
	 * With more than five options, this returns one row's height plus the vertical spacing;
	 * otherwise 0.
	 */
	public int getGridHeight() {
		if (answerAdapter.getCount() > 5) {
			return answerAdapter.getItemHeight() + gridView.getVerticalSpacing();
		} else {
			return 0;
		}
	}

	/**
	 * @param answerNum 选择题数量
	 * @param isTeacher 判断是单选还是多选
	 */
	public void initData(boolean isEmpty, int answerNum, boolean isTeacher) {
		PublishAnswerView.isSelectedType = isTeacher;
		numberSnap = answerNum;
		// answerNum is static, so this.answerNum writes the shared field.
		this.answerNum = numberSnap;
		answerList.clear();
		answerNames = getAnswerNames();
		for (int i = 0; i < this.answerNum; i++) {
			answerList.add(new AnswerBean(answerNames[i], false));
		}
		// The add/delete controls are shown only to roles other than student and patrol/parent,
		// and only for lettered questions.
		if (!isEmpty && !TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isStudent()) {
			if (!isSelectedType) {
				llyt_control_item.setVisibility(View.VISIBLE);
				gridView.setBackground(context.getResources().getDrawable(R.drawable.tk_bg_black6_16));
			} else {
				llyt_control_item.setVisibility(View.GONE);
				gridView.setBackground(context.getResources().getDrawable(R.drawable.transparent));
			}
		}

		if (tk_tv_desc != null) {
			if (!isSelectedType) {
				tvAnswerPreinstallOrMy.setVisibility(View.VISIBLE);

				tk_tv_desc.setText(context.getResources().getString(R.string.tk_setting_choice));
			} else {
				tvAnswerPreinstallOrMy.setVisibility(View.GONE);

				tk_tv_desc.setText(context.getResources().getString(R.string.tk_setting_right_choice));
			}
		}

		// Both icons are reset to enabled, even when answerNum already sits at MIN or MAX.
		resetAddandDeleStatus();
	}

	/**
	 * Counts the checked options, requires the count to equal the number of right options with
	 * both above zero, and then requires every right index to be checked. With right options
	 * [1,3], B+D is true, B+C is false, and B alone fails the count. Entries of rightOptions that
	 * cannot be read as an int are skipped.
	 */
	public boolean isRight() {
		if (rightOptions != null) {
			int rightSelectCount = 0;
			for (int i = 0; i < answerAdapter.getList().size(); i++) {
				if (answerList.get(i).isChecked()) {
					rightSelectCount++;
				}
			}

			if (rightOptions.length() == rightSelectCount && rightSelectCount > 0 && rightOptions.length() > 0) {
				boolean isRight = false;
				for (int i = 0; i < rightOptions.length(); i++) {
					try {
						int index = rightOptions.getInt(i);
						if (!answerAdapter.getList().get(index).isChecked()) {
							return false;
						}
						isRight = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return isRight;
			}
		}
		return false;
	}

	public boolean isSelectAnswer() {
		List<AnswerBean>  data = answerAdapter.getList();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Every click is ignored in playback. Commits go ahead only when something is checked.
	 */
	@Override
	public void onClick(View v) {
		if (TKUserUtil.mySelf_isPlayback()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.tk_item_add) {
			addNum();
		} else if (id == R.id.tk_item_delete) {
			deleteNum();
		} else if (id == R.id.tv_answer_commit) {
			//需要选择了答案以后才能提交
			if (!isSelectAnswer()){
				return;
			}
			studentCommitAnswer();
		} else if (id == R.id.tv_answer_button) {
			if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isSpectator()) {
				//需要选择了答案以后才能提交
				if (!isSelectAnswer()){
					return;
				}
				studentCommitAnswer();
			} else if (TKUserUtil.mySelf_isTeacher()) {
				if (isSelectAnswer()) {
					teacherPublishAnswer();
				} else if (context != null) {
					tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_lastone));
				}
			}
		} else if (id == R.id.rlyt_content) {
			tk_edt_input_desc.setFocusableInTouchMode(true);
			tk_edt_input_desc.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Reopens the grid for changes after a commit locked it.
	 */
	public void onDismiss() {
		answerAdapter.setCheckable(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Shows the current length against a fixed 50, for example "12/50".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			tk_tv_number.setText(s.length() + "/50");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Rebinds the adapter to answerList; this is needed after setAnswerList has replaced that
	 * list.
	 */
	public void refreshView() {
		answerAdapter.clear();
		answerAdapter.setData(answerList);
		answerAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求后台，确定该学生是否已经提交过答案
	 */
	public void requestCheckIsAnswered() {
		// On joining a room, this asks the server whether this student already answered the
		// current question. If so, the earlier choices are restored and the view is shown as
		// submitted. A failed request starts the question as unanswered.
		String serialNumber = TKRoomManager.getInstance().getRoomProperties().optString("serial");
		// The endpoint uses the web server host and the file server port, and is queried with the
		// question id, the room serial and is_all set to 1.
		String url = "https://" + RoomClient.webServer + ":"
				+ WhiteBoardConfig.getsInstance().getFileServerPort()
				+ "/ClientAPI/simplifyAnswer";
		RequestParams params = new RequestParams();
		params.put("id", questionId);
		params.put("is_all", 1);
		params.put("serial", serialNumber);
		HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
			@Override
			public void failure(int statusCode, Throwable throwable, JSONObject errorResponse) {
				studentRealStartAnswer();
			}

			@Override
			public void success(int statusCode, JSONObject response) {
				try {
					boolean isAnswered = false;
					// Only result 0 is searched. The entry whose clientStudentId equals the local
					// peer id has its options restored, lastAnswer rebuilt and both buttons set to
					// submitted. Any other result, or no matching entry, starts the question
					// fresh.
					switch (response.getInt("result")) {
					case 0:
						JSONArray array = response.getJSONArray("data");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject temp = array.optJSONObject(i);
								if (temp != null && TKUserUtil.mySelf().getPeerId()
										.equals(temp.optString("clientStudentId"))) {
									updateAnswerList(temp.optJSONArray("options"));
									answerAdapter.setData(answerList);
									answerAdapter.notifyDataSetChanged();
									if (lastAnswer == null) {
										lastAnswer = new StringBuffer();
									}
									lastAnswer.setLength(0);
									lastAnswer.append(context.getString(R.string.answer_my));

									for (int j = 0; j < answerAdapter.getList().size(); j++) {
										if (answerAdapter.getList().get(j).isChecked()) {
											lastAnswer.append(answerAdapter.getList().get(j).getName());
										}
									}
									AnswerPopupWindow.getInstance().setLastMyAnswer(lastAnswer);
									isAnswered = true;
									setAnswerButtonStatus(true);
									setStudentCommitStatus(true);
									// This break leaves only the for loop; the break after it
									// leaves the switch.
									break;
								}
							}
						}
						break;
					}

					if (!isAnswered) {
						studentRealStartAnswer();
					} else {
						// A restored answer keeps the student grid and hides the teacher sections.
						// A JSONException while parsing skips both paths and leaves the view
						// unchanged.
						rlyt_content.post(new Runnable() {
							@Override
							public void run() {
								rlyt_content.setVisibility(View.GONE);
								llyt_control_item.setVisibility(View.GONE);
								llyt_title_desc.setVisibility(View.GONE);
								gridView.setBackground(context.getResources().getDrawable(R.drawable.transparent));
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows both add and delete icons as enabled, whatever the current count.
	 */
	public void resetAddandDeleStatus() {
		tk_item_add.setImageResource(R.drawable.tk_item_add);
		tk_item_delete.setImageResource(R.drawable.tk_item_delete);
	}

	/**
	 * Replaces the list reference, and a null list is ignored. The adapter keeps its old data
	 * until refreshView or another setData call.
	 */
	public void setAnswerList(List<AnswerBean> list) {
		if (list != null) {
			this.answerList = list;
		}
	}

	public void setDefaultDesc() {
		if (TKUserUtil.mySelf_isTeacher() && tvAnswerPreinstallOrMy != null && context != null) {
			tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_preinstall));
		}
	}

	public void setPoPuPWindowUpdate(PoPuPWindowUpdate poPuPWindowUpdate) {
		this.poPuPWindowUpdate = poPuPWindowUpdate;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * rightOptions must not be null, since its length is read at once to set rightAnswerSize and
	 * update the adapter's selection mode.
	 */
	public void setRightOptions(JSONArray rightOptions) {
		this.rightOptions = rightOptions;
		setRightAnswerSize(rightOptions.length());
	}

	/**
	 * Pushes the resulting single- or multi-select mode to the adapter at once, whenever one
	 * exists.
	 */
	public void setRightAnswerSize(int rightAnswerSize) {
		this.rightAnswerSize = rightAnswerSize;
		if (answerAdapter != null) {
			answerAdapter.setSingleSelect(isSingleSelect());
		}
	}

	/**
	 * Takes effect at the next studentRealStartAnswer.
	 */
	public void setquestionDescState(String questionDesc) {
		questionDescState = questionDesc;
	}

	/**
	 * @param isJoinroom 是否是加入房间时调用
	 */
	public void studentStartAnswer(boolean isJoinroom) {
		if (isJoinroom) {
			requestCheckIsAnswered();
		} else {
			studentRealStartAnswer();
		}
	}

	/**
	 * 老师发布答题
	 */
	public void teacherPublishAnswer() {
		String serialNumber = TKRoomManager.getInstance().getRoomProperties().optString("serial");
		JSONObject data = new JSONObject();
		JSONArray options = new JSONArray();
		JSONArray rightOptions = new JSONArray();
		JSONArray result = new JSONArray();

		try {
			for (int i = 0; i < answerAdapter.getList().size(); i++) {
				JSONObject temp = new JSONObject();
				temp.put("hasChose", answerAdapter.getList().get(i).isChecked());
				temp.put("answer", answerAdapter.getList().get(i).getName());
				temp.put("answerIndex", i);
				options.put(temp);
				if (answerAdapter.getList().get(i).isChecked()) {
					rightOptions.put(i);
				}
				result.put(0);
			}
			JSONObject state = new JSONObject();
			String questionType = isSelectedType ? "JudgeQuestion" : "ChoiceQuestion";
			state.put("questionType", questionType);
			state.put("options", options);
			state.put("result", result);
			state.put("rightOptions", rightOptions);
			state.put("result", result);
			// The description is added only when the input is non-empty.
			if (StringUtils.isNotEmpty(tk_edt_input_desc.getText())){
				state.put("questionDesc", tk_edt_input_desc.getText().toString());
			}

			setStateData(state);
			data.put("options", options);
			data.put("action", "start");
			data.put("rightOptions", rightOptions);
			// A new quesID made from the current time is generated and also stored in questionId
			// for later use.
			data.put("quesID", questionId = "ques_" + System.currentTimeMillis());
			data.put("state", state);

			HashMap<String, Object> extensionMap = new HashMap<>();
			extensionMap.put("userId", TKUserUtil.mySelf().getPeerId());
			extensionMap.put("roomId", serialNumber);
			extensionMap.put("answerId", questionId);
			extensionMap.put("role", TKUserUtil.mySelf_role());
			extensionMap.put("write2DB", true);
			// Once class has begun, the question is published to the room. Before that, the data
			// only goes to AnswerPopupWindow.setStartData along with the current time.
			if (RoomSession.isClassBegin) {
				TKRoomManager.getInstance()
						.pubMsg("Question", "Question_" + serialNumber, RoomPubMsgToIdUtil.getInstance().getToExauditor(), data.toString(),
								true, "ClassBegin", null, extensionMap);
			} else {
				AnswerPopupWindow.getInstance().setStartData(data, System.currentTimeMillis(), false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
