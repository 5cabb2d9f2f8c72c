package com.zalnotra.ui.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.interfaces.ShowPageBlackBordInterface;
import com.talmeno.manage.ProLoadingDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.viewUi.DownloadProgressView;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.plusfunction.TKPluginsManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.TKWebViewDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.floatbg.FloatText;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classroom screen for the large-class layout; it shows or hides title-bar and chat controls by
 * the local user's role and relays page, help, preload and video events.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements
		 CourseDialog.PopupWindowClick, FragmentUserVisibleHint,
		AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, ViewUtils.onRefreshMediaLisitener, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, JSEduInterface.IWBCallback, TranslateCallback {
	public View view;
	public OneToManyRootHolder mRootHolder;
	private Intent intent;
	private FloatText floatText;
	private boolean isInflated;
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
	/**
	 * Hand-raise text counter: -1 means idle; any value of 0 or more is counted up each tick until
	 * the text is hidden.
	 */
	int showHandTxtTime = -1;
	private boolean isJumpOver = false;

	/**
	 * Binds the whiteboard view to the shared pad manager and routes page changes to the page
	 * counter; mRootHolder must already be set.
	 */
	private void initBlackBordPaint() {
		mRootHolder.black_bord_paint.setPadMgr(SharePadMgr.getInstance());
		mRootHolder.black_bord_paint.setContext(this);
		mRootHolder.black_bord_paint.initInputPop(this);// 初始化输入弹框
		mRootHolder.black_bord_paint.setDrawShow(false);
		mRootHolder.black_bord_paint.setSoundEffectsEnabled(false);
		mRootHolder.black_bord_paint.setClickable(true);

		ShowPageBlackBordInterface showPageI = new ShowPageBlackBordInterface() {

			@Override
			public void setViewState() {

			}

			@Override
			public void SetShowPage(ShowPageBean showPageBean) {

			}

			@Override
			public void setShowPageBean(ShowPageBean showPageBean, boolean reset) {

			}

			// Only this callback acts; it writes "current/total", e.g. page 3 of 10 shows "3/10".
			@Override  // 设置当前页码
			public void setShowPageBeanBlackBord(ShowPageBean showPageBean, boolean isPage) {

				mRootHolder.tv_page_num.setText(showPageBean.getFileData().getCurrpage() + "/" + showPageBean.getFileData().getPagenum());

			}
		};

		// Registered on the SharePadMgr singleton, so page updates from the shared pad reach this
		// activity's counter.
		SharePadMgr.getInstance().setShowPageOnclichListener(showPageI);

	}

	/**
	 * 初始化浮动水印
	 */
	private void initFloatBackGround(String floatText1) {

		floatText = new FloatText(0.3f, 0.6f, "", this);
		mRootHolder.fb_view.addFloatView(floatText);
	}

	/**
	 * Does nothing when no help address is configured. With mode 0 and a user who is not patrol or
	 * parent, the helpaType flag decides visibility; otherwise only students and spectators see
	 * the button.
	 */
	private void initHelpService() {
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHelpaddress())) {
			if (RoomInfo.getInstance().getHelpCallBackUrlMode() == 0 && !TKUserUtil.mySelf_isPatrolAndParent()) {
				mRootHolder.ll_help.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.VISIBLE : View.GONE);
			} else {
				mRootHolder.ll_help.setVisibility((TKUserUtil.mySelf_isStudent()||TKUserUtil.mySelf_isSpectator()) ? View.VISIBLE : View.GONE);
			}
			// Size is read once here and reused for every drag, so the drag centring depends on
			// the size at this moment.
			final int width = mRootHolder.ll_help.getWidth();
			final int height = mRootHolder.ll_help.getHeight();
			// The help button can be dragged. Returning true consumes every event, so a click only
			// happens through performClick below.
			mRootHolder.ll_help.setOnTouchListener(new View.OnTouchListener() {
				float x, y;
				float eventRawX, eventRawY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							eventRawX = event.getRawX();
							eventRawY = event.getRawY();
							x = event.getX();
							y = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							// A release within 15 px of the press on both axes counts as a tap,
							// not a drag.
							if ((Math.abs(event.getX() - x)) < 15 && (Math.abs(event.getY() - y)) < 15) {
								v.performClick();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							// The view's box is centred on the finger, using half the stored width
							// and height.
							if (Math.abs(event.getRawX() - eventRawX) >= 1 || Math.abs(event.getRawY() - eventRawY) >= 1) {

								int top = (int) event.getRawY() - height / 2;
								int left = (int) event.getRawX() - width / 2;
								int right = ((int) event.getRawY() + height / 2);
								int bottom = ((int) event.getRawX() + width / 2);

								// The view moves only while the whole box stays on screen;
								// otherwise this move is ignored and the old position kept.
								if (top > 0 && left > 0 && right <= ScreenScale.getScreenHeight(LargeClassRoomActivity.this) && bottom <= ScreenScale.getScreenWidth(LargeClassRoomActivity.this)) {
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.ll_help.getLayoutParams();
									// Rules are cleared so the margins alone place the view.
									OnetoManyLayoutUtil.removeRules(layoutParams);
									layoutParams.topMargin = top;
									layoutParams.leftMargin = left;
									layoutParams.rightMargin = 0;
									layoutParams.bottomMargin = 0;
									mRootHolder.ll_help.setLayoutParams(layoutParams);
									break;
								}
							}
					}
					return true;
				}
			});
			mRootHolder.ll_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_001");

					// Mode 1 opens the help page in a dialog, created once and reused; any other
					// mode opens a separate activity.
					if (RoomInfo.getInstance().getHelpCallBackUrlMode() == 1) {
						if (webViewDialog == null) {
							webViewDialog = new TKWebViewDialog();
						}
						webViewDialog.showDialog(getSupportFragmentManager(), "TKWebViewDialog");
					} else {
						Intent intent = new Intent(LargeClassRoomActivity.this, HelpWebViewActivity.class);
						startActivity(intent);
					}
				}
			});


		}

	}


	/**
	 * Skipping the preload sets isJumpOver, posts the pending SDK call, hides the progress view
	 * and shows the title bar again.
	 */
	private void initPreloadingListener() {
		mRootHolder.fl_downloadProgress.setJumpOverClieck(new DownloadProgressView.JumpOverClieck() {
			@Override
			public void jumpover() {
				isJumpOver = true;
				ProLoadingDoc.getInstance().postTksdk();
				mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
				setTitleBarContentVisibility(View.VISIBLE);
			}
		});;
	}

	/**
	 * The shared controls are hidden first; each role branch below then shows only its own.
	 */
	private void initViewByRoomTypeAndTeacher() {
		ClassRoomTitleBarView.cb_control.setVisibility(View.GONE);
		ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
		titleBarView.cb_member_list.setVisibility(View.GONE);
		titleBarView.flipCamera.setVisibility(View.GONE);
		setFilePersonMediaList();
		setSettingBtnUi(titleBarView.cb_setting);
		if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
			titleBarView.share.setVisibility(View.VISIBLE);
		}
		if (TKUserUtil.mySelf_isTeacher()) {
			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.VISIBLE);

			mRootHolder.page_iv_course_screenshots.setVisibility(View.VISIBLE);

			titleBarView.cb_member_list.setVisibility(View.VISIBLE);
			titleBarView.rl_member_list.setVisibility(View.VISIBLE);
			ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			if (!RoomControler.isShowClassBeginButton()) {
				titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
				if (RoomSession.isClassBegin) {
					// Room type 8 gets the end-live label instead of the dismiss-class label.
					if (RoomInfo.getInstance().getRoomType() == 8) {
						titleBarView.txt_class_begin.setText(R.string.tk_finish_live);
					} else {
						titleBarView.txt_class_begin.setText(R.string.classdismiss);
					}
					titleBarView.tv_statue.setText(R.string.in_class);
				} else {
					titleBarView.txt_class_begin.setText(R.string.classbegin);
					titleBarView.tv_statue.setText(R.string.responder_nostart);
				}
				SkinUtil.getInstance().setTopBarTimeUi(titleBarView);

			} else {
				titleBarView.txt_class_begin.setVisibility(View.GONE);
			}

			if (RoomSession._possibleSpeak) {
				mRootHolder.cb_choose_shut_chat.setSelected(false);
			} else {
				mRootHolder.cb_choose_shut_chat.setSelected(true);
			}

			// parentId "1" marks a sub-room, which offers a way back to the big class; childrenId
			// "1" marks the big room, which offers the list and disband actions. Both need
			// bigClassRoom set.
			if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().parentId != null
					&& "1".equals(RoomInfo.getInstance().parentId)) { // 是子房间
				titleBarView.txt_go_big_class.setVisibility(View.VISIBLE);
				titleBarView.txt_list.setVisibility(View.GONE);
				titleBarView.txt_disband.setVisibility(View.GONE);
			} else if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().childrenId != null
					&& "1".equals(RoomInfo.getInstance().childrenId)) { // 是大房间
				titleBarView.txt_go_big_class.setVisibility(View.GONE);
				titleBarView.txt_list.setVisibility(View.VISIBLE);
				titleBarView.txt_disband.setVisibility(View.VISIBLE);
			} else {
				titleBarView.txt_go_big_class.setVisibility(View.GONE);
				titleBarView.txt_list.setVisibility(View.GONE);
				titleBarView.txt_disband.setVisibility(View.GONE);
			}
		} else if (TKUserUtil.mySelf_isStudent()) {
			if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
				titleBarView.share.setVisibility(View.VISIBLE);
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(true);
			titleBarView.eye_protection.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setEyePromotionVisiable(true);


			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);
			titleBarView.txt_class_begin.setVisibility(View.GONE);
			if (RoomSession.isClassBegin) {
				titleBarView.tv_statue.setText(R.string.in_class);
				titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
				ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
			} else {
				ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
				titleBarView.tv_statue.setText(R.string.responder_nostart);
				titleBarView.rl_hand_up.setVisibility(View.GONE);
			}
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
		} else if (TKUserUtil.mySelf_isPatrolAndParent()) {// 巡课房间关闭设置按钮

			// Patrol users see the dismiss button only after class has begun and only when
			// patrollerCanClassDismiss is false; parents never see it.
			if (RoomSession.isClassBegin && !RoomControler.patrollerCanClassDismiss()) {
				if (!TKUserUtil.mySelf_isParent()) {
					titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
					if (RoomInfo.getInstance().getRoomType() == 8) {
						titleBarView.txt_class_begin.setText(R.string.tk_finish_live);
					} else {
						titleBarView.txt_class_begin.setText(R.string.classdismiss);
					}
				}
			} else {
				titleBarView.txt_class_begin.setVisibility(View.GONE);
				do1vsnStudentVideoLayout();
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			titleBarView.rl_member_list.setVisibility(View.GONE);
			titleBarView.cb_member_list.setVisibility(View.GONE);
			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);

			titleBarView.cb_setting.setVisibility(View.GONE);
			titleBarView.tv_statue.setText((RoomSession.isClassBegin ? R.string.in_class : R.string.responder_nostart));
			titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE : titleBarView.view_statue.getVisibility());
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
			// Layouts 0 and 1 always show chat on pads. On phones the chat collapses to a message
			// icon unless the old room layout is 8 and chat is not hidden. Layout 3 collapses only
			// when isHideChat is set.
			switch (mLayoutState) {
				case 0:
				case 1:
					if (isDevicePad) {
						mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setVisibility(View.GONE);
						mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						isHideChat = false;
					} else if (RoomInfo.getInstance().getOldRoomLayout() != 8 || isHideChat) {
						mRootHolder.lv_chat_list.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
						mRootHolder.iv_message.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
						// With no chat messages the icon is hidden too and isHideChat is cleared.
						if (TKUserUtil.mySelf_isPatrolAndParent() && RoomSession.chatList.isEmpty()) {
							mRootHolder.iv_message.setVisibility(View.GONE);
							isHideChat = false;
						}
					}
					break;
				case 3:
					if (isHideChat) {
						mRootHolder.lv_chat_list.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
						mRootHolder.iv_message.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
						if (TKUserUtil.mySelf_isPatrolAndParent() && RoomSession.chatList.isEmpty()) {
							mRootHolder.iv_message.setVisibility(View.GONE);
							isHideChat = false;
						}
					}
					break;
				default:
					break;
			}
			setLiveNoticeStatus();
		} else if (TKUserUtil.mySelf_isPlayback()) {
			SkinUtil.getInstance().setTimeVisibility(titleBarView, View.GONE);//在回放房间时影藏时间按钮
			titleBarView.share.setVisibility(View.GONE);
			if (mRootHolder.re_play_back != null) {
				mRootHolder.re_play_back.setVisibility(View.VISIBLE);
			}
		} else if (TKUserUtil.mySelf_isSpectator()) {
			try {
				// Layout 13 never shows hand-up or the playback list.
				if (RoomInfo.getInstance().getRoomlayout() == 13) {
					titleBarView.rl_hand_up.setVisibility(View.GONE);
				} else {
					// org.json getString throws JSONException when the key is absent, so a room
					// without support_connection goes to the catch and leaves rl_hand_up
					// unchanged.
					if (TKRoomManager.getInstance().getRoomProperties().getString("support_connection") != null) {
						String support_connection = TKRoomManager.getInstance().getRoomProperties().getString("support_connection");
						// Hand-up appears only during class, when connection support is "1", and
						// not for auditors.
						if (RoomSession.isClassBegin && "1".equals(support_connection) && !TKUserUtil.mySelf_isAuditors()) {
							titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
						} else {
							titleBarView.rl_hand_up.setVisibility(View.GONE);
						}
					} else {
						titleBarView.rl_hand_up.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			titleBarView.eye_protection.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setEyePromotionVisiable(true);
			titleBarView.flipCamera.setVisibility(View.GONE);

			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);

			if (!(FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton())) {// 隐藏旁听查看回放按钮
				if (RoomInfo.getInstance().getRoomlayout() != 13) {
					titleBarView.playBackList.setVisibility(View.VISIBLE);
				}
			}
			if (!(FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton())) {
				showTipPop();
			}

			titleBarView.tv_statue.setText((RoomSession.isClassBegin ? R.string.in_class : R.string.responder_nostart));
			titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE : titleBarView.view_statue.getVisibility());
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);

			setLiveNoticeStatus();
		}

	}

	/**
	 * Passes room time, room properties and appearance settings to the end screen, then closes
	 * this activity.
	 */
	private void intentTKEndClass() {
		String str = titleBarView.getTimeString();
		Intent endintent = new Intent(this, TKEndClassActivity.class);
		endintent.putExtra("roomTime", str);
		if (TKRoomManager.getInstance().getRoomProperties() != null) {
			endintent.putExtra("roomjson", TKRoomManager.getInstance().getRoomProperties().toString());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg())) {
			endintent.putExtra("urlBackground", RoomInfo.getInstance().getBackgroundimg());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getClassOverUrl())) {
			// User id and role are joined with "&", so the configured URL has to carry its own
			// query string already.
			endintent.putExtra("classOverUrl", RoomInfo.getInstance().getClassOverUrl() + "&userid=" + TKUserUtil.mySelf().getPeerId() + "&role=" + saveRole);
		}

		if (!TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
			endintent.putExtra("backgroundColor", RoomInfo.getInstance().getBackgroundcolor());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHeaderBackgroundColor())) {
			endintent.putExtra("headerBackgroundColor", RoomInfo.getInstance().getHeaderBackgroundColor());
		}
		endintent.putExtra("isTxLiveClass", RoomInfo.getInstance().getRoomType() == 8);
		if (TKRoomManager.getInstance().getRoomProperties() != null) {
			endintent.putExtra("roomjson", TKRoomManager.getInstance().getRoomProperties().toString());
		}
		startActivity(endintent);
		finish();
	}

	private void onViewStubInflated(ViewStub stub, View inflated) {
		isInflated = true;
	}

	/**
	 * Counts the hand text down to its hide point. A counter set to 0 is hidden on the 11th tick
	 * and goes back to -1.
	 */
	private void onTimeTick() {
		if (showHandTxtTime >= 0) {
			showHandTxtTime++;
			if (showHandTxtTime >= 11) {
				controlHandViewVisiable(false);
				showHandTxtTime = -1;
			}
		}
		if (titleBarView != null) {
			titleBarView.updateTime(false);
		}
		// Runs on every tick, whether or not the hand text is active.
		classEndTimeUpdate(view);
	}

	/**
	 * Acts only on an item currently shown large: clears the flag and broadcasts the item's peer
	 * id. The position must be a valid index into videoItems.
	 */
	private void onDoubleClickVideoItem(int position, View view) {
		if (videoItems.get(position).isShowBig) {
			videoItems.get(position).isShowBig = false;
			JSONObject temobj = new JSONObject();

			try {
				temobj.put("doubleId", videoItems.get(position).peerid);
				temobj.put("isScreen", true);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			TKRoomManager.getInstance().pubMsg("doubleClickVideo", "doubleClickVideo", TKUserUtil.mySelf().getPeerId(), temobj.toString(), false, null, null);
		}
	}

	/**
	 * Starts true; the patrol chat-layout code above clears it when the chat is shown or left
	 * empty.
	 */
	protected boolean isHideChat = true;
}
