/*
 * Shows a popup panel of whole-class controls (reward, reset, microphones, drawing, page turning,
 * focus mode, student speakers) and turns each tap into room messages. The constructor inflates
 * and wires the views, and show() positions the panel against an anchor view. onClick dispatches
 * by view id. Most actions publish a signalling message through TKRoomManager; when the local
 * user's version number is 11 or lower, the microphone and drawing actions also change each listed
 * user directly. Reward and reset go to the registered listener instead. Boolean toggle fields
 * mirror the switch icons, and the public setters sync them from outside without publishing
 * anything.
 */
package com.zalnotra.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.plusfunction.TkStatisticsManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As its own click listener, the popup routes every wired child view into onClick, which decides
 * per id whether the window dismisses afterwards.
 */
public class TKAllActionPopupView extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Tracks whether all students may turn pages; set either by the flip switch in onClick or from
     * outside through setAllTurnPageState.
     */
    private boolean isAllTurnPageState;
    /**
     * Starts false, so the first tap on the speaker switch publishes ControlStudentSpeakers; the
     * next tap deletes it.
     */
    private boolean isOpenSpeaker = false;
    private boolean isVideoIsolation;
    private boolean isAudioIsolation;
    /**
     * Public and also written by setFocusMode, so outside code can read or sync the focus switch
     * without sending a message.
     */
    public boolean isFocusMode;

    private View mView;
    LinearLayout mSwitchSpeaker;
    LinearLayout mJiangliLl;
    LinearLayout mFuweiLl;
    LinearLayout mMicrophoneLl;
    ImageView mMicrophoneOffIv;
    ImageView mMicrophoneOpenIv;
    LinearLayout mBrushLl;
    ImageView mBrushOffIv;
    ImageView mBrushOpenIv;//白板OpenIv
    ImageView mSwitchPpeaker;
    LinearLayout mFanyeLl;
    ImageView mFanyeIv;
    LinearLayout mFocusLl;
    ImageView mFocusIv;
    LinearLayout mVideoIsolationLl;
    ImageView mVideoIsolationIv;
    LinearLayout mAudioIsolationLl;
    ImageView mAudioIsolationIv;
    /**
     * May stay null; reward and reset check for null before calling it.
     */
    private OnTKAllActionItemClickListener mItemListener;
    private LinearLayout llyt_layout_top;
    /**
     * When true, setImageDisable shows the active styling even when the publish-state list is
     * empty.
     */
    private boolean isVideoDrag;//视频拖拽

    private ImageView ivRewardAll, ivReset;
    private TextView tvRewardAll, tvRewardAllDesc, tvReset, tvMicrophone, tvMicrophoneDesc, tvCoursewaWare, tvCoursewaWareDesc;

    /**
     * The order matters: initView must run first, because every later step uses the views it looks
     * up. setImageDisable runs last, once visibility and listeners are in place.
     */
    public TKAllActionPopupView(Context context) {
        super(context);
        mContext = context;
        initView();
        initWindowView();
        initData();
        initListener();
        setImageDisable();//初始禁用
    }

    /**
     * Listeners go on the containers for reward and reset, but on the icons themselves for the
     * other controls, so taps elsewhere in those rows do nothing.
     */
    private void initListener() {
        mJiangliLl.setOnClickListener(this);
        mFuweiLl.setOnClickListener(this);
        mMicrophoneOffIv.setOnClickListener(this);
        mMicrophoneOpenIv.setOnClickListener(this);
        mBrushOffIv.setOnClickListener(this);
        mBrushOpenIv.setOnClickListener(this);
        mFanyeIv.setOnClickListener(this);
        mFocusIv.setOnClickListener(this);
        mVideoIsolationIv.setOnClickListener(this);
        mAudioIsolationIv.setOnClickListener(this);
        mSwitchPpeaker.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // With a null root the inflated layout has no parent; initWindowView then attaches it as
        // the popup content.
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_all_action, null);
        // Scales the inflated tree to the screen before any measuring; show() relies on these
        // scaled sizes.
        ScreenScale.scaleView(mView);
        mJiangliLl = (LinearLayout) mView.findViewById(R.id.ll_aa_jiangli_container);
        mFuweiLl = (LinearLayout) mView.findViewById(R.id.ll_aa_fuwei_container);
        mSwitchSpeaker = (LinearLayout) mView.findViewById(R.id.ll_switch_speaker);
        llyt_layout_top = (LinearLayout) mView.findViewById(R.id.llyt_layout_top);

        mMicrophoneLl = (LinearLayout) mView.findViewById(R.id.ll_aa_microphone_container);
        mMicrophoneOffIv = (ImageView) mView.findViewById(R.id.iv_aa_microphone_off);
        mMicrophoneOpenIv = (ImageView) mView.findViewById(R.id.iv_aa_microphone_open);

        mBrushLl = (LinearLayout) mView.findViewById(R.id.ll_aa_brush_container);
        mBrushOffIv = (ImageView) mView.findViewById(R.id.iv_aa_brush_off);
        mBrushOpenIv = (ImageView) mView.findViewById(R.id.iv_aa_brush_open);
        mSwitchPpeaker = (ImageView) mView.findViewById(R.id.iv_switch_speaker);

        mFanyeLl = (LinearLayout) mView.findViewById(R.id.ll_aa_fanye);
        mFanyeIv = (ImageView) mView.findViewById(R.id.iv_aa_fanye);

        mFocusLl = (LinearLayout) mView.findViewById(R.id.ll_focusmode);
        mFocusIv = (ImageView) mView.findViewById(R.id.iv_focusmode);

        // The focus-mode row appears only when the room configuration allows it. Its switch is
        // still wired either way.
        mFocusLl.setVisibility(RoomControler.isShowFocusMode() ? View.VISIBLE : View.GONE);

        mVideoIsolationLl = (LinearLayout) mView.findViewById(R.id.ll_aa_video_isolation);
        mVideoIsolationIv = (ImageView) mView.findViewById(R.id.iv_aa_video_isolation);
        ivRewardAll = mView.findViewById(R.id.iv_reward_all);
        ivReset = mView.findViewById(R.id.iv_reset);
        tvRewardAll = mView.findViewById(R.id.tv_reward_all);
        tvRewardAllDesc = mView.findViewById(R.id.tv_reward_all_desc);
        tvReset = mView.findViewById(R.id.tv_reset);
        tvMicrophone = mView.findViewById(R.id.tv_microphone);
        tvMicrophoneDesc = mView.findViewById(R.id.tv_microphone_desc);
        tvCoursewaWare = mView.findViewById(R.id.tv_coursewa_ware);
        tvCoursewaWareDesc = mView.findViewById(R.id.tv_coursewa_ware_desc);


        mAudioIsolationLl = (LinearLayout) mView.findViewById(R.id.ll_aa_audio_isolation);
        mAudioIsolationIv = (ImageView) mView.findViewById(R.id.iv_aa_audio_isolation);
        // The speaker row is always hidden here and nothing in this class shows it again, although
        // its switch is still wired in initListener.
        mSwitchSpeaker.setVisibility(View.GONE);

        TextView tvCoursewareFlipDesc = mView.findViewById(R.id.tv_courseware_flip_desc);
        // Caps the page-flip description at a width scaled from 298 units, so long translations
        // wrap instead of widening the panel.
        tvCoursewareFlipDesc.setMaxWidth(ScreenScale.getScaleValueByWidth(mContext, 298));

    }

    /**
     * Only the height is fixed to WRAP_CONTENT; the width is left to the PopupWindow defaults.
     */
    private void initWindowView() {
        this.setContentView(mView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable has to be set for outside touches to dismiss a PopupWindow on
        // older platform levels; transparent keeps it invisible.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void setVideoIsolation(boolean isVideoIsolation) {
    }

    private void setAudioIsolation(boolean isAudioIsolation) {
    }

    /**
     * Publishes an allMute message to everyone with the flag false, then, for version numbers 11
     * or lower, changes the listed users one by one.
     */
    private void allMute() {
        try {
            JSONObject object = new JSONObject();
            object.put("allMute", false);
            TKRoomManager.getInstance().pubMsg("allMute", "allMute", RoomPubMsgToIdUtil.getInstance().getToAll(), object.toString(), true, "allMute", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getTkVersion must return a numeric string; parseInt sits outside the try, so a
        // non-numeric value throws from the click handler.
        int tkVersion = Integer.parseInt(TKUserUtil.mySelf().getTkVersion());
        if (tkVersion <= 11) {
            // Called before the loop, presumably to refresh RoomSession.playingList, which the
            // loop then reads.
            RoomSession.getInstance().getPlatformMemberList();
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                RoomUser tkRoomUser = RoomSession.playingList.get(i);
                // Users whose totalauthority property is true are left untouched.
                if (tkRoomUser.getProperties().containsKey("totalauthority")) {
                    if ((boolean) tkRoomUser.getProperties().get("totalauthority")) {
                        continue;
                    }
                }
                // Only users with role 2 change: publish state 3 becomes 2 and 1 becomes 4; any
                // other state is kept. For example, a role-2 user at state 3 gets
                // SetUserPublish(user, 2).
                if (tkRoomUser.getRole() == 2) {
                    if (tkRoomUser.getPublishState() == 3) {
                        DoubleShotUtils.getInstance().SetUserPublish(tkRoomUser, 2);
                    } else if (tkRoomUser.getPublishState() == 1) {
                        DoubleShotUtils.getInstance().SetUserPublish(tkRoomUser, 4);
                    }
                }
            }
        }
    }

    /**
     * The reverse of allMute: publishes the flag true and, for version numbers 11 or lower, maps
     * role-2 users from state 2 to 3 and from 4 to 1. There is no totalauthority skip here.
     */
    private void allUnmute() {
        try {
            JSONObject object = new JSONObject();
            object.put("allMute", true);
            TKRoomManager.getInstance().pubMsg("allMute", "allMute", RoomPubMsgToIdUtil.getInstance().getToAll(), object.toString(), true, "allMute", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int tkVersion = Integer.parseInt(TKUserUtil.mySelf().getTkVersion());
        if (tkVersion <= 11) {
            RoomSession.getInstance().getPlatformMemberList();
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                RoomUser tkRoomUser = RoomSession.playingList.get(i);
                if (tkRoomUser.getRole() == 2) {
                    if (tkRoomUser.getPublishState() == 2) {
                        DoubleShotUtils.getInstance().SetUserPublish(tkRoomUser, 3);
                    } else if (tkRoomUser.getPublishState() == 4) {
                        DoubleShotUtils.getInstance().SetUserPublish(tkRoomUser, 1);
                    }
                }
            }
        }
    }


    /**
     * Despite its name, this picks between the active and the greyed styling. It reruns on every
     * show so the look follows the current room state.
     */
    private void setImageDisable() {
        RoomSession.getInstance().getUserPublishStateList();
        // Active styling is used when RoomSession holds at least one publish state or a video drag
        // is flagged. With an empty list and isVideoDrag false, every row switches to the disabled
        // icons and the translucent text colours.
        if (RoomSession.publishState.size() > 0 || isVideoDrag) {
            ivRewardAll.setImageResource(R.drawable.tk_allaction_jiangli_icon);
            tvRewardAll.setTextColor(mContext.getResources().getColor(R.color.color_232325));
            tvRewardAllDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p50));
            ivReset.setImageResource(R.drawable.tk_allaction_fuwei_icon);
            tvReset.setTextColor(mContext.getResources().getColor(R.color.color_232325));
            tvMicrophone.setTextColor(mContext.getResources().getColor(R.color.color_232325));
            tvMicrophoneDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p50));
            mMicrophoneOpenIv.setImageResource(R.drawable.tk_allaction_microphone_open_default);
            mMicrophoneOffIv.setImageResource(R.drawable.tk_allaction_microphone_off_default);
            mBrushOpenIv.setImageResource(R.drawable.tk_allaction_brush_open_default);
            mBrushOffIv.setImageResource(R.drawable.tk_allaction_brush_off_default);
            tvCoursewaWare.setTextColor(mContext.getResources().getColor(R.color.color_232325));
            tvCoursewaWareDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p50));


        } else {
            ivRewardAll.setImageResource(R.drawable.tk_allaction_jiangli_icon_disabled);
            tvRewardAll.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            tvRewardAllDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            ivReset.setImageResource(R.drawable.tk_allaction_fuwei_icon_disabled);
            tvReset.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            tvMicrophone.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            tvMicrophoneDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            mMicrophoneOpenIv.setImageResource(R.drawable.tk_allaction_microphone_open_default_disabled);
            mMicrophoneOffIv.setImageResource(R.drawable.tk_allaction_microphone_off_default_disabled);
            mBrushOpenIv.setImageResource(R.drawable.tk_allaction_brush_open_default_disabled);
            mBrushOffIv.setImageResource(R.drawable.tk_allaction_brush_off_default_disabled);
            tvCoursewaWare.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));
            tvCoursewaWareDesc.setTextColor(mContext.getResources().getColor(R.color.color_232325_p30));

        }
        // Whichever styling was chosen, the controls stay clickable. This also undoes any earlier
        // setAllDraw(false) on the brush icons each time the panel is shown.
        mJiangliLl.setClickable(true);
        mFuweiLl.setClickable(true);
        mMicrophoneOffIv.setClickable(true);
        mMicrophoneOpenIv.setClickable(true);
        mBrushOffIv.setClickable(true);
        mBrushOpenIv.setClickable(true);
    }

    /**
     * Grants or revokes drawing for the whole class. The broadcast always goes out; the per-user
     * changes and the page resync happen only for version numbers 11 or lower.
     */
    private void allDraw(boolean canDraw) {

        try {
            JSONObject obj = new JSONObject();
            // The JSON body carries only the type, openGraffiti or closeGraffiti, and it is sent
            // to the exauditor target rather than to all.
            obj.put("type", canDraw ? "openGraffiti" : "closeGraffiti");
            TKRoomManager.getInstance().pubMsg("AllGraffitiPermissions", " ", RoomPubMsgToIdUtil.getInstance().getToExauditor(), obj.toString(), false, "AllGraffitiPermissions", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int tkVersion = Integer.parseInt(TKUserUtil.mySelf().getTkVersion());
        if (tkVersion <= 11) {
            RoomSession.getInstance().getPlatformMemberList();
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                RoomUser tkRoomUser = RoomSession.playingList.get(i);
                // When granting, any user whose candraw property is missing or false is set to
                // true, whatever their role. When revoking, only role-2 users are set to false, so
                // other roles keep their permission.
                if (canDraw) {
                    if (!tkRoomUser.getProperties().containsKey("candraw")
                            || (tkRoomUser.getProperties().containsKey("candraw")
                            && !(boolean) tkRoomUser.getProperties().get("candraw"))) {
                        TKRoomManager.getInstance().changeUserProperty(tkRoomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "candraw", true);
                    }
                } else {
                    if (tkRoomUser.getRole() == 2) {
                        TKRoomManager.getInstance().changeUserProperty(tkRoomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "candraw", false);
                    }
                }
            }
            // After the per-user changes, the current whiteboard document page is republished to
            // everyone, so clients redraw under the new permissions.
            ShareDoc mDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
            // 发送文件数据
            JSONObject documentData = new JSONObject();
            documentData = Packager.pageSendData(mDoc);
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage",
                    RoomPubMsgToIdUtil.getInstance().getToAll(), documentData.toString(), true,
                    null, null);

        }

    }

    /**
     * 全体翻页
     */
    public void allFlipping(boolean isAllTurnPage) {
        // Only publishes the new value; the caller must update isAllTurnPageState and the switch
        // icon itself, as onClick does.
        try {
            JSONObject object = new JSONObject();
            object.put("allTurnPage", isAllTurnPage);
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", RoomPubMsgToIdUtil.getInstance().getToAll(), object.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets which rows are visible from the room type and room configuration. It runs once from the
     * constructor, so later configuration changes are not picked up unless it is called again.
     */
    public void initData() {
        // Room type 0 hides the microphone, reward, reset and flip rows. The brush row and the
        // isolation rows keep their layout visibility in that case.
        if (RoomInfo.getInstance().getRoomType() == 0) {
            mMicrophoneLl.setVisibility(View.GONE);
            mJiangliLl.setVisibility(View.GONE);
            mFuweiLl.setVisibility(View.GONE);
            mFanyeLl.setVisibility(View.GONE);
        } else {
            // For every other room type, the isolation rows are always hidden, and reward, flip
            // and brush each follow their own configuration flag.
            if (RoomControler.isHideGif()) {
                mJiangliLl.setVisibility(View.GONE);
            } else {
                mJiangliLl.setVisibility(View.VISIBLE);
            }
            mVideoIsolationLl.setVisibility(View.GONE);
            mAudioIsolationLl.setVisibility(View.GONE);
            mMicrophoneLl.setVisibility(View.VISIBLE);
            mFuweiLl.setVisibility(View.VISIBLE);
            if (RoomControler.isHiddenPageFlipButton()) {
                mFanyeLl.setVisibility(View.GONE);
            } else {
                mFanyeLl.setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the brush row's space in the layout, whereas the other rows use
            // GONE.
            if (RoomControler.isShowAllDraw()) {
                mBrushLl.setVisibility(View.VISIBLE);
            } else {
                mBrushLl.setVisibility(View.INVISIBLE);
            }

        }
        // The page-turn switch is seeded only once class has begun; before that, the field stays
        // false and the icon keeps its layout default.
        if (RoomSession.isClassBegin) {
            if (RoomControler.isStudentCanTurnPage()) {
                setAllTurnPageState(true);
            } else {
                setAllTurnPageState(false);
            }
        }
    }

    /**
     * Not every click dismisses. The flip, speaker, focus and isolation switches end in a return,
     * and so does reset after its own dismiss. Reward, both microphone icons and both brush icons
     * reach the final dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_aa_fanye) {
            // If not every student has at least version 3, a toast is shown and neither the state
            // nor the icon changes.
            if (!VersionJudgeUtil.allStudentUpdateNewVersion(3)) {
                TKToast.customToastTop(mContext, mContext.getString(R.string.old_version_unuse_tip));
                return;
            }
            if (isAllTurnPageState) {
                isAllTurnPageState = false;
                TKToast.customToastTop(mContext, mContext.getString(R.string.no_flipping));
                allFlipping(isAllTurnPageState);
                mFanyeIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                // 禁止全体翻页，当前白板为可以画笔状态时需要重新同步
                if (TKUserUtil.mySelf().isCanDraw()) {
                    // Republishing the current page makes the whiteboard resync now that students
                    // can no longer flip it themselves.
                    ShareDoc mDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                    JSONObject documentData = Packager.pageSendData(mDoc);
                    TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage",
                            RoomPubMsgToIdUtil.getInstance().getToAll(), documentData.toString(), true,
                            null, null);
                }

                TkStatisticsManager.getInstance().onEventAllControlClick("click_forbid_allpaging", "禁止全体翻页");

            } else {
                isAllTurnPageState = true;
                TKToast.customToastTop(mContext, mContext.getString(R.string.turn_the_page));
                allFlipping(isAllTurnPageState);
                mFanyeIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                TkStatisticsManager.getInstance().onEventAllControlClick("click_allow_allpaging", "全体翻页");

            }
            return;
        } else if (v.getId() == mSwitchPpeaker.getId()) {
            if (isOpenSpeaker) {
                isOpenSpeaker = false;
                mSwitchPpeaker.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                TKRoomManager.getInstance().delMsg("ControlStudentSpeakers", "ControlStudentSpeakers", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
            } else {
                isOpenSpeaker = true;
                mSwitchPpeaker.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                TKRoomManager.getInstance().pubMsg("ControlStudentSpeakers", "ControlStudentSpeakers", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "", true, "", "");
            }
        }
        // Enabling publishes a FocusMode message and disabling deletes it, which leaves the remote
        // state in step with the icon.
        if (v.getId() == R.id.iv_focusmode) {
            if (!isFocusMode) {
                isFocusMode = true;
                mFocusIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                TKRoomManager.getInstance().pubMsg("FocusMode", "FocusMode", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "", true, "", "");

            } else {
                isFocusMode = false;
                mFocusIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                TKRoomManager.getInstance().delMsg("FocusMode", "FocusMode", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
            }
        }
        // Reset dismisses here and then continues into the chain below. Its id matches none of
        // those branches, so the final else returns before a second dismiss.
        if (v.getId() == R.id.ll_aa_fuwei_container) {//全体复位
            AliYunBuryingPoint.BuryingPointEvent("android_tool_014");
            TkStatisticsManager.getInstance().onEventAllControlClick("click_allreset", "全体复位");
            TKToast.customToastTop(mContext, mContext.getString(R.string.reset_all_ready));
            if (mItemListener != null)
                mItemListener.recoveryAll();
            dismiss();
        }
        // The reward button does no work here beyond the tracking event; the listener does the
        // rest, and the popup then closes at the end of onClick.
        if (v.getId() == R.id.ll_aa_jiangli_container) {//全体奖励
            AliYunBuryingPoint.BuryingPointEvent("android_tool_013");
            if (mItemListener != null)
                mItemListener.sendAllGift();
        } else if (v.getId() == R.id.iv_aa_microphone_off) {//全体关麦
            AliYunBuryingPoint.BuryingPointEvent("android_tool_011");
            TkStatisticsManager.getInstance().onEventAllControlClick("click_close_allmic", "全体关麦");

            allMute();
        } else if (v.getId() == R.id.iv_aa_microphone_open) {//全体开麦
            AliYunBuryingPoint.BuryingPointEvent("android_tool_012");
            TkStatisticsManager.getInstance().onEventAllControlClick("click_open_allmic", "全体开麦");

            allUnmute();
        } else if (v.getId() == R.id.iv_aa_brush_off) {//白板Off
            allDraw(false);
        } else if (v.getId() == R.id.iv_aa_brush_open) {//白板Open
            allDraw(true);
        } else if (v.getId() == R.id.iv_aa_video_isolation) {
            if (isVideoIsolation) {
                isVideoIsolation = false;
                mVideoIsolationIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                // 关闭全体视频隔离
                setVideoIsolation(false);
            } else {
                isVideoIsolation = true;
                mVideoIsolationIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                // 开启全体视频隔离
                setVideoIsolation(true);
            }


            return;
        } else if (v.getId() == R.id.iv_aa_audio_isolation) {
            if (isAudioIsolation) {
                isAudioIsolation = false;
                mAudioIsolationIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                // 关闭全体音频隔离
                setAudioIsolation(false);
            } else {
                isAudioIsolation = true;
                mAudioIsolationIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                // 开启全体音频隔离
                setAudioIsolation(true);
            }
            return;
        } else {
            // 其余点击（扬声器、专注模式、复位）不再关闭弹窗
            return;
        }

        // Reached only from the reward, microphone and brush branches, because every other path
        // returns first.
        dismiss();

    }

    /**
     * Syncs the flip switch from outside without publishing; allFlipping is the method that sends
     * it.
     */
    public void setAllTurnPageState(boolean state) {
        isAllTurnPageState = state;

        if (isAllTurnPageState) {
            mFanyeIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
        } else {
            mFanyeIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
        }
    }

    /**
     * Only toggles whether the two brush icons take taps. Their images stay the same, and
     * setImageDisable makes them clickable again on the next show.
     */
    public void setAllDraw(boolean isDraw) {
        if (isDraw) {
            if (mBrushOffIv != null && mBrushOpenIv != null) {
                mBrushOffIv.setClickable(true);
                mBrushOpenIv.setClickable(true);
            }
        } else {
            if (mBrushOffIv != null && mBrushOpenIv != null) {
                mBrushOffIv.setClickable(false);
                mBrushOpenIv.setClickable(false);
            }
        }
    }

    public void setmSwitchSpeaker(boolean state) {
    }

    /**
     * Sets the flag and icon only, for example when focus-mode state arrives from the room, so
     * that no FocusMode message is sent again.
     */
    public void setFocusMode(boolean isFocus) {
        isFocusMode = isFocus;
        if (isFocusMode) {
            mFocusIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
        } else {
            mFocusIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
        }

    }

    /**
     * Passing null is allowed; reward and reset then do nothing beyond their tracking and toast.
     */
    public void setTKAllActionItemClickListener(OnTKAllActionItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Implemented by the host screen, which performs the actual whole-class reward and reset.
     */
    public interface OnTKAllActionItemClickListener {
        void sendAllGift();

        void recoveryAll();
    }

    /**
     * Posting to the anchor defers the work until the anchor has been laid out, so that
     * parent.getWidth() is valid.
     */
    public void show(final View parent) {
        parent.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // Measuring with 0,0 uses UNSPECIFIED specs, giving the panel's natural width
                // before it is attached.
                mView.measure(0, 0);
                // Subtracts a margin scaled from 10 units. For example, a measured width of 400
                // with a scaled margin of 10 gives retainW = 390.
                int retainW = mView.getMeasuredWidth() - ScreenScale.getScaleValueByWidth(mContext, 10);//除去两边10像素
                int space = 3;
                // Integer arithmetic: with retainW 390 and an anchor 100 wide, 390 * 3 / 4 = 292,
                // and 292 - 50 = 242. That is negated when passed to showAsDropDown, shifting the
                // panel 242 px to the left.
                int offsetX = retainW * space / 4 - parent.getWidth() / 2;

                // Guards against stacking a second show and re-running the layout changes while
                // the window is already open.
                if (!isShowing()) {
                    Paint paint = new Paint();
                    paint.setTextSize(tvRewardAllDesc.getTextSize());
                    float measureText = paint.measureText(tvRewardAllDesc.getText().toString());

                    // If the reward description text is at least half the width left after a
                    // scaled 240-unit reserve, the top row stacks vertically. For example,
                    // measured 600 and reserve 240 give a threshold of 180, so a 200 px
                    // description stacks.
                    if (measureText >= (mView.getMeasuredWidth() - ScreenScale.getScaleValueByWidth(mContext, 240)) / 2) {
                        llyt_layout_top.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mJiangliLl.getLayoutParams();
                        // A width of -1 is MATCH_PARENT, so in the vertical layout the reward and
                        // reset rows each span the full width.
                        layoutParams.width = -1;
                        mJiangliLl.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams fuweiLayoutParams = (LinearLayout.LayoutParams) mFuweiLl.getLayoutParams();
                        fuweiLayoutParams.width = -1;
                        mFuweiLl.setLayoutParams(fuweiLayoutParams);
                    }

                    // Drops the panel 14 scaled units below the anchor, using the negated offset
                    // computed above.
                    showAsDropDown(parent, -offsetX,
                            ScreenScale.getScaleValueByHeight(mContext, 14),
                            Gravity.CENTER);

                    // Restyles the rows now that RoomSession and isVideoDrag may have changed
                    // since the panel was constructed.
                    if (mView != null) {
                        setImageDisable();
                    }

                }
            }
        });
    }

    /**
     * Takes effect only at the next show, when setImageDisable reads this flag again.
     */
    public void setIsVideoDrag(boolean isVideoDrag) {
        this.isVideoDrag = isVideoDrag;
    }

    /**
     * Hides the brush row and forces the reset row visible, overriding what initData set for the
     * room type.
     */
    public void setOneToOneUI() {
        if (mBrushLl != null) {
            mBrushLl.setVisibility(View.GONE);
        }
        if (mFuweiLl != null) {
            mFuweiLl.setVisibility(View.VISIBLE);
        }
    }
}
