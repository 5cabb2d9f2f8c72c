package com.zalnotra.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VideoItemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.floatbg.FloatText;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1vN教室
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity
		implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
		ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
	public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
	public View view;  // tools共用的view
	public MovieFragment movieFragment;// 屏幕共享与媒体文件播放
	private RelativeLayout.LayoutParams fullscreen_video_param;
	public OneToManyRootHolder mRootHolder;// ui初始化
	public boolean isZoom = false;  // 是否点击放大
	private View inflate;//回放初始化控制布局
	private boolean isInflated;//回放
	private boolean isJoinRoomUI = false;//是否进入页面
	private boolean isShowDialog = false;
	private FragmentTransaction ft;
	private FragmentManager mediafragmentManager;
	private ChatListAdapter chatListAdapter;//消息列表适配器
	private PlaybackControlUtils playbackControlUtils;
	private boolean isShowPlayBackPop;
	private boolean isonConnectionLost;
	protected int connectionLostMyRole = -10;
	private FloatText floatText;

	@Override
	public void onRoomJoin() {
		super.onRoomJoin();
		mRootHolder.re_loading.setVisibility(View.GONE);
		ChatManager.getInstance().parseChatData();
		TKLog.uploadLog("onRoomJoin isJoinRoomUI:" + isJoinRoomUI);
		// Everything below runs only on the first join for this activity; a later onRoomJoin, such
		// as after a reconnect, only hides the loading view and re-parses chat data.
		if (isJoinRoomUI) return;
		isJoinRoomUI = true;
		mLayoutState = RoomInfo.getInstance().getRoomlayout();
		setViewSize();
		initData();
		bindListener();
		crateToolsPage(view);
		ToolCaseMgr.getInstance().syncEditView.setRootView(mRootHolder.wb_container, mRootHolder.rel_wb_container);
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		// The list is static, so it outlives this activity; it is refilled only when it holds
		// fewer than 6 items, and 12 are added each time (0 → 12, 5 → 17).
		if (videoItemToManies != null && videoItemToManies.size() < 6) {
			for (int i = 0; i < 12; i++) {
				VideoItemToMany videoItemToMany = new VideoItemToMany(this);
				videoItemToManies.add(videoItemToMany);
			}
		}

		RoomUser mySelf = TKUserUtil.mySelf();
		if (mySelf.getProperties().containsKey("totalauthority")) {
			boolean bisNumber = android.support.v4.media.a_2.z(mySelf, "totalauthority");
			if (bisNumber) {
				// 延迟1秒后恢复全部权限并改回发布状态3
				CountDownTimer timer = new CountDownTimer(1000, 1000) {
					@Override
					public void onTick(long l) {
					}

					@Override
					public void onFinish() {
						HashMap<String, Object> userproperties = new HashMap<>();
						userproperties.put("totalauthority", true);
						userproperties.put("candraw", true);
						userproperties.put("canupload", true);
						userproperties.put("publishstate", 3);
						TKRoomManager.getInstance().changeUserProperty(
								mySelf.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), userproperties);
					}
				};
				timer.start();
			}
		}
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
			BlackListUtil.getMeCatchBlackState(this);
		}
		TKRoomManager.getInstance().setInBackGround(false);

		// 初始化回放布局
		if (TKUserUtil.mySelf_isPlayback()) {
			mRootHolder.rel_tool_bar.setVisibility(View.INVISIBLE);
			ViewStub vs_play_back = mRootHolder.vs_play_back;
			if (vs_play_back != null) {
				// A ViewStub can be inflated only once, because inflating removes it from its
				// parent; later joins reuse the stored inflated view.
				if (!isInflated) {
					inflate = vs_play_back.inflate();
				}
				mRootHolder.re_play_back = inflate.findViewById(R.id.re_play_back);
				mRootHolder.rel_play_back_bar = inflate.findViewById(R.id.re_back_bar);
				if(titleBarView!=null && titleBarView.getTitleBarLayoutParams()!=null){
					mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
				}
				mRootHolder.img_play_back_out = inflate.findViewById(R.id.img_play_back_out);
				mRootHolder.tv_back_name = inflate.findViewById(R.id.tv_back_name);
			}
			mRootHolder.img_play_back_out.setOnClickListener(this);
			mRootHolder.tv_back_name.setText(RoomInfo.getInstance().getRoomName());
			if (playbackControlUtils == null) {
				playbackControlUtils = new PlaybackControlUtils(this, () -> {
					if (mPlayBackSeekPopupWindow != null) {
						mPlayBackSeekPopupWindow.dismiss();
					}
				});
			}
			if (mPlayBackSeekPopupWindow == null) {
				mPlayBackSeekPopupWindow = new PlayBackSeekPopupWindow(this, mRootHolder.re_play_back);
			}
			// If the dialog flag is not set, starting the seek popup timer is deferred through
			// isShowPlayBackPop; post runs it after the current layout pass.
			if (isShowDialog) {
				mRootHolder.tv_back_name.post(() -> {
					mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
				});
			} else {
				isShowPlayBackPop = true;
			}
			ToolCaseMgr.getInstance().setPlayBackSeekPopupWindow(mPlayBackSeekPopupWindow);
			// The listener returns true for every event, so touches never reach views under the
			// playback layer.
			mRootHolder.re_play_back.setOnTouchListener((v, event) -> {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// Because the event is consumed here, the checkbox is toggled by hand when
						// the tap lands inside it.
						if (Tools.isInView(event, mRootHolder.cb_message)) {
							if (mRootHolder.cb_message.isChecked()) {
								mRootHolder.cb_message.setChecked(false);
							} else {
								mRootHolder.cb_message.setChecked(true);
							}
						} else {
							// The control popup and its hide timer start only when the controls
							// are not already showing, so repeated taps do not restart them.
							if (!playbackControlUtils.isShowing) {
								playbackControlUtils.startHideTimer(mPlayBackSeekPopupWindow.rel_play_back);
								mRootHolder.re_play_back.post(() -> {
									mPlayBackSeekPopupWindow.showPopupWindow();
								});
							}
						}
						break;
				}
				return true;
			});
		}

		// 申请发布按钮初始化背境
		if (RoomInfo.getInstance().getRoomType() == 8) {
			titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
			titleBarView.txt_hand_up.setTextColor(Color.WHITE);
		}
		RoomOperation.getInstance().handAction(titleBarView.iv_hand_up,
				titleBarView.txt_hand_up, titleBarView.rl_hand_up, this);

		setCheckBoxEnabled();
		showChatPopupWindow();
		if (mLayoutState == 3) {
			titleBarView.ll_action_bar_item_notice.setVisibility(View.GONE);        // 左上角公告按钮消失
			titleBarView.view_actionbar_item_notice_line.setVisibility(View.GONE);  // 左上角公告横线隐藏
		}
		// The popup and the touch handler keep their own copy of the layout state, so both must be
		// updated whenever mLayoutState changes.
		LayoutPopupWindow.getInstance().layoutState = mLayoutState;
		VideoItemTouchEvent.mLayoutState = mLayoutState;
		if (mLayoutState == 2 || mLayoutState == 3) { // 多分屏时隐藏相关view
			// The height passed is the screen height less the toolbar and 4 more pixels, for
			// example 1080 - 120 - 4 = 956.
			OnetoManyLayoutUtil.hideView(mRootHolder,
					TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight - 4);
		} else {
			OnetoManyLayoutUtil.showView(mRootHolder);// 单分屏按正常逻辑走
		}
		if (RoomControler.isShowFloat()) {
			floatText.setText(TKUserUtil.mySelf_isPlayback() ? getString(R.string.replay) + RoomInfo.getInstance().getSerial() + getString(R.string.punished) : TKUserUtil.mySelf().getNickName() + RoomInfo.getInstance().getSerial() + getString(R.string.punished));
			mRootHolder.fb_view.startFloat();
		}
		initViewByRoomTypeAndTeacher();
		if (RoomInfo.getInstance().getIslanguagepack() == 1) {
			RoomOperation.getInstance().getFastReplyMsg(this);
		}
		// This runs only on a join that follows a lost connection. If the role saved at that time
		// was 98, the hand-up button gets its normal look back and publishstate is reset to 0. The
		// flag is then cleared so this happens once.
		if (isonConnectionLost) {
			if (connectionLostMyRole == 98) {
				titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
				titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
				// Room type 8 uses the live background with white text instead of this colour.
				int colorId = getColor(R.color.color_BA4803_);
				if (RoomInfo.getInstance().getRoomType() == 8) {
					titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
					colorId = getColor(R.color.white);
				}
				titleBarView.txt_hand_up.setTextColor(colorId);
				String handUp = RoomPubMsgToIdUtil.getInstance().getToExauditor();
				String role = "publishstate";
				TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(),
						handUp, role, 0);
			}
			isonConnectionLost = false;
		}
		isTipsBackGround = true;
	}

	/**
	 * 判断白板，视频，共享是否显示
	 *
	 * @param file_id 共享的FileID
	 * @param state   共享的状态
	 */
	@Override
	public void onShareFileState(String file_id, int state, Map<String, Object> shareFileAttrObj) {
		// State 0 ends the share: the media fragment is removed, the file is stopped and the
		// whiteboard and message area come back.
		if (state == 0) {
			removeMovieFragment();
			changeVideoState();
			// The teacher always gets the tools. Other users get them only with candraw and only
			// when they are not patrol/parent, spectator or auditor.
			if ((!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isSpectator() && !TKUserUtil.mySelf_isAuditors() && UserPropertyUtil.isSelfPropertyTrue("candraw")) || TKUserUtil.mySelf_isTeacher()) {
				toolsView.showTools(true);
			}
			mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);      // 显示白板
			TKRoomManager.getInstance().unPlayFile(file_id);
			mRootHolder.fl_share_screen.setVisibility(View.GONE);
			WhiteBoardConfig.getsInstance().hideWalkView(false);
			mRootHolder.rl_message.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
			movieFragment = MovieFragment.getInstance();
			movieFragment.setFullscreen_video_param(fullscreen_video_param);
			movieFragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams());
			mediafragmentManager = this.getSupportFragmentManager();
			ft = mediafragmentManager.beginTransaction();
			hidePopupWindow(false, false);
			mRootHolder.rl_message.setVisibility(View.GONE);
			toolsView.dismissPop();
			WhiteBoardConfig.getsInstance().hideWalkView(true);
			// A zoomed full-screen video leaves full screen before the shared file is shown.
			if (isZoom && RoomControler.isFullScreenVideo()) {
				FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, null, false);
			}
			if (wbFragment != null) {
				WhiteBoardConfig.getsInstance().closeNewPptVideo();
			}

			// The peer id is set before the isAdded check, so a fragment that is already showing
			// picks up the new file.
			movieFragment.setShareFilePeerId(file_id);
			if (!movieFragment.isAdded()) { // 未被添加, 显示文件
				mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
				ft.j(R.id.fl_share_screen, movieFragment);
				ft.e();
				setPopupWindowVisibility(View.GONE);
			}
		}
	}
}
