package com.zalnotra.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talmeno.Constant;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.Translate;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.guide.StudentHandUpGuide;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.WeiQiWebViewUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick,
		AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

	public OneToManyRootHolder mRootHolder;
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	private double printHeight;
	private double printWidth;
	public boolean isZoom = false; // 白板是否放大
	private Map<String, Float> scalemap = new HashMap<>();
	boolean isMute = true;
	boolean is_have_student = false; //判断是否有学生上台
	private StudentHandUpGuide studentHandUpGuide;
	private ChatListAdapter chatListAdapter;
	public MovieFragment movieFragment;

	/**
	 * 接收消息 调整用户视频比例
	 */
	private void acceptSignalingVideoChangeSize(Object obj) {
		if (studentPopupWindow != null) {
			studentPopupWindow.dismiss();
		}
		JSONObject jsonObject = null;

		if (obj instanceof String) {
			String str = (String) obj;
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject((Map) obj);
		}
		JSONObject scaleVideoData = jsonObject.optJSONObject("ScaleVideoData");
		if (scaleVideoData == null) {
			return;
		}
		Iterator<String> keys = scaleVideoData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject userScaleobj = scaleVideoData.optJSONObject(key);
			float scale = (float) userScaleobj.optDouble("scale");
			// A scale of 1.0 is not stored. Other scales are kept in scalemap for peers whose item
			// cannot take them now, and the entry is removed once a matching item applies it.
			if (scale != 1.0) {
				scalemap.put(key, scale);
			}
			for (int i = 0; i < videoItems.size(); i++) {
				// Only an item in Move state whose scale differs is rescaled. The loop stops at
				// the first match, so one item per peer is updated.
				if (videoItems.get(i).peerid.equals(key) && videoItems.get(i).videoState == VideoState.Move
						&& videoItems.get(i).moveScale != scale) {
					videoItems.get(i).moveScale = scale;
					scalemap.remove(videoItems.get(i).peerid);
					LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItems.get(i), scale, printWidth, printHeight, mRootHolder.rel_wb.getHeight());
					break;
				}
			}
		}
	}

	private void acceptSwitchLayout(Object obj, boolean isPause) {
		// The flag is cleared before the student check, so for students it always stays false and
		// the layout is never changed.
		Constant.isWhiteBordOutstanding = false;
		if (TKUserUtil.mySelf_isStudent()) {
			return;
		}
		if (isZoom) {
			onWhiteBoardZoom(false, false);
		}
		String layoutstr = "";
		Map layoutMap = null;
		if (obj instanceof String) {
			String str = (String) obj;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(str);
				layoutMap = Tools.toMap(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			layoutMap = (Map) obj;
		}
		layoutstr = (String) layoutMap.get("nowLayout");
		// These six names all collapse to "Encompassment". Only FocusWhiteboard sets the
		// outstanding-whiteboard flag.
		if ("CoursewareDown".equals(layoutstr) || "VideoDown".equals(layoutstr) || "Encompassment".equals(layoutstr) || "oneToOne".equals(layoutstr) || "Bilateral".equals(layoutstr) || "FocusWhiteboard".equals(layoutstr)) {
			if ("FocusWhiteboard".equals(layoutstr)) {
				Constant.isWhiteBordOutstanding = true;
			} else {
				Constant.isWhiteBordOutstanding = false;
			}
			layoutstr = "Encompassment";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			// When isPause is true, video items keep their current positions instead of being
			// restored.
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			// Popup indices 0 to 3 pair with Encompassment, VideoLeft, MainPeople and OnlyVideo,
			// as used in this method.
			LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
			setPopupWindowVisibility(View.VISIBLE);

		} else if ("VideoLeft".equals(layoutstr) || "_Bilateral".equals(layoutstr)) {
			layoutstr = "VideoLeft";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			LayoutPopupWindow.getInstance().clickItem(1, "VideoLeft");
			setPopupWindowVisibility(View.VISIBLE);

		} else if ("MainPeople".equals(layoutstr)) {
			OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
			LayoutPopupWindow.getInstance().clickItem(2, layoutstr);
			setPopupWindowVisibility(View.GONE);

		} else if ("OnlyVideo".equals(layoutstr)) {
			OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
			// OnlyVideo also hides the fullscreen video surface.
			mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
			LayoutPopupWindow.getInstance().clickItem(3, layoutstr);
			setPopupWindowVisibility(View.GONE);
		} else {
			layoutstr = "Encompassment";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
			setPopupWindowVisibility(View.VISIBLE);
		}
		// When the teacher switches layout while a screen share is visible, the share is stopped
		// and the VideoWhiteboard message is withdrawn.
		if (TKUserUtil.mySelf_isTeacher() && mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
			TKRoomManager.getInstance().stopShareMedia();
			TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", RoomPubMsgToIdUtil.getInstance().getToExauditor(), null);
		}

		//布局发生切换，位置刷新
		if (WeiQiWebViewUtil.WEIQISHOESTATE) {
			if ("MainPeople".equals(layoutstr) || "OnlyVideo".equals(layoutstr)) {
				if (!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi)) {
					mRootHolder.weiqi_rl.setVisibility(View.GONE);
				}
			} else {
				if (!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi)) {
					mRootHolder.weiqi_rl.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 处理接受到的信令视频轮询的开启与关闭
	 */
	private void acceptVideoLoop(Object obj, boolean frommySelf) {
		JSONObject jsonObject = null;
		if (obj instanceof String) {
			String str = (String) obj;
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject((Map) obj);
		}
		String status = jsonObject.optString("status");
		// A teacher receiving "start" ends the loop by deleting videoLoop with status "end" and
		// its own peer id as fromId. The received object is modified in place.
		if ("start".equals(status)) {
			if(TKUserUtil.mySelf_isTeacher()){
				try {
					jsonObject.put("status","end");
					jsonObject.put("fromId",TKUserUtil.mySelf().getPeerId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TKRoomManager.getInstance().delMsg("videoLoop", "videoLoop",
						RoomPubMsgToIdUtil.getInstance().getToExsender(), jsonObject.toString());
			}else {
				showRouletteTips(R.string.tk_video_roulette_start);
			}
		} else if ("end".equals(status)) {
			showRouletteTips(R.string.tk_video_roulette_end);
		} else if ("error".equals(status)) {
			// An error raised by this client shows no tip.
			if (frommySelf) {
				return;
			}
			showRouletteTips(R.string.tk_video_roulette_termination);
		}
	}

	private void bindListener() {
		Translate.getInstance().setCallback(this, this);
		CourseDialog.getInstance().setPopupWindowClick(this);
		mRootHolder.rase_hand_cl.setOnClickListener(this);
		mRootHolder.rase_hand_cl2.setOnClickListener(this);
		mRootHolder.page_iv_course_screenshots.setOnClickListener(this);
		mRootHolder.tv_input.setOnClickListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		mRootHolder.cb_choose_shut_chat.setOnClickListener(this);
		mRootHolder.ivChatClear.setOnClickListener(this);
		mRootHolder.cb_message.setOnCheckedChangeListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		// Returning true makes the overlay consume every touch, so nothing beneath it receives
		// input.
		mRootHolder.rlyt_black_bord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Only a teacher gets the close button.
		mRootHolder.weiqi_close.setVisibility(TKUserUtil.mySelf_isTeacher() ? View.VISIBLE : View.GONE);
		mRootHolder.weiqi_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeiQiWebViewUtil.showDialog();
			}
		});
		mRootHolder.weiqi_minimize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToolCaseMgr.getInstance().doMinimizeWeiQi(true);
			}
		});
		mp3ControlView.bindMediaListener();
		if (mRootHolder != null) {
			MoveFullBoardUtil.getInstance().setViewOnTouchListener(mRootHolder.rel_fullscreen_videoitem);
		}
	}

	/**
	 * isMute ends false only when some student (role 2) has publish state 1 or 3. is_have_student
	 * is true for any student with a state above 0. A student in state 2 therefore sets
	 * is_have_student but leaves isMute true. Both flags are reset first, so they reflect only the
	 * current user list.
	 */
	private void checkMute() {
		isMute = true;
		is_have_student = false;
		for (RoomUser temp : TKRoomManager.getInstance().getUsers().values()) {
			if (temp.getPublishState() == 1 || temp.getPublishState() == 3) {
				if (temp.getRole() == 2) { //学生状态
					isMute = false;
				}
			}
			if (temp.getRole() == 2 && temp.getPublishState() > 0) {
				is_have_student = true;
			}
		}
	}

	private void clear() {
		TKRoomManager.getInstance().registerRoomObserver(null);
		WhiteBoardConfig.getsInstance().clear();
		// The observer is unregistered first, so no room callbacks arrive during teardown.
		RoomDeviceSet.closeSpeaker(this);
		clearBigClassRoomData();
	}

	private void clearNoReadChatMessage() {
		// The unread cache is emptied and the badge is hidden with its count cleared.
		RoomSession.chatDataCache.clear();
		if (mRootHolder.tv_no_read_message_number != null) {
			mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
			mRootHolder.tv_no_read_message_number.setText("");
		}
	}

	/**
	 * 根据全屏状态调整全屏视频布局
	 */
	private void controlFullScreenVideo() {
		if (videofragment != null) {
			videofragment.updateVideoSize();
		}
		// Only the first teacher (role 0) in playingList is considered, and the method returns
		// after handling that one. A PPT video in videofragment falls through to the fullscreen
		// view.
		if (RoomSession.fullScreen && RoomControler.isFullScreenVideo()) {
			for (int i = 0; i < RoomSession.playingList.size(); i++) {
				RoomUser roomUser = RoomSession.playingList.get(i);
				if (roomUser.getRole() == 0) {
					if (null != videofragment) {
						if (!videofragment.isPptVideo()) {
							videofragment.controlFloatVideoVisible(true, roomUser.getPeerId());
							return;
						}
					} else {
						if (movieFragment != null) {
							movieFragment.setFullscreenShow(roomUser.getPeerId());
							return;
						} else {
							if (!RoomControler.isFullScreenVideo()) {
								return;
							}
						}
					}
					FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, roomUser, true);
					return;
				}
			}
		} else {
			// Leaving fullscreen resets the fullscreen view and hides the floating video in
			// whichever fragment exists.
			FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, null, false);
			if (videofragment != null) {
				videofragment.controlFloatVideoVisible(false, "");
			} else {
				if (movieFragment != null) {
					movieFragment.setFullscreenHide();
				}
			}
		}
	}

	private void doPlayAudio(String peerId) {
		if (TextUtils.isEmpty(peerId)) {
			return;
		}

		RoomUser roomUser = TKRoomManager.getInstance().getUser(peerId);
		if (roomUser == null) {
			return;
		}
		//有双摄像头时分别播放主、副摄像头
		if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
			if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
				do1vsnStudentPlayVideo(roomUser, (String) roomUser.getProperties().get("tk_maincamera"), null);
			}

			if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")) && roomUser.getProperties().containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
				int state = (int) roomUser.getProperties().get("publishstate:" + roomUser.getProperties().get("tk_vicecamera"));
				if (state > 0) {
					do1vsnStudentPlayVideo(roomUser, null, (String) roomUser.getProperties().get("tk_vicecamera"));
				}
			}
		} else {
			do1vsnStudentPlayVideo(roomUser, null, null);
		}

		for (int i = 0; i < videoItems.size(); i++) {
			// contains, not equals, is used, so every item whose peer id includes peerId is
			// handled, and more than one item can match.
			if (videoItems.get(i).peerid.contains(peerId)) {
				// Audio is turned off for items in the default state unless
				// isOnlyShowTeachersAndVideos is set. Every other matching item gets audio played.
				if (videoItems.get(i).videoState == VideoState.defult && !videoItems.get(i).isOnlyShowTeachersAndVideos) {
					String userid = DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true);
					TKRoomManager.getInstance().unPlayAudio(userid);
				} else {
					String userid = DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true);
					TKRoomManager.getInstance().playAudio(userid);
				}
			}
		}
	}

	private void doPlayVideo(String userId) {
		RoomUser roomUser = TKRoomManager.getInstance().getUser(userId);
		if (roomUser == null) {
			return;
		}
		//大屏且全屏时播放全屏布局
		if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen && roomUser.getRole() == 0) {
			if (videofragment != null) {
				videofragment.controlFloatVideoVisible(true, roomUser.getPeerId());
			} else {
				if (movieFragment != null) {
					movieFragment.setFullscreenShow(roomUser.getPeerId());
				} else {
					FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, roomUser, true);
				}
			}
		} else {
			if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
				if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
					do1vsnStudentPlayVideo(roomUser, (String) roomUser.getProperties().get("tk_maincamera"), null);
				}

				if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")) && roomUser.getProperties().containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
					int state = (int) roomUser.getProperties().get("publishstate:" + roomUser.getProperties().get("tk_vicecamera"));
					if (state > 0) {
						do1vsnStudentPlayVideo(roomUser, null, (String) roomUser.getProperties().get("tk_vicecamera"));
					}
				}
			} else {
				do1vsnStudentPlayVideo(roomUser, null, null);
			}
		}
	}

	private void guideStudentInClass() {
		// Patrol and parent users never see the hand-up guide.
		if (TKUserUtil.mySelf_isPatrolAndParent()) {
			return;
		}
		// The guide shows only if it was never dismissed before, hand-up is visible, raising has
		// not been clicked, and no guide is currently showing.
		if (!SharePreferencesHelper.get(this, "handUpGuide", false) && titleBarView.rl_hand_up.getVisibility() == View.VISIBLE && !RoomControler.isclickRase() && studentHandUpGuide == null) {
			// The delay gives the title bar time to be laid out, so the heights read below are not
			// zero.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Window window = getWindow();
					// marginTop centres the guide vertically on the hand-up button. marginRight is
					// the gap from the button's right edge to the container's right edge, plus
					// heightStatusBar when isHaiping is set.
					int marginTop = (titleBarView.re_top_right.getHeight() - titleBarView.rl_hand_up.getHeight()) / 2;
					int marginRight = titleBarView.re_top_right.getRight() - titleBarView.re_top_right.getLeft() - titleBarView.rl_hand_up.getRight() + (isHaiping ? heightStatusBar : 0);
					studentHandUpGuide = new StudentHandUpGuide(LargeClassRoomActivity.this, marginRight, marginTop);
					window.addContentView(studentHandUpGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					studentHandUpGuide.setOnDissmissListener(new StudentHandUpGuide.OnDissmissListener() {
						@Override
						public void onDismissClick() {
							// Clearing the field lets the guide be shown again later.
							studentHandUpGuide = null;
						}
					});
				}
			}, 500);
		}
	}

	private void handleHistoryQuestionnaire(ChatUserBean user, ChatData.LiveFormData liveFormData, final long ts) {
		ChatData data = new ChatData();
		data.setLiveFormData(liveFormData);
		data.setUser(user);
		data.setChatMsgState(2);
		// ts is in seconds. It is turned into milliseconds plus 500, so ts 100 gives 100500, and
		// the entry sorts after messages stamped exactly at that second. Collections.sort is
		// stable, so entries with equal times keep their insertion order.
		data.setMsgTime(ts * 1000 + 500);
		data.setMessage(getString(R.string.questionnaire_enter));
		RoomSession.chatList.add(data);
		Collections.sort(RoomSession.chatList, new Comparator<ChatData>() {
			@Override
			public int compare(ChatData o1, ChatData o2) {
				return Long.compare(o1.getMsgTime(), o2.getMsgTime());
			}
		});
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		chatListAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
			@Override
			public void onChatWjClick(String url, String content) {
				showQuestionnaireDialog(url, content);
			}
		});
	}

	private void hideSurfaceview() {
		for (int i = 0; i < videoItems.size(); i++) {
			if (null != videoItems.get(i).sf_video) {
				// The surface is taken out of the media-overlay layer before it is hidden.
				videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
				videoItems.get(i).sf_video.setVisibility(View.GONE);
			}
		}
	}
}
