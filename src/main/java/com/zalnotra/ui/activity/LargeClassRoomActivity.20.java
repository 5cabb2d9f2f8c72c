package com.zalnotra.ui.activity;
import android.app.Dialog;
import android.view.View;

import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VideoItemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimerTask;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick,
		AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
		ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

	public View view;

	boolean isShowRemark;
	public OneToManyRootHolder mRootHolder;
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
	private double printWidth, printHeight;
	private String soleOnlyId = "only";

	@Override
	public void showClassDissMissDialog() {
		Tools.showExitClassDialog(this,
				R.string.remind, getString(R.string.make_sure_class_dissmiss), new Tools.OnDialogClick() {
					@Override
					public void dialog_ok(Dialog dialog) {
						// Parents pass this role check but return before anything is sent, so only
						// teachers and patrollers can end the class here.
						if (TKUserUtil.mySelf_isTeacher() ||
								(!RoomControler.patrollerCanClassDismiss() && TKUserUtil.mySelf_isPatrolAndParent())) {
							if (TKUserUtil.mySelf_isParent()) {
								return;
							}
							// A nonzero result from delMsg closes the activity. The badge is still
							// hidden and the dialog dismissed afterwards, whichever result came
							// back.
							int sendMsgResult = TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", RoomPubMsgToIdUtil.getInstance().getToAll(), new HashMap<String, Object>());
							if (sendMsgResult != 0) {
								finish();
							}
							LargeClassRoomActivity.this.titleBarView.txt_class_begin.setVisibility(View.GONE);
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	public void showRefreshRoomLoading() {
		if (mRootHolder != null) {
			if (mRootHolder.re_loading != null)
				mRootHolder.re_loading.setVisibility(View.VISIBLE);
		}
		super.showRefreshRoomLoading();
	}

	@Override
	public void showRemark() {
		isShowRemark = true;
		mRootHolder.tk_remark.setVisibility(View.VISIBLE);
		mRootHolder.ppt_remark.setVisibility(View.VISIBLE);
	}

	public void showTime() {
		// TimerTask runs on the timer's thread, so the time display is posted to the UI thread.
		runOnUiThread(new ActivityTaskRunnable(LargeClassRoomActivity.this, 4));
	}

	public class AddTime extends TimerTask {
		@Override
		public void run() {
			RoomOperation.serviceTime++;
			// Elapsed time is recomputed from the advanced server clock on every run. For example,
			// serviceTime 1000 and classStartTime 940 give localTime 60.
			RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;
			// Time keeps advancing before class begins, but the display is refreshed only once it
			// has.
			if (RoomSession.isClassBegin) {
				showTime();
			}
		}
	}
	public void sortVideoItemsOnClick() {
		for (int i = 0; i < videoItems.size(); i++) {
			View v = videoItems.get(i).parent;
			if (videoItems.get(i).isShowBig) {
				videoItems.get(i).tk_img_scale_video.setVisibility(View.VISIBLE);
			}else{
				videoItems.get(i).tk_img_scale_video.setVisibility(View.GONE);
			}
			videoItems.get(i).tk_img_scale_video.setOnClickListener(new ClickDelegateListener(this,i,0));
			if (videoItems.get(i).role != 0 && videoItems.get(i).role != 1) {
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list may have shrunk since this listener captured its index, so
						// stale indexes are ignored.
						if (videoItems.size() > finalI) {
							if (TKUserUtil.mySelf_isStudent() && !RoomControler.isAlowdCloseAudio()
									&& !RoomControler.isAlowdCloseVideo()) {
								return;
							}
							// Strip the part after ':' to get the user's peer id
							String peerId;
							if (videoItems.get(finalI).peerid.contains(":")) {
								peerId = videoItems.get(finalI).peerid.substring(0, videoItems.get(finalI).peerid.indexOf(":"));
							} else {
								peerId = videoItems.get(finalI).peerid;
							}
							RoomUser mUser = TKRoomManager.getInstance().getUser(peerId);
							if (TKUserUtil.mySelf() == null || mUser == null || TKUserUtil.mySelf().getPeerId() == null) {
								return;
							}
							if (RoomSession.isClassBegin
									|| !TKUserUtil.mySelf_isTeacher()) {
								if (!TKUserUtil.mySelf_isTeacher()
										&& !mUser.getPeerId().endsWith(TKUserUtil.mySelf().getPeerId())) {
									videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
									// Non-teachers clicking someone else's video get no dialog
									// unless that item is in split screen.
									if (videoItems.get(finalI).videoState != VideoState.SplitScreen) {
										return;
									}
								}
								// The dialog opens only after class begins, and only for another
								// user's video or when closing our own audio or video is allowed.
								if ((!mUser.getPeerId().endsWith(TKUserUtil.mySelf().getPeerId())
										|| RoomControler.isAlowdCloseAudio() ||
										RoomControler.isAlowdCloseVideo()) && RoomSession.isClassBegin) {
									onShowVideoClickDialog(v, finalI);
									return;
								}
							}
							videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
						}
					}
				});
			} else {
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Items with role 0 or 1 open the dialog only in split screen or for a
						// teacher.
						if (videoItems.get(finalI).videoState == VideoState.SplitScreen || TKUserUtil.mySelf_isTeacher()) {
							if (RoomSession.isClassBegin) {
								onShowVideoClickDialog(v, finalI);
							} else {
								videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}
	}

	public void synchronizationShowPage() {
		ShareDoc shareDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
		if (shareDoc != null) {
			JSONObject transCurShareDo = Packager.pageSendData(shareDoc);
			TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToExauditor(), transCurShareDo.toString(), true, null,null);
		}
	}

	@Override
	public void take_photo() {
		cameraClickListener(102);
	}

	@Override
	public void toSwitch(int layoutState, int position) {
		// Requesting the current layout does nothing, so repeated calls do not rebuild the views.
		if (mLayoutState == layoutState){
			return;
		}
		showMp3Gone();
		mLayoutState = layoutState;
		// The touch handler keeps the requested state, even when the outstanding whiteboard later
		// forces layout 0 below.
		VideoItemTouchEvent.mLayoutState = layoutState;
		boolean isDraw = false;
		// On pads, viewers draw unless the first playing user has role 0. On phones, an empty
		// playing list draws only for patrollers or parents.
		if (TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAuditors()) {
			if (isDevicePad) {
				if (RoomSession.playingList.isEmpty() || RoomSession.playingList.get(0).getRole() != 0) {
					isDraw = true;
				}
			} else {
				if ((!RoomSession.playingList.isEmpty() && RoomSession.playingList.get(0).getRole() != 0)
                        || (RoomSession.playingList.isEmpty() && TKUserUtil.mySelf_isPatrolAndParent())) {
                    isDraw = true;
                }
			}
		} else {
			HashMap<String, RoomUser> userList = TKRoomManager.getInstance().getUsers();
			for (RoomUser user :
					userList.values()) {
				if (user.getRole() == 0 && user.getPublishState() > 0) {
					break;
				}
			}
		}
		// Enlarged flags are cleared so the new layout starts with every video at normal size.
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).isShowBig = false;
		}
		setFilePersonMediaList();
		if (Constant.isWhiteBordOutstanding){
			mLayoutState = 0;
		}
		switch (mLayoutState) {
			case 1:
				OnetoManyLayoutUtil.showView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if (!isDevicePad) {
					OnetoManyLayoutUtil.routineDoPhoneLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin,
							TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar:0);
				} else {
					OnetoManyLayoutUtil.routineDoLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin);
				}
				break;
			case 0:
				OnetoManyLayoutUtil.showView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if (!isDevicePad) {
					OnetoManyLayoutUtil.routineDoPhoneRightLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin,
							TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar:0);
				} else {
					OnetoManyLayoutUtil.showVideoRight(this,
							isDraw, mRootHolder, TKBaseActivity.mScreenValueWidth, hid,
							notMoveVideoItems,
							TKBaseActivity.toolBarHeight, wid_ratio, hid_ratio, TKBaseActivity.allMargin);
				}
				break;
			// Layouts 3 and 2 return early, so showStudentShareScreenUI runs only for layouts 0
			// and 1.
			case 3:
				resetTeatherPostion();
				// The hidden area height excludes the toolbar.
				OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				titleBarView.ivShareScreen.setVisibility(View.GONE);
				return;
			case 2:
				OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
				// Resetting to the "only" marker makes transitionVideoItems a no-op until another
				// peer id is set.
				soleOnlyId = "only";
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				OnetoManyLayoutUtil.speakVideoDoLayout(isDraw, this, notMoveVideoItems, TKBaseActivity.mScreenValueWidth,
						hid - Constant.toolBarHeight - mRootHolder.side_view.getHeight(), wid_ratio, hid_ratio, mRootHolder, (int) printWidth, (int) printHeight, soleOnlyId, TKBaseActivity.allMargin, false);
				titleBarView.ivShareScreen.setVisibility(View.GONE);
				return;
			default:
				return;
		}
		showStudentShareScreenUI();
	}

	public void transitionVideoItems() {
		// "only" is the marker for no singled-out peer.
		if (soleOnlyId.equals("only")) {
			return;
		}
		for (VideoItemToMany item : videoItems) {
			if (item.peerid.equals(soleOnlyId)) {
				int indexInSourceData = videoItems.indexOf(item);
				// The matched item is swapped to the front before sorting. The loop stops after
				// the first match.
				Collections.swap(videoItems, 0, indexInSourceData);
				SortVideoItems(videoItems);
				break;
			}
		}
	}
}
