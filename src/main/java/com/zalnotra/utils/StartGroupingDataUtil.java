/*
 * Builds and applies group-discussion state for a classroom. Groups are created either by a random
 * split of the groupable students or from the manual-grouping panes, and are serialized with Gson
 * into a flat message with one entry per student and that student's group id. When an open or
 * close message arrives, remoteGroupingPubMsg stores it in mSendGroupMsgDataBean and
 * groupingDetailsList, changes user properties and publish state, and plays or stops audio and
 * video for each role. discussionOrView and synchronizeTeacherAV then use that shared static
 * state, together with teacherId, teacherInGroupId and teacherSynchronize, so the lookup helpers
 * give group answers only after an open message has been handled.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.entity.AddIntoGroupBean;
import com.zalnotra.entity.AddIntoGroupBean.DataBean;
import com.zalnotra.entity.DiscussionOrViewBean;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean.StudentAttr;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean.StudentData;
import com.zalnotra.entity.SendGroupMsgDataBean;
import com.zalnotra.entity.StratGroupingBean;
import com.zalnotra.entity.StratGroupingBean.GroupsBean;
import com.zalnotra.entity.StratGroupingBean.GroupsBean.StudentsBean;
import com.zalnotra.entity.SynchronizeTeacherAVBean;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.groups.ManualGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.groups.RandomGroupingDetailsPopupWindow;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver.GroupExitListener;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.Gson;

/**
 * Every member is static, so the grouping state below is shared by every caller in the process and
 * is overwritten by each new open, close or teacher message.
 */
public class StartGroupingDataUtil {

	/**
	 * 分组的份数
	 */
	private static int groupNums;

	/**
	 * Parses num as the group count, which throws NumberFormatException on non-numeric text, and
	 * returns null when there are fewer than 2 groups or fewer than 2 groupable students.
	 * Otherwise it builds one entry per random group from getGroupsList, each with a fresh UUID,
	 * adds an "unGrouped" entry for students GroupingNumsUtil reports as not groupable, and
	 * serializes the result with Gson.
	 */
	private static String getGroupJson(String num) {
		// groupNums has to be set before getGroupsList runs, because that method divides the
		// student count by it.
		groupNums = Integer.parseInt(num);
		if (groupNums < 2 || GroupingNumsUtil.canGroupingStudentNum() < 2)
			return null;
		StratGroupingBean bean = new StratGroupingBean();
		List<List<RoomUser>> list = getGroupsList();
		List<GroupsBean> groups = new ArrayList<StratGroupingBean.GroupsBean>();
		for (int i = 0; i < list.size(); i++) {
			List<RoomUser> us = list.get(i);
			GroupsBean gb = new GroupsBean();
			List<StudentsBean> students = new ArrayList<StudentsBean>();
			for (int j = 0; j < us.size(); j++) {
				RoomUser u = us.get(j);
				StudentsBean st = new StudentsBean();
				st.setNickName(u.getNickName());
				st.setPeerId(u.getPeerId());
				students.add(st);
			}
			gb.setStudents(students);
			// A new random UUID is drawn for every group on every call, so two runs never share
			// group ids even when the members match.
			gb.setGroupId(UUID.randomUUID().toString());
			groups.add(gb);
			
		}
		// A null or empty list of non-groupable students adds no unGrouped entry at all.
		List<RoomUser> notCanGroupingStudentList = GroupingNumsUtil.notCanGroupingStudentList();
		if(notCanGroupingStudentList !=null ){
			if(notCanGroupingStudentList.size() != 0){
				// 有未被分组的学生
				GroupsBean gb = new GroupsBean();
				List<StudentsBean> students = new ArrayList<StudentsBean>();
				for (int j = 0; j < notCanGroupingStudentList.size(); j++) {
					RoomUser u = notCanGroupingStudentList.get(j);
					StudentsBean st = new StudentsBean();
					st.setNickName(u.getNickName());
					st.setPeerId(u.getPeerId());
					students.add(st);
				}
				gb.setStudents(students);
				gb.setGroupId("unGrouped");
				
				// Inserting at index 0 puts unGrouped ahead of the random groups, e.g. 3 random
				// groups become [unGrouped, g1, g2, g3].
				groups.add(0, gb);
			}
		}
		bean.setGroups(groups);
		Gson gson = new Gson();
		return gson.toJson(bean);
	}

	/**
	 * Precondition: num must be at least "2" and at least two students must be groupable, because
	 * getGroupJson returns null otherwise. The JSON is parsed back and each group becomes a
	 * display bean with peerId as userId and the button hidden.
	 */
	public static List<RandomGroupingDetailsBean> getGroupList(String num) {
		String json = getGroupJson(num);
		Gson gson = new Gson();
		StratGroupingBean bean = gson.fromJson(json, StratGroupingBean.class);
		List<RandomGroupingDetailsBean> list = new ArrayList<RandomGroupingDetailsBean>();
		for (int i = 0; i < bean.getGroups().size(); i++) {
			RandomGroupingDetailsBean rb = new RandomGroupingDetailsBean();
			List<StudentData> sd = new ArrayList<RandomGroupingDetailsBean.StudentData>();
			for (int j = 0; j < bean.getGroups().get(i).getStudents().size(); j++) {
				StudentData std = new StudentData();
				std.setUserId(bean.getGroups().get(i).getStudents().get(j).getPeerId());
				std.setNickName(bean.getGroups().get(i).getStudents().get(j).getNickName());
				sd.add(std);
			}
			rb.setGroupId(bean.getGroups().get(i).getGroupId());
			rb.setShowButton(false);
			rb.setStudentData(sd);
			list.add(rb);
		}
		return list;
	}
	
	/**
	 * Copies the groupable students, shuffles them, and then gives each of the groupNums groups
	 * floor(n / groupNums) students drawn at random. The n mod groupNums leftovers go one each to
	 * the first groups. Example: 7 students and 3 groups give 2 draws per group, leaving 1
	 * student, who joins group 0, so the sizes are 3, 2, 2.
	 */
	private static List<List<RoomUser>> getGroupsList() {
		List<RoomUser> list = new ArrayList<RoomUser>();
		List<List<RoomUser>> listGroups = new ArrayList<List<RoomUser>>();
		// The students are copied into a new local list, so removing from it below does not touch
		// the list GroupingNumsUtil returns.
		for (int i = 0; i < GroupingNumsUtil.canGroupingStudentNum(); i++) {
			list.add(GroupingNumsUtil.canGroupingStudentLists().get(i));
		}
		Collections.shuffle(list);
		// Integer division. With fewer students than groups this is 0 and every group starts empty
		// before the leftover step.
		int student = GroupingNumsUtil.canGroupingStudentNum() / groupNums;
		for (int i = 0; i < groupNums; i++) {
			List<RoomUser> aList = new ArrayList<RoomUser>();
			for (int j = 0; j < student; j++) {
				// Total draws are student * groupNums, which is at most n, so list.size() is still
				// positive whenever getRandom is called.
				int index = getRandom(list.size());
				aList.add(list.get(index));
				list.remove(index);
			}
			listGroups.add(aList);

		}
		// The leftover count is n mod groupNums and is always less than groupNums, so index stays
		// inside listGroups.
		for (int index = 0; index < list.size(); index++) {
			listGroups.get(index).add(list.get(index));
		}
		return listGroups;
	}

	/**
	 * Returns a value in 0..a-1 from a fresh Random. a must be positive, or nextInt throws
	 * IllegalArgumentException.
	 */
	private static int getRandom(int a) {
		Random random = new Random();
		int i = random.nextInt(a);
		return i;
	}

	/**
	 * 生成手动分组信息
	 */
	private static String getManualGroupJson(List<ManualGroupingStudentDetailsBean> gdl2, List<ManualGroupingStudentBean> sl) {
		// Builds the manual-grouping JSON. Students still in sl become an "unGrouped" entry first.
		// Each entry of gdl2 becomes a group with a fresh UUID, and groups that end up with no
		// students are dropped. Example: sl has 1 student and gdl2 has groups of sizes 2, 0 and 3,
		// so the result is [unGrouped(1), g(2), g(3)].
		StratGroupingBean bean = new StratGroupingBean();
		List<GroupsBean> groups = new ArrayList<StratGroupingBean.GroupsBean>();

		// 未分组部分数据
		if (sl != null && sl.size() > 0) {
			GroupsBean unGroupBean = new GroupsBean();
			unGroupBean.setGroupId("unGrouped");
			List<StudentsBean> studentsList = new ArrayList<StudentsBean>();
			for (int i = 0; i < sl.size(); i++) {
				StudentsBean sb = new StudentsBean();
				sb.setPeerId(sl.get(i).getPeerId());
				sb.setNickName(sl.get(i).getNickName());
				studentsList.add(sb);
			}
			unGroupBean.setStudents(studentsList);
			groups.add(unGroupBean);
		}

		// 已分组部分数据
		if (gdl2 != null && gdl2.size() > 0) {
			for (int i = 0; i < gdl2.size(); i++) {
				GroupsBean gb = new GroupsBean();
				List<StudentsBean> students = new ArrayList<StudentsBean>();
				// A null entry or an empty member list leaves students null on that group; the
				// removal step below drops such groups.
				if (gdl2.get(i) != null && gdl2.get(i).getList() != null && gdl2.get(i).getList().size() > 0) {

					for (int j = 0; j < gdl2.get(i).getList().size(); j++) {
						ManualGroupingStudentDetailsBean.StudentAttr u = gdl2.get(i).getList().get(j);
						StudentsBean st = new StudentsBean();
						st.setPeerId(u.getPeerIdDetails());
						st.setNickName(u.getNickNameDetails());
						students.add(st);
					}
					gb.setStudents(students);
				}
				// Every group gets an id, even an empty one that is removed a few lines later.
				gb.setGroupId(UUID.randomUUID().toString());
				groups.add(gb);
			}

			// 去掉组员为空的组
			List<StratGroupingBean.GroupsBean> GroupsBeanBlank = new ArrayList<StratGroupingBean.GroupsBean>();
			// Empty groups are gathered in a separate list and removed afterwards, so the list is
			// not changed while it is walked by index. The unGrouped entry always has at least one
			// student, so it is never removed here.
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).getStudents() == null || groups.get(i).getStudents().size() < 1) {
					GroupsBeanBlank.add(groups.get(i));
				}
			}
			groups.removeAll(GroupsBeanBlank);
		}
		bean.setGroups(groups);
		Gson gson = new Gson();
		return gson.toJson(bean);
	}

	/**
	 * sl must be non-null, since its size is read here before any null check. Students whose
	 * isChecked is true are removed from the caller's own sl, so that list shrinks. Only the
	 * unchecked students remain to form the unGrouped entry.
	 */
	public static List<RandomGroupingDetailsBean> getManualGroupList(List<ManualGroupingStudentDetailsBean> gdl2, List<ManualGroupingStudentBean> sl) {
		
		List<ManualGroupingStudentBean> uncheckList = new ArrayList<ManualGroupingStudentBean>();
		for (int i = 0; i < sl.size(); i++) {
			if(sl.get(i).isChecked()){
				uncheckList.add(sl.get(i));
			}
		}
		if(uncheckList.size() > 0){
			sl.removeAll(uncheckList);
		}
		// The JSON is parsed straight back so that both the random and manual paths hand out
		// RandomGroupingDetailsBean lists built the same way.
		String json = getManualGroupJson(gdl2, sl);
		Gson gson = new Gson();
		StratGroupingBean bean = gson.fromJson(json, StratGroupingBean.class);
		
		List<RandomGroupingDetailsBean> list = new ArrayList<RandomGroupingDetailsBean>();
		for (int i = 0; i < bean.getGroups().size(); i++) {
			RandomGroupingDetailsBean rb = new RandomGroupingDetailsBean();
			List<StudentData> sd = new ArrayList<RandomGroupingDetailsBean.StudentData>();
			// Every group here has a non-null students list, because empty groups were removed and
			// unGrouped is only added when sl has members.
			for (int j = 0; j < bean.getGroups().get(i).getStudents().size(); j++) {
				StudentData std = new StudentData();
				std.setNickName(bean.getGroups().get(i).getStudents().get(j).getNickName());
				std.setUserId(bean.getGroups().get(i).getStudents().get(j).getPeerId());
				sd.add(std);
			}
			rb.setGroupId(bean.getGroups().get(i).getGroupId());
			rb.setShowButton(false);
			rb.setStudentData(sd);
			list.add(rb);
		}

		return list;
	}

	/**
	 * 获取手动分组左边数据源
	 */
	private static List<ManualGroupingStudentDetailsBean> getManualLeftList(SendGroupMsgDataBean sd,boolean isPubmsg) {
		// Builds the left pane of the manual-grouping window: one entry per group other than
		// unGrouped, each holding its members' ids and nicknames. Returns null when sd is null.
		List<RandomGroupingDetailsBean> list = null;
		if(sd !=null){
			list = StartGroupingDataUtil.toRandomGroupingDetailsBean(sd,isPubmsg);
		}
		if (list == null)
			return null;
		List<ManualGroupingStudentDetailsBean> manualList = new ArrayList<ManualGroupingStudentDetailsBean>();
		for (int i = 0; i < list.size(); i++) {
			if(!list.get(i).getGroupId().equals("unGrouped")){
					ManualGroupingStudentDetailsBean gd = new ManualGroupingStudentDetailsBean();
					List<StudentAttr> astr = new ArrayList<ManualGroupingStudentDetailsBean.StudentAttr>();
					for (int j = 0; j < list.get(i).getStudentData().size(); j++) {
						String nick = list.get(i).getStudentData().get(j).getNickName();
						String id = list.get(i).getStudentData().get(j).getUserId();
						StudentAttr att = new StudentAttr();
						att.setPeerIdDetails(id);
						att.setNickNameDetails(nick);
						astr.add(att);
					}
					gd.setList(astr);
					gd.setShowPop(false);
					// 设置是否显示选中标签
					if (i == 0) {
						gd.setCheckGroup(true);
					} else {
						gd.setCheckGroup(false);
					}
					gd.setAddButton(false);
					manualList.add(gd);	
			}
		}
		// The trailing entry with a null member list and addButton true is added only when
		// isPubmsg is false, which is the case for the closed-state call in remoteGroupingPubMsg.
		if(!isPubmsg){
			ManualGroupingStudentDetailsBean gd = new ManualGroupingStudentDetailsBean();
			gd.setAddButton(true);
			gd.setCheckGroup(false);
			gd.setShowPop(false);
			gd.setList(null);
			manualList.add(gd);
		}
		return manualList;
	}

	/**
	 * 获取手动分组右边部分显示数据
	 */
	private static List<ManualGroupingStudentBean> getManualRightList(SendGroupMsgDataBean sd,boolean isPubmsg) {
		// Builds the right pane: only students in unGrouped entries, all unchecked. Students for
		// whom GroupingNumsUtil.studntCanGroup is true are tagged true and listed first, then the
		// rest tagged false. Example: unGrouped holds u1 (cannot group) and u2 (can group), so the
		// pane shows [u2, u1]. Returns null when sd is null.
		List<RandomGroupingDetailsBean> list = null;
		if(sd !=null){
			list = StartGroupingDataUtil.toRandomGroupingDetailsBean(sd,isPubmsg);
		}
		if (list == null)
			return null;

		List<ManualGroupingStudentBean> manualList = new ArrayList<ManualGroupingStudentBean>();

		List<ManualGroupingStudentBean> true_List = new ArrayList<ManualGroupingStudentBean>();
		List<ManualGroupingStudentBean> false_List = new ArrayList<ManualGroupingStudentBean>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getGroupId().equals("unGrouped")) {
				for (int j = 0; j < list.get(i).getStudentData().size(); j++) {
					String nick = list.get(i).getStudentData().get(j).getNickName();
					String id = list.get(i).getStudentData().get(j).getUserId();
					ManualGroupingStudentBean mgsb = new ManualGroupingStudentBean();
					mgsb.setChecked(false);
					mgsb.setPeerId(id);
					mgsb.setNickName(nick);
					if (GroupingNumsUtil.studntCanGroup(id)) {
						// true 可以被分组
						mgsb.setTag(true);
						true_List.add(mgsb);
					} else {
						// false 不可以被分组
						mgsb.setTag(false);
						false_List.add(mgsb);
					}
				}
			}
		}
		// Adding at index 0 of the still-empty list puts the groupable students ahead of the
		// false_List students added next.
		manualList.addAll(0, true_List);
		manualList.addAll(false_List);
		return manualList;
	}

	/**
	 * Flattens the groups into one entry per student, each carrying a one-element group list with
	 * its group id. The state is "opened" and groupMode is copied as given; remoteGroupingPubMsg
	 * reads "0" as manual and "1" as random. Entries follow group order, which
	 * toRandomGroupingDetailsBean needs to rebuild the groups from runs of equal ids.
	 */
	public static String getManualSendGroupMsgData(List<RandomGroupingDetailsBean> list, String groupMode) {
		SendGroupMsgDataBean sd = new SendGroupMsgDataBean();
		List<SendGroupMsgDataBean.GroupsBean> sb = new ArrayList<SendGroupMsgDataBean.GroupsBean>();
		for (int i = 0; i < list.size(); i++) {
			String grouId = list.get(i).getGroupId();
			for (int j = 0; j < list.get(i).getStudentData().size(); j++) {
				SendGroupMsgDataBean.GroupsBean gb = new SendGroupMsgDataBean.GroupsBean();
				String nickName = list.get(i).getStudentData().get(j).getNickName();
				String userId = list.get(i).getStudentData().get(j).getUserId();
				gb.setNickName(nickName);
				gb.setUserId(userId);
				List<String> l = new ArrayList<String>();
				l.add(grouId);
				gb.setGroup(l);
				sb.add(gb);
			}
		}
		sd.setGroups(sb);
		sd.setState("opened");
		sd.setGroupMode(groupMode);
		Gson gson = new Gson();
		return gson.toJson(sd);
	}

	/**
	 * 处理分组开启/关闭消息
	 */
	public static void remoteGroupingPubMsg(String json, OneToManyActivity oneToManyActivity, View view, boolean isService, GroupExitListener grouExitListener,
			boolean getFromService) {
		// Each message clears the teacher's joined or viewed group, so a join or view made before
		// an open or close does not carry over.
		teacherId = "";
		teacherViewOrDiscussioning = "";
		String peerId = TKUserUtil.mySelf().getPeerId();
		// The parsed message becomes the shared grouping data before any branch runs. A state
		// other than "opened" or "closed" leaves only these resets applied.
		final SendGroupMsgDataBean sd = new Gson().fromJson(json, SendGroupMsgDataBean.class);
		mSendGroupMsgDataBean = sd;
		if (sd.getState().equals("opened")) {
			// The publish state is saved before the student branch may reset it to 0, so the
			// closed branch can push it back at the end of the discussion.
			cacheGroupBeforePublishState = TKUserUtil.mySelf().getPublishState();
			onlyLinsterTeacherAudio = "1";
			if (RoomControler.isFullScreenVideo()) {
				oneToManyActivity.pagesViewTemp.iv_full.setEnabled(false);
			}
			ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
			ClassRoomTitleBarView.tv_group_discussing.setText(oneToManyActivity.getString(R.string.group_discussing_1));
			if (TKUserUtil.mySelf_isPlayback()) {
				if (TKBaseRootHolder.play_back_tv_group_discussing != null) {
					TKBaseRootHolder.play_back_tv_group_discussing.setText(oneToManyActivity.getString(R.string.group_discussing_1));
				}
				if (TKBaseRootHolder.play_back_ll_group_discussing != null) {
					TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
				}
			}
			Log.e("groupdebug", "open");
			isDiscussioning = true;
			isDiscussioningUseZhanWei = true;
			// teacherInGroupId is "", so in the teacher branch below every entry with a non-empty
			// group id has its audio stopped.
			teacherInGroupId = "";
			// Group buttons are shown on every group except unGrouped while the discussion is
			// open.
			groupingDetailsList = toRandomGroupingDetailsBean(sd,true);
			if (TKUserUtil.mySelf_isTeacher() && !isService) {
				TKLog.i("onSetProperty", "老师需要移除不是和自己一组内学生的视频框");
				if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
					for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
						if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherInGroupId)) {
							oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
						}
					}
				}
			} else if (TKUserUtil.mySelf_isTeacher() && isService) {
				// Manual mode ("0") with the manual window not yet showing rebuilds the left and
				// right panes from the message and stores them, the group view and the raw JSON in
				// ManualGroupDataHoldingUtil before opening the window.
				if ("0".equals(sd.getGroupMode()) && !ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
					List<ManualGroupingStudentDetailsBean> gdl2 = getManualLeftList(sd,true);
					List<ManualGroupingStudentBean> sl = getManualRightList(sd,true);
					ManualGroupDataHoldingUtil.manualGroupingLeftDataList = gdl2;
					ManualGroupDataHoldingUtil.manualGroupingRightDataList = sl;
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = groupingDetailsList;
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = json;
					ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, view, true, true, 0, false, 0);
					ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
				} else if ("1".equals(sd.getGroupMode()) && !RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
					RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, view, true, groupingDetailsList.size() + "", groupingDetailsList,
							true, getFromService ? json : "");
					RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
					// 还没有组属性的成员加入人数最少的组
					List<RandomGroupingDetailsBean> joinList = toRandomGroupingDetailsBean(sd,true);
					for (int i = 0; i < RoomSession.memberList.size(); i++) {
						RoomUser user = RoomSession.memberList.get(i);
						// Each member with no "group" property joins the currently smallest group,
						// and joinList is updated after every placement so the next member sees
						// the new sizes. Example: A=2 and B=1 sends the first new member to B (2,
						// 2) and the next one to A, the first group at the minimum.
						if (!user.getProperties().containsKey("group")) {
							String[] groupIds = joinGroup(joinList);
							for (RandomGroupingDetailsBean g : joinList) {
								if (g.getGroupId().equals(groupIds[0])) {
									StudentData joined = new StudentData();
									joined.setUserId(user.getPeerId());
									joined.setNickName(user.getNickName());
									g.getStudentData().add(joined);
								}
							}
							TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "group", groupIds[0]);
							// The joined member is given publish state 1 when own video is
							// disabled and 3 otherwise, with "__group:<id>" as the target.
							DoubleShotUtils.getInstance().pushNewState(user, "__group:" + groupIds[0], TKUserUtil.mySelf().isDisableVideo() ? 1 : 3);
						}
					}
				}
			} else if (TKUserUtil.mySelf_isStudent()) {
				// A student finds its own entry. If it was publishing when the group opened, its
				// publishstate is first set to 0 and the join is delayed by 500 ms. Otherwise the
				// join is still posted on the view, with no delay.
				for (int i = 0; i < sd.getGroups().size(); i++) {
					if (TKUserUtil.mySelf().getPeerId().equals(sd.getGroups().get(i).getUserId())) {
						boolean resetPublishState = false;
						if (cacheGroupBeforePublishState != 0) {
							// 先取消发布，稍后再进组
							TKRoomManager.getInstance().changeUserProperty(peerId, RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 0);
							resetPublishState = true;
						}
						final SendGroupMsgDataBean.GroupsBean sgmdb = sd.getGroups().get(i);
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								doStudentJoinGroup(oneToManyActivity, sd, sgmdb);
							}
						}, resetPublishState ? 500L : 0L);
					}
				}
				// Drawing, upload, share, page-turn and total-authority rights are all switched
				// off for the student, with the change sent to its own peerId only.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("totalauthority", false);
				map.put("candraw", false);
				map.put("canupload", false);
				map.put("canshare", false);
				map.put("canTurnPage", false);
				TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), TKUserUtil.mySelf().getPeerId(), map);
			} else if (TKUserUtil.mySelf_isPlayback()) {
				// Playback uses the same rule as the teacher: with teacherInGroupId empty, the
				// audio of every student in a non-empty group is stopped.
				if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
					for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
						if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherInGroupId)) {
							oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
						}
					}
				}
			}
		} else if (sd.getState().equals("closed")) {
			// Closing clears the manual holding data, sets the flag to "2", re-enables the
			// full-screen button and hides the discussing bars.
			ManualGroupDataHoldingUtil.clearManualGroup();
			onlyLinsterTeacherAudio = "2";
			if (RoomControler.isFullScreenVideo()) {
				oneToManyActivity.pagesViewTemp.iv_full.setEnabled(true);
			}
			isDiscussioning = false;
			isDiscussioningUseZhanWei = false;
			ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
			if (TKUserUtil.mySelf_isPlayback()) {
				if (TKBaseRootHolder.play_back_ll_group_discussing != null) {
					TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.GONE);
				}
			}
			Log.e("groupdebug", "close");
			teacherInGroupId = "";
			// On close the group buttons are hidden for all groups.
			groupingDetailsList = toRandomGroupingDetailsBean(sd,false);
			if (TKUserUtil.mySelf_isTeacher() && isService) {
				if ("0".equals(sd.getGroupMode()) && !ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
					List<ManualGroupingStudentDetailsBean> gdl2 = getManualLeftList(sd,false);
					List<ManualGroupingStudentBean> sl = getManualRightList(sd,false);
					ManualGroupDataHoldingUtil.manualGroupingLeftDataList = gdl2;
					ManualGroupDataHoldingUtil.manualGroupingRightDataList = sl;
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = groupingDetailsList;
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = json;
					ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, view, true, false, 0, false, 0);
					ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
				} else if ("1".equals(sd.getGroupMode()) && !RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
					groupingDetailsList = null;
					groupingDetailsList = toRandomGroupingDetailsBean(sd,false);
					RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, view, true, groupingDetailsList.size() + "", groupingDetailsList,
							false, "");
					RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
				}
			} else if (TKUserUtil.mySelf_isStudent()) {
				// The teacher's audio and video are replayed for the student through the delayed
				// timer in teacherPlayState.
				teacherPlayState(oneToManyActivity, true);
				for (int i = 0; i < sd.getGroups().size(); i++) {
					// Only the student's own entry with a real group id, not "default" or
					// "unGrouped", leaves the group. That clears the "group" property to an empty
					// array and sets publishstate to 0.
					if (peerId.equals(sd.getGroups().get(i).getUserId())
							&& (sd.getGroups().get(i).getGroup() != null && sd.getGroups().get(i).getGroup().size() > 0)
							&& !sd.getGroups().get(i).getGroup().get(0).equals("default") && !sd.getGroups().get(i).getGroup().get(0).equals("unGrouped")) {

						// 退出所在分组
						String[] groupIds = new String[0];
						TKRoomManager.getInstance().exitGroup(grouExitListener);
						TKRoomManager.getInstance().changeUserProperty(peerId, RoomPubMsgToIdUtil.getInstance().getToAll(), "group", groupIds);
						TKRoomManager.getInstance().changeUserProperty(peerId, RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 0);
					}
				}
				// If the student is not in publish state 1, 2 or 3 after this (e.g. 0 after the
				// reset above), the state cached when the group opened is pushed back.
				int publishState_ = TKUserUtil.mySelf().getPublishState();
				if (publishState_ != 1 && publishState_ != 2 && publishState_ != 3) {
					DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(), cacheGroupBeforePublishState);
				}
			}
		}
	}

	/**
	 * 将 SendGroupMsgDataBean实体类转换为RandomGroupingDetailsBean实体类
	 * 
	 * @param sd
	 * @param showButton 除未分组外的组是否显示按钮
	 * @return
	 */
	private static List<RandomGroupingDetailsBean> toRandomGroupingDetailsBean(SendGroupMsgDataBean sd,boolean showButton) {
		// Rebuilds per-group beans from the flat message by starting a new group whenever an
		// entry's first group id differs from the previous entry's. Only adjacent entries merge:
		// [A:u1, A:u2, B:u3, A:u4] gives A[u1, u2], B[u3], A[u4]. Every entry needs a non-empty
		// group list. Returns null only when sd is null.
		List<RandomGroupingDetailsBean> list = null;
		String groupID = "";
		if(sd != null){
			list = new ArrayList<RandomGroupingDetailsBean>();
			List<StudentData> gdl = null;
			for (int i = 0; i < sd.getGroups().size(); i++) {
				if (groupID.equals(sd.getGroups().get(i).getGroup().get(0))) {
					StudentData std = new StudentData();
					std.setUserId(sd.getGroups().get(i).getUserId());
					std.setNickName(sd.getGroups().get(i).getNickName());
					gdl.add(std);
				} else {
					groupID = sd.getGroups().get(i).getGroup().get(0);
					gdl = new ArrayList<RandomGroupingDetailsBean.StudentData>();
					RandomGroupingDetailsBean rb = new RandomGroupingDetailsBean();
					rb.setGroupId(groupID);
					rb.setStudentData(gdl);
					// unGrouped never shows a button, whatever showButton is.
					if("unGrouped".equals(groupID)){
						rb.setShowButton(false);
					} else {
						rb.setShowButton(showButton);
					}
					list.add(rb);
					StudentData std = new StudentData();
					std.setUserId(sd.getGroups().get(i).getUserId());
					std.setNickName(sd.getGroups().get(i).getNickName());
					gdl.add(std);
				}
			}
		}
		return list;
	}

	/**
	 * 当前的分组数据
	 */
	private static List<RandomGroupingDetailsBean> groupingDetailsList;
	
	/**
	 * Replaced with a new empty bean by remoteAddIntoGroupPubMsg when isService is true, and set
	 * to null by remoteAddIntoGroupDelMsg.
	 */
	private static AddIntoGroupBean addIntoGroupBean = new AddIntoGroupBean();

	/**
	 * Acts only when json is non-null and isService is true. It resets addIntoGroupBean to a new
	 * empty bean, parses json into a local bean, and copies each entry's userId, nickName and
	 * groups into new DataBean objects that are set back on that local bean.
	 */
	public static void remoteAddIntoGroupPubMsg(String json, boolean isService) {
		if(json != null){
			if(isService){
				addIntoGroupBean = null;
				addIntoGroupBean = new AddIntoGroupBean();
				AddIntoGroupBean addIntoGroupBean_ = new Gson().fromJson(json, AddIntoGroupBean.class);
				List<DataBean> list = new ArrayList<DataBean>();
				if(addIntoGroupBean_.getData() != null){
					for (int i = 0; i < addIntoGroupBean_.getData().size(); i++) {
						DataBean db = new DataBean();
						db.setUserId(addIntoGroupBean_.getData().get(i).getUserId());
						db.setNickName(addIntoGroupBean_.getData().get(i).getNickName());
						db.setGroups(addIntoGroupBean_.getData().get(i).getGroups());
						list.add(db);
					}
					addIntoGroupBean_.setData(list);
				}
			}
		}
	}
	
	public static void remoteAddIntoGroupDelMsg() {
		if(addIntoGroupBean != null){
			addIntoGroupBean = null;
		}
	}

	/**
	 * Handles the teacher audio/video sync message. Non-empty json sets teacherSynchronize from
	 * the message, and teachers update whichever grouping window is showing. A student in a real
	 * group hears the teacher when sync is on or when its group is the one the teacher joined.
	 * Patrol, parent and auditor users always hear the teacher. Empty json turns sync off.
	 */
	public static void synchronizeTeacherAV(String json, boolean isService, OneToManyActivity activity) {

		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			SynchronizeTeacherAVBean stavb = gson.fromJson(json, SynchronizeTeacherAVBean.class);
			teacherSynchronize = stavb.isSynchronize();
			if (TKUserUtil.mySelf_isTeacher() && !isService) {
				if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
					RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(stavb.isSynchronize());
				} else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
					ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(stavb.isSynchronize());
				}
			} else if (TKUserUtil.mySelf_isTeacher() && isService) {
				if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
					RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(stavb.isSynchronize());
				} else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
					ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(stavb.isSynchronize());
				}
			} else if (TKUserUtil.mySelf_isStudent()) {
				// haveGroupAttr is null when there is no grouping data or the student is only in
				// unGrouped or default, and the method then returns with the teacher's playback
				// unchanged.
				String[] haveGroupAttr = haveGroupAttr(TKUserUtil.mySelf());
				if (haveGroupAttr == null)
					return;
				if (stavb.isSynchronize() || haveGroupAttr[0].equals(teacherInGroupId)) {
					teacherPlayState(activity, true);
				} else {
					teacherPlayState(activity, false);
				}
			} else if(TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAuditors()){
				teacherPlayState(activity, true);
			}
		} else {
			teacherSynchronize = false;
			if (TKUserUtil.mySelf_isStudent()) {
				String[] haveGroupAttr = haveGroupAttr(TKUserUtil.mySelf());
				if (haveGroupAttr == null)
					return;
				// With sync off, the teacher is stopped for a student only when synchronizeState
				// is false and the student is outside the teacher's discussion group.
				if (!synchronizeState && !haveGroupAttr[0].equals(teacherInGroupId)) {
					teacherPlayState(activity, false);
				}
			} else if(TKUserUtil.mySelf_isPatrolAndParent()){
				teacherPlayState(activity, false);
			}
		}

	}

	/**
	 * With isOpen, the teacher starts discussing in or viewing the group named in json. teacherId
	 * takes that group id in both cases, teacherInGroupId only for a discussion. Each role then
	 * adjusts its group property, publish state and playback. Without isOpen, the teacher leaves
	 * the group: the holding data is reset, the teacher republishes and clears its group, and
	 * students hear the teacher again as the rules below allow.
	 */
	public static void discussionOrView(String json, boolean isService, OneToManyActivity oneToManyActivity, boolean isOpen) {
		if (isOpen) {
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				DiscussionOrViewBean dovb = gson.fromJson(json, DiscussionOrViewBean.class);
				// The group id is wrapped in a one-element array because the "group" user property
				// is stored as an array.
				String[] myGroupId = new String[1];
				myGroupId[0] = dovb.getGroupid();
				teacherId = myGroupId[0];
				if ("view".equals(dovb.getType())) {
					// MTypeData is 1 for viewing and 0 for discussing; closing resets it to -1.
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = 1;
					teacherInGroupId = "";
					teacherViewOrDiscussioning = "view";
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData = true;
				} else {
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = 0;
					teacherViewOrDiscussioning = "discussioning";
					teacherInGroupId = myGroupId[0];
					ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData = true;
				}
				if (TKUserUtil.mySelf_isTeacher() && !isService) {
					// The teacher is found with getTeacherRoomUser, the last role-0 user in the
					// room's user map.
					TKRoomManager.getInstance().changeUserProperty(getTeacherRoomUser().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "group", myGroupId);
					if ("view".equals(dovb.getType())) {
						// Viewing takes the teacher off publish state 0 only if it is publishing.
						// Discussing moves it to 3, or 1 when own video is disabled.
						if (getTeacherRoomUser().getPublishState() != 0) {
							DoubleShotUtils.getInstance().pushNewState(getTeacherRoomUser(), RoomPubMsgToIdUtil.getInstance().getToAll(), 0);
						}
					} else {
						if (getTeacherRoomUser().getPublishState() != 3) {
							DoubleShotUtils.getInstance().pushNewState(getTeacherRoomUser(), RoomPubMsgToIdUtil.getInstance().getToAll(), TKUserUtil.mySelf().isDisableVideo() ? 1 : 3);
						}
					}
					if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
						for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
							// Compared against teacherId, which is set for viewing as well, so a
							// viewing teacher still plays that group's video and stops everyone
							// else's audio.
							if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherId)) {
								oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
							} else {
								oneToManyActivity.doPlayVideo(mSendGroupMsgDataBean.getGroups().get(i).getUserId());
							}
						}
					}
					// Publishing members who are absent from the grouping data are also stopped.
					// getClassRoomExitGroup returns null when there is no grouping data.
					if (getClassRoomExitGroup() != null) {
						for (int i = 0; i < getClassRoomExitGroup().size(); i++) {
							oneToManyActivity.doUnPlayAudio(getClassRoomExitGroup().get(i).getPeerId(), true);
						}
					}
					setShowStudentTitle(oneToManyActivity, true);
				} else if (TKUserUtil.mySelf_isTeacher() && isService) {
					if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
						RandomGroupingDetailsPopupWindow.getInstance().changeDVButton(myGroupId[0], dovb.getType(), true);
					} else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
						ManualGroupingDetailsPopupWindow.getInstance().changeDVButton(myGroupId[0], dovb.getType(), true);
					}
					TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "group", myGroupId);

					if ("view".equals(dovb.getType())) {
						if (TKUserUtil.mySelf().getPublishState() != 0) {
							DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(), 0);
						}
					} else {
						if (TKUserUtil.mySelf().getPublishState() != 3) {
							DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(), TKUserUtil.mySelf().isDisableVideo() ? 1 : 3);
						}
					}

					if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
						for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
							// teacherInGroupId is "" while viewing, so in that case every entry
							// with a non-empty group id has its audio stopped.
							if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherInGroupId)) {
								oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
							}
						}
					}
				} else if (TKUserUtil.mySelf_isStudent()) {
					String groupId = "";
					for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
						if (user.getRole() == 0) {
							// When the teacher only views, a student stops the teacher's audio and
							// video if the teacher is publishing.
							if ("view".equals(dovb.getType())) {
								if (user.getPublishState() != 0) {
									teacherPlayState(oneToManyActivity, false);
								}
							} else {
								if(groupingDetailsList != null){
									for (int i = 0; i < groupingDetailsList.size(); i++) {
										for (int j = 0; j < groupingDetailsList.get(i).getStudentData().size(); j++) {
											if (TKUserUtil.mySelf().getPeerId().equals(groupingDetailsList.get(i).getStudentData().get(j).getUserId())) {
												groupId = groupingDetailsList.get(i).getGroupId();
											}
										}
									}
									// A student in the group the teacher joined hears the teacher.
									// Any other student stops the teacher unless sync is on.
									// Example: student in A and teacher in A plays; student in B
									// with sync off stops.
									if (!TextUtils.isEmpty(dovb.getGroupid()) && !TextUtils.isEmpty(groupId) && groupId.equals(dovb.getGroupid())) {
										teacherPlayState(oneToManyActivity, true);
									} else if (!teacherSynchronize) {
										teacherPlayState(oneToManyActivity, false);
									}
								}
							}
						}
					}

				} else {
					// Other roles hear the teacher only while sync is on and they are not in
					// playback.
					if (teacherSynchronize && !TKUserUtil.mySelf_isPlayback()) {
						teacherPlayState(oneToManyActivity, true);
					} else {
						teacherPlayState(oneToManyActivity, false);
					}
				}
			}
			// Opening resets synchronizeState and stores the showing window's group number in
			// teaGroupNumber, which getGroupNum returns for the teacher.
			synchronizeState = false;
			if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
				teaGroupNumber = RandomGroupingDetailsPopupWindow.getInstance().getGroupNumber();
				RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
			} else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
				teaGroupNumber = ManualGroupingDetailsPopupWindow.getInstance().getGroupNumber();
				ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
			}
		} else {
			// Leaving a group resets the manual holding values: checked false, position -1, type
			// -1.
			ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData = false;
			ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = -1;
			ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = -1;
			if (TKUserUtil.mySelf_isPlayback()) {
				ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
				ClassRoomTitleBarView.tv_group_discussing.setText(oneToManyActivity.getString(R.string.group_discussing_1));
			}
			if (TKUserUtil.mySelf_isTeacher()) {
				// The teacher republishes (state 3, or 1 when own video is disabled) and its
				// "group" property is cleared to an empty array.
				if (TKUserUtil.mySelf().getPublishState() != 3) {
					DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(), TKUserUtil.mySelf().isDisableVideo() ? 1 : 3);
				}
				TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "group", new String[0]);
				if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
					for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
						// Unlike the open case, this stops the audio of the students in the group
						// the teacher is leaving (teacherId).
						if (mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherId)) {
							oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
						}
					}
				}
			} else if (TKUserUtil.mySelf_isStudent()) {
				// A student outside any real group hears the teacher again. A grouped student
				// follows teacherSynchronize.
				String[] haveGroupAttr = haveGroupAttr(TKUserUtil.mySelf());
				if (haveGroupAttr == null) {
					teacherPlayState(oneToManyActivity, true);
				} else {
					teacherPlayState(oneToManyActivity, teacherSynchronize);
				}
			} else {
				teacherPlayState(oneToManyActivity, true);
			}
			// These are cleared only after the branches above have read teacherId.
			teacherInGroupId = "";
			teacherId = "";
			teacherViewOrDiscussioning = "";
		}
	}

	/**
	 * Rewrites a stored open message with state "closed"; passing the result to
	 * remoteGroupingPubMsg takes its closed branch.
	 */
	public static String changeSendData(String json) {
		Gson gson = new Gson();
		SendGroupMsgDataBean sd = gson.fromJson(json, SendGroupMsgDataBean.class);
		sd.setState("closed");
		return gson.toJson(sd);
	}

	/**
	 * groupingDetailsList must be non-null here, since clear() is called on it directly. The
	 * discussion flags are not changed.
	 */
	public static void delGroupingPubMsg() {
		groupingDetailsList.clear();
		mSendGroupMsgDataBean = null;
		ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
		if (TKUserUtil.mySelf_isPlayback()) {
			if (TKBaseRootHolder.play_back_ll_group_discussing != null) {
				TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.GONE);
			}
		}
		Log.e("groupdebug", "del");
	}

	/**
	 * 返回人数最少的组id（不含未分组）
	 * 
	 * @return
	 */
	private static String[] joinGroup(List<RandomGroupingDetailsBean> groupingDetailsList) {
		// Returns a one-element array holding the id of the first smallest group, skipping
		// unGrouped. 500 is the starting bound, so a group must have fewer than 500 students to be
		// picked. With a null list or only unGrouped entries the element stays null. Example:
		// [unGrouped(4), A(3), B(2), C(2)] gives B.
		int max = 500;
		String[] groupIds = new String[1];
		if (groupingDetailsList == null)
			return groupIds;
		for (int i = 0; i < groupingDetailsList.size(); i++) {
			if (groupingDetailsList.get(i).getGroupId().equals("unGrouped"))
				continue;
			if (max > groupingDetailsList.get(i).getStudentData().size()) {
				max = groupingDetailsList.get(i).getStudentData().size();
				groupIds[0] = groupingDetailsList.get(i).getGroupId();
			}
		}
		
		return groupIds;
	}

	/**
	 * 讨论状态标志
	 */
	public static boolean isDiscussioning = false;

	/**
	 * 是否是分组课件占位符模式
	 */
	public static boolean isDiscussioningUseZhanWei = false;

	/**
	 * 记录分组前用户的publishState
	 */
	public static int cacheGroupBeforePublishState = 0;

	/**
	 * 分组开启为"1"，关闭为"2"
	 */
	public static String onlyLinsterTeacherAudio = "0";

	/**
	 * 记录老师参与讨论的组id
	 */
	public static String teacherInGroupId = "";

	/**
	 * 同步老师音视频标志
	 */
	public static boolean teacherSynchronize = false;

	/**
	 * 老师当前是讨论还是观摩
	 */
	private static String teacherViewOrDiscussioning = "";

	/**
	 * 存放分组所有数据
	 */
	public static SendGroupMsgDataBean mSendGroupMsgDataBean = null;

	/**
	 * 得到所有学生自己组里没有的学生
	 * 
	 * @return
	 */
	public static List<RoomUser> getExceptMyGroupIdUsers() {
		// Returns the members of the playing list whose group id from the grouping message (or
		// teacherId for the teacher) differs from this user's own "group" property.
		List<RoomUser> u = new ArrayList<RoomUser>();
		RoomSession.getInstance().getPlatformMemberList();
		String myGroupId = getMyGroupId();
		for (RoomUser user : RoomSession.getInstance().playingList) {
			if (!myGroupId.equals(getUserGroupId(user))) {
				u.add(user);
			}
		}
		return u;
	}

	/**
	 * False in playback. Otherwise true only when this user's own "group" property yields a
	 * non-empty id, so an empty array or the text "null" both count as not grouped.
	 */
	public static boolean myselyInGroup() {
		if (TKUserUtil.mySelf_isPlayback()) {
			return false;
		}
		String groupId = getMyGroupId();
		if (TextUtils.isEmpty(groupId)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断自己是否应播放该用户的视频
	 * 
	 * @param activity
	 * @param user
	 * @return
	 */
	public static boolean meIsPlayStudentVideo(OneToManyActivity activity, RoomUser user) {
		// Outside a discussion every video plays. In playback, a student's group is looked up in
		// the message and compared with teacherId; with no teacher group, only unGrouped and
		// default students show. Live, one's own video shows unless one is a teacher who is only
		// viewing. A student with sync on always sees the teacher. Otherwise the video plays when
		// both groups match. Example: own group A and the teacher discussing A means teacherId is
		// "A", so the teacher's video plays.
		if (isDiscussioning) {
			String userGroupId = "";
			if (TKUserUtil.mySelf_isPlayback()) {
				String teacherGroupId = teacherId;
				if (user.getRole() == 2) {
					String peerId = user.getPeerId();
					if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
						for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
							if (peerId.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
								// If a peer has several entries, the last one wins.
								userGroupId = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
							}
						}
					}
				}
				if (teacherGroupId.equals(userGroupId)) {
					return true;
				}
				// Example: the teacher is in no group, so teacherGroupId is "". A student in
				// unGrouped shows; a student in group A does not.
				return TextUtils.isEmpty(teacherGroupId) && (userGroupId.equals("unGrouped") || userGroupId.equals("default"));
			}
			if (TKUserUtil.mySelf().getPeerId().equals(user.getPeerId())) {
				return !TKUserUtil.mySelf_isTeacher() || !"view".equals(teacherViewOrDiscussioning);
			}
			if (user.getRole() == 0 && TKUserUtil.mySelf_isStudent() && teacherSynchronize) {
				return true;
			}
			String myGroupId = "";
			if (!TKUserUtil.mySelf_isTeacher()) {
				String myPeerId = TKUserUtil.mySelf().getPeerId();
				if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
					for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
						if (myPeerId.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
							myGroupId = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
						}
					}
				}
			} else {
				// A teacher's own group is the group it joined or is viewing.
				myGroupId = teacherId;
			}
			if (user.getRole() != 0) {
				String peerId = user.getPeerId();
				if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
					for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
						if (peerId.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
							userGroupId = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
						}
					}
				}
			} else {
				userGroupId = teacherId;
			}
			if (myGroupId.equals(userGroupId)) {
				return true;
			}
			// Users with no own group still see unGrouped and default students. Example: myGroupId
			// "" with user group "default" gives true, with "A" false.
			return TextUtils.isEmpty(myGroupId) && (userGroupId.equals("unGrouped") || userGroupId.equals("default"));
		}
		return true;
	}

	/**
	 * 修改老师视频的音视频
	 * 
	 * @param oneToManyActivity
	 * @param click true 播放老师音视频，false 关闭
	 */
	public static void teacherPlayState(OneToManyActivity oneToManyActivity, boolean click) {
		// For each role-0 user: with click true, a timer plays that user's audio and video when it
		// finishes about one second later, and each call starts its own timer. With click false,
		// the user's audio and video stop at once, but only if it is publishing.
		for (final RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
			if (user.getRole() == 0) {
				if (click) {
					CountDownTimer time = new CountDownTimer(1000, 2000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							TKRoomManager.getInstance().playAudio(user.getPeerId());
							oneToManyActivity.groupCloseTeacherAV(user, false);
							oneToManyActivity.doPlayVideo(user.getPeerId());
						}
					};
					time.start();
				} else {
					if (user.getPublishState() != 0) {
						oneToManyActivity.groupCloseTeacherAV(user, true);
						TKRoomManager.getInstance().unPlayVideo(user.getPeerId());
						TKRoomManager.getInstance().unPlayAudio(user.getPeerId());

					}
				}
			}
		}
	}

	/**
	 * 获取该用户所在的组id（不含未分组和default），老师返回teacherId
	 * 
	 * @param user
	 * @return
	 */
	public static String getThisUserGroupId(RoomUser user) {
		// Returns "" for a null user and teacherId for a role-0 user. For others it returns the
		// first message entry that matches the peerId and has a group other than "default" or
		// "unGrouped", and "" when none matches or there is no message.
		if (user == null) {
			return "";
		}
		if (user.getRole() != 0) {
			if (mSendGroupMsgDataBean == null) {
				return "";
			}
			for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
				if (user.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())
						&& mSendGroupMsgDataBean.getGroups().get(i).getGroup() != null && mSendGroupMsgDataBean.getGroups().get(i).getGroup().size() > 0
						&& !"default".equals(mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0)) && !"unGrouped".equals(mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0))) {
					return mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
				}
				// Reaching the last entry without a match returns "", the same as the fallthrough
				// below.
				if (i == mSendGroupMsgDataBean.getGroups().size() - 1)
					return "";
			}
		} else {
			return teacherId;
		}
		return "";
	}

	/**
	 * 老师所在组id
	 */
	private static String teacherId = "";

	/**
	 * 获取 SendGroupMsgDataBean里该用户的groupId 如果是老师则返回老师所在的组id
	 * 
	 * @param user
	 * @return
	 */
	public static String getUserGroupId(RoomUser user) {
		// Like getThisUserGroupId, but unGrouped and default ids are returned as they are. A group
		// id that is the literal text "null" becomes "". The first entry with the peerId and a
		// non-empty group list decides the result.
		if (user.getRole() != 0) {
			if (mSendGroupMsgDataBean == null) {
				return "";
			}
			for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
				if (user.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId()) && mSendGroupMsgDataBean.getGroups().get(i).getGroup() != null
						&& mSendGroupMsgDataBean.getGroups().get(i).getGroup().size() > 0) {
					if(mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals("null")){
						return "";
					}
					return mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
				}
				if (i == mSendGroupMsgDataBean.getGroups().size() - 1)
					return "";
			}
		} else {
			return teacherId;
		}
		
		return "";
	}

	/**
	 * 从自己的group属性中获取组id
	 * 
	 * @return
	 */
	public static String getMyGroupId() {
		// The "group" property may be an ArrayList or a JSONArray, and only its first element is
		// read. Example: ["A"] gives "A", ["null"] or a missing key gives "". A JSONException from
		// getString is printed and leaves "".
		String myGroupId = "";
		if (TKUserUtil.mySelf().getProperties().containsKey("group")) {
			if (TKUserUtil.mySelf().getProperties().get("group") instanceof ArrayList) {
				ArrayList<String> a = (ArrayList<String>) TKUserUtil.mySelf().getProperties().get("group");
				if (a != null && a.size() > 0) {
					if (a.get(0) instanceof String) {
						myGroupId = a.get(0);
					}
				}
			}
			if (TKUserUtil.mySelf().getProperties().get("group") instanceof JSONArray) {
				JSONArray a = (JSONArray) TKUserUtil.mySelf().getProperties().get("group");
				if (a != null && a.length() > 0) {
					try {
						myGroupId = a.getString(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (myGroupId.equals("null")) {
			myGroupId = "";
		}
		return myGroupId;
	}

	/**
	 * 从该用户的group属性中获取组id
	 * 
	 * @param user
	 * @return
	 */
	public static String getUserGroupIdByProrerity(RoomUser user) {
		// The same read as getMyGroupId, applied to any user's "group" property.
		String groupId = "";
		if (user.getProperties().containsKey("group")) {
			if (user.getProperties().get("group") instanceof ArrayList) {
				ArrayList<String> a = (ArrayList<String>) user.getProperties().get("group");
				if (a != null && a.size() > 0) {
					if (a.get(0) instanceof String) {
						groupId = a.get(0);
					}
				}
			}
			if (user.getProperties().get("group") instanceof JSONArray) {
				JSONArray a = (JSONArray) user.getProperties().get("group");
				if (a != null && a.length() > 0) {
					try {
						groupId = a.getString(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (groupId.equals("null")) {
			groupId = "";
		}
		return groupId;
	}

	/**
	 * 分组讨论时是否允许播放该用户的音视频
	 * 
	 * @param user
	 * @return
	 */
	public static boolean isGroupingAndAllowPlayVideoAudio(RoomUser user) {
		
		// Without sync during a discussion, playback is allowed when the user's group from the
		// message equals this user's own group, or when both are empty. Example: user in A and own
		// group "" gives false; both "" gives true. With sync on, or outside a discussion,
		// everything plays.
		if (!teacherSynchronize && isDiscussioning) {
			String groupId = getUserGroupId(user);
			String myGroupId = getMyGroupId();
			if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(myGroupId)) {
				if (groupId.equals(myGroupId)) {
					return true;
				} else {
					return false;
				}
			} else {
				if (TextUtils.isEmpty(groupId) && TextUtils.isEmpty(myGroupId)) {
					return true;
				}
				return false;
			}
		} else {
			return true;
		}
		
	}

	/**
	 * 根据peerId在成员列表中查找用户
	 * 
	 * @param peerId
	 * @return
	 */
	public static RoomUser getRoomUser(String peerId) {
		// peerId must be non-null. When several members share the peerId, the last one is
		// returned; null when none matches.
		RoomSession.getInstance().getMemberList();
		RoomUser user = null;
		for (int i = 0; i < RoomSession.getInstance().memberList.size(); i++) {
			if (peerId.equals(RoomSession.getInstance().memberList.get(i).getPeerId())) {
				user = RoomSession.getInstance().memberList.get(i);
			}
		}
		return user;
	}

	/**
	 * Returns the last role-0 user in the map's iteration order, or null when there is none.
	 */
	public static RoomUser getTeacherRoomUser() {
		RoomUser user = null;
		for (RoomUser user_ : TKRoomManager.getInstance().getUsers().values()) {
			if (user_.getRole() == 0) {
				user = user_;
			}
		}
		return user;
	}

	/**
	 * Only ever assigned false, by discussionOrView, and passed to the windows' changeAVButton and
	 * tested in synchronizeTeacherAV.
	 */
	private static boolean synchronizeState;

	/**
	 * Set by discussionOrView from the showing window's group number, and returned by getGroupNum
	 * for the teacher. It is 0 until then.
	 */
	private static int teaGroupNumber;

	/**
	 * 获取用户在分组数据中的组id（不含未分组和default），没有则返回null
	 * 
	 * @param user
	 * @return
	 */
	private static String[] haveGroupAttr(RoomUser user) {
		// Scans groupingDetailsList for the user's peerId and keeps the last match whose group is
		// neither unGrouped nor default. Returns that id in a one-element array, or null when
		// there is no grouping data or no such match.
		String[] groupId = new String[1];
		if (groupingDetailsList == null) {
			return null;
		}

		for (int i = 0; i < StartGroupingDataUtil.groupingDetailsList.size(); i++) {
			for (int j = 0; j < StartGroupingDataUtil.groupingDetailsList.get(i).getStudentData().size(); j++) {
				if (user.getPeerId().equals(StartGroupingDataUtil.groupingDetailsList.get(i).getStudentData().get(j).getUserId())) {
					if (!"unGrouped".equals(StartGroupingDataUtil.groupingDetailsList.get(i).getGroupId()) && !StartGroupingDataUtil.groupingDetailsList.get(i).getGroupId().equals("default")) {
						groupId[0] = StartGroupingDataUtil.groupingDetailsList.get(i).getGroupId();
					}
				}
			}
		}
		if (TextUtils.isEmpty(groupId[0])) {
			return null;
		} else {
			return groupId;
		}
	}

	/**
	 * Returns -1 with no grouping data. Otherwise it first moves unGrouped to the front of
	 * groupingDetailsList in place. The group number is the list index when unGrouped is present
	 * and index + 1 when it is not. Example: student in B with [unGrouped, A, B] gives 2; with [A,
	 * B] it also gives 2. Teachers get teaGroupNumber.
	 */
	public static int getGroupNum() {
		int groupNum = -1;
		if (groupingDetailsList == null) {
			return groupNum;
		}
		
		boolean hasUnGrouped = false;
		for (int i = 0; i < groupingDetailsList.size(); i++) {
			RandomGroupingDetailsBean rgdb = groupingDetailsList.get(i);
			if(rgdb.getGroupId().equals("unGrouped")){
				if(i != 0){
					// Removing at i and inserting at 0 shifts the next element back to i + 1, so
					// the loop continues without skipping it.
					groupingDetailsList.remove(i);
					groupingDetailsList.add(0, rgdb);
				}
				hasUnGrouped = true;
			}
		}

		if (hasUnGrouped && !groupingDetailsList.get(0).getGroupId().equals("unGrouped")) {
			Collections.reverse(groupingDetailsList);
		}
		
		// In playback the number is that of the group matching teacherId. The inner loop only
		// makes sure the group has at least one student.
		if (TKUserUtil.mySelf_isPlayback()) {
			String myGroupId = teacherId;
			for (int i = 0; i < StartGroupingDataUtil.groupingDetailsList.size(); i++) {
				for (int j = 0; j < StartGroupingDataUtil.groupingDetailsList.get(i).getStudentData().size(); j++) {
					if (myGroupId.equals(StartGroupingDataUtil.groupingDetailsList.get(i).getGroupId())) {
						groupNum = hasUnGrouped?i:(i + 1);
					}
				}
			}
		} else if (TKUserUtil.mySelf_isStudent()) {
			for (int i = 0; i < StartGroupingDataUtil.groupingDetailsList.size(); i++) {
				for (int j = 0; j < StartGroupingDataUtil.groupingDetailsList.get(i).getStudentData().size(); j++) {
					if (TKUserUtil.mySelf().getPeerId()
							.equals(StartGroupingDataUtil.groupingDetailsList.get(i).getStudentData().get(j).getUserId())) {
						groupNum = hasUnGrouped?i:(i + 1);
					}
				}
			}
		} else if (TKUserUtil.mySelf_isTeacher()) {
			groupNum = teaGroupNumber;
		}
		return groupNum;
	}

	/**
	 * 根据学生所在组是否为老师所在组来播放或关闭老师音视频
	 * 
	 * @param activity
	 * @param user
	 */
	public static void AssignGroupsToStudents(OneToManyActivity activity, RoomUser user) {
		// Only students in a real group are affected: the teacher plays when that group equals
		// teacherId and stops otherwise. The user argument is not read.
		if (TKUserUtil.mySelf_isStudent()) {
			String[] haveGroupAttr = haveGroupAttr(TKUserUtil.mySelf());
			if (haveGroupAttr != null) {
				if (haveGroupAttr(TKUserUtil.mySelf())[0].equals(teacherId)) {
					teacherPlayState(activity, true);
				} else {
					teacherPlayState(activity, false);
				}
			}
		}
	}

	/**
	 * 学生进入自己所在的组：修改组属性、在组内推流，并只播放同组学生的音频
	 */
	private static void doStudentJoinGroup(OneToManyActivity oneToManyActivity, SendGroupMsgDataBean sd, SendGroupMsgDataBean.GroupsBean sgmdb) {
		// Runs only for a real group. It stops the teacher, sets the student's "group" property,
		// and publishes at 3 (or 1 without video) to "__group:<id>". When both audio-isolation
		// flags are set it plays the audio of each same-group entry. It then calls doUnPlayAudio
		// for every member that is not the teacher and is publishing.
		if (!sgmdb.getGroup().get(0).equals("default") && !sgmdb.getGroup().get(0).equals("unGrouped")) {
			teacherPlayState(oneToManyActivity, false);
			String myGroupId = sgmdb.getGroup().get(0);
			String[] groupId = new String[] { myGroupId };
			TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "group", groupId);

			DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getUser(TKUserUtil.mySelf().getPeerId()), "__group:" + sgmdb.getGroup().get(0),
					TKUserUtil.mySelf().isDisableVideo() ? 1 : 3);
			for (int j = 0; j < sd.getGroups().size(); j++) {
				if (sgmdb.getGroup().get(0).equals(sd.getGroups().get(j).getGroup().get(0))) {
					if (oneToManyActivity.isAudioIsolation && RoomControler.isAudioIsolation()) {
						TKRoomManager.getInstance().playAudio(sd.getGroups().get(j).getUserId());
					}
				}
			}

			RoomSession.getInstance().getMemberList();
			for (int h = 0; h < RoomSession.getInstance().memberList.size(); h++) {
				RoomUser ur = RoomSession.getInstance().memberList.get(h);
				// 不去关闭老师的音视频和没有音视频的用户
				if (ur.getRole() != 0 && ur.getPublishState() != 0) {
					oneToManyActivity.doUnPlayAudio(ur.getPeerId(), true);
				}
			}
		}
	}

	/**
	 * 获取不在分组数据中且正在发布的成员
	 * 
	 * @return
	 */
	private static ArrayList<RoomUser> getClassRoomExitGroup() {
		// Returns publishing members who are absent from the grouping message, starting from a
		// copy of the member list. Returns null when there is no message.
		if (mSendGroupMsgDataBean == null) {
			return null;
		}
		RoomSession.getInstance().getMemberList();
		ArrayList<RoomUser> list = GroupingNumsUtil.copyMemberList();
		ArrayList<RoomUser> is = new ArrayList<RoomUser>();
		for (int j = 0; j < RoomSession.getInstance().memberList.size(); j++) {
			RoomUser u = RoomSession.getInstance().memberList.get(j);
			for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
				if (u.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
					is.add(u);
				}
				// A non-publishing member is added once per message entry, but removeAll below
				// drops every copy, so the result is unaffected.
				if (u.getPublishState() == 0) {
					is.add(u);
				}
			}
		}
		list.removeAll(is); // 去掉已分组和未发布的用户
		return list;
	}

	/**
	 * 获取分组数据中的成员
	 * 
	 * @return
	 */
	public static List<RoomUser> getDiscussioningStus() {
		// mSendGroupMsgDataBean must be non-null. Members are listed in message order, once per
		// matching entry.
		List<RoomUser> list = new ArrayList<RoomUser>();
		for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
			RoomSession.getInstance().getMemberList();
			for (int j = 0; j < RoomSession.getInstance().memberList.size(); j++) {
				if (RoomSession.getInstance().memberList.get(j).getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
					list.add(RoomSession.getInstance().memberList.get(j));
				}
			}
		}
		return list;
	}

	/**
	 * With show on during a discussion, students and playback get the group title with
	 * getGroupNum's number, and teachers get nothing. Otherwise the title is hidden, and for
	 * playback the discussing bar is hidden and its text reset.
	 */
	public static void setShowStudentTitle(Activity activity, boolean show) {
		if (show && isDiscussioning) {
			int groupNum = getGroupNum();
			if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isPlayback()) {
				GroupTitleUtil.setTitle(activity, true, groupNum);
				if (TKUserUtil.mySelf_isPlayback()) {
					GroupTitleUtil.setPlayBackTitle(activity, true, groupNum);
				}
			}
		} else {
			GroupTitleUtil.setTitle(activity, false, 0);
			if (TKUserUtil.mySelf_isPlayback()) {
				ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
				ClassRoomTitleBarView.tv_group_discussing.setText(activity.getString(R.string.group_discussing_1));
			}
		}
	}

}
