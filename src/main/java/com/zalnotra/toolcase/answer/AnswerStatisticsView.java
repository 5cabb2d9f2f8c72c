/*
 * Shows the outcome of a classroom question with up to eight options: one bar and count label per
 * option, an answer timer, the right or own answer, and lists of who answered and who did not.
 * Data comes in through room messages (answerEnd, setQuestionCount, setStuCommit) and through an
 * HTTP detail query (getDetailsData). Those fill detailsBeanList and the bar progress;
 * getNoAnswerList then derives the unanswered list from the room member list, and setUserNumber
 * refreshes the counters. A teacher ends a question with sendEnd, which publishes the final state
 * together with the counts that getQuestionCount reads back from the bars. Many methods read
 * shared fields such as rightAnswerStringBuilder, lastAnswerBuffer, answerCount and isDetail, so
 * the right answer must be set before correctness or accuracy is computed.
 */
package com.zalnotra.toolcase.answer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeno.bean.AnswerBean;
import com.talmeno.bean.AnswerDetailsBean;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.Tools;
import com.talmeno.viewUi.TimerChronometer;
import com.zalnotra.R;
import com.zalnotra.adapter.AnswerDetailsAdapter;
import com.zalnotra.entity.Trophy;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.view.FixItemListView;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.Nullable;

/**
 * 答案统计页面
 */
public class AnswerStatisticsView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * answer_detail is the button that switches between the bar page and the details list.
     * answer_tv_a and answer_tv_b label the first two options, as letters or as √ and × for
     * true/false questions.
     */
    private TextView answer_detail, answer_tv_a, answer_tv_b;

    /**
     * True while the bar page is shown, so the next click on answer_detail opens the details.
     * onClick flips it after each switch, and setUserNumber uses it to pick which count to show.
     */
    private boolean isDetail = true;
    /* 答案个数 */
    private int answerCount;

    /**
     * Each rl_ row holds one option, a to h. answerCount() hides rows past the option count, and
     * initAnswerCount shows all of them again. Of the ll_ containers, answerCount() hides ll_c and
     * ll_d for two options and ll_d for three.
     */
    private LinearLayout answer_rl_a, answer_rl_b, answer_rl_c, answer_rl_d, answer_rl_e, answer_rl_f, answer_ll_a, answer_ll_b, answer_ll_c, answer_ll_d;
    private LinearLayout answer_rl_g, answer_rl_h, answer_ll_details, answer_ll_content;
    /**
     * The seek bars serve as bar charts. All of them share one max, which is normally the people
     * count, and each bar's progress is the number of people who picked that option.
     * getQuestionCount reads the progress back when counts are published.
     */
    private SeekBar answer_sbar_a, answer_sbar_b, answer_sbar_c, answer_sbar_d, answer_sbar_e, answer_sbar_f, answer_sbar_g, answer_sbar_h;
    /**
     * Elapsed answer time. startTime sets its base and starts it, stopTime stops it, and its
     * seconds are sent as ansTime.
     */
    private TimerChronometer answer_time;
    /**
     * Label next to each bar with that option's people count. It is left empty when this user may
     * see only restricted results.
     */
    private TextView answer_tv_a_number, answer_tv_b_number, answer_tv_c_number, answer_tv_d_number, answer_tv_e_number, answer_tv_f_number;
    private TextView answer_tv_g_number, answer_tv_h_number;

    /**
     * The text of tvAnswerEndOrRestart is also its state. onClick compares it with
     * END_ANSWER_STRING and RESTART_ANSWER_STRING to choose between ending and restarting, so
     * stopTime, sendEnd and clear must set it consistently.
     */
    private TextView tvAnswerEndOrRestart, tvAnswerPublic, tvAnswerPeopleCount;

    /**
     * Hidden together with tvAnswerPeopleCount when results are restricted.
     */
    private ImageView ivAnswerPeopleCountIcon;
    /* 题目ID */
    private String questionId;

    /**
     * Answered tab. It starts selected, which matches the initial true value of isAnsweredSelect.
     */
    private TextView tvAnswerYes;

    /**
     * Unanswered tab. Its label shows the size of noAnswerBeanList.
     */
    private TextView tvAnswerNo;

    /**
     * Adapter for the flat list. It is created only when group offline answer is off, so any
     * group-mode path that reaches it would find null.
     */
    private AnswerDetailsAdapter answerDetailsAdapter;

    /**
     * Flat list of answer details. Its visible row count is fixed after each refresh.
     */
    private FixItemListView listView;

    /**
     * Shows the share of correct answers. Before any details arrive it shows 0.00%.
     */
    private TextView tvAnswerAccuracy;

    /**
     * Empty view for the flat list.
     */
    private TextView amswer_nodata;

    /* 参与答题人数 */
    private int answerPeopleCount = 0;
    /* 已作答的人员信息 */
    private List<AnswerDetailsBean> detailsBeanList = new ArrayList<>();
    /* 答案信息列表 */
    private List<AnswerBean> answerList;

    /**
     * Localized button texts, loaded once in setContentView and compared with the button text in
     * onClick.
     */
    private String END_ANSWER_STRING, RESTART_ANSWER_STRING;
    /**
     * Shows the right answer for teachers. For students it shows their own answer, and both once
     * results are published.
     */
    private TextView tvAnswerRightOrMy;
    /* 学生提交的作答统计 */
    private JSONObject stuCommitJson;

    /* 正确答案string */
    private StringBuilder rightAnswerStringBuilder;

    /**
     * Indices of the correct options as carried in room messages. Each index selects a name from
     * PublishAnswerView.getAnswerNames(), and those names are appended to
     * rightAnswerStringBuilder.
     */
    private JSONArray rightOptions = new JSONArray();

    /**
     * Per-option counts built locally when results are restricted. One zero is added per option
     * before the detail query, each counted answer adds one to its entry, and after the bars are
     * filled the field is set back to null.
     */
    private JSONArray paintSeekResult;
    /* 上一次做答情况 */
    private StringBuffer lastAnswerBuffer;
    /* 是否选中已作答 */
    private boolean isAnsweredSelect = true;

    /**
     * Static flag that setRightOptions sets to true.
     */
    public static boolean isAnswerSend = false;

    /* 未作答人员信息列表 */
    private List<AnswerDetailsBean> noAnswerBeanList = new ArrayList<>();

    /**
     * Last published state passed to publishResultOperation. getDetailsData reapplies it after
     * rebuilding the user's own answer text.
     */
    private boolean isPub;

    /**
     * Elapsed-realtime when playback paused. On resume it shifts the timer base so the paused span
     * is not counted.
     */
    private long mRecordTime;

    /**
     * Static true/false-question flag. It is read when the first two options are labelled and when
     * the end message's questionType is set.
     */
    public static boolean isSelectedType = false;

    /**
     * Context used for strings, colors and drawables. The constructors store it before
     * setContentView runs.
     */
    private Context context;

    /* 已作答/未作答切换栏 */
    private LinearLayout llAnswerTabSelect;
    /**
     * In group offline-answer mode answers are grouped by class name. groupList holds the names,
     * and groupDetailsList holds the answers at the same index; both lists are shared with
     * AnswerGroupAdapter.
     */
    private ExpandableListView expandableListView;
    private List<String> groupList;
    private List<List<AnswerDetailsBean>> groupDetailsList;
    private AnswerGroupAdapter expandableListAdapter;

    /**
     * Inflates the layout into this view, binds every child view and picks the list mode. Each
     * constructor calls it once, after rightAnswerStringBuilder has been created.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setContentView() {
        END_ANSWER_STRING = context.getString(R.string.answer_end);
        RESTART_ANSWER_STRING = context.getString(R.string.answer_restart);
        View v = View.inflate(context, R.layout.tk_tools_answer_statistcs, this);

        llAnswerTabSelect = v.findViewById(R.id.tk_layout_answer_select);
        // The answered/unanswered tabs stay visible only in room type 3 outside big rooms.
        // setUserNumber uses the same condition for its answered/total format.
        if (RoomSession._bigroom) {
            llAnswerTabSelect.setVisibility(GONE);
        } else {
            int roomType = RoomInfo.getInstance().getRoomType();
            if (roomType != 3) {
                llAnswerTabSelect.setVisibility(GONE);
            }
        }

        tvAnswerYes = v.findViewById(R.id.tk_tv_answer_yes);
        tvAnswerNo = v.findViewById(R.id.tk_tv_answer_no);
        tvAnswerYes.setSelected(true);
        tvAnswerNo.setOnClickListener(this);
        tvAnswerYes.setOnClickListener(this);
        answer_ll_a = (LinearLayout) v.findViewById(R.id.answer_ll_a);
        answer_ll_b = (LinearLayout) v.findViewById(R.id.answer_ll_b);
        answer_ll_c = (LinearLayout) v.findViewById(R.id.answer_ll_c);
        answer_ll_d = (LinearLayout) v.findViewById(R.id.answer_ll_d);

        answer_tv_a = (TextView) v.findViewById(R.id.answer_tv_a);
        answer_tv_b = (TextView) v.findViewById(R.id.answer_tv_b);

        answer_rl_a = (LinearLayout) v.findViewById(R.id.answer_rl_a);
        answer_rl_b = (LinearLayout) v.findViewById(R.id.answer_rl_b);
        answer_rl_c = (LinearLayout) v.findViewById(R.id.answer_rl_c);
        answer_rl_d = (LinearLayout) v.findViewById(R.id.answer_rl_d);
        answer_rl_e = (LinearLayout) v.findViewById(R.id.answer_rl_e);
        answer_rl_f = (LinearLayout) v.findViewById(R.id.answer_rl_f);
        answer_rl_g = (LinearLayout) v.findViewById(R.id.answer_rl_g);
        answer_rl_h = (LinearLayout) v.findViewById(R.id.answer_rl_h);
        answer_sbar_a = (SeekBar) v.findViewById(R.id.answer_sbar_a);
        answer_sbar_b = (SeekBar) v.findViewById(R.id.answer_sbar_b);
        answer_sbar_c = (SeekBar) v.findViewById(R.id.answer_sbar_c);
        answer_sbar_d = (SeekBar) v.findViewById(R.id.answer_sbar_d);
        answer_sbar_e = (SeekBar) v.findViewById(R.id.answer_sbar_e);
        answer_sbar_f = (SeekBar) v.findViewById(R.id.answer_sbar_f);
        answer_sbar_g = (SeekBar) v.findViewById(R.id.answer_sbar_g);
        answer_sbar_h = (SeekBar) v.findViewById(R.id.answer_sbar_h);

        answer_sbar_a.setOnTouchListener(this);
        answer_sbar_b.setOnTouchListener(this);
        answer_sbar_c.setOnTouchListener(this);
        answer_sbar_d.setOnTouchListener(this);
        answer_sbar_e.setOnTouchListener(this);
        answer_sbar_f.setOnTouchListener(this);
        answer_sbar_g.setOnTouchListener(this);
        answer_sbar_h.setOnTouchListener(this);

        answer_tv_a_number = v.findViewById(R.id.answer_tv_a_number);
        answer_tv_b_number = v.findViewById(R.id.answer_tv_b_number);
        answer_tv_c_number = v.findViewById(R.id.answer_tv_c_number);
        answer_tv_d_number = v.findViewById(R.id.answer_tv_d_number);
        answer_tv_e_number = v.findViewById(R.id.answer_tv_e_number);
        answer_tv_f_number = v.findViewById(R.id.answer_tv_f_number);
        answer_tv_g_number = v.findViewById(R.id.answer_tv_g_number);
        answer_tv_h_number = v.findViewById(R.id.answer_tv_h_number);
        tvAnswerEndOrRestart = v.findViewById(R.id.tv_answer_end_or_restart);
        tvAnswerPublic = v.findViewById(R.id.answer_public);
        tvAnswerEndOrRestart.setOnClickListener(this);
        tvAnswerPublic.setOnClickListener(this);
        tvAnswerPeopleCount = v.findViewById(R.id.tv_answer_people_count);
        ivAnswerPeopleCountIcon = v.findViewById(R.id.ivAnswerPeopleCountIcon);
        answer_time = v.findViewById(R.id.answer_time);
        answer_detail = v.findViewById(R.id.answer_detail);
        answer_detail.setOnClickListener(this);
        answer_ll_content = (LinearLayout) v.findViewById(R.id.answer_ll_content);
        answer_ll_details = (LinearLayout) v.findViewById(R.id.answer_ll_details);
        listView = (FixItemListView) v.findViewById(R.id.answer_details_lv);
        expandableListView = v.findViewById(R.id.answer_details_lv1);

        amswer_nodata = (TextView) v.findViewById(R.id.amswer_nodata);
        tvAnswerRightOrMy = v.findViewById(R.id.tv_answer_right_or_my);
        tvAnswerAccuracy = v.findViewById(R.id.tv_answer_accuracy);
        tvAnswerAccuracy.setText(context.getString(R.string.answer_accuracy) + "0.00%");

        // Group mode uses the expandable list keyed by class and hides the flat list. Otherwise
        // the flat adapter is created if needed, given detailsBeanList, and amswer_nodata becomes
        // its empty view.
        if (RoomControler.isGroupOfflineAnswer()) {
            listView.setVisibility(GONE);
            groupList = new ArrayList<>();
            groupDetailsList = new ArrayList<>();
            expandableListAdapter = new AnswerGroupAdapter(context, groupList, groupDetailsList);
            expandableListView.setAdapter(expandableListAdapter);
        } else {
            if (answerDetailsAdapter == null) {
                answerDetailsAdapter = new AnswerDetailsAdapter(context);
            }
            listView.setAdapter(answerDetailsAdapter);
            answerDetailsAdapter.setData(detailsBeanList);
            listView.setEmptyView(amswer_nodata);
        }

        //根据设置隐藏作答界面中的结果统计信息
        if (isRequestDetail()) {
            // When results are restricted, the details toggle and the people count are hidden, so
            // such users never reach the details page through this button.
            answer_detail.setVisibility(GONE);
            tvAnswerPeopleCount.setVisibility(GONE);
            ivAnswerPeopleCountIcon.setVisibility(GONE);
        }
        // Patrol and parent users can neither publish results nor end or restart the question.
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            tvAnswerPublic.setVisibility(GONE);
            tvAnswerEndOrRestart.setVisibility(GONE);
        }
    }

    /**
     * 统计类型
     */
    public void answerCount() {
        // Hides the option rows beyond answerCount. Counts 2 to 4 use GONE, counts 5 to 7 use
        // INVISIBLE so the rows keep their space, and 8 or any other value hides nothing. This
        // method only hides rows, so initAnswerCount must run first to bring hidden ones back.
        // Example: answerCount 5 keeps rows a to e and leaves f, g and h as blank space.
        switch (answerCount) {
            case 2:
                if (isSelectedType) {
                    // The true/false labels depend on this class's static flag. answerEnd sets
                    // PublishAnswerView.isSelectedType instead.
                    answer_tv_a.setText("√");
                    answer_tv_b.setText("×");
                } else {
                    answer_tv_a.setText("A");
                    answer_tv_b.setText("B");
                }
                answer_rl_e.setVisibility(View.GONE);
                answer_rl_f.setVisibility(View.GONE);
                answer_ll_c.setVisibility(View.GONE);
                answer_ll_d.setVisibility(View.GONE);
                break;
            case 3:
                answer_rl_e.setVisibility(View.GONE);
                answer_rl_f.setVisibility(View.GONE);
                answer_rl_g.setVisibility(View.GONE);
                answer_ll_d.setVisibility(View.GONE);
                break;
            case 4:
                answer_rl_e.setVisibility(View.GONE);
                answer_rl_f.setVisibility(View.GONE);
                answer_rl_g.setVisibility(View.GONE);
                answer_rl_h.setVisibility(View.GONE);
                break;
            case 5:
                answer_rl_f.setVisibility(View.INVISIBLE);
                answer_rl_g.setVisibility(View.INVISIBLE);
                answer_rl_h.setVisibility(View.INVISIBLE);
                break;
            case 6:
                answer_rl_g.setVisibility(View.INVISIBLE);
                answer_rl_h.setVisibility(View.INVISIBLE);
                break;
            case 7:
                answer_rl_h.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 答案回调
     */
    public void answerEnd(final JSONObject message, boolean b) throws JSONException, ClassCastException {

        // Handles the end-of-question message. The state object must contain rightOptions and
        // ansTime, or a JSONException is thrown; result and questionType are optional.
        JSONObject jsonObject = message.getJSONObject("state");

        JSONArray answerSeekResult = jsonObject.optJSONArray("result");

        // An ended question may carry no result array. In that case answerCount keeps its earlier
        // value and the bars are not filled from the message.
        if (answerSeekResult != null)//结束作答为题，没有做答结果。
            answerCount = answerSeekResult.length();

        // resultNum falls back to 0 when missing. It becomes the bar max and the reported people
        // count.
        answerPeopleCount = jsonObject.optInt("resultNum");

        // Rows are hidden to the new option count and every label is reset before counts are
        // filled further down.
        answerCount();

        initAnswerNumber();

        // Emptied before it is rebuilt, so repeated end messages do not concatenate right answers.
        rightAnswerStringBuilder.delete(0, rightAnswerStringBuilder.length());

        rightOptions = jsonObject.getJSONArray("rightOptions");

        if (jsonObject.has("questionType")) {
            String type = jsonObject.getString("questionType");
            // An empty questionType leaves the previous flag unchanged, while a missing key resets
            // it to false.
            if (!StringUtils.isEmpty(type))
                PublishAnswerView.isSelectedType = type.equals("JudgeQuestion");
        } else {
            PublishAnswerView.isSelectedType = false;
        }
        if (rightOptions.length() > 0) {
            // Each element must be an Integer index into PublishAnswerView.getAnswerNames(); any
            // other type throws the ClassCastException this method declares. Example: [0, 2]
            // appends the names at positions 0 and 2 with no separator.
            for (int i = 0; i < rightOptions.length(); i++) {
                int index = (Integer) rightOptions.get(i);
                rightAnswerStringBuilder.append(PublishAnswerView.getAnswerNames()[index]);
            }
        }

        // Students, spectators and auditors get the personal view. Every other role gets the
        // teacher view, which also stops the timer and shows the right answer.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
            studentAnswerEnd();
        } else {
            teacherAnswerEnd();
        }
        if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
            // The group adapter needs the right answer string to mark answers as correct.
            expandableListAdapter.setRightOptionString(rightAnswerStringBuilder.toString());
        }
        // ansTime is in seconds and is converted to milliseconds for Tools.formatTime; for
        // example, 75 becomes 75000.
        int ansTime = jsonObject.getInt("ansTime") * 1000;
        answer_time.setText(Tools.formatTime(ansTime));

        if (isRequestDetail()) {//只展示自己的结果时
            // With restricted results the bars come from the detail query, not from the message.
            // paintSeekResult gets one zero per option, getDetailsData fills it asynchronously,
            // and the max is 1 for a student or the room's user id count for anyone else.
            if (paintSeekResult == null) {
                paintSeekResult = new JSONArray();
            }
            if (answerSeekResult != null) {//结束作答为题，没有做答结果。
                if (answerSeekResult.length() > 0) {
                    for (int i = 0; i < answerSeekResult.length(); i++) {
                        paintSeekResult.put(0);
                    }
                }
            }
            getDetailsData(false);
            setSeeBarMax(TKUserUtil.mySelf_isStudent() ? 1 : RoomSession.getInstance().getUserIds().size());
        } else {
            // Outside restricted mode, a student-side caller that passes b as true also fetches
            // the details. The bars, however, come straight from the message's counts, with
            // resultNum as the max.
            if ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) && b) {
                getDetailsData(false);
            }
            setSeeBarMax(answerPeopleCount);
            setSeeBarProgress(answerSeekResult);
        }
        // The unanswered list and the counters are refreshed from the current lists here. The
        // asynchronous detail reply refreshes them again when it arrives.
        getNoAnswerList();
        setUserNumber();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored during playback.
        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
        int vId = v.getId();
        // Answered tab: in flat mode detailsBeanList goes to the adapter, and in group mode the
        // expandable list is only redrawn.
        if (vId == R.id.tk_tv_answer_yes) {//已做答
            isAnsweredSelect = true;
            if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                expandableListAdapter.notifyDataSetChanged();
            } else {
                answerDetailsAdapter.setIsAnsweredSelect(true);
                answerDetailsAdapter.setData(detailsBeanList);
            }
            tvAnswerYes.setSelected(true);
            tvAnswerNo.setSelected(false);
            setUserNumber();
        } else if (vId == R.id.tk_tv_answer_no) {//未做答
            // Unanswered tab: noAnswerBeanList is rebuilt before it is shown, so it reflects the
            // current member list.
            isAnsweredSelect = false;
            if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                expandableListAdapter.notifyDataSetChanged();
            } else {
                answerDetailsAdapter.setIsAnsweredSelect(false);
                getNoAnswerList();
                answerDetailsAdapter.setData(noAnswerBeanList);
            }
            tvAnswerNo.setSelected(true);
            tvAnswerYes.setSelected(false);
            setUserNumber();
        } else if (vId == R.id.tv_answer_end_or_restart) {
            // The end text requests the details with end set to true; the reply handler then asks
            // for counts and awards trophies. The restart text clears this view, closes the popup,
            // deletes the room's Question message and publishes a new open action under the same
            // Question_<serial> id.
            String s = ((TextView) v).getText().toString();
            if (s.equals(END_ANSWER_STRING)) {
                getDetailsData(true);
            } else if (s.equals(RESTART_ANSWER_STRING)) {
                clear();
                AnswerPopupWindow.getInstance().dismiss();
                String channel = TKRoomManager.getInstance().getRoomProperties().optString("serial");
                TKRoomManager.getInstance().delMsg("Question", "Question_" + channel, RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
                JSONObject data = new JSONObject();
                try {
                    data.put("action", "open");
                    TKRoomManager.getInstance().pubMsg("Question", "Question_" + channel, RoomPubMsgToIdUtil.getInstance().getToExauditor(), data.toString(), true, "ClassBegin", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (vId == R.id.answer_detail) {
            // Opening the details hides the bars, shows the accuracy line except in group mode,
            // and fetches fresh details. Closing them restores the bars and the labels of the
            // first two options.
            if (isDetail) {//是否现实作答详情页
                answer_detail.setText(context.getString(R.string.answer_statistics));
                answer_ll_content.setVisibility(View.GONE);
                answer_ll_details.setVisibility(View.VISIBLE);
                if (!RoomControler.isGroupOfflineAnswer()) {//分组上下课
                    tvAnswerAccuracy.setVisibility(View.VISIBLE);
                }
                getDetailsData(false);
            } else {
                if (isSelectedType) {
                    answer_tv_a.setText("√");
                    answer_tv_b.setText("×");
                } else {
                    answer_tv_a.setText("A");
                    answer_tv_b.setText("B");
                }
                answer_detail.setText(context.getString(R.string.answer_details));
                answer_ll_content.setVisibility(View.VISIBLE);
                answer_ll_details.setVisibility(View.GONE);
                tvAnswerAccuracy.setVisibility(View.GONE);
            }
            // isDetail is flipped after the branch, so on the next click it tells which page is
            // showing. The counts are recomputed for the page that is now visible.
            isDetail = !isDetail;
            getNoAnswerList();
            setUserNumber();

        } else if (vId == R.id.answer_public) {
            try {
                // During class, the current bar counts, people count, elapsed seconds and right
                // options are published as PublishResult with hasPub set to true. Outside class
                // nothing is sent, and the button is only marked as published and disabled.
                if (RoomSession.isClassBegin) {
                    JSONObject data = new JSONObject();
                    JSONArray result = getQuestionCount();
                    data.put("result", result);
                    data.put("resultNum", answerPeopleCount);
                    data.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));
                    data.put("rightOptions", rightOptions);
                    data.put("hasPub", true);
                    TKRoomManager.getInstance().pubMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), data.toString(), true, "ClassBegin", null);
                } else {//未上课时直接标记为已发布
                    tvAnswerPublic.setText(context.getString(R.string.answer_published));
                    tvAnswerPublic.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /* 获取未做答人员信息 */
    public void getNoAnswerList() {
        // The list is rebuilt from scratch on every call. It depends on detailsBeanList being
        // current, so it runs after any change to the answers.
        noAnswerBeanList.clear();
        boolean isContain = false;

        // 如果自己作答则将自己从未作答名单中剔除
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) {//作为学生时
            // A student or auditor lists themself as unanswered unless their own peer id appears
            // among the answers.
            for (AnswerDetailsBean bean : detailsBeanList) {//遍历作答的人员信息集合
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(bean.getPeerId())) {//当前用户是否已经作答
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                noAnswerBeanList.add(new AnswerDetailsBean(TKUserUtil.mySelf().getNickName(), TKUserUtil.mySelf().getPeerId()));
            }
        }

        // 遍历人员列表 将除未作答名单中的学生及助教加入未作答名单
        if (RoomSession.memberList != null && RoomSession.memberList.size() > 0) {
            // Members with role 2 or 6 whose peer id is not in detailsBeanList are unanswered;
            // when no answers exist yet, every such member is. Example: members A and B with role
            // 2 and one answer from A give [B]. The check compares every member with every answer.
            if (!detailsBeanList.isEmpty()) {
                for (RoomUser roomUser : RoomSession.memberList) {
                    if (roomUser.getRole() == 2 || roomUser.getRole() == 6) {//学生或助教
                        boolean isContainStudent = false;
                        for (AnswerDetailsBean bean : detailsBeanList) {//遍历已经作答的人员集合
                            if (bean.getPeerId().equals(roomUser.getPeerId())) {//该学生是否已经作答
                                isContainStudent = true;
                                break;
                            }
                        }
                        if (!isContainStudent) {//该用户没有做答则加入未做答集合
                            noAnswerBeanList.add(new AnswerDetailsBean(roomUser.getNickName(), roomUser.getPeerId()));
                        }
                    }
                }
            } else {//人员信息集合为空，则人员列标为未作答
                for (RoomUser roomUser : RoomSession.memberList) {
                    if (roomUser.getRole() == 2 || roomUser.getRole() == 6) {//学生或助教
                        noAnswerBeanList.add(new AnswerDetailsBean(roomUser.getNickName(), roomUser.getPeerId()));
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touch is not consumed and the seek bar handles it as usual.
        return false;
    }

    /**
     * 开始计时
     */
    public void startTime(long recordTime) {
        // A recordTime of 0 starts the timer from now. Otherwise recordTime and
        // RoomOperation.serviceTime are subtracted as seconds, and the base is moved back by the
        // difference, so a difference of 90 puts the base 90000 ms before now. A zero or negative
        // difference also starts from now. Because the base is set just before, the value in the
        // format prefix is 0 in the first and last branches, which gives "00:".
        int time;
        //开始作答，第一次记录时间，直到结束作答，都是第一次的时间
        if (recordTime == 0) {
            answer_time.setBase(SystemClock.elapsedRealtime());
            time = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60);
            answer_time.setFormat("0" + String.valueOf(time) + ":%s");
        } else {
            long realTime = RoomOperation.serviceTime;
            long result = realTime - recordTime;
            if (result > 0) {
                answer_time.setBase(SystemClock.elapsedRealtime() - (result * 1000));
                time = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60 / 60);
                answer_time.setFormat("0" + String.valueOf(time) + ":%s");
            } else {
                answer_time.setBase(SystemClock.elapsedRealtime());
                time = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60);
                answer_time.setFormat("0" + String.valueOf(time) + ":%s");
            }
        }
        answer_time.start();
    }

    /**
     * Like the other constructors, this one creates rightAnswerStringBuilder before
     * setContentView, because answerEnd, setRightOptions and the answer comparisons use it
     * directly.
     */
    public AnswerStatisticsView(Context context) {
        super(context);
        this.context = context;
        rightAnswerStringBuilder = new StringBuilder();
        setContentView();
    }

    /**
     * 问题ID
     */
    public void setQuestionId(String quesId) {
        // Used as the id in the detail query and as quesID in the end message.
        questionId = quesId;
    }

    /**
     * A null buffer means no answer from this user is known. Otherwise its text is shown
     * unchanged; getDetailsData builds it as the my-answer label followed by the letters.
     */
    public void setLastAnswer(StringBuffer buffer) {
        lastAnswerBuffer = buffer;
    }

    /**
     * Used as the bar max and as the reported people count, until a message or clear replaces it.
     */
    public void setAnswerPeopleCount(int answerPeopleCount) {
        this.answerPeopleCount = answerPeopleCount;
    }

    public void studentAnswerEnd() {
        // Forces the bar page, hides the end and publish buttons, and shows the user's own answer,
        // or the not-submitted text when lastAnswerBuffer is null.
        isDetail = true;
        answer_detail.setText(context.getString(R.string.answer_details));
        answer_ll_content.setVisibility(View.VISIBLE);
        answer_ll_details.setVisibility(View.GONE);
        tvAnswerAccuracy.setVisibility(View.GONE);
        //自己有作答
        if (lastAnswerBuffer != null) {
            tvAnswerRightOrMy.setVisibility(View.VISIBLE);
            tvAnswerRightOrMy.setText(lastAnswerBuffer.toString());
        } else {//没有作答
            tvAnswerRightOrMy.setVisibility(View.VISIBLE);
            tvAnswerRightOrMy.setText(context.getString(R.string.answer_my) + context.getString(R.string.answer_my_uncommit));
        }
        tvAnswerEndOrRestart.setVisibility(View.GONE);
        tvAnswerPublic.setVisibility(View.GONE);
    }

    //设置老师的控件
    public void teacherAnswerEnd() {
        // Stops the timer and shows the right answer. The string is used as the caller left it, so
        // answerEnd builds it before calling this method.
        stopTime();
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            tvAnswerPublic.setVisibility(View.GONE);
            tvAnswerEndOrRestart.setVisibility(View.GONE);
        }
        tvAnswerRightOrMy.setText(context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString());
    }

    /* 停止计时 */
    public void stopTime() {
        // The publish button is offered again only when the room shows the end-of-answer card. The
        // end button is then restyled with the restart text, which onClick reads to choose a
        // restart.
        if(RoomControler.isShowEndOfTheAnswerCard()) {
            tvAnswerPublic.setVisibility(View.VISIBLE);
            tvAnswerPublic.setText(context.getString(R.string.answer_publish));
            tvAnswerPublic.setEnabled(true);
        }
        answer_time.stop();
        tvAnswerEndOrRestart.setText(context.getString(R.string.answer_restart));
        tvAnswerEndOrRestart.setTextColor(context.getColor(R.color.color_848493));
        tvAnswerEndOrRestart.setBackground(context.getDrawable(R.drawable.tk_shape_0f8690ae_r25));
    }

    public void initAnswerNumber() {
        // All eight labels are reset to the placeholder, or to empty text for a parent while the
        // user id list is not empty, or for a student whose results are hidden. Options with
        // counts are then overwritten by setSeeBarProgress or setQuestionCount.
        String answerPeopleString = context.getString(R.string.answer_peoples);

        if ((TKUserUtil.mySelf_isParent() && RoomSession.getInstance().getUserIds().size() > 0)//家长作为讲师判断问题作答统计人员分布是否为我自己
                || (TKUserUtil.mySelf_isStudent() && RoomControler.isOnlyShowTeachersAndVideos())) {//学生判断是否隐藏作答结果
            answerPeopleString = "";
        }
        answer_tv_a_number.setText(answerPeopleString);
        answer_tv_b_number.setText(answerPeopleString);
        answer_tv_c_number.setText(answerPeopleString);
        answer_tv_d_number.setText(answerPeopleString);
        answer_tv_e_number.setText(answerPeopleString);
        answer_tv_f_number.setText(answerPeopleString);
        answer_tv_g_number.setText(answerPeopleString);
        answer_tv_h_number.setText(answerPeopleString);
    }

    /**
     * Empties every bar, including hidden ones, so no count is left over from a previous question.
     */
    public void initAnswerSeeBar() {
        answer_sbar_a.setProgress(0);
        answer_sbar_b.setProgress(0);
        answer_sbar_c.setProgress(0);
        answer_sbar_d.setProgress(0);
        answer_sbar_e.setProgress(0);
        answer_sbar_f.setProgress(0);
        answer_sbar_g.setProgress(0);
        answer_sbar_h.setProgress(0);
    }

    /* 设置最大值 */
    public void setSeeBarMax(int max) {
        // A SeekBar clamps its progress to the max. Callers therefore raise the max before they
        // set progress; otherwise every count would be cut down to the old max, or to 0 after a
        // reset.
        answer_sbar_a.setMax(max);
        answer_sbar_b.setMax(max);
        answer_sbar_c.setMax(max);
        answer_sbar_d.setMax(max);
        answer_sbar_e.setMax(max);
        answer_sbar_f.setMax(max);
        answer_sbar_g.setMax(max);
        answer_sbar_h.setMax(max);
    }

    /* 设置当前值 */
    public void setSeeBarProgress(JSONArray jsonArray) {
        // Element i is the count for option i; only indices 0 to 7 have bars, and any further
        // elements are ignored. Example: [3, 1] sets bar a to 3 and bar b to 1 and labels them
        // with those numbers plus the people suffix. A null array changes nothing, and a
        // non-integer element stops the loop at that point.
        String answerPeopleString;
        if (jsonArray == null) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                int item = jsonArray.getInt(i);
                answerPeopleString = item + context.getString(R.string.answer_people);
                if (isRequestDetail()) {
                    answerPeopleString = "";
                }
                if (i == 0) {
                    answer_sbar_a.setProgress(item);
                    answer_tv_a_number.setText(answerPeopleString);
                } else if (i == 1) {
                    answer_sbar_b.setProgress(item);
                    answer_tv_b_number.setText(answerPeopleString);
                } else if (i == 2) {
                    answer_sbar_c.setProgress(item);
                    answer_tv_c_number.setText(answerPeopleString);
                } else if (i == 3) {
                    answer_sbar_d.setProgress(item);
                    answer_tv_d_number.setText(answerPeopleString);
                } else if (i == 4) {
                    answer_sbar_e.setProgress(item);
                    answer_tv_e_number.setText(answerPeopleString);
                } else if (i == 5) {
                    answer_sbar_f.setProgress(item);
                    answer_tv_f_number.setText(answerPeopleString);
                } else if (i == 6) {
                    answer_sbar_g.setProgress(item);
                    answer_tv_g_number.setText(answerPeopleString);
                } else if (i == 7) {
                    answer_sbar_h.setProgress(item);
                    answer_tv_h_number.setText(answerPeopleString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initAnswerCount() {
        // Undoes any hiding by answerCount() and sets the max to 0, so all bars show as empty
        // until a new max is set.
        answer_ll_a.setVisibility(View.VISIBLE);
        answer_ll_b.setVisibility(View.VISIBLE);
        answer_ll_c.setVisibility(View.VISIBLE);
        answer_ll_d.setVisibility(View.VISIBLE);
        answer_rl_a.setVisibility(View.VISIBLE);
        answer_rl_b.setVisibility(View.VISIBLE);
        answer_rl_c.setVisibility(View.VISIBLE);
        answer_rl_d.setVisibility(View.VISIBLE);
        answer_rl_e.setVisibility(View.VISIBLE);
        answer_rl_f.setVisibility(View.VISIBLE);
        answer_rl_g.setVisibility(View.VISIBLE);
        answer_rl_h.setVisibility(View.VISIBLE);
        setSeeBarMax(0);
    }


    /**
     * 答题统计数目
     */
    public void setQuestionCount(JSONObject object, boolean autoEnd) throws JSONException {
        // The answerCount key is required and gives the total number of people who answered.
        // setUserNumber shows it at once.
        answerPeopleCount = object.getInt("answerCount");
        setUserNumber();
        // The order matters. A max of 0 and zero progress clear the bars, accuracy is recomputed
        // from the current details, and only then is the max raised to the total, so the progress
        // set below is not clamped.
        setSeeBarMax(0);
        initAnswerNumber();
        initAnswerSeeBar();
        setAnswerAccuracy();
        setSeeBarMax(answerPeopleCount);

        // values maps option index strings to counts that are themselves stored as strings.
        // Example: {"0":"2","3":"1"} sets bar a to 2 and bar d to 1, while the other bars stay at
        // 0 from the reset above. Keys outside 0 to 7 are skipped, and a non-numeric key or value
        // throws NumberFormatException.
        JSONObject jsonObject = object.getJSONObject("values");

        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            int index = Integer.parseInt(key);
            int value = Integer.parseInt(jsonObject.getString(key));
            String valueStr = value + " " + context.getString(R.string.answer_people);
            if (isRequestDetail()) {
                valueStr = "";
            }
            if (index == 0) {
                answer_sbar_a.setProgress(value);
                answer_tv_a_number.setText(valueStr);
            } else if (index == 1) {
                answer_sbar_b.setProgress(value);
                answer_tv_b_number.setText(valueStr);
            } else if (index == 2) {
                answer_sbar_c.setProgress(value);
                answer_tv_c_number.setText(valueStr);
            } else if (index == 3) {
                answer_sbar_d.setProgress(value);
                answer_tv_d_number.setText(valueStr);
            } else if (index == 4) {
                answer_sbar_e.setProgress(value);
                answer_tv_e_number.setText(valueStr);
            } else if (index == 5) {
                answer_sbar_f.setProgress(value);
                answer_tv_f_number.setText(valueStr);
            } else if (index == 6) {
                answer_sbar_g.setProgress(value);
                answer_tv_g_number.setText(valueStr);
            } else if (index == 7) {
                answer_sbar_h.setProgress(value);
                answer_tv_h_number.setText(valueStr);
            }
        }
        // autoEnd lets the caller end the question as soon as the counts are shown. sendEnd
        // returns at once for anyone but the teacher.
        if (autoEnd)
            sendEnd();
    }

    public boolean isRequestDetail() {
        // True when this user may not see the full results: a student under the
        // only-teachers-and-videos setting, or a parent or playback user while the room's user id
        // list is not empty. In that case callers hide the counts and build the bars only from the
        // detail query.
        return (TKUserUtil.mySelf_isStudent() && RoomControler.isOnlyShowTeachersAndVideos())  //学生判断是否隐藏作答结果
                || ((TKUserUtil.mySelf_isParent() ||
                TKUserUtil.mySelf_isPlayback()) &&
                RoomSession.getInstance().getUserIds().size() > 0);
    }

    public void sendEnd() {
        // Only the teacher ends a question. For other roles this method does nothing.
        if (!TKUserUtil.mySelf_isTeacher())
            return;
        // Drops the running tally from setStuCommit, so that method starts counting from zero for
        // the next question.
        stuCommitJson = null;
        // Outside class nothing is published. The view only switches to the ended state and shows
        // the publish button.
        if (!RoomSession.isClassBegin) {
            stopTime();
            tvAnswerEndOrRestart.setText(context.getText(R.string.answer_restart));
            tvAnswerPublic.setVisibility(View.VISIBLE);
            return;
        }
        String channel = TKRoomManager.getInstance().getRoomProperties().optString("serial");
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // answerList must already have been set by setAnswerList. Each option is sent with its
            // name, its checked flag and its position.
            for (int i = 0; i < answerList.size(); i++) {
                JSONObject result = new JSONObject();
                result.put("hasChose", answerList.get(i).isChecked());
                result.put("answer", answerList.get(i).getName());
                result.put("answerIndex", i);
                jsonArray.put(result);
            }
            // The state carries the same keys that answerEnd reads back: result holds the bar
            // counts, resultNum the people count, ansTime the elapsed seconds and rightOptions the
            // correct indices.
            JSONObject state = new JSONObject();
            state.put("show", true);
            state.put("questionState", "FINISHED");
            state.put("questionType", isSelectedType ? "JudgeQuestion" : "ChoiceQuestion");
            JSONObject page = new JSONObject();
            page.put("index", "STATISTICS");
            page.put("data", new JSONObject());
            state.put("page", page);

            state.put("options", jsonArray);
            JSONArray result = getQuestionCount();
            state.put("result", result);
            state.put("hasPub", false);
            state.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));
            state.put("resultNum", answerPeopleCount);
            state.put("rightOptions", rightOptions);
            state.put("detailData", new JSONArray());

            state.put("resizeInfo", new JSONObject().put("width", 5.2).put("height", 3.26));
            state.put("detailPageInfo", new JSONObject().put("current", 1).put("total", 1));
            state.put("hintShow", false);
            state.put("role", TKUserUtil.mySelf_role());

            // owner describes this user from the current room user. primaryColor is used when the
            // user's properties have one, and a fixed default is used otherwise.
            JSONObject owner = new JSONObject();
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
            // getString throws when the room properties lack servername, and the catch below then
            // drops both messages.
            owner.put("servername", TKRoomManager.getInstance().getRoomProperties().getString("servername"));
            state.put("owner", owner);

            JSONObject event = new JSONObject();
            event.put("type", "roompubmsg");
            event.put("message", new JSONObject());
            state.put("event", event);

            data.put("options", jsonArray);
            data.put("action", "end");
            data.put("rightOptions", rightOptions);
            data.put("quesID", questionId);
            data.put("state", state);

            // Two messages go out, both to the id from getToExauditor: first the finished Question
            // state, then PublishResult with the same counts, elapsed time and right options.
            TKRoomManager.getInstance().pubMsg("Question", "Question_" + channel, RoomPubMsgToIdUtil.getInstance().getToExauditor(), data.toString(), true, "ClassBegin", null);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", getQuestionCount());
            jsonObject.put("resultNum", answerPeopleCount);
            jsonObject.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));
            jsonObject.put("rightOptions", rightOptions);

            TKRoomManager.getInstance().pubMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), jsonObject.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void publishResultOperation(boolean b) {
        // Saved so that getDetailsData can reapply it after it rebuilds the user's own answer.
        isPub = b;
        // Once results are published, students and similar roles see the right answer above their
        // own answer, or above the not-submitted text. Example: a right answer of AC and an own
        // text ending in B give two lines. Before publishing, the line is hidden when no right
        // answer is known; otherwise it shows only the user's own answer.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
            if (b) {
                String s = "";
                if (lastAnswerBuffer != null) {
                    if (rightAnswerStringBuilder == null) {
                        s = lastAnswerBuffer.toString();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(context.getString(R.string.answer_right)).append(rightAnswerStringBuilder.toString()).append("\n").append(lastAnswerBuffer.toString());
                        s = stringBuilder.toString();
                    }
                } else {
                    if (rightAnswerStringBuilder == null) {
                        s = "";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(context.getString(R.string.answer_right)).append(rightAnswerStringBuilder.toString()).append("\n").append(context.getString(R.string.answer_my)).append(context.getString(R.string.answer_my_uncommit));
                        s = stringBuilder.toString();
                    }
                }
                tvAnswerRightOrMy.setVisibility(View.VISIBLE);
                tvAnswerRightOrMy.setText(s);
            } else {
                if (TextUtils.isEmpty(rightAnswerStringBuilder.toString())) {
                    tvAnswerRightOrMy.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(lastAnswerBuffer)) {
                    tvAnswerRightOrMy.setText(lastAnswerBuffer.toString());
                }
            }
        } else {
            // Other roles only switch the publish button between published and publishable, and
            // only when the end-of-answer card is enabled.
            if (RoomControler.isShowEndOfTheAnswerCard()) {
                if (b) {
                    tvAnswerPublic.setText(context.getString(R.string.answer_published));
                    tvAnswerPublic.setEnabled(false);
                } else {
                    tvAnswerPublic.setText(context.getString(R.string.answer_publish));
                    tvAnswerPublic.setEnabled(true);
                }
            }
        }
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        // During playback, pausing stops the timer and stores the pause moment. Resuming moves the
        // base forward by the paused span, so the shown time continues where it stopped. Example:
        // base 1000, paused at 5000 and resumed at 8000 give a base of 4000. If no pause was ever
        // recorded, the timer restarts from now.
        if (playBackSeekPopupWindow != null) {
            playBackSeekPopupWindow.setPlayBackListener(new PlayBackSeekPopupWindow.PlayBackListener() {
                @Override
                public void playingState(boolean playing) {
                    if (TKUserUtil.mySelf_isPlayback()) {
                        if (playing) {
                            if (mRecordTime != 0) {
                                long time = answer_time.getBase() + (SystemClock.elapsedRealtime() - mRecordTime);
                                answer_time.setBase(time);
                            } else {
                                answer_time.setBase(SystemClock.elapsedRealtime());
                            }
                            answer_time.start();
                        } else {
                            answer_time.stop();
                            mRecordTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
            });
        }
    }

    /**
     * Constructor used when the view is inflated from XML; it performs the same setup as the
     * one-argument constructor.
     */
    public AnswerStatisticsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rightAnswerStringBuilder = new StringBuilder();
        setContentView();
    }

    public AnswerStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rightAnswerStringBuilder = new StringBuilder();
        setContentView();
    }

    private void setAnswerAccuracy() {
        // Counts the details whose letters exactly match the right answer string and shows that
        // share with two decimals, rounded half up. Example: 2 right out of 3 gives 66.666…, shown
        // as 66.67%. With no details the label keeps its previous text.
        if (tvAnswerAccuracy == null)
            return;
        if (detailsBeanList != null && detailsBeanList.size() > 0) {
            int rightAnswerCount = 0;
            for (AnswerDetailsBean bean : detailsBeanList) {
                if (bean.getAnswer().equals(rightAnswerStringBuilder.toString()))
                    rightAnswerCount++;
            }
            double precision = rightAnswerCount * 100.0F / detailsBeanList.size();
            BigDecimal bigDecimal = new BigDecimal(precision).setScale(2, RoundingMode.HALF_UP);
            tvAnswerAccuracy.setText(context.getString(R.string.answer_accuracy) + bigDecimal.toString() + "%");
        }
    }

    /**
     * Must be called before sendEnd, which loops over this list to build the options it sends.
     */
    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }

    public interface StatisticsListener {
        void endAnswerCallBack();
    }

    /**
     * Converts one detail record. studentname, timestr and options are required, and
     * clientStudentId is optional. Option indices become letters, with 0 and 1 becoming √ and ×
     * for true/false questions, so [0, 2] gives "AC". Indices outside 0 to 7 add nothing.
     * Correctness is an exact string match with the right answer, so both order and repeats
     * matter.
     */
    private AnswerDetailsBean getAnswerDetailsBean(JSONObject itemData) throws JSONException {
        AnswerDetailsBean bean = new AnswerDetailsBean();
        bean.setPeerId(itemData.optString("clientStudentId"));
        bean.setNickname(itemData.getString("studentname"));
        bean.setTime(itemData.getString("timestr"));
        JSONArray options = itemData.getJSONArray("options");
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < options.length(); j++) {
            if (options.getInt(j) == 0) {
                buffer.append(PublishAnswerView.isSelectedType ? "√" : "A");
            } else if (options.getInt(j) == 1) {
                buffer.append(PublishAnswerView.isSelectedType ? "×" : "B");
            } else if (options.getInt(j) == 2) {
                buffer.append("C");
            } else if (options.getInt(j) == 3) {
                buffer.append("D");
            } else if (options.getInt(j) == 4) {
                buffer.append("E");
            } else if (options.getInt(j) == 5) {
                buffer.append("F");
            } else if (options.getInt(j) == 6) {
                buffer.append("G");
            } else if (options.getInt(j) == 7) {
                buffer.append("H");
            }
        }
        bean.setAnswer(buffer.toString());
        bean.setCorrect(buffer.toString().equals(rightAnswerStringBuilder.toString()));
        return bean;
    }

    /* 按作答结果长度初始化统计后获取详情数据 */
    public void getDetailsData(JSONArray jsonArray) {
        // Prepares one zero per element of the given array in paintSeekResult, sets the bar max to
        // the room's user id count, and then runs the detail query that fills the counts.
        if (paintSeekResult == null) {
            paintSeekResult = new JSONArray();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            paintSeekResult.put(0);
        }
        setSeeBarMax(RoomSession.getInstance().getUserIds().size());
        getDetailsData(false);
    }

    /* 获取详情数据 */
    public void getDetailsData(final boolean end) {
        // Posts the question id, is_all set to 1 and the room serial to the simplifyAnswer
        // endpoint on the web server's file port. The reply arrives later on the callback, so no
        // field here changes until then.
        String channel = TKRoomManager.getInstance().getRoomProperties().optString("serial");
        String url = "https://" + RoomClient.webServer + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + "/ClientAPI/simplifyAnswer";
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", questionId);
        requestParams.put("is_all", 1);
        requestParams.put("serial", channel);
        HttpHelp.getInstance().post(url, requestParams, new ResponseCallBack() {

            @Override
            public void success(int result, JSONObject message) {
                try {
                    // The reply's own result code replaces the HTTP one. Code 0 means the data is
                    // present, and 15002 is handled separately below.
                    result = message.getInt("result");
                    if (result == 0) {
                        JSONArray jsonArray = message.getJSONArray("data");
                        // With end set to true the lists are not rebuilt: the teacher asks for
                        // counts and hands out trophies for the returned answers.
                        if (end) {
                            getCount();
                            sendGift(jsonArray);
                        } else {
                            // An empty or missing data array leaves the previous lists and
                            // counters as they were.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                                    // The target lists are emptied before they are refilled, so
                                    // each reply replaces the previous one instead of adding to
                                    // it.
                                    groupList.clear();
                                    groupDetailsList.clear();
                                } else {
                                    if (detailsBeanList == null) {
                                        detailsBeanList = new ArrayList<>();
                                    } else {
                                        detailsBeanList.clear();
                                    }

                                }
                                //遍历作答结果，根据作答结果生成相应的数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemData = (JSONObject) jsonArray.get(i);
                                    AnswerDetailsBean bean = getAnswerDetailsBean(itemData);

                                    //自己
                                    if (TKUserUtil.isMyself(bean.getPeerId())) {
                                        // The user's own record rebuilds lastAnswerBuffer as the
                                        // my-answer label plus their letters, then reapplies the
                                        // last published state to refresh the visible line.
                                        if (lastAnswerBuffer == null) {
                                            lastAnswerBuffer = new StringBuffer();
                                        }
                                        lastAnswerBuffer.setLength(0);
                                        lastAnswerBuffer.append(context.getString(R.string.answer_my));
                                        lastAnswerBuffer.append(bean.getAnswer());
                                        publishResultOperation(isPub);
                                    }
                                    //若学生端作答结果只显示自己，老师和助教都显示时。
                                    if (isRequestDetail()) {
                                        // With restricted results, a student keeps only their own
                                        // record, and other roles keep only users in the room's id
                                        // list. Skipped records are also left out of the lists.
                                        if (TKUserUtil.mySelf_isStudent()) {
                                            if (!TKUserUtil.isMyself(bean.getPeerId())) {//如果不是自己则跳过进行下次循环操作
                                                continue;
                                            }
                                        } else {
                                            if (!RoomSession.getInstance().getUserIds().contains(bean.getPeerId())) {//不在用户列表中则跳过
                                                continue;
                                            }
                                        }
                                        if (itemData.has("options")) {
                                            JSONArray as = itemData.getJSONArray("options");
                                            if (as.length() > 0) {
                                                // Counts are added only when paintSeekResult was
                                                // prepared with zeros. Each option index adds one to
                                                // its entry, so options [1, 2] raise entries 1 and
                                                // 2.
                                                if (paintSeekResult != null && paintSeekResult.length() > 0) {
                                                    for (int j = 0; j < as.length(); j++) {
                                                        paintSeekResult.put(as.optInt(j), paintSeekResult.optInt(as.optInt(j)) + 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    List<AnswerDetailsBean> sourceDetailList;
                                    //添加至相应的集合中
                                    if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                                        // Group mode files each answer under clientClasses, or
                                        // under the room name when that is empty. A new class
                                        // creates its group with this answer already inside and
                                        // skips the shared add below.
                                        String clientClasses = itemData.optString("clientClasses");
                                        if (TextUtils.isEmpty(clientClasses)) {
                                            clientClasses = RoomInfo.getInstance().getRoomName();
                                        }
                                        if (!groupList.contains(clientClasses)) {
                                            groupList.add(clientClasses);
                                            List<AnswerDetailsBean> detailsBeans = new ArrayList<>();
                                            detailsBeans.add(bean);
                                            groupDetailsList.add(detailsBeans);
                                            continue;
                                        } else {
                                            sourceDetailList = groupDetailsList.get(groupList.indexOf(clientClasses));
                                        }
                                    } else {
                                        sourceDetailList = detailsBeanList;
                                    }
                                    sourceDetailList.add(bean);
                                }
                                //若学生作答结果只显示自己，老师和助教都显示时。
                                if (isRequestDetail()) {
                                    // The bars are filled once, after every record has been
                                    // counted, and paintSeekResult is cleared, so the next
                                    // restricted query must prepare it again.
                                    setSeeBarProgress(paintSeekResult);//填充页面的进度条
                                    paintSeekResult = null;
                                }
                                getNoAnswerList();//获取未作答名单
                                // Group mode redraws the list and expands the first group. Flat
                                // mode recomputes accuracy and shows whichever tab is selected,
                                // with 6 fixed rows on a pad and 4 otherwise.
                                if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                                    expandableListAdapter.notifyDataSetChanged();
                                    expandableListView.expandGroup(0);
                                } else {
                                    setAnswerAccuracy();//计算正确率

                                    answerDetailsAdapter.setRightOptionString(rightAnswerStringBuilder.toString());
                                    answerDetailsAdapter.setData(isAnsweredSelect ? detailsBeanList : noAnswerBeanList);
                                    listView.setFixItemCount(com.zalnotra.tools.Tools.isPad(context) ? 6 : 4);
                                }
                                setUserNumber();
                            }
                        }
                    } else if (result == 15002) {
                        // When the end request receives code 15002, the question is ended directly
                        // without counts or trophies.
                        if (end) {
                            sendEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, and the view keeps its current data.
            @Override
            public void failure(int error, Throwable ex, JSONObject message) {

            }
        });
    }

    /**
     * 数字柱状条数据（当前）
     */
    public JSONArray getQuestionCount() {
        // Reads one count per option from the bar progress, for indices below answerCount; indices
        // above 7 add nothing. Example: answerCount 3 with bars at 2, 0 and 5 gives [2, 0, 5].
        // Because progress is clamped to the max, a count above the max comes back lowered.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < answerCount; i++) {
            SeekBar seekBar;
            if (i == 0) {
                seekBar = answer_sbar_a;
            } else if (i == 1) {
                seekBar = answer_sbar_b;
            } else if (i == 2) {
                seekBar = answer_sbar_c;
            } else if (i == 3) {
                seekBar = answer_sbar_d;
            } else if (i == 4) {
                seekBar = answer_sbar_e;
            } else if (i == 5) {
                seekBar = answer_sbar_f;
            } else if (i == 6) {
                seekBar = answer_sbar_g;
            } else if (i == 7) {
                seekBar = answer_sbar_h;
            } else {
                continue;
            }
            jsonArray.put(seekBar.getProgress());
        }
        return jsonArray;
    }

    /**
     * 给答对的学生自动发送奖杯
     */
    private void sendGift(JSONArray jsonArray) throws JSONException {
        // No trophies are sent when gifts are hidden, when automatic gifts are off, or when this
        // user is not the teacher.
        if (RoomControler.isHideGif()) {//隐藏了打赏功能
            return;
        }
        if (RoomControler.autoSendGift()) { // 自动打赏
            if (TKUserUtil.mySelf_isTeacher()) {
                // Only the first trophy is used. With no trophies the effect map stays empty and
                // is still passed on.
                List<Trophy> trophyList = RoomInfo.getInstance().getTrophyList();
                HashMap<String, Object> hashMap = new HashMap<>();
                if (null != trophyList && !trophyList.isEmpty()) {
                    Trophy trophy = trophyList.get(0);
                    hashMap.put("trophyeffect", trophy.getTrophyeffect());
                    hashMap.put("trophyvoice", trophy.getTrophyvoice());
                    hashMap.put("trophyname", trophy.getTrophyname());
                    hashMap.put("trophyimg", trophy.getTrophyimg());

                }
                HashMap<String, RoomUser> rewardUsers = new HashMap<String, RoomUser>();
                RoomUser user;
                int performCount = 0;
                // Every record whose letters match the right answer is a candidate. A user still
                // in the room is skipped and counted when checkUsersBeforeSend returns true. A
                // user who has left gets a new RoomUser with the record's nickname and peer id.
                // Repeated peer ids collapse into one map entry.
                for (int i = 0; i < jsonArray.length(); i++) {//遍历作答信息
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String peerId = jsonObject.optString("clientStudentId");
                    AnswerDetailsBean bean = getAnswerDetailsBean(jsonObject);
                    if (bean.getAnswer().equals(rightAnswerStringBuilder.toString())) {
                        if (TKUserUtil.getRoomUser(peerId) != null) {//房间列表存在此人员时
                            user = TKUserUtil.getRoomUser(peerId);
                            if (RoomOperation.getInstance().checkUsersBeforeSend(user)) {//不能再打赏此人员时跳过
                                performCount++;
                                continue;
                            }
                        } else {//房间列表不存在此人员（相当于已不在房间中）则新建一个roomUser
                            user = new RoomUser();
                            user.setNickName(bean.getNickname());
                            user.setPeerId(peerId);
                        }
                        rewardUsers.put(peerId, user);
                    }
                }

                // The limit toast appears only when every record was a skipped correct one, for
                // example 3 records and 3 skips. Any wrong answer among the records keeps
                // performCount below the total.
                if (jsonArray.length() > 0 && performCount == jsonArray.length()) {
                    TKToast.showToast(getContext(), R.string.trophy_max_limit);
                    return;
                }

                if (rewardUsers.values().isEmpty()) {
                    return;
                }
                RoomOperation.getInstance().sendGift(rewardUsers, hashMap, getContext());
            }
        }
    }

    public void setRightOptions(JSONArray rightOptions) {
        // A null array keeps the previous right answer. Otherwise the string is rebuilt from the
        // indices in the same way as in answerEnd, and then isAnswerSend is set and the
        // right-answer line is updated.
        if (rightOptions == null)
            return;
        this.rightOptions = rightOptions;
        rightAnswerStringBuilder.delete(0, rightAnswerStringBuilder.length());
        if (rightOptions.length() > 0) {
            for (int i = 0; i < rightOptions.length(); i++) {
                try {
                    int index = (Integer) rightOptions.get(i);
                    rightAnswerStringBuilder.append(PublishAnswerView.getAnswerNames()[index]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        isAnswerSend = true;
        tvAnswerRightOrMy.setText(context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString());
    }

    /* 用户数量 */
    public void setUserNumber() {
        // Returns early if setContentView has not yet bound the view. The tab labels further down
        // always show both list sizes.
        if (tvAnswerPeopleCount == null) {
            return;
        }
        // In small rooms (type 3, not big), roles other than student and auditor see
        // answered/total, where total is the answered count plus the unanswered count. On the bar
        // page the answered part is the reported count; on the details page it is the details list
        // size. Example: 5 reported, 5 details and 3 unanswered give 5/8. Other rooms show a
        // single count with the people suffix.
        if (RoomInfo.getInstance().getRoomType() == 3 && !RoomSession._bigroom) {
            //小班(学生进去时，要把未参与的也算在内)
            if (!(TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors())) {
                if (isDetail) {
                    tvAnswerPeopleCount.setText(answerPeopleCount + "/" + (detailsBeanList.size() + noAnswerBeanList.size()));
                } else {
                    tvAnswerPeopleCount.setText(detailsBeanList.size() + "/" + (detailsBeanList.size() + noAnswerBeanList.size()));
                }
            } else {
                if (isDetail) {
                    tvAnswerPeopleCount.setText("" + answerPeopleCount);
                } else {
                    tvAnswerPeopleCount.setText(detailsBeanList.size() + "/" + (detailsBeanList.size() + noAnswerBeanList.size()));
                }
            }
        } else {
            if (isDetail) {
                tvAnswerPeopleCount.setText(answerPeopleCount + context.getString(R.string.answer_people));
            } else {
                tvAnswerPeopleCount.setText(detailsBeanList.size() + context.getString(R.string.answer_people));
            }
        }
        if (tvAnswerYes != null) {
            tvAnswerYes.setText(context.getString(R.string.tk_answer_yes) + "(" + detailsBeanList.size() + ")");
        }
        if (tvAnswerNo != null) {
            tvAnswerNo.setText(context.getString(R.string.tk_answer_no) + "(" + noAnswerBeanList.size() + ")");
        }
    }

    /**
     * 更新未做答名单
     */
    public void updateNoAnswerList(RoomUser roomUser, boolean isAdd) {

        // Only roles 2 and 6 are tracked in the unanswered list.
        if (roomUser.getRole() != 6 && roomUser.getRole() != 2) {
            return;
        }
        // A joining user is added as unanswered unless they have already answered. A leaving user
        // loses their first unanswered entry, while any answer they gave stays in detailsBeanList.
        if (isAdd) {
            boolean isContain = false;
            for (int i = 0; i < detailsBeanList.size(); i++) {
                if (detailsBeanList.get(i).getPeerId().equals(roomUser.getPeerId())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                AnswerDetailsBean bean = new AnswerDetailsBean();
                bean.setPeerId(roomUser.getPeerId());
                bean.setNickname(roomUser.getNickName());
                noAnswerBeanList.add(bean);
            }

        } else {
            for (int i = 0; i < noAnswerBeanList.size(); i++) {
                if (noAnswerBeanList.get(i).getPeerId().equals(roomUser.getPeerId())) {
                    noAnswerBeanList.remove(i);
                    break;
                }
            }
        }

        // Only the flat adapter is notified. Group mode relies on its own refresh paths.
        if (null != answerDetailsAdapter) answerDetailsAdapter.notifyDataSetChanged();

        // 用户作答情况
        setUserNumber();
    }

    /* 清空数据  */
    public void clear() {
        // Returns the view to the state of a fresh question: bar page, end-button text and style,
        // no own answer, zero people, all rows visible and empty bars. Group mode empties the
        // groups, while flat mode clears the adapter and the unanswered list.
        isDetail = true;
        answer_detail.setText(context.getString(R.string.answer_details));
        answer_ll_content.setVisibility(View.VISIBLE);
        answer_ll_details.setVisibility(View.GONE);
        tvAnswerAccuracy.setVisibility(View.GONE);
        tvAnswerPublic.setVisibility(View.GONE);
        tvAnswerEndOrRestart.setText(context.getString(R.string.answer_end));
        tvAnswerEndOrRestart.setTextColor(context.getColor(R.color.white));
        tvAnswerEndOrRestart.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
        tvAnswerPeopleCount.setText(context.getString(R.string.answer_peoples));
        lastAnswerBuffer = null;
        answerPeopleCount = 0;
        initAnswerCount();
        initAnswerNumber();
        initAnswerSeeBar();
        if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
            groupList.clear();
            groupDetailsList.clear();
            expandableListAdapter.notifyDataSetChanged();
        } else {
            answerDetailsAdapter.clear();
            noAnswerBeanList.clear();
        }
        setUserNumber();
    }

    /* 获取问题数量 */
    public void getCount() {
        // Runs only during class. It publishes a GetQuestionCount message under Question_<serial>,
        // addressed to this user's own peer id, with type getCount in the extension map.
        if (!RoomSession.isClassBegin) {
            return;
        }
        JSONObject roomProperties = TKRoomManager.getInstance().getRoomProperties();
        if (roomProperties != null) {
            String channel = roomProperties.optString("serial");
            HashMap<String, Object> extensionMap = new HashMap<>();
            extensionMap.put("type", "getCount");
            TKRoomManager.getInstance().pubMsg("GetQuestionCount", "Question_" + channel, TKUserUtil.mySelf().getPeerId(), new JSONObject().toString(), false, "Question", null, extensionMap);
        }
    }

    public void upDateBigRoom() {
        // Big rooms never show the answered/unanswered tabs, so the tabs are hidden and the flat
        // list returns to the answered entries.
        if (llAnswerTabSelect != null) {
            llAnswerTabSelect.setVisibility(View.GONE);
        }
        if (null != answerDetailsAdapter) answerDetailsAdapter.setData(detailsBeanList);
    }

    /**
     * Number of options. It drives answerCount() and the length of the array returned by
     * getQuestionCount.
     */
    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setStuCommit(JSONObject jsonObject) {
        // Keeps a running tally across submissions until sendEnd resets it to null.
        if (stuCommitJson == null) {
            stuCommitJson = new JSONObject();
        }
        JSONObject actions = jsonObject.optJSONObject("actions");
        try {
            AnswerDetailsBean answerDetailsBean = new AnswerDetailsBean();
            StringBuffer buffer = new StringBuffer();
            // Every key present among "0" to "7" adds its letter to the answer text, in ascending
            // order. The bar counts below add one for every key present as well.
            if (actions.has("0")) {
                buffer.append("A");
            }
            if (actions.has("1")) {
                buffer.append("B");
            }
            if (actions.has("2")) {
                buffer.append("C");
            }
            if (actions.has("3")) {
                buffer.append("D");
            }
            if (actions.has("4")) {
                buffer.append("E");
            }
            if (actions.has("5")) {
                buffer.append("F");
            }
            if (actions.has("6")) {
                buffer.append("G");
            }
            if (actions.has("7")) {
                buffer.append("H");
            }
            answerDetailsBean.setAnswer(buffer.toString());
            boolean isCorrect = false;
            // Correctness compares the letters with the right answer string, so the right answer
            // must be set before submissions arrive.
            if (buffer.toString().equals(rightAnswerStringBuilder.toString())) {
                isCorrect = true;
            }
            answerDetailsBean.setCorrect(isCorrect);
            answerDetailsBean.setNickname(jsonObject.optString("stuName"));
            // The submission time shown is the timer text at the moment the message arrives.
            String s = answer_time.getText().toString();
            answerDetailsBean.setTime(s);
            answerDetailsBean.setPeerId(jsonObject.optString("clientStudentId"));
            // Group mode files the answer under its class, or under the room name, and expands the
            // first group. Flat mode appends the answer and rebuilds the unanswered list before
            // the selected tab is shown.
            if (RoomControler.isGroupOfflineAnswer()) {//分组上下课
                String clientClasses = jsonObject.optString("clientClasses");
                if (TextUtils.isEmpty(clientClasses)) {
                    clientClasses = RoomInfo.getInstance().getRoomName();
                }
                if (!groupList.contains(clientClasses)) {
                    groupList.add(clientClasses);
                    List<AnswerDetailsBean> detailsBeans = new ArrayList<>();
                    detailsBeans.add(answerDetailsBean);
                    groupDetailsList.add(detailsBeans);
                } else {
                    groupDetailsList.get(groupList.indexOf(clientClasses)).add(answerDetailsBean);
                }
                expandableListAdapter.notifyDataSetChanged();
                expandableListView.expandGroup(0);
            } else {
                if (detailsBeanList == null)
                    detailsBeanList = new ArrayList<>();
                detailsBeanList.add(answerDetailsBean);
                getNoAnswerList();
                answerDetailsAdapter.setData(isAnsweredSelect ? detailsBeanList : noAnswerBeanList);
                listView.setFixItemCount(com.zalnotra.tools.Tools.isPad(context) ? 6 : 4);
            }
            // answerCount grows by one per submission. Each value is the bar's current progress,
            // plus one when that option is present. Example: bars a=2 and b=1 with keys 0 and 1
            // give "3" and "2". setQuestionCount then redraws every bar from this tally.
            stuCommitJson.put("answerCount", stuCommitJson.optInt("answerCount") + 1);
            JSONObject values = new JSONObject();
            int	aCount = answer_sbar_a.getProgress();
            values.put("0", String.valueOf(actions.has("0") ? (aCount + 1) : aCount));
            int	bCount = answer_sbar_b.getProgress();
            values.put("1", String.valueOf(actions.has("1") ? (bCount + 1) : bCount));
            int	cCount = answer_sbar_c.getProgress();
            values.put("2", String.valueOf(actions.has("2") ? (cCount + 1) : cCount));
            int	dCount = answer_sbar_d.getProgress();
            values.put("3", String.valueOf(actions.has("3") ? (dCount + 1) : dCount));
            int	eCount = answer_sbar_e.getProgress();
            values.put("4", String.valueOf(actions.has("4") ? (eCount + 1) : eCount));
            int	fCount = answer_sbar_f.getProgress();
            values.put("5", String.valueOf(actions.has("5") ? (fCount + 1) : fCount));
            int	gCount = answer_sbar_g.getProgress();
            values.put("6", String.valueOf(actions.has("6") ? (gCount + 1) : gCount));
            int	hCount = answer_sbar_h.getProgress();
            values.put("7", String.valueOf(actions.has("7") ? (hCount + 1) : hCount));
            stuCommitJson.put("values", values);
            setQuestionCount(stuCommitJson, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
