/*
 * Shows a full-screen popup that lists randomly formed groups and lets the operator start,
 * continue or end a group discussion, regroup, or quit grouping, and mirrors that state in the
 * classroom title bar. One lazily created instance holds the activity, root view, group list,
 * discussion flag and message data that setPopVisibility stores. setPopVisibility then inflates
 * the layout, binds the views, fills the adapter and shows the window at the bottom of the root
 * view. Button taps and confirmation dialogs switch the visible buttons, reset per-group states,
 * and publish or delete room messages through TKRoomManager, while adapter and regroup callbacks
 * feed new state back in. Minimizing plays an exit animation, shrinks the window to 1x1 and
 * registers it with the minimized tools bar. dismiss drops both the window and the singleton, so
 * the next getInstance call builds a fresh object with default field values.
 */
package com.zalnotra.toolcase.groups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.RandomGroupingDetailsAdapter;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LotteryPopupWindow;
import com.zalnotra.toolcase.ResponderPopupWindow;
import com.zalnotra.toolcase.SmallWhiteBoardPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.ManualGroupDataHoldingUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.WeiQiWebViewUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, as the receiver of regroup results from
 * AgainGroupingPopupWindow, and as the item callback of the group list adapter, so all three paths
 * change the same fields.
 */
public class RandomGroupingDetailsPopupWindow implements View.OnClickListener, AgainGroupingPopupWindow.SendJsonData, RandomGroupingDetailsAdapter.clickItem {

    /**
     * Loaded on the first minThisPop call and reused for every later minimize.
     */
    private Animation animation;
    private boolean isShow = false;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a
     * half-constructed object; resetInstance sets it back to null.
     */
    private static volatile RandomGroupingDetailsPopupWindow instance;
    private ConstraintLayout cl_random_bg;
    private ConstraintLayout cl_random_parent;
    private TextView tv_random_people_num;
    private View view_random_top;
    private TextView view_random_title;
    private View view_random_fold;
    private TextView tv_random_exit;
    private TextView tv_random_grouping_nums;
    private RecyclerView rv_random_grouping;
    private TextView tv_random_group_again;
    private CheckBox cb_random_synchronize_teacher;
    private TextView tv_random_synchronize_teacher;
    private TextView tv_random_start_discussion;
    private TextView tv_random_end_discussion;
    /**
     * saveWidth and saveHeight hold the content size captured just before the window is shrunk to
     * 1x1, and doMinimizeEvent(false) restores them; both stay 0 if a restore happens before any
     * minimize.
     */
    private int saveWidth;
    private int saveHeight;
    private LinearLayoutManager linearLayoutManager;
    private RandomGroupingDetailsAdapter randomGroupingDetailsAdapter;
    private Activity mActivity;
    /**
     * Text appended after the number_of_groups label; randomJsonContent replaces it after a
     * regroup.
     */
    private String mGroupNum;
    /**
     * The caller's list, handed by reference to the adapter; randomJsonContent clears and refills
     * this same list rather than assigning a new one, so the adapter keeps pointing at the current
     * data.
     */
    private List<RandomGroupingDetailsBean> mDetailsBeans;
    private View mRootView;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Overlay made visible while the regroup popup is open; randomJsonContent and close hide it
     * again.
     */
    private View view_random_mantle;
    /**
     * Decides which buttons are visible, whether the teacher-sync checkbox publishes anything, and
     * which label the minimized tool gets.
     */
    private boolean isDiscussioning = false;
    /**
     * Group message JSON built when a discussion starts; ending a discussion republishes a changed
     * copy of it, and skips that step when it is empty.
     */
    private String sendData;

    /**
     * Set in initData when an entry has groupId "unGrouped" and used to turn a list index into a
     * displayed group number; it is only ever set to true, so it keeps that value for the life of
     * the instance.
     */
    private boolean containUnGrouped = false;
    /**
     * -1 means no group is marked as discussing; initData stores a list index, changeDVButton
     * stores a display number, and operationItem stores the adapter's groupId, so the meaning of
     * the value depends on which of these ran last.
     */
    private int groupNumber = -1;

    /**
     * Set to true by operationItem when a sideline state is switched on; nothing in this class
     * sets it back.
     */
    private boolean buttomState = false;

    /**
     * Closes every interactive tool that must not run alongside a group discussion, mostly by
     * deleting its room message. It also revokes drawing, upload and share rights, turns off
     * shared page turning and closes the co-editor. Both discussion-start paths call it before
     * publishing DivideIntoGroup.
     */
    private void closeToolsCase(List<RandomGroupingDetailsBean> mDetailsBeans) {
        // 隐藏所有的互动工具
        // 点击开始分组后，要互斥显示分组讨论和其他工具

        if (AnswerPopupWindow.getInstance().isShowing()) {
            // The answer tool is the only one also dismissed locally here; its Question message is
            // keyed by the room's serial property, and its published result is deleted as well.
            AnswerPopupWindow.getInstance().dismiss();
            String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            TKRoomManager.getInstance().delMsg("Question", "Question_" + serial,
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
        if (SmallWhiteBoardPopupWindow.isShowing()) {
            Map<String, Object> publishSize = new HashMap<String, Object>();
            // A HashMap with no entries serializes to "{}", so the board deletion carries an empty
            // JSON object as its body.
            TKRoomManager.getInstance().delMsg("BlackBoard_new", "BlackBoard_new", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new JSONObject(publishSize).toString());
            TKRoomManager.getInstance().delMsg("tellall", "MiniBlackBoard_upload", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
        if (ResponderPopupWindow.getInstance().isShowing()) {
            TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
        }
        if (LotteryVideoView.isShowing()) {
            TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk", RoomPubMsgToIdUtil.getInstance().getToAll(), new HashMap<String, Object>());
        }
        if (LotteryPopupWindow.getInstance().isShowing()) {
            TKRoomManager.getInstance().delMsg("dial", "dialMesg", RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<String, Object>());
        }

        // The WeiQi board is closed through its own utility, based on its static shown flag,
        // rather than through a room message.
        if (WeiQiWebViewUtil.WEIQISHOESTATE) {
            WeiQiWebViewUtil.openWeiQi(false);
        }

        // 旁听控制
        TKRoomManager.getInstance().delMsg("ControlStudentSpeakers", "ControlStudentSpeakers", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");

        // Refreshes RoomSession.memberList before the loop below iterates that static list.
        RoomSession.getInstance().getMemberList();
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser RoomUser = RoomSession.memberList.get(i);
            // Every member with role 2 gets all four permission flags set to false, broadcast to
            // everyone.
            if (RoomUser.getRole() == 2) {
                HashMap<String, Object> tAudioProperty = new HashMap<String, Object>();
                tAudioProperty.put("totalauthority", false);
                tAudioProperty.put("candraw", false);
                tAudioProperty.put("canupload", false);
                tAudioProperty.put("canshare", false);
                TKRoomManager.getInstance().changeUserProperty(RoomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), tAudioProperty);
            }
        }

        // Publishes allTurnPage=false with the same trailing arguments as the other persistent
        // messages in this class, so page turning stops being shared during the discussion.
        JSONObject op = new JSONObject();
        try {
            op.put("allTurnPage", false);
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", RoomPubMsgToIdUtil.getInstance().getToAll(), op.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ToolCaseMgr.getInstance().syncEditView.isShow()) {
            TKRoomManager.getInstance().delMsg("CoopEditor", "CoopEditor", RoomPubMsgToIdUtil.getInstance().getToAll(), new HashMap<String, Object>());
        }
    }

    /**
     * Throws if an instance already exists, so the only way to get an object is through
     * getInstance while instance is null.
     */
    private RandomGroupingDetailsPopupWindow() {
        if (null != instance) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking on every call, and the
     * second check inside the lock stops two threads from both creating an instance. After dismiss
     * has reset the field, the next call returns a brand-new object.
     */
    public static RandomGroupingDetailsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (RandomGroupingDetailsPopupWindow.class) {
                if (instance == null) {
                    instance = new RandomGroupingDetailsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Must run after initPopupWindow has bound the views, because it dereferences each of them;
     * initData calls it last for that reason.
     */
    private void initClick() {
        tv_random_exit.setOnClickListener(this);
        tv_random_group_again.setOnClickListener(this);
        tv_random_start_discussion.setOnClickListener(this);
        tv_random_end_discussion.setOnClickListener(this);
        view_random_fold.setOnClickListener(this);
        // The listener returns true for every event, including ACTION_DOWN, which is what makes
        // the view receive the later UP or CANCEL. Minimizing happens when the finger lifts or the
        // gesture is cancelled, never on the press itself.
        view_random_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        minThisPop();
                        break;
                    }
                }
                return true;
            }
        });
        view_random_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        minThisPop();
                        break;
                    }
                }
                return true;
            }
        });
        // While no discussion is running, a click only changes the local check state, which the
        // start paths read later. During a discussion, checking publishes SynchronizeTeacherAV
        // with synchronize=true, unchecking deletes that message, and either way the popup then
        // minimizes.
        cb_random_synchronize_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox c = (CheckBox) v;
                boolean isClick = c.isChecked();
                if (isDiscussioning) {
                    if (isClick) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", isClick);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                    }
                    minThisPop();
                }
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void initData() {
        // The displayed head count leaves out audit students: for example, 30 members with 4 audit
        // students shows 26 followed by the people string.
        int num = RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size();
        tv_random_people_num.setText(num + mActivity.getResources().getString(R.string.people));

        if (linearLayoutManager != null) {
            linearLayoutManager = null;
        }
        // A new layout manager and adapter are built on each call, because initPopupWindow
        // inflates a fresh RecyclerView every time.
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the sync checkbox and its label so that it can change their state
        // itself.
        randomGroupingDetailsAdapter = new RandomGroupingDetailsAdapter(mActivity, mDetailsBeans, cb_random_synchronize_teacher, tv_random_synchronize_teacher);
        rv_random_grouping.setLayoutManager(linearLayoutManager);
        rv_random_grouping.setAdapter(randomGroupingDetailsAdapter);
        randomGroupingDetailsAdapter.setClick(this);
        tv_random_grouping_nums.setText(mActivity.getString(R.string.number_of_groups) + mGroupNum);

        if (null != mDetailsBeans) {
            // After the loop, groupNumber is the index of the last entry that has either state set
            // to 1. When no unGrouped entry exists, one is added for display: for [A, B] with B
            // discussing, the index is 1 and the title shows group 2.
            for (int i = 0; i < mDetailsBeans.size(); i++) {
                if (mDetailsBeans.get(i).getGroupId().equals("unGrouped")) {
                    containUnGrouped = true;
                }
                // 上课重入的时候判断有哪些组处于讨论中
                int participateDiscussionState = mDetailsBeans.get(i).getParticipateDiscussionState();
                int sidelinesState = mDetailsBeans.get(i).getSidelinesState();
                if (participateDiscussionState == 1 || sidelinesState == 1) {
                    groupNumber = i;
                }
            }
            if (-1 != groupNumber) {
                // 上课过程中，进入分组讨论中，标题右上角显示提示
                ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber + (containUnGrouped ? 0 : 1)));
                ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);

                // 同步更新回放界面
                if (TKUserUtil.mySelf_isPlayback()) {
                    TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber + (containUnGrouped ? 0 : 1)));
                    TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                }
                ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
            }
        }
        // 讨论中显示结束讨论，否则显示开始讨论、再次分组和退出分组
        tv_random_end_discussion.setVisibility(isDiscussioning ? View.VISIBLE : View.GONE);
        tv_random_start_discussion.setVisibility(isDiscussioning ? View.GONE : View.VISIBLE);
        tv_random_group_again.setVisibility(isDiscussioning ? View.GONE : View.VISIBLE);
        tv_random_exit.setVisibility(isDiscussioning ? View.GONE : View.VISIBLE);
        ClassRoomTitleBarView.setToolsBg(!isDiscussioning);
        // 开始讨论还是继续讨论按钮的逻辑
        tv_random_start_discussion.setText(mActivity.getString(ManualGroupDataHoldingUtil.randomButtonState ? R.string.start_discussion : R.string.continue_discussion));

        initClick();
    }

    /**
     * Picks the pad or phone layout and inflates new content on every call, while an existing
     * PopupWindow object is reused. Passing 0, 0 to measure means an unspecified size in both
     * directions. The window is full screen, has a background drawable, and ignores touches
     * outside its content.
     */
    private void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_random_grouping_details, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_random_grouping_details_phone, null);
        }
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.color_99000000)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        cl_random_bg = (ConstraintLayout) contentView.findViewById(R.id.cl_random_bg);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_random_bg.getLayoutParams();
        // The panel's top margin is set to the root view's current height; doMinimizeEvent applies
        // the same rule again when the content fills the screen. If the root view has not been
        // laid out yet, the height is 0.
        layoutParams.topMargin = mRootView.getHeight();
        cl_random_bg.setLayoutParams(layoutParams);

        tv_random_people_num = (TextView) contentView.findViewById(R.id.tv_random_people_num);
        view_random_top = contentView.findViewById(R.id.view_random_top);
        view_random_title = (TextView) contentView.findViewById(R.id.view_random_title);
        view_random_fold = contentView.findViewById(R.id.view_random_fold);
        tv_random_exit = (TextView) contentView.findViewById(R.id.tv_random_exit);
        tv_random_grouping_nums = (TextView) contentView.findViewById(R.id.tv_random_grouping_nums);
        rv_random_grouping = (RecyclerView) contentView.findViewById(R.id.rv_random_grouping);
        tv_random_group_again = (TextView) contentView.findViewById(R.id.tv_random_group_again);
        cb_random_synchronize_teacher = (CheckBox) contentView.findViewById(R.id.cb_random_synchronize_teacher);
        tv_random_synchronize_teacher = (TextView) contentView.findViewById(R.id.tv_random_synchronize_teacher);
        tv_random_start_discussion = (TextView) contentView.findViewById(R.id.tv_random_start_discussion);
        tv_random_end_discussion = (TextView) contentView.findViewById(R.id.tv_random_end_discussion);
        view_random_mantle = contentView.findViewById(R.id.view_random_mantle);
        cl_random_parent = (ConstraintLayout) contentView.findViewById(R.id.cl_random_parent);

        // initData runs only after every view field has been bound, since it writes to them and
        // wires their listeners.
        initData();
    }

    /**
     * Returns early when the window is already showing, so repeated calls never show it twice. It
     * also skips showing once the activity is finishing. After showing, it closes
     * GroupingPopupWindow so that only this popup remains.
     */
    private void showPopupWindow(View v) {
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int anchorViewW = v.getMeasuredWidth();
        int anchorViewH = v.getMeasuredHeight();

        // W, H, location and the anchor size are computed here, but the window is placed only by
        // gravity with zero offsets.
        int W = popupWindow.getWidth();
        int H = popupWindow.getHeight();

        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            GroupingPopupWindow.getInstance().dismiss();
        }
    }

    /**
     * setChecked does not fire the checkbox's OnClickListener, so this reflects a remote change
     * without publishing or deleting SynchronizeTeacherAV again. It needs the views to be bound
     * first.
     */
    public void changeAVButton(boolean state) {
        // 监听语音设置的开关按钮
        cb_random_synchronize_teacher.setChecked(state);
    }

    @Override
    public void manualJsonContent() {

    }

    /**
     * Applies a remote discussion or sideline toggle to every entry whose groupId matches:
     * viewType "view" sets the sideline state, any other value sets the discussion state. Only an
     * open toggle updates the title, for example with [unGrouped, G1, G2] and groupId G2 giving
     * i=2 and displaying 2. A close toggle leaves the title as it is.
     */
    public void changeDVButton(String groupId, String viewType, boolean isOpen) {
        // 监听视屏设置的开关按钮
        boolean containDeletedGroup = false;

        // The first pass only checks whether any unGrouped entry exists, because the offset has to
        // be known before the matching entry is found. mDetailsBeans must not be null here.
        for (int i = 0; i < mDetailsBeans.size(); i++) {
            if (mDetailsBeans.get(i).getGroupId().equals("unGrouped")) {
                containDeletedGroup = true;
            }
        }

        for (int i = 0; i < mDetailsBeans.size(); i++) {
            if (mDetailsBeans.get(i).getGroupId().equals(groupId)) {
                if (isOpen) {
                    // 列表中没有未分组项时序号加1，并更新UI
                    groupNumber = i + (containDeletedGroup ? 0 : 1);

                    ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber));
                    ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);

                    // 同步更新回放界面
                    if (TKUserUtil.mySelf_isPlayback()) {
                        TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber));
                        TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                    }
                }
                if ("view".equals(viewType)) {
                    mDetailsBeans.get(i).setSidelinesState(isOpen ? 1 : 0);// 旁听
                } else {
                    mDetailsBeans.get(i).setParticipateDiscussionState(isOpen ? 1 : 0);
                }
            }
        }
        // The adapter is null until initData has run, so this guard lets remote toggles update the
        // data before the popup is first shown.
        if (randomGroupingDetailsAdapter != null) {
            randomGroupingDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The arguments are stored before anything else, so both the dismiss path and every later
     * callback see the new activity, list and flags. When the popup should be visible,
     * initPopupWindow runs on every call, inflating a new layout and rebinding every view field
     * from the given list.
     */
    public void setPopVisibility(Activity activity, View rootView, boolean isShow, String groupNums, List<RandomGroupingDetailsBean> list, boolean isDiscussioning, String sendData) {
        this.mRootView = rootView;
        this.mActivity = activity;
        this.mGroupNum = groupNums;
        this.mDetailsBeans = list;
        this.sendData = sendData;
        this.isDiscussioning = isDiscussioning;

        if (!isShow) {
            dismiss();
            // dismiss() clears popupWindow
            if (popupWindow != null) {
                popupWindow.setTouchable(false);
                popupWindow.update();
            }
            return;
        }
        // setTouchable only takes effect on a showing window after update(), so the two calls stay
        // together and come after showPopupWindow.
        initPopupWindow();
        showPopupWindow(mRootView);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }

    /**
     * Adapter callback. type is the list index; state_type 0 means discussion and any other value
     * means sideline. Every entry is reset first, so at most one group has state 1 afterwards. The
     * screen's loading view shows here until the room is joined again.
     */
    @Override
    public void operationItem(int type, int state_type, boolean state, int groupId, String groupName) {
        ((BaseClassRoomActivity) mActivity).showRefreshRoomLoading();

        // This loop also sets showButton back to true for every entry, so item buttons hidden
        // after an earlier end of discussion reappear.
        for (int j = 0; j < mDetailsBeans.size(); j++) {
            // 重置旁听和参与讨论状态
            mDetailsBeans.get(j).setShowButton(true);
            mDetailsBeans.get(j).setParticipateDiscussionState(0);
            mDetailsBeans.get(j).setSidelinesState(0);

            if (type == j) {
                RandomGroupingDetailsBean randomGroupingDetailsBean = mDetailsBeans.get(type);
                if (state_type == 0) {
                    if (state) {
                        randomGroupingDetailsBean.setParticipateDiscussionState(1);
                    } else {
                        randomGroupingDetailsBean.setParticipateDiscussionState(0);
                    }
                } else {// 旁听状态
                    if (state) {
                        randomGroupingDetailsBean.setSidelinesState(1);
                    } else {
                        randomGroupingDetailsBean.setSidelinesState(0);
                    }
                }
            }
        }
        randomGroupingDetailsAdapter.notifyDataSetChanged();

        // 标题上增加提示
        if (state) {
            // On switch-on, groupNumber takes the groupId passed by the adapter rather than the
            // list index, and the title gets the group name in brackets. On switch-off, the title
            // keeps the generic label without a name. In both cases the title indicator is made
            // visible below.
            groupNumber = groupId;

            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing_1) + "(" + groupName + ")");
            if (TKUserUtil.mySelf_isPlayback()) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing_1) + "(" + groupName + ")");
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
            }
        } else {
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing_1));
            if (TKUserUtil.mySelf_isPlayback()) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing_1));
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
            }
        }
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);

        // Only switching a sideline on sets buttomState; the popup minimizes after every item
        // operation, whatever the state.
        if (1 == state_type && state) {
            buttomState = true;
        }
        minThisPop();
    }

    @Override
    public void randomJsonContent(List<RandomGroupingDetailsBean> roomBeans, String groupNums) {
        // Clearing and refilling the shared list in place keeps the adapter bound to the same
        // object, and the mantle shown by the regroup button is then hidden.
        mDetailsBeans.clear();
        mDetailsBeans.addAll(roomBeans);
        mGroupNum = groupNums;
        view_random_mantle.setVisibility(View.GONE);
        randomGroupingDetailsAdapter.notifyDataSetChanged();
        tv_random_grouping_nums.setText(mActivity.getString(R.string.number_of_groups) + groupNums);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the exit and end buttons only open confirmation
        // dialogs, and the actual work happens in showExceptionRemind.
        if (v.getId() == R.id.view_random_fold) {
            minThisPop();
        } else if (v.getId() == R.id.tv_random_exit) {
            showExceptionRemind(R.string.quit_group, mActivity.getString(R.string.quit_group_tip),
                    mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
        } else if (v.getId() == R.id.tv_random_group_again) {
            // Group counts are re-initialized before the regroup popup opens, and this object
            // registers as its data receiver, so the results arrive in randomJsonContent and a
            // plain close arrives in close.
            GroupingNumsUtil.initData();
            AgainGroupingPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, true);
            view_random_mantle.setVisibility(View.VISIBLE);
            AgainGroupingPopupWindow.getInstance().setSendJsonData(this);
        } else if (v.getId() == R.id.tv_random_start_discussion) {
            // In a big class the tap only shows a toast, and no state or message changes.
            if(OneToManyActivity.isBigClass){
                // 大班课暂不支持分组讨论。
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }

            // The label text decides the path: "start" runs the start steps right away, while
            // "continue" first asks for confirmation (dialog type 2), whose OK button repeats the
            // same steps.
            if (tv_random_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))) {
                isDiscussioning = true;
                // 如果点击开始讨论
                tv_random_end_discussion.setVisibility(View.VISIBLE);
                tv_random_start_discussion.setVisibility(View.GONE);
                tv_random_group_again.setVisibility(View.GONE);
                tv_random_exit.setVisibility(View.GONE);
                // All group states are reset and the adapter refreshed before sendData is built,
                // so the published group data starts with no group discussing or in sideline.
                for (int j = 0; j < mDetailsBeans.size(); j++) {
                    // 重置为默认值
                    mDetailsBeans.get(j).setShowButton(true);
                    mDetailsBeans.get(j).setParticipateDiscussionState(0);
                    mDetailsBeans.get(j).setSidelinesState(0);
                }
                randomGroupingDetailsAdapter.notifyDataSetChanged();

                ClassRoomTitleBarView.setToolsBg(false);

                // Order matters: the message data is built, conflicting tools are closed, then
                // DivideIntoGroup is published, and SynchronizeTeacherAV follows only if the
                // checkbox is already checked.
                sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "1");

                // 隐藏所有的互动工具
                closeToolsCase(mDetailsBeans);
                TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), sendData, true, "ClassBegin", null);
                if (cb_random_synchronize_teacher.isChecked()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("synchronize", true);
                        TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_to_continue_the_group_discussion),
                        mActivity.getString(R.string.not_yet), mActivity.getString(R.string.yes), 2, mActivity.getDrawable(R.drawable.bg_3997f8_100));
            }
        } else if (v.getId() == R.id.tv_random_end_discussion) {
            // Ending a discussion always goes through dialog type 3, with the end button on a
            // different background.
            showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_end_the_group_discussion),
                    mActivity.getString(R.string.not_yet), mActivity.getString(R.string.end_discussion), 3, mActivity.getDrawable(R.drawable.bg_eb4e3d_26));
        }
    }

    /**
     * Plays the exit animation on the panel and minimizes only when it ends; setting a new
     * listener on each call replaces the one from the previous call. randomButtonState is saved at
     * once, before the animation ends, from the current label, so a popup built later shows the
     * same start or continue text. The views must already be bound.
     */
    public void minThisPop() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.group_out_animationset);
        }
        cl_random_parent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doMinimizeEvent(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 分组讨论弹框中是 开始讨论还是继续讨论的逻辑
        ManualGroupDataHoldingUtil.randomButtonState = tv_random_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion));
    }

    /**
     * Does nothing without a window, or when the group_random tool is already in the minimized
     * bar, which keeps the saved size from being overwritten by 1x1. When minimizing, it records
     * the current size, shrinks the window to 1x1 so it stays attached, and registers the
     * minimized tool, labelled "discussing" only during a discussion. Restoring puts back the
     * saved size, for example 1080x1920 if that was measured before.
     */
    public void doMinimizeEvent(boolean isMinimize) {
        if (null == popupWindow) {
            return;
        }
        if (MinimizeToolsPopupWindow.getInstance().isAddMiniType(ToolsMinimizeType.group_random)) {
            return;
        }
        if (isMinimize) {
            // Only when the content height equals the screen height is the panel's top margin
            // reapplied from the root view's current height.
            if (contentView.getHeight() == ScreenScale.getScreenHeight(mActivity)) {
                if (mRootView != null) {
                    if (null != cl_random_bg) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_random_bg.getLayoutParams();
                        layoutParams.topMargin = mRootView.getHeight();
                        cl_random_bg.setLayoutParams(layoutParams);
                    }
                }
            }
            saveWidth = contentView.getWidth();
            saveHeight = contentView.getHeight();
            popupWindow.update(1, 1);

            MinimizeToolsPopupWindow.getInstance().addMinimizeTool(mActivity,
                    ToolsMinimizeType.group_random, isDiscussioning ? mActivity.getString(R.string.discussing) : null, !isDiscussioning);
        } else {
            popupWindow.update(saveWidth, saveHeight);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Sets popupWindow to null and clears the singleton reference, so isShowing returns false
     * afterwards and getInstance builds a new object.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        resetInstance();
    }

    /**
     * randomButtonState is set to true before dismissing, so the next grouping popup shows
     * "start". The popup is then closed, the title tools background restored, and the grouping,
     * discussion and add-to-group messages deleted. The add-to-group message is deleted on the
     * "__allSuperUsers" target, the other two on the all-users target.
     */
    public void exitGroup() {
        ManualGroupDataHoldingUtil.randomButtonState = true;
        dismiss();
        ClassRoomTitleBarView.setToolsBg(true);
        TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
        TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
        TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
    }

    /**
     * type selects what OK does: 1 quits grouping, 2 starts or continues the discussion, 3 ends
     * it; any other value does nothing on OK. Cancel always just dismisses. okBg may be null, as
     * the quit dialog passes.
     */
    public void showExceptionRemind(@StringRes int title_remind, String msg, String btn_cancle, String btn_ok, int type, Drawable okBg) {
        Tools.showDialog(mActivity, title_remind, msg, btn_cancle, btn_ok, okBg, new Tools.OnDialogClickListener() {
            @Override
            public void dialog_cancle(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void dialog_ok(Dialog dialog) {
                if (1 == type) {
                    dialog.dismiss();
                    exitGroup();
                } else if (2 == type) {// 点击开始讨论
                    // The same steps as the direct start branch in onClick, in the same order, so
                    // the published data and closed tools match whichever path was taken.
                    isDiscussioning = true;
                    tv_random_end_discussion.setVisibility(View.VISIBLE);
                    tv_random_start_discussion.setVisibility(View.GONE);
                    tv_random_group_again.setVisibility(View.GONE);
                    tv_random_exit.setVisibility(View.GONE);
                    for (int j = 0; j < mDetailsBeans.size(); j++) {
                        // 重置为默认值
                        mDetailsBeans.get(j).setShowButton(true);
                        mDetailsBeans.get(j).setParticipateDiscussionState(0);
                        mDetailsBeans.get(j).setSidelinesState(0);
                    }
                    randomGroupingDetailsAdapter.notifyDataSetChanged();
                    ClassRoomTitleBarView.setToolsBg(false);
                    sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "1");
                    closeToolsCase(mDetailsBeans);
                    TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), sendData, true, "ClassBegin", null);
                    if (cb_random_synchronize_teacher.isChecked()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", true);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (3 == type) {
                    // Ending sets every group state back to 0 and hides each item's buttons, and
                    // the start button now reads "continue". DivideIntoGroup is republished with a
                    // changed copy of sendData only when sendData is non-empty. The
                    // discussion-or-view and teacher-sync messages are then deleted.
                    isDiscussioning = false;
                    tv_random_end_discussion.setVisibility(View.GONE);
                    tv_random_start_discussion.setVisibility(View.VISIBLE);
                    tv_random_group_again.setVisibility(View.VISIBLE);
                    tv_random_exit.setVisibility(View.VISIBLE);
                    tv_random_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
                    for (int j = 0; j < mDetailsBeans.size(); j++) {
                        mDetailsBeans.get(j).setSidelinesState(0);
                        mDetailsBeans.get(j).setParticipateDiscussionState(0);
                        mDetailsBeans.get(j).setShowButton(false);
                    }
                    randomGroupingDetailsAdapter.notifyDataSetChanged();
                    ClassRoomTitleBarView.setToolsBg(true);

                    if (!TextUtils.isEmpty(sendData)) {
                        TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), StartGroupingDataUtil.changeSendData(sendData), true, "ClassBegin", null);
                    }
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                    TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                }
            }
        });
    }

    @Override
    public void close() {
        // Called when the regroup popup closes without a result, so only the mantle is hidden and
        // the list stays unchanged.
        view_random_mantle.setVisibility(View.GONE);
    }

    /**
     * Returns -1 when no group has been marked as discussing; otherwise the meaning follows
     * whichever method set it last.
     */
    public int getGroupNumber() {
        return groupNumber;
    }

    /**
     * Clears only the static reference: callers that still hold this object can keep using it, but
     * getInstance will no longer return it.
     */
    public void resetInstance() {
        instance = null;
    }
}
