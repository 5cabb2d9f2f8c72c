package com.zalnotra.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talmeno.Constant;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.plusfunction.TKPluginsManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.TimeStatuePopupwindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.WeiQiAndroidToJsUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.zalnotra.viewutils.WeiQiWebViewUtil;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick,
		AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
		JSEduInterface.IWBCallback {

	public View view;
	public OneToManyRootHolder mRootHolder;
	/**
	 * Static, so it is shared by every instance and outlives the activity until a room leave
	 * clears it.
	 */
	public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
	private ChatListAdapter chatListAdapter;
	public boolean isZoom = false;
	private boolean isShowDialog = false;
	private boolean isHiddenPrivacy;

	private Map<String, Float> scalemap = new HashMap<>();

	public static boolean LiveHideVideo = false;
	private Intent intent;
	private boolean isFinshThisActivity = true;
	boolean isJoinRoom = false;
	private int statuetype = 0;
	private FragmentTransaction ft;
	public MovieFragment movieFragment;
	private FragmentManager mediafragmentManager;
	/**
	 * Bound to the main looper, so the online-number task runs on the UI thread. It is removed on
	 * room leave when online numbers are shown.
	 */
	private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());
	boolean isAudioTeaching = false;
	private boolean isShowPlayBackPop;
	private PlaybackControlUtils playbackControlUtils;
	private String noticeContent;

	@Override
	public void onPlayBackClearAll() {
		if (mRootHolder.rel_fullscreen_videoitem != null)
			mRootHolder.rel_fullscreen_videoitem.setVisibility(View.GONE);
		ToolCaseMgr.getInstance().cleanData(true);
		playBackClearAll();
		RoomSession.getInstance().resetRoomSession();
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackClearAll();
		if (chatListAdapter != null)
			chatListAdapter.notifyDataSetChanged();

		// For each item the surface is detached, its playback stopped and its cache entry cleared
		// before the parent is removed and the item reset. The list is emptied only after the
		// loop.
		for (int i = 0; i < videoItems.size(); i++) {
			String peerId = null;
			String device = null;
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
			// A peer id may carry a device after its first colon: "abc:cam2" gives peerId "abc"
			// and device "cam2", while "abc" alone leaves device null.
			if (videoItems.get(i).peerid.contains(":")) {
				peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				device = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1,
						videoItems.get(i).peerid.length());
			} else {
				peerId = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerId, device);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			resetVideoitem(videoItems.get(i));
		}
		videoItems.clear();
		if (videofragment != null) {
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.a();
			ft.i(videofragment);
			ft.e();
			videofragment = null;
		}

		// The instance is fetched again from getInstance and removed only if it is added. The
		// field is nulled either way.
		if (screenFragment != null) {
			screenFragment = ScreenFragment.getInstance();
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.a();
			if (screenFragment.isAdded()) {
				ft.i(screenFragment);
				ft.e();
			}
			screenFragment = null;
		}

		if (movieFragment != null) {
			movieFragment = MovieFragment.getInstance();
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.a();
			if (movieFragment.isAdded()) {
				ft.i(movieFragment);
				ft.e();
			}
			movieFragment = null;
		}

		mRootHolder.fl_share_screen.setVisibility(View.GONE);
		if (mRootHolder.rlPptContainer != null) {
			mRootHolder.rlPptContainer.setVisibility(View.GONE);
		}


	}

	@Override
	public void onPlayBackEnd() {
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackEnd();
	}

	@Override
	public void onPlayBackUpdateTime(long timestamp) {
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackUpdateTime(timestamp);
	}

	@Override
	public void onRemoteDelMsg(String key, Object msg, boolean inList, long ts, String id) {

		super.onRemoteDelMsg(key, msg, inList, ts, id);
		String message = null;
		if (msg != null) {
			// Only String and Map payloads are turned into text, and anything else leaves message
			// null. Only the videoLoop case reads it.
			if (msg instanceof String) {
				message = "" + msg;
			} else if (msg instanceof Map) {
				JSONObject jsonObject = new JSONObject((Map) msg);
				message = jsonObject.toString();
			}
		}

		switch (key) {

			case "WeiQi_play":
				// Until the page has finished loading, the message is parked in MSGMAP under its
				// key, so a later message with the same key replaces it.
				if (!WeiQiWebViewUtil.WEBVIEWPAGEFINSH) {
					WeiQiWebViewUtil.MSGMAP.put(key, msg);
					break;
				}
				WeiQiAndroidToJsUtil.remoteMsg(msg, key, false);
				break;

			case "LiveHideVideo":
				// Only pads react to these live-layout keys.
				if (isDevicePad) {
					LiveHideVideo = true;
					setLiveSwitchDualVideo();
				}
				break;

			case "OnlyAudioRoom":
				CourseDialog.getInstance().notifyDataChangeOnlyAudioRoom();
				isAudioTeaching = false;
				break;

			case "LiveSwitchDualVideo":
				if (isDevicePad) {
					TkSpeakerLeftAndRightLayout.getInstance().setLiveSwitchDualVideo(false);
					ArrayList<VideoItemToMany> liveVideoItems = new ArrayList<>();
					for (VideoItemToMany videoItemToMany : notMoveVideoItems) {
						// Only items whose role is 0 are moved to the right side, and an empty
						// result skips the move.
						if (videoItemToMany.role == 0)
							liveVideoItems.add(videoItemToMany);
					}
					if (!liveVideoItems.isEmpty())
						TkSpeakerLeftAndRightLayout.getInstance().onChangeSpeakerRight(liveVideoItems);
					setLiveSwitchDualVideo();
				}
				break;

			case "AssemblyDisband":
				if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
					String serial = RoomInfo.getInstance().getSerial();
					String disserial = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", "");
					// Acts only when a serial is stored and differs from the current room's
					// serial. An empty stored serial does nothing.
					if (!StringUtils.isEmpty(disserial)) {

						if (!(disserial.equals(serial))) {
							// Both fields are read in onRoomLeave. statuetype 2 is passed on to
							// TransparentActivity, and clearing the flag keeps the room from being
							// destroyed there.
							statuetype = 2;
							isFinshThisActivity = false;
							SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("userName", TKUserUtil.mySelf().getNickName());
							// Keeps the stored serial as parentSerial before the switch. It is
							// written with commit, so it is on disk before the handler fires.
							editor.putString("parentSerial", preferences.getString("serial", ""));
							editor.commit();
							RoomDeviceSet.getmInstance().setBigOrSmallClass(0);// 0为大课
							// new Handler() binds to the calling thread's looper, and
							// acceptAssemblyDisbandMsg runs 1000 ms later.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									acceptAssemblyDisbandMsg();
								}
							}, 1 * 1000);

						}
					}
				}
				break;

			case "LiveRoomNoticeInform":
				noticeContent = "";
				break;

			case "FullScreen":
				acceptSignalingCancelFullScreen();
				break;

			case "CourseFullScreen":
				acceptVideoFullScreen(false);
				break;

			case "EveryoneBanChat":
				acceptSignalingCancelEveryoneBanChat(ts);
				break;

			case "WeiQi":
				mRootHolder.weiqi_rl.setVisibility(View.GONE);
				WeiQiWebViewUtil.reset();
				break;

			case "ClassBegin":
				// The toast goes only to a teacher, and only when the deleting user's id is given
				// and still known to the room.
				if (!TextUtils.isEmpty(id) && TKUserUtil.mySelf_isTeacher()) {
					if (TKRoomManager.getInstance().getUser(id) != null) {
						if (TKRoomManager.getInstance().getUser(id).getRole() == 4) {
							TKToast.showToast(getApplicationContext(), getString(R.string.tk_lasspatrol_del_classbegin));
						} else if (TKRoomManager.getInstance().getUser(id).getRole() == 1) {
							TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_del_classbegin));
						}
					}
				}
				WeiQiWebViewUtil.reset();
				if (titleBarView != null) {
					titleBarView.setRecordStatus(RoomControler.isOpenRecord());
				}
				if (TKUserUtil.mySelf_isTeacher()) {
					acceptSignalingClassOver();
				}
				break;
			case "videoLoop":
				acceptVideoLoop(message, inList);
				Constant.isVideoLoop = false;
				break;
		}
	}


	@Override
	public void onResult(final int ret, final String txt) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// ret indexes RoomSession.chatList, so an index at or past the end is ignored.
				if (RoomSession.chatList.size() > ret) {
					RoomSession.chatList.get(ret).setTrans(true);
					RoomSession.chatList.get(ret).setTrans(txt);
					//强制刷新
					mRootHolder.lv_chat_list.setTranslationX(0);
					int visiblePos = mRootHolder.lv_chat_list.getFirstVisiblePosition();
					// The list only holds child views for visible rows: with ret 12 and first
					// visible 10, child 2 is updated. A row off screen gives null and is skipped.
					int offset = ret - visiblePos;
					View view = mRootHolder.lv_chat_list.getChildAt(offset);
					if (view != null) {
						HttpTextView txt_ch_msg = (HttpTextView) view.findViewById(R.id.txt_ch_msg);
						ImageView iv_translation = (ImageView) view.findViewById(R.id.img_translation);
						TextView txt_eng_msg = (TextView) view.findViewById(R.id.txt_eng_msg);
						View v = view.findViewById(R.id.view);
						ChatData chatData = RoomSession.chatList.get(ret);
						if (chatListAdapter != null)
							chatListAdapter.setTranslation(chatData, ret, txt_ch_msg, txt_eng_msg, iv_translation, v);
					}
					// Scrolls only when the translated message is the last one.
					if (ret == RoomSession.chatList.size() - 1) {
						mRootHolder.lv_chat_list.setSelection(ret);// 自动显示到最后
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any resume puts the flag back to true, so the disband state holds only until the next
		// resume.
		isFinshThisActivity = true;
		// Posted so the container is measured after layout, before which its width and height are
		// 0.
		mRootHolder.tk_rel_parent.post(new Runnable() {
			@Override
			public void run() {
				mScreenValueWidth = mRootHolder.tk_rel_parent.getWidth();
				mScreenValueHeight = mRootHolder.tk_rel_parent.getHeight();
				// isHaiping is true only when the container is wider than the screen width.
				isHaiping = mScreenValueWidth > ScreenScale.getScreenWidth(LargeClassRoomActivity.this);
				// 课件自适应高度
				MoveFullBoardUtil.getInstance().setWH(mRootHolder.tk_rel_parent.getWidth(), mRootHolder.tk_rel_parent.getHeight());
			}
		});
		if (TKUserUtil.mySelf() != null && RoomSession.isInRoom) {
			if ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isSpectator())) {
				TKRoomManager.getInstance().setInBackGround(false);
				// The background property is sent only if the user had gone to the background.
				if (isBackGround) {
					TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(),
							RoomPubMsgToIdUtil.getInstance().getToAll(), "isInBackGround", false);
				}
			}
		}

		isOpenCamera = false;
		isShowDialog = true;
		// The playback timer is restarted once per pending request.
		if (isShowPlayBackPop) {
			mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
			isShowPlayBackPop = false;
		}

		if (!RoomSession.isInRoom) {
			mRootHolder.re_loading.setVisibility(View.VISIBLE);
			if (RoomInfo.getInstance().getRoomType() == 8) {// 互动直播
				mRootHolder.tv_load.setText(R.string.ylive_joining_classroom_home);
			} else {
				mRootHolder.tv_load.setText(R.string.joining_classroom_home);
			}
		}

		if (titleBarView.eye_protection.isChecked()) {
			EyeProtectionUtil.openSuspensionWindow(this, true);
		}


		initHelpService();

		if (RoomControler.haveTimeQuitClassroomAfterClass()
				&& RoomSession.isClassBegin) {
			if (TKUserUtil.mySelf_isTeacher()) {
				RoomOperation.getInstance().getSystemNowTime(this);
			}
		}

		// 下载的进度条调到最上层，不然会被覆盖
		mRootHolder.fl_downloadProgress.bringToFront();

	}

	@Override
	public void onRoomLeave() {
		super.onRoomLeave();

		if (VersionJudgeUtil.mapVersion != null)
			VersionJudgeUtil.mapVersion.clear();

		// 释放视频播放区域
		removeVideoFragment();

		// 释放屏幕共享区域
		removeScreenFragment();

		// 释放影音播放区域
		removeMovieFragment();

		CourseDialog.getInstance().updateMediaDoc("-1");

		scalemap.clear();


		videoItemToManies.clear();

		if (mp3ControlView != null) {
			mp3ControlView.release();
		}

		// When the flag is false (set by AssemblyDisband), the else branch launches
		// TransparentActivity instead of tearing down. That branch sets isJoinRoom, so a later
		// room leave with the flag back at true skips the teardown.
		if (isFinshThisActivity) {
			if (!isJoinRoom) {
				isZoom = false;
				isHiddenPrivacy = false;
				if (RoomControler.isShowOnlineNumber())
					onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
				if (RoomControler.isShowFloat())
					mRootHolder.fb_view.endFloat();
				if (videoItems != null && videoItems.size() > 0) {
					for (VideoItemToMany video : videoItems) {
						if (video.sf_video != null) {
							video.sf_video.setZOrderMediaOverlay(false);
							video.parent.removeView(video.sf_video);
							String peerId = null;
							String device = null;
							if (video.peerid.contains(":")) {
								peerId = video.peerid.substring(0, video.peerid.indexOf(":"));
								device = video.peerid.substring(video.peerid.indexOf(":") + 1,
										video.peerid.length());
							} else {
								peerId = video.peerid;
							}
							TKRoomManager.getInstance().unPlayVideo(peerId, device);
							mRootHolder.rel_students.removeView(video.parent);
						}
					}
					videoItems.clear();
				}
				if (videoItemToManies != null && videoItemToManies.size() > 0)
					videoItemToManies.clear();
				TimeStatuePopupwindow.getInstance().recycle();
				if (mPlayBackSeekPopupWindow != null)
					mPlayBackSeekPopupWindow.dismiss();
				RoomSession.getInstance().resetRoomSession();
				TkVideoViewCatchUtils.getmInstance().onClearAllSurfaceViewPeerid();
				VersionJudgeUtil.onClearMapData();
				TKPluginsManager.getInstance().getShareApi().onRelease();
				WhiteBoardChangeBgUtil.clearData();
				WeiQiWebViewUtil.WEBVIEWPAGEFINSH = false;
				WeiQiWebViewUtil.MSGMAP.clear();
				RoomDeviceSet.getmInstance().setGiftnum(0);
				RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
				// Activities are finished and the client notified before the room manager is
				// destroyed last.
				clear();
				FinishActivityManager.getManager().finishAllActivity();
				RoomClient.getInstance().leftRoomComplete();
				TKRoomManager.getInstance().destroy();

			}
		} else {

			if (videoItemToManies != null && videoItemToManies.size() > 0)
				videoItemToManies.clear();
			isJoinRoom = true;
			isFinshThisActivity = true;
			Intent intent = new Intent(LargeClassRoomActivity.this, TransparentActivity.class);
			intent.putExtra("statuetype", statuetype);
			intent.putExtra("transition", "explode");
			startActivity(intent);
		}
		isTipsBackGround = false;
		// Direct exit closes this screen after any leave path, but only when the role before
		// leaving was not 0.
		if (FunctionSetManage.getInstance().getDirectExit() && beforeLeaveRole != 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.class_closeed), Toast.LENGTH_LONG).show();
			finish();
		}
	}


}
