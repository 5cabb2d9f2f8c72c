package com.zalnotra.ui.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.bumptech.glide.Glide;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.TkVideoToolsDialogFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
		FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

	public OneToManyRootHolder mRootHolder;
	/**
	 * Static, so this list is shared by all instances and outlives the activity.
	 */
	public static List<VideoItemToMany> videoItemToManies = new ArrayList<>(); // 视频位置信息
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<>(); // 创建出来的视频信息
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>(); // 没有拖动情况下的视频信息
	public boolean isZoom = false; // 是否是放大
	public static boolean LiveHideVideo = false;
	private SendGiftPopUtils sendGiftPopUtils;

	private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>(); // 老师布局时拖动学生记录的集合
	private Map<String, Float> scalemap = new HashMap<>(); // 缩放后的学生的scale
	private ArrayList<String> screenID = new ArrayList<>(); // 存储双击的视频Id
	private double printHeight;

	private String soleOnlyId = "only";

	private boolean isFinshThisActivity = true;
	private TkVideoToolsDialogFragment tkVideoToolsDialogFragment;
	boolean isJoinRoom = false;

	protected boolean isHideChat = true;
	private ChatListAdapter chatListAdapter;

	/**
	 * Gathers role 2 users from the playing list, keyed by peer id so a user listed twice is
	 * rewarded once; with nobody matching, nothing is shown or sent.
	 */
	private void rewardAll() {
		HashMap<String, RoomUser> rewardUserList = new HashMap<>();
		RoomSession.getInstance().getPlatformMemberList();
		for (RoomUser user : RoomSession.playingList) {
			if (user.getRole() == 2) {
				rewardUserList.put(user.getPeerId(), user);
			}
		}
		if (rewardUserList.size()==0){
			return;
		}
		if (RoomInfo.getInstance().getTrophyList().size() > 0) {
			// Both sizes use integer division before multiplying, e.g. a 1003x1003 board gives
			// 1003/10*5 = 500 and 1003/10*8 = 800, so the pop anchors at roughly half the width
			// and 80% of the height.
			sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 8, mRootHolder.rel_wb,
					rewardUserList, false, 0, true);
		} else {
			RoomOperation.getInstance().sendGiftrewardAll(rewardUserList, null, this);
		}
	}

	private void navibarReward(long sendId, RewardTilte rewardTilte) {
		if (!TextUtils.equals(mRootHolder.rel_tool_bar.rewardId, rewardTilte.getId())) {
			mRootHolder.rel_tool_bar.rewardId = String.valueOf(sendId);
			isRewardShow = false;
		}
		if (!isRewardShow) {
			mRootHolder.rel_tool_bar.llRewardTitle.setVisibility(View.VISIBLE);
			mRootHolder.rel_tool_bar.tvRewardTitle.setText(rewardTilte.getName());
			mRootHolder.rel_tool_bar.tvRewardTitle.startScroll();
			Glide.with(this).load(rewardTilte.getIcon()).into(mRootHolder.rel_tool_bar.ivRewardTitle);
			isRewardShow = true;
		}
	}

	/**
	 * The video is torn down only when the user's publish state is 0, or when the "publishstate:"
	 * property for peerIdOfUser is 0; otherwise the item stays as a placeholder with its surface
	 * hidden.
	 */
	private void onCloseVideoUi(final RoomUser user, final int index, boolean publishState, String peerIdOfUser) {
		// Starts at a nonzero value so that only an explicit 0 in the properties counts as
		// stopped.
		int local_publishstate = 10;
		if (!StringUtils.isEmpty(peerIdOfUser)) {
			for (int k = 0; k < notMoveVideoItems.size(); k++) {
				if (notMoveVideoItems.get(k).peerid.contains(":")) {
					if (user.getProperties().containsKey("publishstate:" + peerIdOfUser)) {
						local_publishstate = (int) user.getProperties().get("publishstate:" + peerIdOfUser);
					}
				}
			}
		}
		if (user.getPublishState() == 0 || local_publishstate == 0) {
			// 如果不播放移动数组要归位,VideoItemToMany重新初始化
			resetVideoitemMoved(videoItems.get(index));
			resetVideoitem(videoItems.get(index));
			videoItems.get(index).sf_video.setZOrderMediaOverlay(false);
			videoItems.get(index).sf_video.setVisibility(View.GONE);
			mRootHolder.rel_students.removeView(videoItems.get(index).parent);
			videoItems.get(index).parent.removeView(videoItems.get(index).sf_video);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(index).sf_video);
			videoItems.get(index).sf_video = null;
			videoItems.get(index).isRewardShow = false;
			videoItems.remove(index);
			do1vsnStudentVideoLayout();
		} else {
			VideoItemToMany videoItemToMany = videoItems.get(index);
			setZhanWeiNew(videoItemToMany, true);
			videoItemToMany.sf_video.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the video tools dialog beside the tapped item, on whichever side of the screen has
	 * more room.
	 */
	private void onShowVideoClickDialog(View v, int position) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		int x = location[0] + v.getMeasuredWidth();
		int y = location[1];

		int findXflag = Gravity.LEFT | Gravity.TOP;
		int leftSpaceWidth = v.getLeft();
		int rightSpaceWidth = ScreenScale.getScreenWidth(this) - v.getRight();
		// If there is more room on the left, x becomes a distance from the right edge used with
		// RIGHT gravity, e.g. screen 1920 with a 300 wide view at 1500 to 1800 gives 1920 - 1800 +
		// 300 = 420.
		if (leftSpaceWidth > rightSpaceWidth) {
			x = ScreenScale.getScreenWidth(this) - x;
			x += v.getWidth();
			findXflag = Gravity.RIGHT | Gravity.TOP;
		}
		if (tkVideoToolsDialogFragment == null) {
			tkVideoToolsDialogFragment = new TkVideoToolsDialogFragment();
		}
		// A split screen item centres the anchor on the view instead, keeping the gravity chosen
		// above.
		if (videoItems.get(position).videoState == VideoState.SplitScreen) {
			x = location[0] + v.getMeasuredWidth() / 2;
			y = location[1] + v.getMeasuredHeight() / 2;
		}
		Bundle bundle = tkVideoToolsDialogFragment.setBundle(videoItems.get(position).videoState, mLayoutState,
				x, y, v.getMeasuredHeight(), findXflag, videoItems.get(position).peerid, soleOnlyId);
		// The listener is told which item was tapped before it is attached, so callbacks act on
		// this position.
		videoClickCallListener.setUserId(position);
		tkVideoToolsDialogFragment.setOnCallbackListener(videoClickCallListener);
		tkVideoToolsDialogFragment.showDialog(getSupportFragmentManager(), bundle, TkVideoToolsDialogFragment.class.getName());
	}

	/**
	 * 回放清理页面
	 */
	private void playBackClearAll() {
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).videoState = VideoState.defult;
		}
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
	}

	private void pubQuestionnaire(ChatUserBean user, ChatData.LiveFormData liveFormData) {
		ChatData data = new ChatData();
		data.setLiveFormData(liveFormData);
		data.setUser(user);
		data.setChatMsgState(2);
		data.setMsgTime(System.currentTimeMillis());
		data.setMessage(getString(R.string.questionnaire_enter));
		RoomSession.chatList.add(data);
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		showQuestionnaireDialog(liveFormData.getFormId(), liveFormData.getFormNum());
		if (chatListAdapter != null) {
			chatListAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
				@Override
				public void onChatWjClick(String formId, String formNum) {
					showQuestionnaireDialog(formId, formNum);
				}
			});
		}
	}

	/**
	 * 视频数量较多时预创建一部分布局
	 */
	private void preCreateVideoItem() {
		// Because && binds tighter than ||, pre-creation runs for more than 4 videos with at most
		// 6 slots or more than 10 with at most 12; only the more than 16, at most 18 case passes
		// true.
		if (videoItemToManies != null && videoItemToManies.size() > 0) {
			if (RoomSession.videoList.size() > 4 && videoItemToManies.size() <= 6 ||
					RoomSession.videoList.size() > 10 && videoItemToManies.size() <= 12) {
				PreCreateVideoItem(false);
			} else if (RoomSession.videoList.size() > 16 && videoItemToManies.size() <= 18) {
				PreCreateVideoItem(true);
			}
		}
	}

	// 复原所有Item。
	private void recoveryAllVideoTtems() {
		// 使所有的视频item回归初始状态
		for (int i = 0; i < videoItems.size(); i++) {
			// Only items that were maximized send a recovery signal, so it is checked before the
			// state is reset.
			if (videoItems.get(i).videoState == VideoState.SplitScreen) {//视频处于最大化状态要恢复初始
				SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(i).peerid);
			}
			videoItems.get(i).videoState = VideoState.defult;
		}
		scalemap.clear();
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
		// Sent after the maps are cleared and the layout redone, so others receive the reset scale
		// and positions.
		SendingSignalling.getInstance().sendScaleVideoItem(videoItems, false, printHeight);
		SendingSignalling.getInstance().sendStudentMove(videoItems, false, mRootHolder.rel_students);
	}

	// [0]摄像头永远指向老师
	private void resetTeatherPostion() {
		if (videoItems.size() > 1) {
			for (int i = 0; i < videoItems.size(); i++) {
				if (videoItems.get(i).role == 0) {
					if (i != 0) {
						Collections.swap(videoItems, 0, i);
					}
				}
			}
		}
	}

	/**
	 * Posted to the UI thread so it can be called from any thread.
	 */
	private void setErrorTips(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showAlertDialog(LargeClassRoomActivity.this, tips);
			}
		});
	}

	private void setNetWorkError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.fire_wall_alert));
			}
		});
	}

	private void setLargeClassUserMaxError() {

		Tools.showDialog(this, R.string.remind, getString(R.string.error_4116), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				// Gift images are deleted and the log uploaded before leaving the room.
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(4116 直播人数到达上限)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setChatLocationPhone(boolean horizontalScreen) {
		if (!isDevicePad && mLayoutState == 1) {
			RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
			OnetoManyLayoutUtil.removeRules(relativeLayout);
			relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Half the space below the tool bar, e.g. hid 1000 and toolBarHeight 100 give 450, so
			// the portrait margin is 450/3*4 = 600 and landscape uses 0.
			int itemHeight = (hid - TKBaseActivity.toolBarHeight) / 2;//控件高度的一半
			relativeLayout.leftMargin = horizontalScreen ? 0 : itemHeight / 3 * 4;
			mRootHolder.rel_control_layout.setLayoutParams(relativeLayout);
		}
	}

	private void setTitleBarContentVisibility(int visible) {
		SkinUtil.getInstance().setTimeVisibility(titleBarView, visible);
		titleBarView.re_top_right.setVisibility(visible);
	}

	private void setNoReadChatMessage(int number) {
		if (mRootHolder.tv_no_read_message_number != null) {
			// While zoomed only the count text changes; the badge and message icon stay as they
			// are.
			if (!isZoom) {
				mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
				if (mRootHolder.iv_message.getVisibility() == View.GONE) {
					mRootHolder.iv_message.setVisibility(View.VISIBLE);
					mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
					isHideChat = true;
				}
			}
			// Counts above 99 are capped at "99+".
			if (number > 99) {
				mRootHolder.tv_no_read_message_number.setText("99+");
			} else {
				mRootHolder.tv_no_read_message_number.setText(number + "");
			}
		}
	}

	private void setDisAbleChat(boolean isAllDisChat) {
		if (isAllDisChat) {
			if (mInputWindowPop != null) {
				mInputWindowPop.dismissPopupWindow();
				mInputWindowPop.dismissInputPopupWindow();
			}
			mRootHolder.tv_input.setText(getString(R.string.you_are_forbidden));
		} else {
			mRootHolder.tv_input.setText(getString(R.string.say_something));
			// Only the unlock branch clears the global all-muted flag.
			DisableChatUtil.isAllDisChatNew = false;
		}
	}

	/**
	 * Tears down every fragment and video before finishing the activity.
	 */
	private void setRoomError10002() {
		mRootHolder.re_loading.setVisibility(View.GONE);
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();
		CourseDialog.getInstance().updateMediaDoc("-1");
		scalemap.clear();
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
			String peerId;
			String videoType = null;
			// A peer id of the form "user:type" is split at the first colon; without a colon the
			// video type stays null.
			if (videoItems.get(i).peerid.contains(":")) {
				peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				videoType = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
			} else {
				peerId = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerId, videoType);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			videoItems.get(i).sf_video = null;
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
		}

		// Cleared after the loop, since the loop indexes the list.
		videoItems.clear();
		clear();
		finish();
	}

	private void setFilePersonMediaList() {
		// Hidden for students, spectators, auditors, parents and in layouts 2 and 3; shown
		// otherwise.
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()
				|| TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isParent()
				|| mLayoutState == 3 || mLayoutState == 2) {
			titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
		} else {
			titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
		}
	}

	private void setCheckBoxEnabled() {
		titleBarView.cb_choose_photo.setEnabled(true);
		titleBarView.cb_member_list.setEnabled(true);
		titleBarView.cb_file_person_media_list.setEnabled(true);
		ClassRoomTitleBarView.cb_tool_case.setEnabled(true);
		titleBarView.cb_layout.setEnabled(true);
		ClassRoomTitleBarView.cb_control.setEnabled(true);
		titleBarView.cb_setting.setEnabled(true);
		mRootHolder.cb_choose_shut_chat.setEnabled(true);
	}

	private void setLiveSwitchDualVideo() {
		for (int i = 0; i < videoItems.size(); i++) {
			VideoItemToMany videoItemToMany = videoItems.get(i);
			// Only the role 0 item with existing layout params is rearranged.
			if (videoItemToMany.role == 0 &&
					videoItemToMany.parent.getLayoutParams() != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
				// The main camera item while the switch is on, or the vice camera item while it is
				// off, goes at child index 1 and shows only when LiveHideVideo is set.
				if ((!TextUtils.isEmpty(videoItemToMany.tk_maincamera) &&
						TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo()) ||
						(!TextUtils.isEmpty(videoItemToMany.tk_vicecamera) &&
								!TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo())) {
					if (LiveHideVideo) {
						videoItemToMany.parent.setVisibility(View.VISIBLE);
						videoItemToMany.sf_video.setVisibility(View.VISIBLE);
					} else {
						videoItemToMany.parent.setVisibility(View.GONE);
						videoItemToMany.sf_video.setVisibility(View.GONE);
					}
					TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
					// Removed from its parent first, since a view can have only one parent.
					mRootHolder.rel_students.addView(videoItemToMany.parent, 1, params);
					//判断是否需要覆盖在ppt上
					if (videoItemToMany.sf_video != null)
						videoItemToMany.sf_video.setZOrderMediaOverlay(LiveHideVideo);
				} else {
					TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
					// Every other role 0 item goes to index 0 and is always visible, not on the
					// media overlay.
					mRootHolder.rel_students.addView(videoItemToMany.parent, 0, params);
					videoItemToMany.sf_video.setVisibility(View.VISIBLE);
					videoItemToMany.parent.setVisibility(View.VISIBLE);
					if (videoItemToMany.sf_video != null)
						videoItemToMany.sf_video.setZOrderMediaOverlay(false);
				}

			}
		}
	}

	private void setJoinRoomError() {
		Tools.showDialog(this, R.string.remind, getString(R.string.error_63), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				isFinshThisActivity = true;
				isJoinRoom = false;
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(63 进入房间参数错误)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setMoreStudentError() {
		Tools.showDialog(this, R.string.remind, getString(R.string.error_64), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				isFinshThisActivity = true;
				isJoinRoom = false;
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(64 学生人数超出上限)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setLiveNoticeStatus() {
		if (RoomControler.isShowLiveNotice()) {
			titleBarView.ll_action_bar_container.setVisibility(View.VISIBLE);
		} else {
			titleBarView.ll_action_bar_container.setVisibility(View.GONE);
		}
	}

	private void saveStep(int step) {
		SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("step", step);
		// commit writes synchronously, so the step is stored before this returns.
		edit.commit();
	}

}
