package com.zalnotra.ui.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.setting.NetworkStatusPopupWindow;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.FileUtils;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.SpeedModeUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {


	public OneToManyRootHolder mRootHolder;

	private SendGiftPopUtils sendGiftPopUtils;

	public ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
	public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<VideoItemToMany>();

	public View view;

	private boolean isHiddenPrivacy;

	private boolean isonConnectionLost;

	private View inflate;

	private String playMediaType = "call";
	private Map<String, Float> scalemap = new HashMap<String, Float>();

	private boolean isJumpOver = false;

	/**
	 * -10 means no disconnect has been recorded yet.
	 */
	protected int connectionLostMyRole = -10;//断线时候的身份

	private String noticeContent;

	private boolean isFinshThisActivity = true;
	boolean isJoinRoom = false;

	protected boolean isHideChat = true;

	private AnimatorSet set;

	private int maxVolume = 0;
	private int volume = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.tk_activity_large_class, null);
		setContentView(view);
		mRootHolder = new OneToManyRootHolder(view);
		setTkBaseRootHolder(mRootHolder);
		ScreenScale.scaleView(view, "LargeClassRoomActivity-oncreate");
		ToolCaseMgr.getInstance().weiQiViewGroup = mRootHolder.weiqi_rl;
		initFloatBackGround("");
		initTitleBarView(mRootHolder.rel_tool_bar);
		ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);
		mRootHolder.vs_play_back.setOnInflateListener(this::onPlayBackInflated);

		titleBarView.tv_statue.setText(R.string.responder_nostart);

		SkinUtil.getInstance().setBackgroundUI(mRootHolder.iv_root_bg,titleBarView);
		wbFragment = WhiteBoardConfig.getsInstance().createWhiteBoard(this);

		initBlackBordPaint();
		initPreloadingListener();

		// Reset both on create and on connection loss.
		PagesViewTemp.courseWorkSync = false;

		// Starting role, kept for later role comparison.
		saveRole = TKUserUtil.mySelf_role();//同步身份起始位
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		FormDataUtil.getInstance(this);
		FormDataUtil.tkLiveWjDialog = null;

		//清除聊天数据
		RoomSession.chatDataCache.clear();
		// Static timers outlive the activity, so they are cancelled and cleared here.
		if (RoomOperation.timerAddTime != null){
			RoomOperation.timerAddTime.cancel();
			RoomOperation.timerAddTime =null;
		}
		if(mPlayBackSeekPopupWindow!=null){
			mPlayBackSeekPopupWindow.dismiss();
		}
	}

	@Override
	public void onDownloadProgress(int progress, int state) {
		// Progress may arrive off the UI thread, so all view work is posted to it. The holder
		// check covers callbacks that arrive with no holder set.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRootHolder == null)return;
				// State 1 is download progress. The panel is shown only if hidden and the user has
				// not skipped it.
				if (state == 1){
					if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver){
						mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
						setTitleBarContentVisibility(View.GONE);
					}
					mRootHolder.fl_downloadProgress.setProgress(getString(R.string.docDownload),progress);
				}
				if (state == 2){
					if (progress>=0&&progress<=99){
						if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver){
							mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
							setTitleBarContentVisibility(View.GONE);
						}
					}
					mRootHolder.fl_downloadProgress.setProgress(getString(R.string.doc_unzipping),progress);
					// Only unzip at 100 hides the panel and restores the title bar content.
					if (progress==100){
						mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
						setTitleBarContentVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	@Override
	public void onConnectionLost() {
		Log.e("LargeClassRoom","onConnectionLost()");
		PagesViewTemp.courseWorkSync = false;

		// Only the first loss records the role, so a later loss before rejoining cannot overwrite
		// it with the role held while disconnected.
		if(isFirstLost){
			isFirstLost=false;
			/** 保存断线时角色 */
			connectionLostMyRole = TKUserUtil.mySelf_role();
			isonConnectionLost=true;
			isNeedSaveState=true;
		}

		// 断线
		CourseDialog.getInstance().updateMediaDoc(String.valueOf(-1));

		// Scale and move state is tied to the tiles being torn down below, so it is dropped first.
		scalemap.clear();
		notMoveVideoItems.clear();
		movedVideoItems.clear();
		for (int i = 0; i < videoItems.size(); i++) {
			// Detach the container from the student row, then the surface from its container,
			// before the item is reset.
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);

			String peerid = null; // 用户id
			String mediaid = null; // 流id

			// Split "user:stream" at the first colon. For example, "u1:cam2" unplays stream "cam2"
			// of user "u1"; an id with no colon passes a null media id.
			if( videoItems.get(i).peerid.contains(":")){
				peerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":")); // 用户id
				mediaid = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length()); // 流id
			}else {
				peerid = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerid,mediaid);
			resetVideoitem(videoItems.get(i));
		}
		// Cleared only after the loop, because the loop reads every item.
		videoItems.clear();
		mRootHolder.re_loading.setVisibility(View.VISIBLE);
		mRootHolder.tv_load.setText(getString(R.string.please_be_patient));

		UploadPhotoPopupWindowUtils.getInstance().setDismiss();
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();

		changeVideoState();

		if (!RoomSession.isPublishMp3) {
			if (mp3ControlView != null) {
				mp3ControlView.release();
			}
		}
		if (pagesViewTemp!=null){
			pagesViewTemp.resetLargeOrSmallView();
		}

		// Layout state goes back to 0 together with the layout popup.
		mLayoutState = 0;
		LayoutPopupWindow.getInstance().reset();

		// The base handler runs last, after this screen's own tiles and fragments are gone.
		super.onConnectionLost();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

			int id = view.getId();
			if (id == R.id.img_play_back_out || id == R.id.llyt_back) {
				showExitDialog();
			} else if (id == R.id.tv_input) {
				// A user flagged inblacklist gets a toast with the input text and no input window.
				if (TKUserUtil.mySelf().getProperties().containsKey("inblacklist") && (boolean) TKUserUtil.mySelf().getProperties().get("inblacklist")) {
					TKToast.customToastOnce(this, mRootHolder.tv_input.getText().toString());
					return;
				}
				if (TKUserUtil.mySelf_isSpectator()) {
					// Spectators are also blocked by the room-wide chat ban or the blacklist flag.
					if (DisableChatUtil.isAllDisChatNew || BlackListUtil.ISBLACKLISTT) {
						TKToast.customToast(this,mRootHolder.tv_input.getText().toString());
						return;
					} else if (TKUserUtil.mySelf_isPatrolAndParent()) {
						return;
					} else if (isHaiping) {
						// The input popup is 60% of the whiteboard width; 1000 px gives 600 px.
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					} else {
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					}
				} else {
					if (TKUserUtil.mySelf_isPatrolAndParent()) {
						return;
					} else if (isHaiping) {
						// Only a non-spectator in the isHaiping branch passes true.
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, true, this);
					} else {
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					}
				}

			} else if (id == R.id.cb_choose_shut_chat) {
				// Flip the local state first, then send the new state.
				mRootHolder.cb_choose_shut_chat.setSelected(!mRootHolder.cb_choose_shut_chat.isSelected());
				SendingSignalling.getInstance().sendBanChatMessage(mRootHolder.cb_choose_shut_chat.isSelected(), this);

			} else if (id == R.id.page_iv_course_screenshots) {
				if (isEnableScreenShots){
					// Debounce: screenshots stay disabled until screenShotsDelayTime passes, and
					// clicks in that window are ignored.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							isEnableScreenShots = true;
						}
					},screenShotsDelayTime);
					isEnableScreenShots = false;
					if(set!= null){
						// Finish any running screenshot animation before a new one starts.
						set.end();
					}

					if (WhiteBoardConfig.getsInstance().getWebView()!= null && WhiteBoardConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {//网页ppt 截图
						ViewUtils.saveWebView(this,WhiteBoardConfig.getsInstance().getWebView(),mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png",this);
					}else {
						// If the web view is not visible, the face share fragment takes the
						// screenshot instead, when it exists.
						if (faceShareFragment != null && faceShareFragment instanceof FaceShareFragment) {
							faceShareFragment.screenShot(FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png");
						}
					}
				}
			} else if (id == R.id.rase_hand_cl) {
				TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(this,mRootHolder.rase_hand_cl);
			} else if (id == R.id.rase_hand_cl2) {
				TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(this,mRootHolder.rase_hand_cl2);
			} else if (id == R.id.iv_message) {
				// isHideChat true means the chat is hidden; each click toggles it.
				if (isHideChat){
					isHideChat = false;
					clearNoReadChatMessage();
					showChatPopupWindow();
					mRootHolder.iv_message.setVisibility(View.VISIBLE);
					mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
				}else {
					isHideChat = true;
					closeChatWindow();
				}
			} else if (id == R.id.iv_chat_clear_all) {
				SendingSignalling.getInstance().sendClearChat();
			}

	}

	@Override
	public void onClickExitActivity() {

		if (sendGiftPopUtils!=null)
			sendGiftPopUtils.deleteImage(this);

		isFinshThisActivity = true;
		isJoinRoom = false;
	}

	@Override
	public void onClickNotice() {
		// Null or empty notice text shows a toast instead of the popup.
		if (TextUtils.isEmpty(noticeContent)){
			TKToast.showToast(this, R.string.not_notice, Toast.LENGTH_SHORT);
			return;
		}else {
			showLiveNoticePopupView();
		}
	}

	@Override
	public void onClickUploadFile(boolean isUpLoad) {

	}

	@Override
	public void onClickFileList() {
		// The course dialog gets the screenshot view only when there is no current file.
		if (WhiteBoardManager.getInstance().getCurrentFileDoc().isNotExists()) {
			CourseDialog.getInstance().setWhiteBroadView(mRootHolder.rl_course_screenshots);
		}
	}

	@Override
	public void onClickMemberList(boolean isShow) {
		controlHandViewVisiable(false);
		if (isShow) {
			RoomOperation.getInstance().getBigRoomUnmberAndUsers(this);
			// The member list is 442/1024 of the screen width; a 2048 px wide screen gives 884 px.
			memberListPopupWindowUtils.showMemberListPopupWindow(mRootHolder.rel_parent, titleBarView.cb_member_list, ScreenScale.getScreenWidth(this)*442/1024, mRootHolder.rel_parent.getHeight());//设置成员列表宽度
		} else {
			// The member count timer runs only while the list is open.
			if (RoomOperation.numberTimer != null) {
				RoomOperation.numberTimer.cancel();
				RoomOperation.numberTimer = null;
			}
		}
	}

	@Override
	public void onClickStartClass() {

	}

	@Override
	public void onClickToolCase(boolean isShow) {

	}

	@Override
	public void onClickSetting(CompoundButton buttonView, boolean isShow) {
		if (isShow) {
			SettingPopupWindow.getInstance().showPopupWindow(this,mRootHolder.rel_parent, buttonView,titleBarView.re_top_right, isHaiping);
			if (isHiddenPrivacy){
				SettingPopupWindow.getInstance().hiddenPrivacy();
			}
		}
	}

	@Override
	public void onCourseScreenshots(View view) {
		if (isEnableScreenShots) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					isEnableScreenShots = true;
				}
			}, screenShotsDelayTime);
			isEnableScreenShots = false;
			if (set != null) {
				set.end();
			}
			if (WhiteBoardConfig.getsInstance().getWebView()!= null && WhiteBoardConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {//网页ppt 截图
				ViewUtils.saveWebView(this, WhiteBoardConfig.getsInstance().getWebView(), mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png", this);
			} else {
				ViewUtils.saveWebView(this, WhiteBoardConfig.getsInstance().getWebView(), wbFragment.getImgCourse(), FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png", this);
			}
		}
	}

	@Override
	public void onCourseScreenshotsFinish(File file) {
		// Tell the media scanner about the saved file so it shows in the device gallery.
		Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scannerIntent.setData(Uri.fromFile(file));
		LargeClassRoomActivity.this.sendBroadcast(scannerIntent);
		onAnimScreenshots(file.getPath(),mRootHolder.rl_course_screenshots.getWidth(), mRootHolder.rl_course_screenshots.getHeight());
	}

	@Override
	public void onInfo(int arg0, String arg1) {
		super.onInfo(arg0, arg1);

		switch (arg0) {
			// For a teacher: republish video if class has begun, and always rebuild the raise-hand
			// list.
			case 1506:
				if (RoomSession.isClassBegin){
					if (TKUserUtil.mySelf_isTeacher()) {
						SetRoomInfor.getInstance().publishVideoAfterClass();
					}
				}
				if (TKUserUtil.mySelf_isTeacher()){
					MemberRaiseHandutil.getInstance().initRaseHandList();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and only shows the exit dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			showExitDialog();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Voice-call and music streams are moved together so both stay in step.
			audioManager.adjustStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_VIBRATE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_VIBRATE);

		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			audioManager.adjustStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_VIBRATE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_VIBRATE);
		}

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// For spectators, warn when music volume is under half of max. With integer division, max
		// 15 gives a threshold of 7, so 0 to 6 warns. This runs on every key press, not only
		// volume keys.
		if (volume < maxVolume / 2 && TKUserUtil.mySelf_isSpectator()) {
			showProblemDialog(getString(R.string.tk_device_problem_warning_1512));
		}

		double voiceVolume = SpeedModeUtil.packetsLost(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		if ("mp3".equals(playMediaType)) {
			// The value is multiplied by 100 and truncated for the seek bar; 0.456 gives 45.
			mp3ControlView.sek_voice_mp3.setProgress((int) (voiceVolume * 100));

		} else if ("mp4".equals(playMediaType)) {
			videofragment.sek_voice_mp4.setProgress((int) (voiceVolume * 100));
		} else {

			// Remote audio volume is set per member only on this one device model, and only when
			// no mp3 or mp4 is playing.
			if ("Lenovo TB-J706F".equals(Build.MODEL)) {
				for (int i = 0; i < NetworkStatusPopupWindow.getHaveAudioMemberList().size(); i++) {
					TKRoomManager.getInstance().setRemoteAudioVolume(voiceVolume, NetworkStatusPopupWindow.getHaveAudioMemberList().get(i).getPeerId(), 1);
				}

			}
		}

		// Keys other than back still reach the base class.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onLargeClassUserRoleChange(RoomUser user, Map<String, Object> map, String reson) {
		super.onLargeClassUserRoleChange(user, map, reson);
	}

	@Override
	public void onFirstVideoFrame(String peerId) {
		if (videofragment!=null){
			videofragment.hideLoading(peerId);
		}
	}
	@Override
	public void onFullPptVideo(boolean isFullScreen, boolean isFull) {
		controlFullScreenVideo();
	}
}
