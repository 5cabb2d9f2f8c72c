/*
 * A bottom-anchored quiz dialog for a live room that holds two views sharing one answer list.
 * TKPublishAnswerVLiveView lets students, spectators and auditors pick options, and
 * AnswerStatisticsView shows counts and results to the other roles. setStartData reads the
 * question JSON (quesID, options, rightOptions) and, based on the local user's role, shows and
 * primes one of the two views; setEndData switches to the statistics view with the final results.
 * Answers picked in the publish view are passed to the statistics view as the user's last answer.
 * Dismissing the dialog clears both views, and a teacher closing it during class deletes the
 * room's Question and PublishResult messages.
 */
package com.zalnotra.ui.vlive.anwser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talmeno.bean.AnswerBean;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.answer.AnswerStatisticsView;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答
 */
public class TKAnswerDialog extends Dialog implements View.OnClickListener, AnswerStatisticsView.StatisticsListener {

    private double moveX, movieY;
    private boolean isHaiping;
    private Context mContext;
    private View mView;
    TKPublishAnswerVLiveView publishAnswerView;
    AnswerStatisticsView answerStatisticsView;
    private ImageView close;
    /**
     * The same list instance is handed to both views in initView, and again to the publish view at
     * each start.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private int answerCount = 0;
    private String quesID;
    private boolean isShow = false;
    private int offsetX;
    private int offsetY;
    private View mRootView;
    /**
     * The correct options from the latest setStartData, which are passed to whichever view is
     * shown.
     */
    JSONArray rightOptions;
    private ShowingPopupWindowInterface showingPopupWindowInterface;
    public TKAnswerDialog(Context context) {
        this(context, R.style.TKLiveFormDialog);
    }

    /**
     * The layout must be inflated before initView looks up its views, and initListener needs close
     * and publishAnswerView.
     */
    public TKAnswerDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initWindowView();
        initView();
        initListener();
    }

    private void initListener() {
        close.setOnClickListener(this);
        // Every dismissal, including closeAnswerPopup, clears both views, so the next question
        // starts with the publish view visible and the statistics hidden.
        this.setOnDismissListener(dialogInterface -> clearOnDismiss(dialogInterface));
        // The publish view reports the user's selection, which setLastMyAnswer forwards to the
        // statistics view.
        publishAnswerView.setLastMyAnswerListener(value -> lastMyAnswerSelected(value));
    }

    private void initView() {
        publishAnswerView = mView.findViewById(R.id.publish_answer_view);
        answerStatisticsView = mView.findViewById(R.id.answer_statistics_view);
        publishAnswerView.setAnswerList(answerList);
        answerStatisticsView.setAnswerList(answerList);
        close = mView.findViewById(R.id.tools_img_close);
        // The close icon starts hidden, so onClick only runs if it is made visible.
        close.setVisibility(View.GONE);
    }

    private void initWindowView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_tools_v_live_answer, null);
        setContentView(this.mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //此处可以设置dialog显示的位置
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        //设置点击外部不能取消
        setCanceledOnTouchOutside(false);
    }

    public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
        this.showingPopupWindowInterface = showingPopupWindowInterface;
    }

    private void clearOnDismiss(DialogInterface dialogInterface) {
        clear();
    }

    private void lastMyAnswerSelected(StringBuffer answer) {
        setLastMyAnswer(answer);
    }

    public void clear() {
        publishAnswerView.clear();
        answerStatisticsView.clear();
        publishAnswerView.setVisibility(View.VISIBLE);
        answerStatisticsView.setVisibility(View.GONE);
    }

    /**
     * A null object returns early and leaves both views untouched, including the count request
     * further down.
     */
    public void setStartData(final JSONObject object, final long serverTime, final boolean isReceiveSignaledData) {

        if (null == object) {
            return;
        }

        try {

            // getString and getJSONArray throw on a missing key. The exception is caught below,
            // and any views updated before that point keep their changes.
            quesID = object.getString("quesID");
            answerStatisticsView.setQuestionId(quesID);
            publishAnswerView.setQuestionId(quesID);
            JSONArray options = object.getJSONArray("options");
            rightOptions = object.getJSONArray("rightOptions");

            // Students, spectators and auditors answer the question; all other roles see live
            // statistics instead.
            if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
                // The publish view is built with one choice per option; for example, four options
                // give four choices.
                if (options.length() > 0 && publishAnswerView != null) {
                    publishAnswerView.initData(true, options.length());
                }
                answerStatisticsView.setVisibility(View.GONE);
                answerStatisticsView.clear();
                publishAnswerView.setRightOptions(rightOptions);
                publishAnswerView.setVisibility(View.VISIBLE);
                publishAnswerView.setAnswerList(answerList);
                publishAnswerView.studentStartAnswer();
            } else {
                publishAnswerView.setVisibility(View.GONE);
                answerStatisticsView.setVisibility(View.VISIBLE);
                answerStatisticsView.setAnswerCount(options.length());
                answerStatisticsView.setRightOptions(rightOptions);
                answerStatisticsView.answerCount();
                answerStatisticsView.initAnswerNumber();
                // In this branch the user is none of the three answering roles, so this check
                // passes and the statistics timer starts from serverTime.
                if (!TKUserUtil.mySelf_isStudent() && !TKUserUtil.mySelf_isSpectator()) {
                    answerStatisticsView.startTime(serverTime);
                }


            }

        } catch (JSONException exception) {

            exception.printStackTrace();

        }
        // This runs outside the try block, so the count is requested for signaled data even if
        // parsing failed.
        if (isReceiveSignaledData) {
            answerStatisticsView.getCount();
        }


    }

    public void publishResultOperation(boolean publish) {
        answerStatisticsView.publishResultOperation(publish);
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow popupWindow) {
        this.answerStatisticsView.setPlayBackSeekPopupWindow(popupWindow);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored during playback.
        if (TKUserUtil.mySelf_isPlayback()){
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tools_img_close) {
            closeAnswerPopup();
        }
    }

    public void closeAnswerPopup() {
        // Dismissing first triggers clearOnDismiss; the room messages are only removed once class
        // has begun.
        dismiss();
        if (!RoomSession.isClassBegin) {
            return;
        }
        if (TKUserUtil.mySelf_isTeacher()){
            // The question message id is built from the room serial, for example "Question_"
            // followed by the serial.
            String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            TKRoomManager.getInstance().delMsg("Question", "Question_" + serial, RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<>());
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
    }

    public void setEndData(JSONObject object, boolean isSend) {

        if (null != object) {
            try {

                JSONObject state = object.optJSONObject("state");
                // A missing state or result gives a null results value instead of an error. Only a
                // missing quesID throws, and that skips setEndAnswerUi.
                JSONArray results = state == null ? null : state.optJSONArray("result");
                quesID = object.getString("quesID");
                answerStatisticsView.setQuestionId(quesID);
                publishAnswerView.setQuestionId(quesID);
                // When isSend is true, the publish view is rebuilt with as many choices as there
                // are results before the end UI is shown.
                if (isSend && publishAnswerView != null && results != null) {
                    publishAnswerView.initData(true, results.length());
                }

                setEndAnswerUi(object);

            } catch (JSONException exception) {

                exception.printStackTrace();

            }
        }

    }

    @Override
    public void endAnswerCallBack() {

    }

    public void setEndAnswerUi(JSONObject object) throws JSONException {
        // The statistics view receives the end data first; then the dialog hides the publish view
        // and shows the statistics.
        answerStatisticsView.answerEnd(object, false);
        publishAnswerView.setVisibility(View.GONE);
        answerStatisticsView.setVisibility(View.VISIBLE);
    }

    public void setLastMyAnswer(StringBuffer answer) {
        answerStatisticsView.setLastAnswer(answer);
    }

    public void setStuCommit(JSONObject jsonObject) {
        answerStatisticsView.setStuCommit(jsonObject);
    }

    public void setQuestionCount(JSONObject jsonObject) {
        // A null object is skipped; otherwise the counts go to the statistics view with the flag
        // set to true, and JSON errors are only logged.
        if (jsonObject != null){
            try {
                answerStatisticsView.setQuestionCount(jsonObject, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
