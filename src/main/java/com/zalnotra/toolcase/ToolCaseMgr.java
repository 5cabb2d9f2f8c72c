package com.zalnotra.toolcase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.ui.synchronousediting.TKSyncEditView;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.utils.OralUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKVoiceTestUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The classroom's tool hub: keeps the room screen's views the tools need, hands each incoming tool
 * message (pub or del) to its tool, and closes or resets the tools when class starts or the room is
 * left.
 */
public class ToolCaseMgr {

    private static volatile ToolCaseMgr instance;

    public TKSyncEditView syncEditView;
    public SmallWhiteBoardPopupWindow mSmallWhiteBoardPopupWindow = new SmallWhiteBoardPopupWindow();
    /** The go-board (WeiQi) layer of the room screen. */
    public View weiQiViewGroup;
    /** The lottery's video layer, built when the lottery opens over the board. */
    public LotteryVideoView lotteryVideoView;

    private Activity activity;
    private RelativeLayout rootView;
    private View studentsView;
    private View parentView;
    private boolean isHaiping;
    private boolean hasWhiteBoardAction;
    private ArrayList<VideoItemToMany> movedVideoItems;
    private ArrayList<VideoItemToMany> notMoveVideoItems;
    private PlayBackSeekPopupWindow playBackSeekPopupWindow;
    private String smallWhiteBoardBg;
    private String smallWhiteBoardBgId;

    public static ToolCaseMgr getInstance() {
        if (instance == null) {
            synchronized (ToolCaseMgr.class) {
                if (instance == null) {
                    instance = new ToolCaseMgr();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity, RelativeLayout rootView, Context context) {
        // A new screen gets its own sync edit view; the one bound to the previous screen is released.
        if (syncEditView != null && this.activity != activity) {
            syncEditView.onDestroy();
            syncEditView = null;
        }
        this.activity = activity;
        this.rootView = rootView;
        AnswerPopupWindow.getInstance().setActivity(activity);
        OralUtil.getInstance().setContext(activity);
        OralUtil.getInstance().setRootView(rootView);
        if (syncEditView == null) {
            syncEditView = new TKSyncEditView(activity);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public void setLiuHaiping(boolean isHaiping) {
        this.isHaiping = isHaiping;
    }

    public void setPopRoomView(View studentsView, View parentView) {
        this.studentsView = studentsView;
        this.parentView = parentView;
    }

    /** The screen shows a whiteboard, so board tools (small board, background) can open. */
    public void setHasWhiteBoardAction() {
        hasWhiteBoardAction = true;
    }

    public void setMoveVideo(ArrayList<VideoItemToMany> movedVideoItems, ArrayList<VideoItemToMany> notMoveVideoItems) {
        this.movedVideoItems = movedVideoItems;
        this.notMoveVideoItems = notMoveVideoItems;
    }

    public ArrayList<VideoItemToMany> getMovedVideoItems() {
        return movedVideoItems;
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        this.playBackSeekPopupWindow = playBackSeekPopupWindow;
        AnswerPopupWindow.getInstance().setPlayBackSeekPopupWindow(playBackSeekPopupWindow);
    }

    /** The small board's background picture (its path and the document id it came from). */
    public void setSmallWhiteBoardBg(String path, String id) {
        smallWhiteBoardBg = path;
        smallWhiteBoardBgId = id;
    }

    public String getSmallWhiteBoardBg() {
        return smallWhiteBoardBg;
    }

    /** Minimising hides the go board and adds it to the minimised-tools bar; false restores it. */
    public void doMinimizeWeiQi(boolean minimize) {
        if (weiQiViewGroup != null) {
            weiQiViewGroup.setVisibility(minimize ? View.GONE : View.VISIBLE);
        }
        if (minimize) {
            MinimizeToolsPopupWindow.getInstance().addMinimizeTool(activity, ToolsMinimizeType.wei_qi, null, true);
        } else {
            MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.wei_qi);
        }
    }

    /** Fits the lottery's video layer to the board's new height. */
    public void initLotteryVideoView(int height) {
        if (lotteryVideoView != null) {
            lotteryVideoView.dolayout(height);
        }
    }

    /** Starting class closes the tools opened before it. */
    public void closePopupWindowWithClassBegin() {
        AnswerPopupWindow.getInstance().dismiss();
        mSmallWhiteBoardPopupWindow.closePopWindow();
        LotteryPopupWindow.getInstance().dismiss();
        ResponderPopupWindow.getInstance().dismiss();
        TimerPopupWindow.getInstance().dismiss();
        for (SmallToolsEnum tool : SmallToolsEnum.values()) {
            ToolsPopupWindow.getInstance().setSmallToolReset(tool);
        }
    }

    /** On leaving or losing the room: closes every tool; with all, also forgets the screen's views. */
    public void cleanData(boolean all) {
        closePopupWindowWithClassBegin();
        if (syncEditView != null) {
            syncEditView.dismiss();
        }
        OralUtil.getInstance().closeAllORalPop();
        if (all) {
            movedVideoItems = null;
            notMoveVideoItems = null;
            playBackSeekPopupWindow = null;
            lotteryVideoView = null;
            smallWhiteBoardBg = null;
            smallWhiteBoardBgId = null;
        }
    }

    /** Hands a tool message published in the room to its tool. */
    public void onRemotePubMsg(String name, String id, long ts, Object data, boolean inList) {
        String json = toJson(data);
        try {
            switch (name) {
                case "Question": {
                    // The teacher starts the question ("start") and ends it with the results ("end").
                    if (activity != null && rootView != null) {
                        AnswerPopupWindow.getInstance().showPopupWindow(rootView);
                    }
                    JSONObject question = new JSONObject(json);
                    if ("end".equals(question.optString("action"))) {
                        AnswerPopupWindow.getInstance().setEndData(question, false);
                    } else {
                        if (activity != null && rootView != null) {
                            AnswerPopupWindow.getInstance().clear(); // a new question: the card forgets the last one's answer and results
                        }
                        AnswerPopupWindow.getInstance().setStartData(question, ts, false);
                    }
                    break;
                }
                case "AnswerCommit":
                    AnswerPopupWindow.getInstance().setStuCommit(new JSONObject(json));
                    break;
                case "GetQuestionCount":
                    AnswerPopupWindow.getInstance().setQuestionCount(new JSONObject(json));
                    break;
                case "PublishResult":
                    AnswerPopupWindow.getInstance().publishResultOperation(new JSONObject(json).optBoolean("hasPub"));
                    break;
                case "VoiceAnswering":
                    TKVoiceTestUtil.getInstance().acceptVoiceAnswer(activity, json, ts, inList);
                    break;
                case "UpdateTime":
                    // Asked for by the voice answer, the oral test or a started timer (to oneself).
                    if (TimerPopupWindow.isUpdateTime) {
                        TimerPopupWindow.getInstance().updateTime(ts);
                    }
                    TKVoiceTestUtil.getInstance().acceptUpdateTime(ts);
                    OralUtil.getInstance().isShowOralDialog(ts);
                    break;
                case "SpeechAssessment":
                    OralUtil.getInstance().acceptAss(json, ts);
                    break;
                case "DivideIntoGroup":
                    // Grouping runs in the one-to-many room; a message from the room's list is the
                    // server's (isService), as on entering a room where groups are open.
                    if (activity instanceof OneToManyActivity) {
                        StartGroupingDataUtil.remoteGroupingPubMsg(json, (OneToManyActivity) activity, rootView, inList, null, inList);
                    }
                    break;
                case "AddIntoGroup":
                    StartGroupingDataUtil.remoteAddIntoGroupPubMsg(json, inList);
                    break;
                case "SynchronizeTeacherAV":
                    if (activity instanceof OneToManyActivity) {
                        StartGroupingDataUtil.synchronizeTeacherAV(json, inList, (OneToManyActivity) activity);
                    }
                    break;
                case "DiscussionOrView":
                    if (activity instanceof OneToManyActivity) {
                        StartGroupingDataUtil.discussionOrView(json, inList, (OneToManyActivity) activity, true);
                    }
                    break;
                default:
                    if (name.startsWith("SendVoiceAnsweringResult")) {
                        TKVoiceTestUtil.getInstance().acceptAnswerResult(json);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Hands a tool message deleted from the room to its tool: the tool closes. */
    public void onRemoteDelMsg(String name, Object data, boolean inList) {
        switch (name) {
            case "Question":
                AnswerPopupWindow.getInstance().closeAnswerPopup();
                break;
            case "VoiceAnswering":
                TKVoiceTestUtil.getInstance().reset();
                break;
            case "SpeechAssessment":
                OralUtil.getInstance().closeAllORalPop();
                break;
            case "BlackBoard_new":
                mSmallWhiteBoardPopupWindow.closePopWindow();
                break;
            case "qiangDaQi":
                ResponderPopupWindow.getInstance().dismiss();
                ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.responder);
                break;
            case "dial":
                LotteryPopupWindow.getInstance().dismiss();
                ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.lottery);
                break;
            case "DivideIntoGroup":
                if (StartGroupingDataUtil.mSendGroupMsgDataBean != null) {
                    StartGroupingDataUtil.delGroupingPubMsg();
                }
                break;
            case "AddIntoGroup":
                StartGroupingDataUtil.remoteAddIntoGroupDelMsg();
                break;
            case "SynchronizeTeacherAV":
                if (activity instanceof OneToManyActivity) {
                    StartGroupingDataUtil.synchronizeTeacherAV("", inList, (OneToManyActivity) activity);
                }
                break;
            case "DiscussionOrView":
                if (activity instanceof OneToManyActivity) {
                    StartGroupingDataUtil.discussionOrView("", inList, (OneToManyActivity) activity, false);
                }
                break;
            default:
                break;
        }
    }

    private static String toJson(Object data) {
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof Map) {
            return new JSONObject((Map) data).toString();
        }
        return "{}";
    }
}
