package com.zalnotra.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.VideoItemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.VideoItemLayoutUtils;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.prinerex.RendererCommon;

public class LargeClassRoomActivity extends BaseClassRoomActivity
		implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
		ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback  {

	public OneToManyRootHolder mRootHolder;
	public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	// 未移动
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
	// 已移动
	public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<VideoItemToMany>();
	private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
	private Map<String, Float> scalemap = new HashMap<>();
	private ArrayList<String> screenID = new ArrayList<>();
	private double nameLabelHeight, printWidth, printHeight;
	public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
	private int sitpos = -1;

	/**
	 * Shows or refreshes a camera tile. userId1 set means the main camera, userId2 set means the
	 * vice camera, and both null means a single camera. Tiles are keyed "peerId" or
	 * "peerId:cameraId", e.g. peer "p1" with camera "c2" gives "p1:c2". If both ids are set,
	 * nothing matches and a new tile is taken.
	 */
	public void do1vsnStudentPlayVideo(RoomUser userBean, String userId1, String userId2) {
		int seatNumber = -1;
		sitpos = -1;
		for (int i = 0; i < videoItems.size(); i++) {
			if ((userId1 == null && userId2 == null && videoItems.get(i).peerid.equals(userBean.getPeerId()))
					|| userId1 != null && userId2 == null
					&& videoItems.get(i).peerid.equals(userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera"))
					|| userId1 == null && userId2 != null
					&& videoItems.get(i).peerid.equals(userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera"))) {

				sitpos = i;
				seatNumber = 1;

				break;
			}
		}
		if (seatNumber == -1) {
			VideoItemToMany stu = null;
			if (videoItemToManies != null && !videoItemToManies.isEmpty()) {
				for (int s = 0; s < videoItemToManies.size(); s++) {
					if (!videoItemToManies.get(s).isShow) {
						stu = videoItemToManies.get(s);
						stu.isShow = true;
						break;
					}
				}
			}

			// The pool is exhausted, so this user gets no tile. isShow is set only on the tile
			// actually claimed.
			if (stu == null) {
				return;
			}
			// A pooled tile keeps the state of its last user, so the reward, camera ids and
			// watermark are reset here.
			stu.isRewardShow = false; // 证明被复用 奖杯 隐藏;
			stu.peerid = userBean.getPeerId();
			stu.role = userBean.getRole();

			if (userBean.getRole() == 0) stu.showWaterMark();
			else {
				if (stu.ivWaterMark != null) stu.ivWaterMark.setVisibility(View.GONE);
			}
			stu.txt_name.setText(userBean.getNickName());
			stu.lin_gift.setVisibility((userBean.getRole() == 2 ||
					userBean.getRole() == 98) &&
					!RoomControler.isHideGif() ? View.VISIBLE: View.INVISIBLE);

			final VideoItemToMany finalStu = stu;
			stu.parent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press only arms canMove. It returns false so other handling of the
					// touch still runs. Layout states 2 and 3 and pending split-screen ids disable
					// moving.
					if (mLayoutState == 2 || mLayoutState == 3) {//设置了不能移动
						return false;
					}
					if (screenID != null && screenID.size() > 0) {
						return false;
					}
					if (finalStu.videoState != VideoState.SplitScreen && TKUserUtil.mySelf().isCanDraw() && RoomSession.isClassBegin) {
						finalStu.canMove = true;
					}
					return false;
				}
			});

			stu.tk_maincamera = null;
			stu.tk_vicecamera = null;
			if (userBean.getRole() == 0) {
				if (userId1 == null && userId2 == null) {
					stu.peerid = userBean.getPeerId();
					videoItems.add(0, stu);
				} else {
					if (userId1 != null && userId2 == null) {
						stu.tk_maincamera = (String) userBean.getProperties().get("tk_maincamera");
						stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera");
						if(!TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo()){
							videoItems.add(0, stu);
						}else {
							if (!TextUtils.isEmpty(stu.tk_maincamera)){
								// In dual-video mode the main-camera tile is listed only when a
								// non-empty vice camera exists. It goes after the first item, or
								// first if the list is empty.
								if(userBean.getProperties().containsKey("tk_maincamera") || userBean.getProperties().containsKey("tk_vicecamera")){
									if (userBean.getProperties().containsKey("tk_vicecamera") &&
											(userBean.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) userBean.getProperties().get("tk_vicecamera")))){
										if (videoItems.size() <= 0){
											videoItems.add(0, stu);
										}else {
											videoItems.add(1, stu);
										}
									}
								}else {
									videoItems.add(0, stu);
								}
							}
						}
					} else if (userId1 == null && userId2 != null) {
						stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera");
						stu.tk_vicecamera = (String) userBean.getProperties().get("tk_vicecamera");

						if(TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo() ){
							if(userBean.getProperties().containsKey("tk_maincamera") && (userBean.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) userBean.getProperties().get("tk_maincamera")))){
								videoItems.add(0, stu);
							}
						}else {
							// add(1, ...) needs videoItems to hold at least one item already.
							videoItems.add(1, stu);
						}
					}
				}
			} else {
				if (userId1 == null && userId2 == null) {
					stu.peerid = userBean.getPeerId();
				} else if (userId1 != null && userId2 == null) {
					stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera");
					stu.tk_maincamera = (String) userBean.getProperties().get("tk_maincamera");
				} else if (userId1 == null && userId2 != null) {
					stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera");
					stu.tk_vicecamera = (String) userBean.getProperties().get("tk_vicecamera");
				}
				videoItems.add(stu);
			}

			VideoItemTouchEvent.eventProcess(videoItems, stu, mRootHolder.rel_students, mRootHolder.rel_wb, printWidth, printHeight, screenID, this, toolBarHeight,
					ViewHelper.scaleSize(wid, 9, 16 * 4, hid),
					mRootHolder.vpVideolist, mRootHolder);

			changeVideoItemState(stu);
			if (speedModelChecked && userBean.getRole() != 0 && !android.support.v4.media.a_2.A(userBean.getPeerId())) {
				// Only non-teachers reach here, and they were appended, so size() - 1 is this
				// tile.
				onCloseVideoUi(userBean, videoItems.size() - 1, speedModelChecked, null);
			}
			// A view that still has a parent cannot be added again, so it is detached first.
			TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(stu.parent);

			if (movedVideoItems.size() > 0 && notMoveVideoItems.size() == 0) {
				mRootHolder.rel_students.addView(stu.parent, 0);
			} else {
				// Inserting at childCount - 2 keeps the last two children above the tiles, e.g. 5
				// children gives index 3. This needs at least two children. When every tile has
				// been moved, the new tile goes to index 0 beneath them.
				mRootHolder.rel_students.addView(stu.parent, mRootHolder.rel_students.getChildCount() - 2);
			}
			do1vsnStudentVideoLayout();
		} else {
			if (sitpos != -1) {
				changeVideoItemState(videoItems.get(sitpos));
				if (userBean.getRole() == 0){
					videoItems.get(sitpos).showWaterMark();
				}else {
					if (videoItems.get(sitpos).ivWaterMark!= null)
					videoItems.get(sitpos).ivWaterMark.setVisibility(View.GONE);
				}
				if (speedModelChecked && userBean.getRole() != 0
						&& !android.support.v4.media.a_2.A(userBean.getPeerId())) {
					onCloseVideoUi(userBean, sitpos, speedModelChecked, null);
				}
			}
		}
		// 更新学生界面
		for (int i = 0; i < videoItems.size(); i++) {

			final VideoItemToMany it = videoItems.get(i);

			// A listener is added to every tile on each call, and each listener removes itself
			// once its work is done.
			it.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					// 视频分屏
					if (!screenID.isEmpty() && screenID.contains(it.peerid)) {
						it.videoState = VideoState.SplitScreen;
						TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(it.parent);
						if (mRootHolder.rel_students.indexOfChild(it.parent) == -1)
							mRootHolder.rel_students.addView(it.parent);
						if (!it.peerid.contains(TKUserUtil.mySelf().getPeerId())
								&& it.role != 0
								&& isAudioIsolation
								&& TKUserUtil.mySelf_isStudent()) {

							// With audio isolation, a student stops hearing other non-teacher
							// users shown in split screen.
							TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().
									getUserId(it, true));
						}
						if (!it.isOnlyShowTeachersAndVideos) {
							RoomUser user2 = TKRoomManager.getInstance().getUser(
									DoubleShotUtils.getInstance().getUserId(it, true));
							/**绘制视频布局---开始*/
							if (user2.getPublishState() == 3 || user2.getPublishState() == 2) {
								if (it.sf_video != null) it.sf_video = null;
								it.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(
										LargeClassRoomActivity.this, it.peerid,
										KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 4.0F));
								it.rlVideoRoot.addView(it.sf_video,0);
								if (it.role == 0) {
									if (isDevicePad) {
										if (mLayoutState != 5 && mLayoutState != 6)
											it.sf_video.setZOrderMediaOverlay(false);
									} else it.sf_video.setZOrderMediaOverlay(false);
								} else it.sf_video.setZOrderMediaOverlay(false);
								// Mirroring is set only for remote users. The local tile keeps
								// whatever mirror it had.
								if (!TKUserUtil.mySelf().getPeerId().equals(DoubleShotUtils.getInstance().
										getUserId(it, true)))
									if (RoomControler.isRemoteVideoMirror())
										it.sf_video.setMirror(true);
									else it.sf_video.setMirror(false);
								RoomMediaManager.getInstance().playVideo(DoubleShotUtils.getInstance()
												.getUserId(it, true), it, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED,
										DoubleShotUtils.getInstance().getUserId(it, false));
							}
							/**绘制视频布局---结束*/
							/**开始播放音频*/
							if (user2.getPublishState() == 3 || user2.getPublishState() == 1) {
								TKRoomManager.getInstance().playAudio(DoubleShotUtils.getInstance()
										.getUserId(it, true));
							}
						}
						VideoItemLayoutUtils.screenLessThree(LargeClassRoomActivity.this, it, mRootHolder.rel_wb_container, nameLabelHeight,
								0, 0, isHaiping ? heightStatusBar : 0);
						// All pending split-screen ids are cleared after the first matching tile,
						// so later listeners see an empty list.
						screenID.clear();
					}
					if (it.videoState == VideoState.defult) {
						// A saved scale is applied once and then dropped.
						if (scalemap != null && scalemap.size() > 0) {
							if (scalemap.containsKey(it.peerid) && scalemap.get(it.peerid) != null) {
								it.moveScale = scalemap.get(it.peerid);
								scalemap.remove(it.peerid);
							}
						}
						if (stuMoveInfoMap.containsKey(it.peerid) && stuMoveInfoMap.get(it.peerid) != null) {
							MoveVideoInfo moveVideoInfo = stuMoveInfoMap.get(it.peerid);
							// A stored move is applied once and then removed. Returning early
							// keeps the listener attached, so the next layout pass runs it again
							// without the entry.
							moveStudent(it.peerid, moveVideoInfo.top, moveVideoInfo.left, moveVideoInfo.isDrag);
							stuMoveInfoMap.remove(it.peerid);
							do1vsnStudentVideoLayout();
							return;
						}
					}
					// This is reached only when no stored move was applied, so a tile with a
					// pending move keeps its listener until a later pass finds the entry gone.
					it.parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				}
			});
		}
	}
}
