/*
 * A FrameLayout that shows a grid of lettered answer options for an in-room quiz and works in one
 * of two modes picked from the current user's role. A teacher sees the options followed by ADD and
 * DELETE entries, changes the option count between two and eight through the adapter callback,
 * marks the right options, and publishes a start message built by teacherPublishAnswer,
 * setStateData and setOwnerData. A student, auditor or spectator checks options in a grid prepared
 * by studentStartAnswer and commits them through studentCommitAnswer, which sends the change since
 * the previous commit. answerList, answerNum, the adapter's list, questionId, rightOptions and
 * actions are shared state that these paths read and mutate, and clear resets them for the next
 * question.
 */
package com.zalnotra.ui.vlive.anwser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.talmeno.bean.AnswerBean;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.AnswerAdapter;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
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

public class TKPublishAnswerVLiveView extends FrameLayout implements AnswerAdapter.CheckBoxCallBack, View.OnClickListener {
    /**
     * Every constructor stores this before calling setContentView, because setContentView and most
     * methods read it for strings, colours and drawables.
     */
    Context context;
    /**
     * Option names by index. initData indexes this with 0 to answerNum - 1, so an answerNum above
     * its fourteen entries would throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] answerNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    /**
     * Upper bound for answerNum, enforced by addNum; reaching it also removes the ADD entry.
     */
    public static final int MAX = 8;
    /**
     * Lower bound for answerNum, enforced by deleteNum.
     */
    private static final int MIN = 2;
    /**
     * Backing list of option beans. For a teacher who is editing, the last two entries are the ADD
     * and DELETE sentinels, which are not real options.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private GridView gridView;
    private TextView tvAnswerPreinstallOrMy;
    private TextView tvAnswerButton;
    /**
     * Names of the sentinel entries. checkedChangeCallBack compares an item's name with these to
     * tell a button press from an answer choice.
     */
    private final String strAdd = "ADD";
    private final String strDel = "DELETE";
    private AnswerAdapter answerAdapter;
    /**
     * Count of real lettered options, not counting the ADD and DELETE sentinels; it starts at 4
     * and clear resets it to 4.
     */
    private int answerNum = 4;
    /**
     * Indices of the correct options, set by setRightOptions and read by isRight.
     */
    private JSONArray rightOptions;
    /**
     * Set to "ques_" plus the current time in milliseconds when the teacher publishes, or from
     * outside through setQuestionId; both messages send it as quesID.
     */
    private String questionId;
    /**
     * Number of correct options. For users who are not teachers, a value above 1 switches the
     * adapter to multiple selection.
     */
    private int rightAnswerSize = 1;

    /**
     * All four constructors store the context first and then build the content, because
     * setContentView depends on the context field.
     */
    public TKPublishAnswerVLiveView(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    public TKPublishAnswerVLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView();
    }

    public TKPublishAnswerVLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setContentView();
    }

    public TKPublishAnswerVLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setContentView();
    }


    /**
     * Teachers always get multiple selection so they can mark several right options. Other users
     * get single selection when there is at most one right option, which includes zero.
     */
    private boolean isSingleSelect() {
        if (TKUserUtil.mySelf_isTeacher()) {
            return false;
        } else {
            return rightAnswerSize > 1 ? false : true;
        }
    }

    private void setContentView() {
        // Inflating with this as root attaches the layout to the view itself.
        View view = View.inflate(context, R.layout.tk_answer_publish_v_live, this);
        gridView = (GridView) view.findViewById(R.id.gridview);
        tvAnswerPreinstallOrMy = (TextView) view.findViewById(R.id.answer_preinstall_or_my);
        if (answerAdapter == null) {
            answerAdapter = new AnswerAdapter(context);
        }
        answerAdapter.setData(answerList);
        gridView.setAdapter(answerAdapter);
        answerAdapter.setCallBack(this);
        // Patrol and parent users get an empty hint; everyone else starts with the preset-answer
        // label.
        tvAnswerPreinstallOrMy.setText(TKUserUtil.mySelf_isPatrolAndParent() ? "" : context.getString((R.string.answer_preinstall)));
        tvAnswerButton = (TextView) view.findViewById(R.id.tv_answer_button);
        tvAnswerButton.setOnClickListener(this);
        tvAnswerButton.setText(TKUserUtil.mySelf_isTeacher() ? context.getText(R.string.answer_release) : context.getText(R.string.answer_commit));

        // The action button is hidden for patrol and parent users.
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            tvAnswerButton.setVisibility(GONE);
        }
        // Builds the default four options, plus the ADD and DELETE sentinels for users who can
        // edit.
        initData(false, answerNum);

    }

    /**
     * Builds the summary text: a role label ("my" for student, spectator and auditor, otherwise
     * "right") followed by the checked names joined with commas. For example, B and D checked
     * gives the label followed by "B,D". With nothing checked only a bare label is returned, and
     * the preset label replaces "right" for the other roles; a null list gives null.
     */
    private String getAnswer(List<AnswerBean> paramList) {
        if (paramList != null) {
            StringBuilder builder = new StringBuilder();
            if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
                builder.append(context.getString(R.string.answer_my));
            } else {
                builder.append(context.getString(R.string.answer_right));
            }
            // Counts the names appended so far; only the first one is written without a leading
            // comma.
            int isFirst = 0;
            boolean hasAnswer = false;
            for (int i = 0; i < paramList.size(); i++) {
                if (paramList.get(i).isChecked()) {
                    if (isFirst == 0) {
                        builder.append("" + paramList.get(i).getName());
                    } else {
                        builder.append("," + paramList.get(i).getName());
                    }
                    hasAnswer = true;
                    isFirst++;
                }
            }
            if (!hasAnswer) {
                if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
                    return context.getString(R.string.answer_my);
                } else {
                    return context.getString(R.string.answer_preinstall);
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Adapter callback for every checkbox toggle. The button's tag holds the item position, and
     * that item's name decides whether this is an ADD press, a DELETE press or an answer choice.
     */
    @Override
    public void checkedChangeCallBack(CompoundButton button, boolean isChecked) {
        //判断是否是添加或删除
        String sign = ((AnswerBean) answerAdapter.getItem((int) button.getTag())).getName();
        if (sign.equals(strAdd)) {
            addNum();
        } else if (sign.equals(strDel)) {
            deleteNum();
        } else {
            // An answer choice refreshes the summary text under the grid.
            tvAnswerPreinstallOrMy.setText(getAnswer(answerAdapter.getList()));
            if (isChecked) {
                for (AnswerBean bean : answerAdapter.getList()) {
                    bean.isChecked();
                }
                // Re-applies the current right-answer count so the adapter's single or multiple
                // select mode is pushed again after a check.
                setRightAnswerSize(rightAnswerSize);
            }
        }
        // In single-select mode the whole grid is redrawn, not just the toggled item.
        if (isSingleSelect()) {
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts the next letter just before the ADD and DELETE sentinels. For example,
     * [A,B,C,D,ADD,DELETE] has size 6, answerNum goes from 4 to 5, and "E" (answerNames[4]) is
     * inserted at index 4.
     */
    public void addNum() {
        List<AnswerBean> listAbc = answerAdapter.getList();
        int size = listAbc.size();
        // Already at MAX options, so the press is ignored.
        if (answerNum + 1 > MAX) {
            return;
        } else {
            answerNum++;
        }
        //插入新选项
        if (listAbc.size() > 0) {
            // size was read before the insert, so size - 2 is both the ADD position and the index
            // of the next unused letter.
            listAbc.add(size - 2, new AnswerBean(answerNames[size - 2], false));
            // The insert shifted ADD up by one, so at MAX the old size - 1 points at ADD. For
            // example, [A..G,ADD,DELETE] (size 9) gets H at index 7, ADD moves to 8 and is
            // removed, which leaves no way to add more.
            if (answerNum == MAX) {
                //移除+选项
                listAbc.remove(size - 1);
            }
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the last lettered option and keeps the sentinels at the end; answerNum drops first
     * and then picks the index. Normally the list ends with ADD and DELETE, so the option sits at
     * size - 3: in [A..E,ADD,DELETE] (size 7) that is index 4, which is E. When coming down from
     * MAX there is no ADD, so the option sits at size - 2.
     */
    public void deleteNum() {
        List<AnswerBean> listAbc = answerAdapter.getList();
        // At MIN options the press is ignored.
        if (answerNum - 1 < MIN) {
            return;
        } else {
            answerNum--;
        }
        //移除+DELETE的上一个选项
        listAbc.remove(listAbc.size() - (answerNum != MAX - 1 ? 3 : 2));
        // Leaving MAX means ADD was removed earlier, so it is put back just before DELETE; for
        // example, [A..G,DELETE] becomes [A..G,ADD,DELETE].
        if (answerNum == MAX - 1) {
            //如果选项没满，将+添加在DELETE之前
            listAbc.add(listAbc.size() - 1, new AnswerBean(strAdd, false));
        }
        answerAdapter.notifyDataSetChanged();
        // The removed option may have been checked, so the summary text is rebuilt.
        tvAnswerPreinstallOrMy.setText(getAnswer(listAbc));
    }


    /**
     * 生成answerNum个选项，非学生、巡课和家长时追加添加、删除按钮
     */
    public void initData(boolean isShow, int answerNum) {
        // Also overwrites the field, so later addNum and deleteNum limits count from this value.
        // When isShow is true the sentinels are skipped for every role.
        this.answerNum = answerNum;
        // The list is cleared in place, so a list passed in through setAnswerList is emptied and
        // refilled too.
        answerList.clear();
        for (int j = 0; j < this.answerNum; j++) {
            answerList.add(new AnswerBean(answerNames[j], false));
        }
        if (!isShow) {
            if (!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isStudent()) {
                answerList.add(new AnswerBean(strAdd, false));
                answerList.add(new AnswerBean(strDel, false));
            }
        }

    }

    /**
     * Prepares the grid for a student: hides the summary, styles and enables the commit button,
     * and uses at most five columns, so more options wrap onto a second row.
     */
    public void studentStartAnswer() {
        tvAnswerPreinstallOrMy.setVisibility(GONE);
        tvAnswerButton.setTextColor(context.getColor(R.color.white));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
        tvAnswerButton.setText(context.getString(R.string.answer_commit));
        tvAnswerButton.setClickable(true);
        gridView.setNumColumns(Math.min(answerList.size(), 5));
        answerAdapter.setCheckable(true);
        answerAdapter.clear();
        answerAdapter.setData(answerList);
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any entry in the adapter list is checked; onClick uses it to block
     * empty commits and publishes.
     */
    public boolean isSelectAnswer() {
        List<AnswerBean> listAbc = answerAdapter.getList();
        for (int i = 0; i < listAbc.size(); i++) {
            if (listAbc.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and sends the start-question message from the options the teacher marked. Once the
     * class has begun it goes out through pubMsg; before that it is only handed to
     * AnswerPopupWindow locally.
     */
    public void teacherPublishAnswer() {
        String roomid = TKRoomManager.getInstance().getRoomProperties().optString("serial");
        JSONObject dataObj;
        JSONArray optionsArr;
        JSONArray rightArr;
        JSONArray resultArr;

        dataObj = new JSONObject();
        optionsArr = new JSONArray();
        rightArr = new JSONArray();
        resultArr = new JSONArray();

        // Number of trailing sentinels to leave out of the options: 1 when DELETE is alone at the
        // end, as at MAX where ADD was removed, and 2 when the second-to-last entry is ADD. For
        // example, [A,B,C,D,ADD,DELETE] gives j = 2 and options for indices 0 to 3.
        int j = 1;
        if (answerAdapter.getList().size() > 2) {
            if (answerAdapter.getList().get(answerAdapter.getList().size() - 2).getName().equals(strAdd)) {
                j = 2;
            }
        }

        try {
            // Each option carries its checked flag, name and index. The checked indices form
            // rightOptions, and result gets a 0 counter for each option.
            for (int i = 0; i < answerAdapter.getList().size() - j; i++) {
                JSONObject options = new JSONObject();
                options.put("hasChose", answerAdapter.getList().get(i).isChecked());
                options.put("answer", answerAdapter.getList().get(i).getName());
                options.put("answerIndex", i);
                optionsArr.put(options);
                if (answerAdapter.getList().get(i).isChecked()) {
                    rightArr.put(i);
                }
                resultArr.put(0);
            }
            JSONObject stateObj = new JSONObject();
            stateObj.put("options", optionsArr);
            stateObj.put("result", resultArr);
            stateObj.put("rightOptions", rightArr);
            stateObj.put("result", resultArr);

            // Adds the fixed display defaults and the owner snapshot to the state object before it
            // is embedded in dataObj.
            setStateData(stateObj);

            dataObj.put("options", optionsArr);
            dataObj.put("action", "start");
            dataObj.put("rightOptions", rightArr);
            // The new id is kept in the field, so a later studentCommitAnswer from this view
            // reports against it.
            questionId = "ques_" + System.currentTimeMillis();
            dataObj.put("quesID", questionId);

            dataObj.put("state", stateObj);
            HashMap<String, Object> extensionObj = new HashMap<>();
            extensionObj.put("userId", TKUserUtil.mySelf().getPeerId());
            extensionObj.put("roomId", roomid);
            extensionObj.put("answerId", questionId);
            extensionObj.put("role", TKUserUtil.mySelf_role());
            extensionObj.put("write2DB", true);

            if (RoomSession.isClassBegin) {
                TKRoomManager.getInstance().pubMsg("Question", "Question_" + roomid, RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                        dataObj.toString(), true, "ClassBegin", null, extensionObj);
            } else {
                AnswerPopupWindow.getInstance().setStartData(dataObj, System.currentTimeMillis(), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the state object with start-of-question defaults: shown, RUNNING, the statistics page,
     * not yet published, zero answer time and result count, and an empty detail list on page 1 of
     * 1. It also adds the current role and the owner data.
     */
    private void setStateData(JSONObject staObj) throws JSONException {
        staObj.put("show", true);
        staObj.put("questionState", "RUNNING");
        JSONObject staPag = new JSONObject();
        staPag.put("index", "STATISTICS");
        staPag.put("data", new JSONObject());
        staObj.put("page", staPag);
        staObj.put("hasPub", false);
        staObj.put("ansTime", 0);
        staObj.put("resultNum", 0);
        staObj.put("detailData", new JSONArray());
        JSONObject stateSizeObj = new JSONObject();
        stateSizeObj.put("width", 5.2);
        stateSizeObj.put("height", 3.26);
        staObj.put("resizeInfo", stateSizeObj);
        JSONObject detailPageInfoObj;
        detailPageInfoObj = new JSONObject().put("current", 1).put("total", 1);
        staObj.put("detailPageInfo", detailPageInfoObj);
        staObj.put("hintShow", false);
        staObj.put("role", TKUserUtil.mySelf_role());

        JSONObject ownerObj = new JSONObject();
        setOwnerData(ownerObj);

        staObj.put("owner", ownerObj);

        JSONObject eventObj = new JSONObject();
        eventObj.put("type", "roompubmsg");
        eventObj.put("message", new JSONObject());
        staObj.put("event", eventObj);
    }

    /**
     * Snapshot of the current user's identity and media flags, used as the state object's owner
     * field.
     */
    private void setOwnerData(JSONObject ownerObj) throws JSONException {
        ownerObj.put("id", TKUserUtil.mySelf().getPeerId());
        ownerObj.put("watchStatus", 0);
        ownerObj.put("role", TKUserUtil.mySelf_role());
        ownerObj.put("nickname", TKUserUtil.mySelf().getNickName());
        ownerObj.put("publishstate", TKUserUtil.mySelf().getPublishState());
        ownerObj.put("hasvideo", TKUserUtil.mySelf().isHasVideo());
        ownerObj.put("hasaudio", TKUserUtil.mySelf().isHasAudio());
        ownerObj.put("raisehand", false);
        ownerObj.put("giftnumber", 0);
        ownerObj.put("candraw", TKUserUtil.mySelf().isCanDraw());
        // Falls back to a fully transparent colour when the user's properties carry no
        // primaryColor.
        String primaryColor = "#00000000";
        if (TKUserUtil.mySelf().getProperties().containsKey("primaryColor")) {
            primaryColor = (String) TKUserUtil.mySelf().getProperties().get("primaryColor");
        }
        ownerObj.put("pointerstate", false);
        ownerObj.put("primaryColor", primaryColor);
        ownerObj.put("version", "");
        ownerObj.put("appType", "");
        ownerObj.put("codeVersion", "");
        // Unlike the optString calls elsewhere, getString throws JSONException when "servername"
        // is missing, which aborts the whole publish in teacherPublishAnswer.
        ownerObj.put("servername", TKRoomManager.getInstance().getRoomProperties().getString("servername"));
        ownerObj.put("tk_ip", "");
        ownerObj.put("tk_area", "");
        ownerObj.put("tk_carrier", "");
    }

    /**
     * False until the first successful commit; after that every commit is sent with modify 1.
     */
    private boolean isChangeAnswer = false;
    /**
     * Reused buffer that holds the answer label followed by the checked names; it is passed to
     * lastMyAnswerListener on each commit.
     */
    private StringBuffer lastAnswer;
    private LastMyAnswerListener lastMyAnswerListener;

    /**
     * Commits the student's choices. It reports the summary to the listener and sends an
     * AnswerCommit message with the full option list and the change since the last commit. It then
     * locks the grid and marks the button as submitted.
     */
    private void studentCommitAnswer() {
        if (lastAnswer == null) {
            lastAnswer = new StringBuffer();
        }
        lastAnswer.setLength(0);
        lastAnswer.append(context.getString(R.string.answer_my));
        for (int i = 0; i < answerAdapter.getList().size(); i++) {
            if (answerAdapter.getList().get(i).isChecked()) {
                // Names are appended with no separator, so A and C give the label followed by
                // "AC", unlike the comma list from getAnswer.
                lastAnswer.append(answerAdapter.getList().get(i).getName());
            }
        }
        if (lastMyAnswerListener != null) {
            lastMyAnswerListener.setLastAnswer(lastAnswer);
        }


        JSONObject dataObj = new JSONObject();
        JSONObject actionObj = new JSONObject();
        JSONArray optionsArr = new JSONArray();

        try {
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                JSONObject options = new JSONObject();
                options.put("hasChose", answerAdapter.getList().get(i).isChecked());
                options.put("answer", answerAdapter.getList().get(i).getName());
                options.put("answerIndex", i);
                optionsArr.put(options);
                // actions is null on the first commit, so each checked option counts as +1.
                if (actions == null) {
                    if (answerAdapter.getList().get(i).isChecked()) {
                        actionObj.put(i + "", 1);
                    }
                } else {
                    // On a later commit, actions holds the indices committed last time. A
                    // still-checked one adds nothing, an unchecked one sends -1, and a newly
                    // checked one sends +1. For example, a first commit of B sends {"1":1}, and
                    // switching to C then sends {"1":-1,"2":1}.
                    if (actions.containsKey(i + "")) {
                        if (answerAdapter.getList().get(i).isChecked()) {
                            actionObj.remove(i + "");
                        } else {
                            actionObj.put(i + "", -1);
                        }
                    } else {
                        if (answerAdapter.getList().get(i).isChecked()) {
                            actionObj.put(i + "", 1);
                        }
                    }
                }
            }
            dataObj.put("clientStudentId", TKUserUtil.mySelf().getPeerId());
            dataObj.put("clientClasses", RoomInfo.getInstance().getRoomName());
            dataObj.put("options", optionsArr);

            dataObj.put("actions", actionObj);
            if (isChangeAnswer) {
                dataObj.put("modify", 1);
            } else {
                dataObj.put("modify", 0);
            }
            dataObj.put("stuName", TKUserUtil.mySelf().getNickName());
            dataObj.put("quesID", questionId);
            // isRight compares against rightOptions, so this is 0 whenever setRightOptions was
            // never called.
            dataObj.put("isRight", isRight() ? 1 : 0);


            HashMap<String, Object> obj = new HashMap<>();
            obj.put("type", "count");
            obj.put("write2DB", true);
            obj.put("toRoles", new int[]{0, 1, 4});
            obj.put("modify", isChangeAnswer ? 1 : 0);
            obj.put("actions", actionObj);


            String roomId = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            TKRoomManager.getInstance().pubMsg("AnswerCommit", "Question_" + roomId, RoomPubMsgToIdUtil.getInstance().getToAll(),
                    dataObj.toString(), false, "Question", null, obj);
            // modify and the grid lock change only after pubMsg has been called without a
            // JSONException.
            isChangeAnswer = true;
            answerAdapter.setCheckable(false);
            if (actions == null) {
                actions = new HashMap<>();
            } else {
                actions.clear();
            }
            // Records each checked index for the next commit's diff; only the keys are read later,
            // not the -1 values.
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                if (answerAdapter.getList().get(i).isChecked()) {
                    actions.put(i + "", -1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvAnswerButton.setText(context.getString(R.string.submitted));
        tvAnswerButton.setTextColor(context.getColor(R.color.color_848493));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.bg_babdc1_23));
        tvAnswerButton.setClickable(false);

    }

    /**
     * 是否选择正确
     */
    public boolean isRight() {
        // Correct only when the number checked equals the number of right options and every right
        // index is checked, which means an exact match. For example, with rightOptions [0,2], A
        // and C checked gives true, A and B fails at index 2, and A, B and C fails on the count.
        // With no rightOptions the result is false.
        if (rightOptions != null) {
            int num = 0;
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                if (answerList.get(i).isChecked()) {
                    num++;
                }
            }
            if (rightOptions.length() == num && num > 0) {
                if (rightOptions.length() > 0) {
                    boolean isRight = false;
                    for (int i = 0; i < rightOptions.length(); i++) {
                        try {
                            // A bad entry is printed and skipped, and isRight keeps the value set
                            // by the previous index.
                            int optionIndex = rightOptions.getInt(i);
                            if (answerAdapter.getList().get(optionIndex).isChecked()) {
                                isRight = true;
                            } else {
                                isRight = false;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    return isRight;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Indices from the previous commit, stored as keys; null until the first commit and reset to
     * null by clear.
     */
    private Map<String, Integer> actions;

    /**
     * Playback users cannot act. Students, auditors and spectators commit only when something is
     * checked. A teacher publishes, or sees the pick-at-least-one hint when nothing is checked.
     * Other roles do nothing.
     */
    @Override
    public void onClick(View v) {
        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
        if (v.getId() == R.id.tv_answer_button) {
            if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isSpectator()) {
                if (isSelectAnswer()) {
                    studentCommitAnswer();
                }
            } else {
                if (TKUserUtil.mySelf_isTeacher()) {
                    if (isSelectAnswer()) {
                        teacherPublishAnswer();
                    } else {
                        // 至少选择一个选项哟
                        if (context != null) {
                            tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_lastone));
                        }
                    }
                }

            }
        }
    }

    /**
     * Also pushes the resulting select mode to the adapter, so calling it again with the same
     * value refreshes that mode.
     */
    public void setRightAnswerSize(int rightAnswerSize) {
        this.rightAnswerSize = rightAnswerSize;
        if (answerAdapter != null) {
            answerAdapter.setSingleSelect(isSingleSelect());
        }
    }

    /**
     * Resets the view for a new question: four options with sentinels, no previous commit, no diff
     * history, an enabled button and the preset hint.
     */
    public void clear() {
        lastAnswer = null;
        answerNum = 4;
        initData(false, 4);
        answerAdapter.setData(answerList);
        answerAdapter.clear();
        actions = null;
        isChangeAnswer = false;
        tvAnswerButton.setTextColor(context.getColor(R.color.white));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
        tvAnswerButton.setClickable(true);
        tvAnswerPreinstallOrMy.setText(TKUserUtil.mySelf_isPatrolAndParent() ? "" : context.getString((R.string.answer_preinstall)));
    }

    /**
     * Re-enables checking, which studentCommitAnswer turned off.
     */
    public void onDismiss() {
        answerAdapter.setCheckable(true);
    }

    /**
     * Receives the student's committed answer after every commit; the same buffer object is reused
     * and overwritten each time.
     */
    public interface LastMyAnswerListener {
        void setLastAnswer(StringBuffer answer);
    }

    public void setLastMyAnswerListener(LastMyAnswerListener lastMyAnswerListener) {
        this.lastMyAnswerListener = lastMyAnswerListener;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        // A null list is ignored. The new list is not given to the adapter here;
        // studentStartAnswer and clear pass answerList to it.
        if (answerList != null) {
            this.answerList = answerList;
        }
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /** The question's right options, which isRight checks the commit against; also sets the select mode. */
    public void setRightOptions(JSONArray rightOptions) {
        this.rightOptions = rightOptions;
        // rightOptions must not be null, because length() is called on it.
        setRightAnswerSize(rightOptions.length());
    }

    /**
     * Returns the height of one more row, item height plus vertical spacing, when the adapter
     * holds more than five items; otherwise it returns 0.
     */
    public int getGridHeight() {
        int height = 0;
        if (answerAdapter.getCount() > 5) {
            height = answerAdapter.getItemHeight() + gridView.getVerticalSpacing();

        }
        return height;
    }
}
