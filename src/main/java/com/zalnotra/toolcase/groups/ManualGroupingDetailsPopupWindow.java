/*
 * Drives a singleton full-screen popup in which the teacher places students into groups by hand,
 * then starts, continues or ends a group discussion by publishing room messages through
 * TKRoomManager. Two lists are edited together: studentGroupList holds the ungrouped students
 * shown in rv_manual_ungrouping, and manualGroupingStudentDetailsBeanList holds the groups, whose
 * last entry is an add-button row with a null student list. Starting a discussion turns both into
 * mDetailsBeans, switches the panel to discussion mode and closes other classroom tools. State
 * outlives the instance through static fields of ManualGroupDataHoldingUtil: minThisPop writes
 * them, and setPopVisibility reads them back and must run first because it also sets mActivity and
 * mRootView.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ManualGroupingStudentAdapter;
import com.zalnotra.adapter.ManualGroupingStudentDetailsAdapter;
import com.zalnotra.adapter.RandomGroupingDetailsAdapter;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LotteryPopupWindow;
import com.zalnotra.toolcase.ResponderPopupWindow;
import com.zalnotra.toolcase.SmallWhiteBoardPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the regroup popup (SendJsonData) and for all three list
 * adapters, so every tap in the lists lands in a method below that edits the shared lists and then
 * notifies the adapters.
 */
public class ManualGroupingDetailsPopupWindow
        implements View.OnClickListener, AgainGroupingPopupWindow.SendJsonData, RandomGroupingDetailsAdapter.clickItem, ManualGroupingStudentAdapter.ManualGroupingStudentAdapterClick, ManualGroupingStudentDetailsAdapter.OnClickItem {
    private TextView tv_manual_end_discussion;
    private boolean isShow = false;
    /**
     * True from initDiscussingRVData until the end-discussion dialog (type 5) is confirmed; it
     * hides the exit button, lets the synchronize checkbox publish immediately, and picks the
     * label passed to the minimize bar.
     */
    private boolean isDiscussioning = false;
    /**
     * linearLayoutManager is rebuilt by both initRightRVData and initDiscussingRVData, so the
     * field refers to whichever list was built last; each RecyclerView keeps the manager it was
     * given.
     */
    private LinearLayoutManager linearLayoutManager, manualDetailsLinearLayoutManager;
    private RecyclerView rv_manual_ungrouping, rv_manual_grouping_details, rv_manual_grouping_discussing_details;
    private TextView tv_manual_tittle;
    private TextView tv_manual_exit;
    private View view_manual_top;
    private View view_manual_fold;
    /**
     * volatile for the double-checked locking in getInstance; resetInstance clears it on dismiss,
     * so the next getInstance call yields a fresh object whose fields start from their defaults.
     */
    private static volatile ManualGroupingDetailsPopupWindow instance = null;
    private TextView tv_manual_synchronize_teacher;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView tv_manual_group_again;
    private TextView tv_manual_start_discussion;
    private CheckBox cb_manual_synchronize_teacher;
    private View view_manual_mantle;
    /**
     * Total students across all groups, recomputed from scratch by refreshStartDiscussionButton.
     */
    private int checkStudents = 0;
    /**
     * Groups as shown during a discussion, built by StartGroupingDataUtil.getManualGroupList; an
     * entry may carry the group id "unGrouped", which is left out of the group count in
     * initDiscussingRVData and shifts numbering in changeDVButton.
     */
    private List<RandomGroupingDetailsBean> mDetailsBeans = new ArrayList<>();
    private Activity mActivity;
    /**
     * Ungrouped students. A checked entry is a student already placed into a group: clearGroup,
     * delGroup and initDiscussingRVData drop checked entries, and rightGroupRemoveOperation drops
     * any entry whose peer id appears in a group. tag is false only for students taken from
     * notCanGroupingStudentList.
     */
    private List<ManualGroupingStudentBean> studentGroupList;
    /**
     * Groups in display order, each with a StudentAttr list; the methods below keep checkGroup on
     * at most one group, which receives newly checked students, and the final entry is the
     * add-button row whose list is null.
     */
    private List<ManualGroupingStudentDetailsBean> manualGroupingStudentDetailsBeanList;
    private RandomGroupingDetailsAdapter randomGroupingDetailsAdapter;
    private ConstraintLayout cl_manual_parent;
    private ConstraintLayout cl_manual_bg;
    private ManualGroupingStudentAdapter manualGroupingStudentAdapter;
    private ManualGroupingStudentDetailsAdapter manualGroupingStudentDetailsAdapter;
    /**
     * Last discuss-or-view choice: mType 0 means participate, any other value means view;
     * mPosition indexes mDetailsBeans and mChecked says whether the choice is on.
     * initDiscussingRVData reapplies them after a rebuild.
     */
    private int mType = 0, mPosition = 0;
    private boolean mChecked = false;
    private TextView tv_manual_people_num;  //总人数
    private TextView tv_manual_ungrouping_stu_num;  //未分组人数
    private ConstraintLayout cl_manual_ungrouping;
    private TextView tv_manual_grouping_mode;  //分组模式
    private TextView tv_manual_grouping_nums;  //分组个数
    private TextView tv_manual_no_student;  //无未分组学生提示
    private View mRootView;
    /**
     * Popup size captured just before minimizing, used by doMinimizeEvent(false) to restore it
     * from the 1x1 minimized size.
     */
    private int saveWidth, saveHeight;
    /**
     * Payload of the last DivideIntoGroup publish; ending a discussion republishes the result of
     * StartGroupingDataUtil.changeSendData applied to it.
     */
    private String sendData;
    /**
     * Written only in operationItem, where it is set true when a type-1 (view) option is switched
     * on.
     */
    private boolean buttomState = false;
    private Animation animation;
    /**
     * Group number shown in the title bar's discussing label; set from the adapter callback in
     * operationItem or computed by changeDVButton.
     */
    private int groupNumber;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once an instance exists,
     * and the second test inside the lock stops two threads from both constructing one.
     */
    public static ManualGroupingDetailsPopupWindow getInstance() {
        if (null == instance) {
            synchronized (ManualGroupingDetailsPopupWindow.class) {
                if (null == instance) {
                    instance = new ManualGroupingDetailsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * The private constructor throws if an instance already exists, so getInstance is the only way
     * to obtain the object.
     */
    private ManualGroupingDetailsPopupWindow() {
        if (null != instance) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Builds the popup from scratch on every show: inflates the pad or phone layout, binds all
     * views, chooses discussion or editing mode from isDiscussioning, and then fills both lists.
     * It reads mActivity and mRootView, so setPopVisibility must have set them first.
     */
    private void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_manual_grouping_details, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_manual_grouping_details_phone, null);
        }
        // Measure specs of 0 are UNSPECIFIED, so the content is measured at its natural size
        // before it is attached to the popup.
        contentView.measure(0, 0);
        // The PopupWindow is reused while it exists; dismiss sets it to null, so the next build
        // creates a new full-screen one.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.color_99000000)));
        // Outside touches do not dismiss the popup; closing goes through minThisPop, exitGroup or
        // dismiss instead.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        //进出动画
        popupWindow.setAnimationStyle(R.style.tk_group_in);

        cl_manual_bg = contentView.findViewById(R.id.cl_manual_bg);
        // Offsets the panel from the top by the root view's current height; doMinimizeEvent
        // reapplies the same margin when the content fills the screen.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_manual_bg.getLayoutParams();
        layoutParams.topMargin = mRootView.getHeight();
        cl_manual_bg.setLayoutParams(layoutParams);

        tv_manual_people_num = contentView.findViewById(R.id.tv_manual_people_num);
        view_manual_top = contentView.findViewById(R.id.view_manual_top);  // 空白区域
        tv_manual_tittle = contentView.findViewById(R.id.tv_manual_tittle);
        view_manual_fold = contentView.findViewById(R.id.view_manual_fold);
        tv_manual_exit = contentView.findViewById(R.id.tv_manual_exit);
        rv_manual_ungrouping = contentView.findViewById(R.id.rv_manual_ungrouping);
        rv_manual_grouping_details = contentView.findViewById(R.id.rv_manual_grouping_details);
        rv_manual_grouping_discussing_details = contentView.findViewById(R.id.rv_manual_grouping_discussing_details);
        tv_manual_group_again = contentView.findViewById(R.id.tv_manual_group_again);

        cb_manual_synchronize_teacher = contentView.findViewById(R.id.cb_manual_synchronize_teacher);
        tv_manual_synchronize_teacher = contentView.findViewById(R.id.tv_manual_synchronize_teacher);

        tv_manual_start_discussion = contentView.findViewById(R.id.tv_manual_start_discussion);
        tv_manual_end_discussion = contentView.findViewById(R.id.tv_manual_end_discussion);
        view_manual_mantle = contentView.findViewById(R.id.view_manual_mantle);

        cl_manual_parent = contentView.findViewById(R.id.cl_manual_parent);

        tv_manual_ungrouping_stu_num = contentView.findViewById(R.id.tv_manual_ungrouping_stu_num);
        cl_manual_ungrouping = contentView.findViewById(R.id.cl_manual_ungrouping);

        tv_manual_grouping_mode = contentView.findViewById(R.id.tv_manual_grouping_mode);
        tv_manual_grouping_nums = contentView.findViewById(R.id.tv_manual_grouping_nums);
        tv_manual_no_student = contentView.findViewById(R.id.tv_manual_no_student);

        // mDetailsBeans here is the list restored from ManualGroupDataHoldingUtil, so reopening
        // during a discussion rebuilds the discussion list instead of the editing view.
        if (isDiscussioning) {  //正在讨论中
            tv_manual_exit.setVisibility(View.GONE);
            if (mDetailsBeans != null && mDetailsBeans.size() > 0) {
                initDiscussingRVData(mDetailsBeans);
            }
        } else {
            ClassRoomTitleBarView.setToolsBg(true);
            tv_manual_exit.setVisibility(View.VISIBLE);
        }

        // The button's text is itself the mode flag: onClick compares it with the start_discussion
        // string to choose a first start or a continue, and minThisPop saves that comparison back
        // into ManualButtonState.
        if (ManualGroupDataHoldingUtil.ManualButtonState) {
            tv_manual_start_discussion.setText(mActivity.getString(R.string.start_discussion));
        } else {
            tv_manual_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
        }

        // initRightRVData runs first; when studentGroupList is null it creates it through
        // initManualGroupingStudentList, which assigns the field before its size is read for the
        // counters.
        initRightRVData();
        initLeftRVData();
        initClick();
    }

    /**
     * Binds the group list, using the saved groups or a default of two empty groups plus the add
     * row, then enables the start button when at least one group holds a student.
     */
    private void initLeftRVData() {
        if (manualDetailsLinearLayoutManager != null) {
            manualDetailsLinearLayoutManager = null;
        }
        manualDetailsLinearLayoutManager = new LinearLayoutManager(mActivity);
        manualDetailsLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // initManualGroupingStudentDetailsList also assigns the field, so the adapter, the scroll
        // listener and every callback below share one list object.
        manualGroupingStudentDetailsAdapter = new ManualGroupingStudentDetailsAdapter(mActivity, manualGroupingStudentDetailsBeanList != null ? manualGroupingStudentDetailsBeanList : initManualGroupingStudentDetailsList());
        rv_manual_grouping_details.setLayoutManager(manualDetailsLinearLayoutManager);
        rv_manual_grouping_details.setAdapter(manualGroupingStudentDetailsAdapter);
        manualGroupingStudentDetailsAdapter.setOnClickItem(this);
        // Any scroll clears every row's showPop flag, so a per-row popup opened through showPop
        // does not stay visible after the rows move.
        rv_manual_grouping_details.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
                    manualGroupingStudentDetailsBeanList.get(k).setShowPop(false);
                }
                manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
            }
        });

        // Same rule as refreshStartDiscussionButton: the add row's list is null and is skipped, so
        // groups holding 0 and 2 students enable the button while all-empty groups disable it.
        boolean is = false;
        if (manualGroupingStudentDetailsBeanList != null && manualGroupingStudentDetailsBeanList.size() > 0) {
            for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
                if (manualGroupingStudentDetailsBeanList.get(i).getList() != null && manualGroupingStudentDetailsBeanList.get(i).getList().size() > 0) {  //至少有一个学生，开启分组讨论按钮
                    is = true;
                }
            }
        }

        if (is) {
            tv_manual_start_discussion.setEnabled(true);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_3997f8_100));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.white));
        } else {
            tv_manual_start_discussion.setEnabled(false);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_803997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.color_80ffffff));
        }

    }

    /**
     * Binds the ungrouped-student list and refreshes its two counters.
     */
    private void initRightRVData() {
        if (linearLayoutManager != null) {
            linearLayoutManager = null;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        manualGroupingStudentAdapter = new ManualGroupingStudentAdapter(mActivity, studentGroupList == null ? initManualGroupingStudentList() : studentGroupList);
        rv_manual_ungrouping.setLayoutManager(linearLayoutManager);
        rv_manual_ungrouping.setAdapter(manualGroupingStudentAdapter);
        manualGroupingStudentAdapter.setManualGroupingStudentAdapterClick(this);
        // The class size excludes audit students: 30 members with 2 returned by auditStudentList
        // shows "28" followed by the people string, and the counter below reads ungrouped/28.
        tv_manual_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getResources().getString(R.string.people));
        tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

        // An empty ungrouped list swaps the RecyclerView for the no-student hint; every method
        // that changes studentGroupList repeats this check.
        if (studentGroupList.size() == 0) {
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        } else {
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the selection to a new empty group inserted at size()-1, just before the add row, so
     * that row stays last: [G1, G2, Add] becomes [G1, G2, G3 (selected), Add].
     * rightGroupRemoveOperation then re-syncs the ungrouped list.
     */
    @Override
    public void addGroup() {
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            manualGroupingStudentDetailsBeanList.get(k).setCheckGroup(false);
        }
        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
        manualGroupingStudentDetailsBean.setAddButton(false);
        manualGroupingStudentDetailsBean.setCheckGroup(true);
        manualGroupingStudentDetailsBean.setShowPop(false);
        manualGroupingStudentDetailsBean.setList(new ArrayList<>());
        manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBeanList.size() - 1, manualGroupingStudentDetailsBean);
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        rightGroupRemoveOperation();
    }

    /**
     * Empties the group at position and returns its students to the top of the ungrouped list as
     * fresh unchecked entries.
     */
    @Override
    public void clearGroup(int position) {
        List<ManualGroupingStudentDetailsBean.StudentAttr> studentAttrListRightView = new ArrayList<>();
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (position == k) {
                // Inserting each student at index 0 reverses the order, and inserting them again
                // at index 0 below reverses it back: a group [A, B] is collected as [B, A] and
                // lands in studentGroupList as A, B ahead of the rest.
                for (int z = 0; z < manualGroupingStudentDetailsBeanList.get(k).getList().size(); z++) {
                    studentAttrListRightView.add(0, manualGroupingStudentDetailsBeanList.get(k).getList().get(z));
                }
                manualGroupingStudentDetailsBeanList.get(position).getList().clear();
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        refreshStartDiscussionButton();

        if (studentAttrListRightView.size() > 0) {
            List<ManualGroupingStudentBean> manualGroupingStudentBeanList = new ArrayList<>();
            // Every checked entry is dropped, not only those of the cleared group, because a
            // checked entry stands for a student already placed in some group.
            for (int k = 0; k < studentGroupList.size(); k++) {
                if (studentGroupList.get(k).isChecked()) {
                    manualGroupingStudentBeanList.add(studentGroupList.get(k));
                }
            }
            if (manualGroupingStudentBeanList.size() > 0) {
                studentGroupList.removeAll(manualGroupingStudentBeanList);
            }

            for (int k = 0; k < studentAttrListRightView.size(); k++) {
                ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
                manualGroupingStudentBean.setNickName(studentAttrListRightView.get(k).getNickNameDetails());
                manualGroupingStudentBean.setPeerId(studentAttrListRightView.get(k).getPeerIdDetails());
                // Returned students are always tagged true and unchecked, whatever their previous
                // entry held.
                manualGroupingStudentBean.setTag(true);
                manualGroupingStudentBean.setChecked(false);
                studentGroupList.add(0, manualGroupingStudentBean);
            }
            manualGroupingStudentAdapter.notifyDataSetChanged();
            tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

            if (studentGroupList.size() == 0) {
                rv_manual_ungrouping.setVisibility(View.GONE);
                tv_manual_no_student.setVisibility(View.VISIBLE);
            } else {
                rv_manual_ungrouping.setVisibility(View.VISIBLE);
                tv_manual_no_student.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the mantle that onClick shows while the regroup popup is open.
     */
    @Override
    public void close() {
        view_manual_mantle.setVisibility(View.GONE);
    }

    /**
     * Removes the group at position, moves the selection to the first entry, and sends the removed
     * group's students back to the ungrouped list.
     */
    @Override
    public void delGroup(int position) {
        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBeanAdd = null;

        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (position == k) {
                manualGroupingStudentDetailsBeanAdd = manualGroupingStudentDetailsBeanList.get(k);
                manualGroupingStudentDetailsBeanList.remove(position);
            }
        }
        // After removal, only the first remaining group is marked as selected, so new checks
        // on the right go into it. The add-button row is never selected.
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            manualGroupingStudentDetailsBeanList.get(k).setCheckGroup(false);
        }
        // After every group is deleted, entry 0 is the add row, whose list is null, so nothing is
        // selected: deleting G1 from [G1, Add] leaves [Add] with no selected group.
        if (manualGroupingStudentDetailsBeanList.get(0).getList() != null) {
            manualGroupingStudentDetailsBeanList.get(0).setCheckGroup(true);   //将第一个设置为被选中状态
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        refreshStartDiscussionButton();

        if (manualGroupingStudentDetailsBeanAdd != null) {  //找到了被删除的分组
            if (manualGroupingStudentDetailsBeanAdd.getList() != null) {  //存在学生，则需要将学生返回到未分组列表
                // As in clearGroup, every checked ungrouped entry is dropped first, since each one
                // is already placed in a group.
                List<ManualGroupingStudentBean> manualGroupingStudentBeanList = new ArrayList<>();
                for (int k = 0; k < studentGroupList.size(); k++) {
                    if (studentGroupList.get(k).isChecked()) {
                        manualGroupingStudentBeanList.add(studentGroupList.get(k));  //未分组人员中的，勾上的人员
                    }
                }
                if (manualGroupingStudentBeanList.size() > 0) {
                    studentGroupList.removeAll(manualGroupingStudentBeanList);
                }

                // Each student is inserted at index 0 in group order, so the order reverses: a
                // removed group [A, B] appears at the top of the ungrouped list as B, A.
                for (int k = 0; k < manualGroupingStudentDetailsBeanAdd.getList().size(); k++) {
                    ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
                    manualGroupingStudentBean.setNickName(manualGroupingStudentDetailsBeanAdd.getList().get(k).getNickNameDetails());
                    manualGroupingStudentBean.setPeerId(manualGroupingStudentDetailsBeanAdd.getList().get(k).getPeerIdDetails());
                    manualGroupingStudentBean.setTag(true);
                    manualGroupingStudentBean.setChecked(false);
                    studentGroupList.add(0, manualGroupingStudentBean);
                }
                manualGroupingStudentAdapter.notifyDataSetChanged();
                tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

                if (studentGroupList.size() == 0) {
                    rv_manual_ungrouping.setVisibility(View.GONE);
                    tv_manual_no_student.setVisibility(View.VISIBLE);
                } else {
                    rv_manual_ungrouping.setVisibility(View.VISIBLE);
                    tv_manual_no_student.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Here position is the index of a student inside the currently selected group, not inside the
     * group list. That student is moved back to the top of the ungrouped list as an unchecked
     * entry and removed from the group.
     */
    @Override
    public void delGroupStudent(int position) {
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (manualGroupingStudentDetailsBeanList.get(k) != null) {  //有分组
                if (manualGroupingStudentDetailsBeanList.get(k).isCheckGroup()) {  //该分组被选中
                    if (manualGroupingStudentDetailsBeanList.get(k).getList() != null && manualGroupingStudentDetailsBeanList.get(k).getList().size() != 0) {  //学生数不为零
                        for (int z = 0; z < manualGroupingStudentDetailsBeanList.get(k).getList().size(); z++) {
                            if (position == z) {   //找到当前需要移除的学生
                                ManualGroupingStudentBean manualGroupingStudentBeanAdd = null;
                                if (studentGroupList != null) {
                                    // If more than one ungrouped entry has the same peer id, the
                                    // last match is the one removed.
                                    for (int q = 0; q < studentGroupList.size(); q++) {
                                        if (manualGroupingStudentDetailsBeanList.get(k).getList().get(z).getPeerIdDetails().equals(studentGroupList.get(q).getPeerId())) {
                                            manualGroupingStudentBeanAdd = studentGroupList.get(q);
                                        }
                                    }
                                }
                                if (manualGroupingStudentBeanAdd != null) {  //要移除的目标不为空
                                    studentGroupList.remove(manualGroupingStudentBeanAdd);  //移除之前的数据
                                }

                                // The group's entry is read before it is removed from the group
                                // below, so the new ungrouped entry gets its id and nickname.
                                String peerId = manualGroupingStudentDetailsBeanList.get(k).getList().get(z).getPeerIdDetails();
                                String nickName = manualGroupingStudentDetailsBeanList.get(k).getList().get(z).getNickNameDetails();

                                ManualGroupingStudentBean manualGroupingStudentBeanNew = new ManualGroupingStudentBean();
                                manualGroupingStudentBeanNew.setChecked(false);
                                manualGroupingStudentBeanNew.setTag(true);
                                manualGroupingStudentBeanNew.setPeerId(peerId);
                                manualGroupingStudentBeanNew.setNickName(nickName);
                                studentGroupList.add(0, manualGroupingStudentBeanNew);

                                tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

                                if (studentGroupList.size() == 0) {
                                    rv_manual_ungrouping.setVisibility(View.GONE);
                                    tv_manual_no_student.setVisibility(View.VISIBLE);
                                } else {
                                    rv_manual_ungrouping.setVisibility(View.VISIBLE);
                                    tv_manual_no_student.setVisibility(View.GONE);
                                }

                                manualGroupingStudentAdapter.notifyDataSetChanged();
                                manualGroupingStudentDetailsBeanList.get(k).getList().remove(z);
                            }
                        }
                    }
                }
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        refreshStartDiscussionButton();
    }

    /**
     * Selects only the group at position, so later checks on the ungrouped list go into it.
     */
    @Override
    public void detailsItemClick(int position) {
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            manualGroupingStudentDetailsBeanList.get(k).setCheckGroup(false);
            if (position == k) {
                manualGroupingStudentDetailsBeanList.get(position).setCheckGroup(true);
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        rightGroupRemoveOperation();
    }

    /**
     * Toggles the checked state of the ungrouped student at position and mirrors it into the
     * selected group: checking appends the student, unchecking removes entries of the selected
     * group with the same peer id. Checked students stay in studentGroupList until a later sync
     * removes them.
     */
    @Override
    public void itemClick(int position, boolean isChecked) {
        // 12 is a fixed cap per group, combined below with the room's maximum video count.
        int mVideoNum = 12;
        String nickName = "";
        String peerId = "";
        for (int k = 0; k < studentGroupList.size(); k++) {
            if (position == k) {
                studentGroupList.get(position).setChecked(isChecked);
                nickName = studentGroupList.get(position).getNickName();
                peerId = studentGroupList.get(position).getPeerId();
            }
        }

        manualGroupingStudentAdapter.notifyDataSetChanged();

        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (manualGroupingStudentDetailsBeanList.get(k).isCheckGroup()) {
                if (isChecked) {
                    ManualGroupingStudentDetailsBean.StudentAttr studentAttr = new ManualGroupingStudentDetailsBean.StudentAttr();
                    studentAttr.setNickNameDetails(nickName);
                    studentAttr.setPeerIdDetails(peerId);
                    manualGroupingStudentDetailsBeanList.get(k).getList().add(studentAttr);
                    // The warning fires once a group exceeds the smaller of 12 and RoomInfo's max
                    // video: with max video 7, an eighth student shows a tip quoting 7; with max
                    // video 16, a thirteenth shows 12. The student stays added, and type 3 only
                    // dismisses the dialog.
                    if (manualGroupingStudentDetailsBeanList.get(k).getList().size() > mVideoNum || manualGroupingStudentDetailsBeanList.get(k).getList().size() > RoomInfo.getInstance().getMaxVideo()) {
                        if (RoomInfo.getInstance().getMaxVideo() > mVideoNum) {
                            showExceptionRemind(R.string.note, mActivity.getString(R.string.max_video_tip1) + "12" + mActivity.getString(R.string.max_video_tip2), null, mActivity.getString(R.string.got_it), 3, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                        } else {
                            showExceptionRemind(R.string.note, mActivity.getString(R.string.max_video_tip1) + RoomInfo.getInstance().getMaxVideo() + mActivity.getString(R.string.max_video_tip2), null, mActivity.getString(R.string.got_it), 3, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                        }
                    }
                } else {
                    for (int o = 0; o < manualGroupingStudentDetailsBeanList.get(k).getList().size(); o++) {
                        if (peerId.equals(manualGroupingStudentDetailsBeanList.get(k).getList().get(o).getPeerIdDetails())) {
                            manualGroupingStudentDetailsBeanList.get(k).getList().remove(o);
                        }
                    }
                }
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();

        refreshStartDiscussionButton();
    }

    private void refreshStartDiscussionButton() {
        // checkStudents is recounted from the group lists. The start button is enabled only while
        // it is above zero.
        checkStudents = 0;
        // The add row's list is null and is skipped; groups holding 0 and 3 students give 3, which
        // enables the button.
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (manualGroupingStudentDetailsBeanList.get(k).getList() != null) {
                checkStudents += manualGroupingStudentDetailsBeanList.get(k).getList().size();
            }
        }
        if (checkStudents > 0) {
            tv_manual_start_discussion.setEnabled(true);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_3997f8_100));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.white));
        } else {
            tv_manual_start_discussion.setEnabled(false);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_803997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.color_80ffffff));
        }
    }

    /**
     * Adapter callback while a discussion runs: type 0 is participate, any other type is view.
     * Only the tapped row keeps a non-zero state, the title-bar discussing label is updated, and
     * the popup is then minimized.
     */
    @Override
    public void operationItem(int position, int type, boolean isChecked, int groupNumber, String nickName) {
        mChecked = isChecked;
        mType = type;
        mPosition = position;

        // Every row's states are reset first, so switching one row on turns any previously active
        // row off.
        for (int k = 0; k < mDetailsBeans.size(); k++) {
            mDetailsBeans.get(k).setShowButton(true);
            mDetailsBeans.get(k).setParticipateDiscussionState(0);
            mDetailsBeans.get(k).setSidelinesState(0);
            if (position == k) {
                RandomGroupingDetailsBean randomGroupingDetailsBean = mDetailsBeans.get(position);
                if (type == 0) {  //参与讨论
                    if (isChecked) {
                        randomGroupingDetailsBean.setParticipateDiscussionState(1);
                    } else {
                        randomGroupingDetailsBean.setParticipateDiscussionState(0);
                    }
                } else {
                    if (isChecked) {
                        randomGroupingDetailsBean.setSidelinesState(1);
                    } else {
                        randomGroupingDetailsBean.setSidelinesState(0);
                    }
                }
            }
        }

        randomGroupingDetailsAdapter.notifyDataSetChanged();

        // The group index is the nickName with the group string removed, e.g. the group string
        // followed by "3" gives 3; a remainder that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        int groupIndex = Integer.parseInt(nickName.replace(mActivity.getString(R.string.group), ""));

        // Only a checked choice updates groupNumber and the saved position; unchecking sets the
        // generic discussing text, and the label is made visible in both cases.
        if (isChecked) {
            this.groupNumber = groupNumber;
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupIndex));
            ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = position;
            // In playback the same label is mirrored onto TKBaseRootHolder's playback views.
            if (TKUserUtil.mySelf_isPlayback()) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupIndex));
            }
        } else {
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.discussing));
            if (TKUserUtil.mySelf_isPlayback()) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.discussing));
            }
        }
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
        if (TKUserUtil.mySelf_isPlayback()) {
            TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
        }

        if (type == 1 && isChecked) {
            buttomState = true;
        }

        minThisPop();
    }

    @Override
    public void randomJsonContent(List<RandomGroupingDetailsBean> list, String sendData) {

    }

    @Override
    public void manualJsonContent() {
        //关闭弹窗，并且初始化左右list数据
        view_manual_mantle.setVisibility(View.GONE);
        studentGroupList = null;
        manualGroupingStudentDetailsBeanList = null;
        initRightRVData();
        initLeftRVData();
    }

    @Override
    public void showPop(int position, boolean isShow) {
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            manualGroupingStudentDetailsBeanList.get(k).setShowPop(false);
            if (position == k) {
                manualGroupingStudentDetailsBeanList.get(position).setShowPop(isShow);
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a discuss-or-view change for the group whose id is groupId. Unlike operationItem it
     * does not reset the other rows and does not minimize the popup.
     */
    @SuppressLint("StringFormatMatches")
    public void changeDVButton(String groupId, String type, boolean isChecked) {    //更改讨论切换的状态

        // Numbering starts at 1 unless some entry has the id "unGrouped", in which case it starts
        // at 0: without such an entry index 2 shows group 3, with it index 2 shows group 2.
        int i = 1;
        for (int k = 0; k < mDetailsBeans.size(); k++) {
            if (mDetailsBeans.get(k).getGroupId().equals("unGrouped")) {
                i = 0;
            }
        }

        for (int k = 0; k < mDetailsBeans.size(); k++) {
            if (mDetailsBeans.get(k).getGroupId().equals(groupId)) {
                if (isChecked) {
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = k;
                    groupNumber = k + i;
                    ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber));
                    ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                    if (TKUserUtil.mySelf_isPlayback()) {
                        TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing, groupNumber));
                        TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                    }
                }

                // type "view" sets the sidelines state; any other type sets the participate state.
                if ("view".equals(type)) {
                    mDetailsBeans.get(k).setSidelinesState(isChecked ? 1 : 0);
                } else {
                    mDetailsBeans.get(k).setParticipateDiscussionState(isChecked ? 1 : 0);
                }
            }
        }

        // The adapter is null until initDiscussingRVData has run on this instance.
        if (randomGroupingDetailsAdapter != null) {
            randomGroupingDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * CheckBox.setChecked does not trigger the OnClickListener set in initClick, so syncing the
     * box from outside publishes nothing.
     */
    public void changeAVButton(boolean t) {  //更改切换的音视频状态
        cb_manual_synchronize_teacher.setChecked(t);
    }

    private void initClick() {
        tv_manual_exit.setOnClickListener(this);
        tv_manual_group_again.setOnClickListener(this);
        tv_manual_start_discussion.setOnClickListener(this);
        tv_manual_end_discussion.setOnClickListener(this);
        view_manual_fold.setOnClickListener(this);
        // The empty top area and the title consume every touch and minimize the popup when a
        // gesture ends with ACTION_UP or ACTION_CANCEL.
        view_manual_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minThisPop();
                }
                return true;
            }
        });

        tv_manual_tittle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minThisPop();
                }
                return true;
            }
        });

        // Outside a discussion a tap only changes the box; its checked state is read when a
        // discussion starts to decide whether SynchronizeTeacherAV is published along with
        // DivideIntoGroup. During a discussion a tap publishes or deletes that message at once and
        // minimizes.
        cb_manual_synchronize_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean isChecked = cb.isChecked();
                if (isDiscussioning) {
                    if (isChecked) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", isChecked);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV",
                                    "SynchronizeTeacherAV",
                                    RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV",
                                "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                    }
                    minThisPop();
                }
            }
        });
    }


    /**
     * Builds the ungrouped list from room members: groupable students first with tag true, then
     * students from notCanGroupingStudentList with tag false, all unchecked. It assigns the field
     * as well as returning it.
     */
    private List<ManualGroupingStudentBean> initManualGroupingStudentList() {
        List<RoomUser> roomUserList = GroupingNumsUtil.canGroupingStudentLists();
        List<RoomUser> auditLists2 = GroupingNumsUtil.notCanGroupingStudentList();

        studentGroupList = new ArrayList<>();

        for (int k = 0; k < roomUserList.size(); k++) {
            ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
            manualGroupingStudentBean.setChecked(false);
            manualGroupingStudentBean.setNickName(roomUserList.get(k).getNickName());
            manualGroupingStudentBean.setPeerId(roomUserList.get(k).getPeerId());
            manualGroupingStudentBean.setTag(true);
            studentGroupList.add(manualGroupingStudentBean);
        }

        for (int k = 0; k < auditLists2.size(); k++) {  //不可分组的学生
            ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
            manualGroupingStudentBean.setChecked(false);
            manualGroupingStudentBean.setNickName(auditLists2.get(k).getNickName());
            manualGroupingStudentBean.setPeerId(auditLists2.get(k).getPeerId());
            manualGroupingStudentBean.setTag(false);
            studentGroupList.add(manualGroupingStudentBean);
        }

        return studentGroupList;
    }

    /**
     * Default groups: two empty groups with the first selected, followed by the add-button row.
     * The add row must stay last, because addGroup inserts at size()-1 and the empty-group check
     * in onClick stops before the final entry.
     */
    private List<ManualGroupingStudentDetailsBean> initManualGroupingStudentDetailsList() {
        manualGroupingStudentDetailsBeanList = new ArrayList<>();
        for (int k = 0; k < 2; k++) {

            ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
            manualGroupingStudentDetailsBean.setAddButton(false);

            if (k == 0) {
                manualGroupingStudentDetailsBean.setCheckGroup(true);
            } else {
                manualGroupingStudentDetailsBean.setCheckGroup(false);
            }

            manualGroupingStudentDetailsBean.setShowPop(false);
            manualGroupingStudentDetailsBean.setList(new ArrayList<>());
            manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBean);
        }

        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
        manualGroupingStudentDetailsBean.setAddButton(true);
        manualGroupingStudentDetailsBean.setCheckGroup(false);
        manualGroupingStudentDetailsBean.setShowPop(false);
        manualGroupingStudentDetailsBean.setList(null);

        manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBean);

        return manualGroupingStudentDetailsBeanList;
    }

    /**
     * Shows a two-button dialog and dispatches on type: 1 confirms exit, 2 and 6 are empty-group
     * warnings whose cancel button (labelled yes in onClick) starts the discussion anyway, 3 only
     * informs, 4 confirms continuing a discussion, and 5 confirms ending it.
     */
    public void showExceptionRemind(int tittle, String msg, String cancel, String ok, int type, Drawable drawable) {

        Tools.showDialog(mActivity, tittle, msg, cancel, ok, drawable, new Tools.OnDialogClickListener() {

            @Override
            public void dialog_ok(Dialog dialog) {

                if (1 == type) {
                    dialog.dismiss();
                    exitGroup();  //退出分组
                } else if (2 == type || 3 == type) {
                    dialog.dismiss();
                } else if (4 == type) {  //继续讨论
                    // Continuing clears every row's participate and view state before the list is
                    // rebuilt; the empty-group path in dialog_cancle keeps them.
                    mDetailsBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList, studentGroupList);
                    if (mDetailsBeans != null && mDetailsBeans.size() > 0) {
                        for (int k = 0; k < mDetailsBeans.size(); k++) {
                            mDetailsBeans.get(k).setParticipateDiscussionState(0);
                            mDetailsBeans.get(k).setSidelinesState(0);
                        }
                        initDiscussingRVData(mDetailsBeans);
                    }
                    sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "0"); //开启讨论
                    // Saved so a reopened or recreated popup restores the same lists and
                    // discussion.
                    ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                    ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                    // Other tools are closed and student permissions withdrawn before the
                    // DivideIntoGroup message is published.
                    closeToolsCase(mDetailsBeans);   //关闭答题器、小黑板、抢答器等工具

                    TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), sendData, true, "ClassBegin", null);

                    // The synchronize checkbox may have been ticked before the discussion started;
                    // that choice is published here right after the groups.
                    if (cb_manual_synchronize_teacher.isChecked()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", true);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (5 == type) {
                    /**结束讨论*/
                    ManualGroupDataHoldingUtil.manualGroupingLeftDataList = null;
                    ManualGroupDataHoldingUtil.manualGroupingRightDataList = null;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = null;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = null;
                    // Back to editing mode: the discussion list and end button are hidden and the
                    // start button now reads continue_discussion, which sends the next start
                    // through the continue path in onClick.
                    isDiscussioning = false;
                    rv_manual_grouping_discussing_details.setVisibility(View.GONE);
                    tv_manual_end_discussion.setVisibility(View.GONE);
                    tv_manual_grouping_mode.setVisibility(View.GONE);
                    tv_manual_grouping_nums.setVisibility(View.GONE);
                    tv_manual_start_discussion.setVisibility(View.VISIBLE);
                    tv_manual_start_discussion.setText(mActivity.getString(R.string.continue_discussion));  //继续讨论
                    tv_manual_group_again.setVisibility(View.VISIBLE);
                    rv_manual_grouping_details.setVisibility(View.VISIBLE);
                    cl_manual_ungrouping.setVisibility(View.VISIBLE);
                    tv_manual_exit.setVisibility(View.VISIBLE);
                    ClassRoomTitleBarView.setToolsBg(true);

                    for (int k = 0; k < mDetailsBeans.size(); k++) {
                        mDetailsBeans.get(k).setParticipateDiscussionState(0);
                        mDetailsBeans.get(k).setSidelinesState(0);
                    }
                    mChecked = false;
                    // When a group payload exists, the groups are republished in the form produced
                    // by changeSendData, then the discuss-or-view and synchronize messages are
                    // deleted.
                    if (!TextUtils.isEmpty(sendData)) {
                        TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), StartGroupingDataUtil.changeSendData(sendData), true, "ClassBegin", null);
                    }
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                    TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                } else if (6 == type) {
                    dialog.dismiss();
                }
            }

            @Override
            public void dialog_cancle(Dialog dialog) {
                // Types 2 and 6 treat the cancel button as going ahead with the empty groups left
                // out; for every other type cancel just closes the dialog.
                if (2 == type || 6 == type) {
                    /**忽略空组，直接开始讨论*/
                    mDetailsBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList, studentGroupList);
                    if (mDetailsBeans != null && mDetailsBeans.size() > 0) {
                        initDiscussingRVData(mDetailsBeans);
                    }
                    sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "0"); //开启讨论
                    ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                    ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                    closeToolsCase(mDetailsBeans);   //关闭答题器、小黑板、抢答器等工具
                    TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), sendData, true, "ClassBegin", null);

                    if (cb_manual_synchronize_teacher.isChecked()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", true);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                dialog.dismiss();
            }

        });
    }

    /**
     * Switches the panel into discussion mode for list: binds the discussion adapter, shows the
     * end button, hides the editing controls, reapplies the saved discuss-or-view choice and
     * updates the counters.
     */
    private void initDiscussingRVData(List<RandomGroupingDetailsBean> list) {
        mDetailsBeans = list;

        if (linearLayoutManager != null) {
            linearLayoutManager = null;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        randomGroupingDetailsAdapter = new RandomGroupingDetailsAdapter(mActivity, list, cb_manual_synchronize_teacher, tv_manual_synchronize_teacher);
        rv_manual_grouping_discussing_details.setLayoutManager(linearLayoutManager);
        rv_manual_grouping_discussing_details.setAdapter(randomGroupingDetailsAdapter);
        randomGroupingDetailsAdapter.setClick(this);

        isDiscussioning = true;
        ClassRoomTitleBarView.setToolsBg(false);
        rv_manual_grouping_discussing_details.setVisibility(View.VISIBLE);
        tv_manual_end_discussion.setVisibility(View.VISIBLE);
        tv_manual_start_discussion.setVisibility(View.GONE);
        tv_manual_group_again.setVisibility(View.GONE);
        tv_manual_exit.setVisibility(View.GONE);

        // Only the row at mPosition keeps a state, and only while mChecked is set; mType 0
        // restores participate and any other value restores view.
        for (int k = 0; k < mDetailsBeans.size(); k++) {
            mDetailsBeans.get(k).setShowButton(true);

            if (mPosition == k && mChecked) {
                if (mType == 0) {  //参与讨论
                    mDetailsBeans.get(k).setParticipateDiscussionState(1);
                    mDetailsBeans.get(k).setSidelinesState(0);
                } else {
                    mDetailsBeans.get(k).setParticipateDiscussionState(0);
                    mDetailsBeans.get(k).setSidelinesState(1);
                }
            } else {
                mDetailsBeans.get(k).setParticipateDiscussionState(0);
                mDetailsBeans.get(k).setSidelinesState(0);
            }
        }

        rv_manual_grouping_details.setVisibility(View.GONE);
        cl_manual_ungrouping.setVisibility(View.GONE);

        tv_manual_grouping_mode.setVisibility(View.VISIBLE);

        tv_manual_grouping_nums.setVisibility(View.VISIBLE);
        // Checked students are now in groups, so they leave the ungrouped list: with 20 entries of
        // which 18 were checked, 2 remain and the counter reads 2 over the class size.
        List<ManualGroupingStudentBean> bean1 = new ArrayList<>();
        for (int k = 0; k < studentGroupList.size(); k++) {  //将分过组的人移除
            if (studentGroupList.get(k).isChecked()) {
                bean1.add(studentGroupList.get(k));
            }
        }

        if (bean1.size() > 0) {
            studentGroupList.removeAll(bean1);
        }

        if (manualGroupingStudentAdapter != null) {
            manualGroupingStudentAdapter.notifyDataSetChanged();
        }

        tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

        if (studentGroupList.size() == 0) {
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        } else {
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }

        // Only real groups are counted: entries [unGrouped, g1, g2] give 2.
        int totalGroup = 0;
        for (int k = 0; k < mDetailsBeans.size(); k++) {
            if (!mDetailsBeans.get(k).getGroupId().equals("unGrouped")) {
                totalGroup++;
            }
        }
        tv_manual_grouping_nums.setText(mActivity.getString(R.string.number_of_groups) + totalGroup);
    }

    /**
     * Removes from the ungrouped list every student whose peer id appears in any group, then
     * refreshes the counter and the empty hint. The add row's null list is skipped.
     */
    private void rightGroupRemoveOperation() {
        for (int k = 0; k < manualGroupingStudentDetailsBeanList.size(); k++) {
            if (manualGroupingStudentDetailsBeanList.get(k) != null) {
                if (manualGroupingStudentDetailsBeanList.get(k).getList() != null) {  //有小组
                    if (manualGroupingStudentDetailsBeanList.get(k).getList().size() != 0) {  //小组学生人数不为零
                        for (int z = 0; z < manualGroupingStudentDetailsBeanList.get(k).getList().size(); z++) {  //循环找到存在该id的人，则将其移除
                            String peerId = manualGroupingStudentDetailsBeanList.get(k).getList().get(z).getPeerIdDetails();
                            for (int q = 0; q < studentGroupList.size(); q++) {
                                if (peerId.equals(studentGroupList.get(q).getPeerId())) {
                                    studentGroupList.remove(q);
                                }
                            }
                        }
                    }
                }
            }
        }
        manualGroupingStudentAdapter.notifyDataSetChanged();

        tv_manual_ungrouping_stu_num.setText(studentGroupList.size() + "/" + (RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));

        if (studentGroupList.size() == 0) {
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        } else {
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或关闭弹窗
     */
    public void setPopVisibility(Activity activity, View rootView, boolean isShow, boolean ManualGroupDiscussioning, int position, boolean playBackCheck, int manualGroupingDetailsPopupWindowState) {
        // Each call reloads the saved state from ManualGroupDataHoldingUtil, overwriting whatever
        // this instance held; showing then rebuilds the popup from those values.
        mRootView = rootView;
        mActivity = activity;

        mType = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData;
        mChecked = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData;
        mPosition = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData;

        isDiscussioning = ManualGroupDiscussioning;
        studentGroupList = ManualGroupDataHoldingUtil.manualGroupingRightDataList;
        manualGroupingStudentDetailsBeanList = ManualGroupDataHoldingUtil.manualGroupingLeftDataList;
        sendData = ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData;
        mDetailsBeans = ManualGroupDataHoldingUtil.ManualGroupDiscussioningData;
        // Hiding goes through dismiss, which also clears the singleton.
        if (!isShow) {
            dismiss();
        } else {
            initPopupWindow();
            showPopupWindow(mRootView);
        }
    }

    /**
     * Shows the popup anchored at the bottom of the window and then closes GroupingPopupWindow's
     * popup. Returns without showing if the popup is already up or the activity is missing or
     * finishing.
     */
    private void showPopupWindow(View view) {

        isShow = true;

        if (null == contentView) {
            initPopupWindow();
        }

        if (popupWindow.isShowing()) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        int rootViewW = view.getMeasuredWidth();
        int rootViewH = view.getMeasuredHeight();

        int w = popupWindow.getWidth();
        int h = popupWindow.getHeight();

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        } else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            GroupingPopupWindow.getInstance().dismiss();
        }
    }

    /**
     * Closes the popup, drops the PopupWindow and clears the singleton, so the next getInstance
     * builds a new object; only what was saved in ManualGroupDataHoldingUtil survives.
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

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Leaves grouping entirely: closes the popup, clears every saved list, sets ManualButtonState
     * so the next open shows start_discussion, and deletes the grouping messages; AddIntoGroup is
     * addressed to "__allSuperUsers" instead of everyone.
     */
    public void exitGroup() {
        dismiss();
        ClassRoomTitleBarView.setToolsBg(true);
        ManualGroupDataHoldingUtil.ManualButtonState = true;
        ManualGroupDataHoldingUtil.manualGroupingLeftDataList = null;
        ManualGroupDataHoldingUtil.manualGroupingRightDataList = null;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = null;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = null;
        TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
        TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
        TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * Minimizing shrinks the popup to 1x1 instead of dismissing it, so its views and state stay
     * alive, and registers it with MinimizeToolsPopupWindow under group_manual; restoring returns
     * it to the saved size.
     */
    public void doMinimizeEvent(boolean isMinimize) {
        if (null == popupWindow) {
            return;
        }

        // This check runs in both directions, so a restore only takes effect once group_manual is
        // no longer registered in MinimizeToolsPopupWindow.
        if (MinimizeToolsPopupWindow.getInstance().isAddMiniType(ToolsMinimizeType.group_manual)) {   //已经最小化处理过了
            return;
        }

        if (isMinimize) {
            // When the content spans the full screen height, the top margin is reset to the root
            // view's height before the size is saved.
            if (contentView.getHeight() == ScreenScale.getScreenHeight(mActivity) && mRootView != null) {
                if (cl_manual_bg != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_manual_bg.getLayoutParams();
                    layoutParams.topMargin = mRootView.getHeight();
                    cl_manual_bg.setLayoutParams(layoutParams);
                }
            }
            saveWidth = contentView.getWidth();
            saveHeight = contentView.getHeight();
            popupWindow.update(1, 1);
            // The minimize bar gets the discussing string during a discussion and no label
            // otherwise.
            MinimizeToolsPopupWindow.getInstance().addMinimizeTool(mActivity, ToolsMinimizeType.group_manual, isDiscussioning ? mActivity.getString(R.string.discussing) : null, !isDiscussioning);
        } else {
            popupWindow.update(saveWidth, saveHeight);
        }
    }

    /**
     * Routes taps on fold, exit, regroup, start or continue, and end discussion.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_manual_fold) {  //收起
            minThisPop();
        } else if (view.getId() == R.id.tv_manual_exit) {  //退出
            showExceptionRemind(R.string.quit_group, mActivity.getString(R.string.quit_group_tip), mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
        } else if (view.getId() == R.id.tv_manual_group_again) {
            // The regroup popup reports back through manualJsonContent or close, and both hide the
            // mantle shown here.
            GroupingNumsUtil.initData();
            AgainGroupingPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, false);
            view_manual_mantle.setVisibility(View.VISIBLE);
            AgainGroupingPopupWindow.getInstance().setSendJsonData(this);
        } else if (view.getId() == R.id.tv_manual_start_discussion) {  //开始讨论
            if (OneToManyActivity.isBigClass) {
                //大班模式下不允许进行分组讨论
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }
            // The label decides the path: start_discussion means a first start, anything else
            // means continuing after an ended discussion.
            if (tv_manual_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))) {  //刚进行时
                String name = "";
                String sysytemLanguage = GetSystenLanguageUtil.getSysytemLanguage(mActivity);
                // The loop stops before the final entry, the add row. Empty groups are named by
                // 1-based position: with groups 1 and 3 empty, a zh-CN or zh-TW system gets each
                // number plus the group string inside 【】, and other languages get the group string
                // followed by 1, then by 3, each ending in a comma.
                for (int k = 0; k < manualGroupingStudentDetailsBeanList.size() - 1; k++) {
                    if (manualGroupingStudentDetailsBeanList.get(k).getList() == null || manualGroupingStudentDetailsBeanList.get(k).getList().size() == 0) {
                        if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                            name = name + "【" + (k + 1) + mActivity.getString(R.string.group) + "】";
                        } else {
                            name = name + mActivity.getString(R.string.group) + (k + 1) + ",";
                        }
                    }
                }

                // Any empty group opens the type 2 warning and stops here; the discussion then
                // starts only through that dialog's cancel button.
                if (!TextUtils.isEmpty(name)) {
                    if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                        showExceptionRemind(R.string.note, name + mActivity.getString(R.string.empty_group_tip), mActivity.getString(R.string.yes), mActivity.getString(R.string.continue_grouping), 2, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                    } else {
                        showExceptionRemind(R.string.note, mActivity.getString(R.string.empty_group_tip1) + name + mActivity.getString(R.string.empty_group_tip2), mActivity.getString(R.string.yes), mActivity.getString(R.string.continue_grouping), 2, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                    }
                    return;
                }

                // Converts the groups and the ungrouped students into discussion rows, switches to
                // discussion mode, and saves everything before publishing.
                mDetailsBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList, studentGroupList);
                if (mDetailsBeans != null && mDetailsBeans.size() > 0) {
                    initDiscussingRVData(mDetailsBeans);
                }
                sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "0"); //开启讨论
                ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
                ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                closeToolsCase(mDetailsBeans);   //关闭答题器、小黑板、抢答器等工具

                TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", RoomPubMsgToIdUtil.getInstance().getToAll(), sendData, true, "ClassBegin", null);
                /**当其直接开启音视频同步时*/
                if (cb_manual_synchronize_teacher.isChecked()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("synchronize", true);
                        TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Continuing repeats the empty-group check but warns with type 6; with no empty
                // group it still asks for confirmation through type 4.
                String name = "";
                String sysytemLanguage = GetSystenLanguageUtil.getSysytemLanguage(mActivity);
                for (int k = 0; k < manualGroupingStudentDetailsBeanList.size() - 1; k++) {
                    if (manualGroupingStudentDetailsBeanList.get(k).getList() == null || manualGroupingStudentDetailsBeanList.get(k).getList().size() == 0) {
                        if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                            name = name + "【" + (k + 1) + mActivity.getString(R.string.group) + "】";
                        } else {
                            name = name + mActivity.getString(R.string.group) + (k + 1) + ",";
                        }
                    }
                }

                if (!TextUtils.isEmpty(name)) {
                    if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                        showExceptionRemind(R.string.note, name + mActivity.getString(R.string.empty_group_tip), mActivity.getString(R.string.yes), mActivity.getString(R.string.continue_grouping), 6, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                    } else {
                        showExceptionRemind(R.string.note, mActivity.getString(R.string.empty_group_tip1) + name + mActivity.getString(R.string.empty_group_tip2), mActivity.getString(R.string.yes), mActivity.getString(R.string.continue_grouping), 6, mActivity.getDrawable(R.drawable.bg_3997f8_100));
                    }
                    return;
                }

                showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_to_continue_the_group_discussion), mActivity.getString(R.string.not_yet), mActivity.getString(R.string.yes), 4, mActivity.getDrawable(R.drawable.bg_3997f8_100));
            }
        } else if (view.getId() == R.id.tv_manual_end_discussion) {  //结束讨论
            showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_end_the_group_discussion), mActivity.getString(R.string.not_yet), mActivity.getString(R.string.end_discussion), 5, mActivity.getDrawable(R.drawable.bg_eb4e3d_26));
        }
    }

    /**
     * 关闭答题器、小黑板、抢答器、抽奖、转盘、围棋等工具，并收回学生权限
     */
    private void closeToolsCase(List<RandomGroupingDetailsBean> list) {
        // Each tool is handled only while it is showing; the answer tool is also dismissed locally
        // and the WeiQi view is closed through openWeiQi(false), while the others only have their
        // room messages deleted.
        if (AnswerPopupWindow.getInstance().isShowing()) {  //答题器
            AnswerPopupWindow.getInstance().dismiss();
            // 1.退场删除消息
            String key = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            // The room's serial property forms the Question message id.
            TKRoomManager.getInstance().delMsg("Question", "Question_" + key,
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<>());
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult",
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
        if (SmallWhiteBoardPopupWindow.isShowing()) {  //小黑板
            HashMap<String, Object> map = new HashMap<>();
            JSONObject json = new JSONObject(map);
            TKRoomManager.getInstance().delMsg("BlackBoard_new", "BlackBoard_new",
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(), json.toString());
            TKRoomManager.getInstance().delMsg("tellall", "MiniBlackBoard_upload",
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
        if (ResponderPopupWindow.getInstance().isShowing()) { //抢答器
            TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg",
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                    new HashMap<>());
        }
        if (LotteryVideoView.isShowing()) {  //抽奖
            TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk",
                    RoomPubMsgToIdUtil.getInstance().getToAll(),
                    new HashMap<>());
        }
        if (LotteryPopupWindow.getInstance().isShowing()) {  //转盘
            TKRoomManager.getInstance().delMsg("dial", "dialMesg",
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                    new HashMap<String, Object>());
        }
        if (WeiQiWebViewUtil.WEIQISHOESTATE) {  //围棋
            WeiQiWebViewUtil.openWeiQi(false);
        }
        //删除学生扬声器控制消息
        TKRoomManager.getInstance().delMsg("ControlStudentSpeakers", "ControlStudentSpeakers", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        //禁止学生操作
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser user = RoomSession.memberList.get(i);
            int role = user.getRole();
            // Users with role 2 lose totalauthority, candraw, canupload and canshare through
            // changeUserProperty sent to all.
            if (role == 2) {
                HashMap<String, Object> mapUser = new HashMap<>();
                mapUser.put("totalauthority", false);
                mapUser.put("candraw", false);
                mapUser.put("canupload", false);
                mapUser.put("canshare", false);
                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), mapUser);
            }
        }
        //取消翻页同步
        try {
            JSONObject obj = new JSONObject();
            obj.put("allTurnPage", false);
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", RoomPubMsgToIdUtil.getInstance().getToAll(), obj.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //协同编辑
        if (ToolCaseMgr.getInstance().syncEditView.isShow()) {
            TKRoomManager.getInstance().delMsg("CoopEditor", "CoopEditor",
                    RoomPubMsgToIdUtil.getInstance().getToAll(), new HashMap<>());
        }
    }

    /**
     * Saves both lists, the discussion rows, the payload and the button mode into
     * ManualGroupDataHoldingUtil, then plays the exit animation and minimizes when it ends;
     * setPopVisibility reads the same fields back.
     */
    public void minThisPop() {
        ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
        ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
        ManualGroupDataHoldingUtil.ManualButtonState = tv_manual_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion));

        if (animation == null) {
            // The animation is loaded once and reused; each call replaces its listener, so one
            // doMinimizeEvent(true) runs per animation end.
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.group_out_animationset);
        }

        cl_manual_parent.startAnimation(animation);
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
    }
}
