/*
 * Backs a room member list: each row shows one RoomUser's name (with the current search term
 * coloured), reward title, device type and a set of pen, audio, speaker and "more" icons. getView
 * works out each icon's visibility, image and enabled state from the user's role, online flag,
 * publish state and properties map, together with room-wide flags such as whether class has begun.
 * Click handlers on those icons change the user's room properties through
 * TKRoomManager.changeUserProperty, sent to everyone, and push new publish states through
 * DoubleShotUtils. The list is held by reference and read on every bind. The catchUser field
 * carries the last speaker across clicks, so that promoting a new speaker first revokes the
 * previous one.
 */
package com.zalnotra.adapter;

import android.content.Context;
import com.zalnotra.tools.Tools;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.interfaces.OnMultiClickListener;
import com.zalnotra.plusfunction.TkStatisticsManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.MaxVideoUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and shared with the caller by reference; getCount and getView read it directly, so
     * any change to its contents shows on the next bind.
     */
    public List<RoomUser> userList;
    private MoreClickListener mListener;
    /**
     * Fixed at construction; decides whether the speaker icon is shown on online rows whose role
     * is not 6.
     */
    private boolean showKeynoteMode;

    /**
     * Last user promoted to speaker through this adapter. initStatue compares it by peer id and
     * revokes it before a new promotion; revoking the speaker from a row clears it.
     */
    private RoomUser catchUser;
    /**
     * Starts empty in the constructor, so names render uncoloured until setSearchKey supplies a
     * term.
     */
    private String searchKey;

    /**
     * Linear scan of the room's reward title list for an entry whose id equals the given id.
     * Returns null when the list is null, empty or has no match. The id must be non-null because
     * equals is called on it.
     */
    private RewardTilte getRewardInfo(String id) {
        List<RewardTilte> rewardTilteList = RoomInfo.getInstance().getRewardTilteList();
        if (rewardTilteList != null && rewardTilteList.size() > 0) {
            for (int i = 0; i < rewardTilteList.size(); i++) {
                if (id.equals(rewardTilteList.get(i).getId())) {
                    return rewardTilteList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public class ViewHolder {
        TextView tvStudentName;
        TextView tvOpenvideoType;
        TextView tvStudentEquipment;
        TextView tvAuditStudent;
        ImageView ivStudentPen;
        ImageView ivStudentAudio;
        ImageView ivStudentSpeaker;
        ImageView ivStudentMore;
        ImageView icon_gif;
        TextView txt_gift_num;
        TextView tvRewardTitle;
        View vLineGifReward;
    }

    /**
     * Receives the tapped "more" icon together with the user of the row it belongs to.
     */
    public interface MoreClickListener {
         void clickListener(View v, RoomUser user);
    }

    public MemberListAdapter(final Context context, ArrayList<RoomUser> userList, final MoreClickListener listener, boolean showKeynoteMode) {
        searchKey = "";
        this.context = context;
        this.userList = userList;
        this.mListener = listener;
        this.showKeynoteMode = showKeynoteMode;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHoder;
        View view = convertView;
        // A new row is inflated only when no recycled view is offered. The views are looked up,
        // scaled once by ScreenScale and stored as the view's tag. Recycled rows recover their
        // holder from that tag.
        if (convertView == null) {
            mHoder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tk_layout_member_list_item, null);
            mHoder.tvStudentName = view.findViewById(R.id.tv_student_name);
            mHoder.tvOpenvideoType = view.findViewById(R.id.tv_openvideo_type);
            mHoder.tvStudentEquipment = view.findViewById(R.id.tv_student_equipment);
            mHoder.tvAuditStudent = view.findViewById(R.id.tv_audit_student);
            mHoder.tvRewardTitle = view.findViewById(R.id.tv_reward_title);
            mHoder.ivStudentPen = view.findViewById(R.id.iv_student_pen);
            mHoder.ivStudentAudio = view.findViewById(R.id.iv_student_audio);
            mHoder.ivStudentSpeaker = view.findViewById(R.id.iv_student_speaker);
            mHoder.ivStudentMore = view.findViewById(R.id.iv_student_more);
            mHoder.icon_gif = view.findViewById(R.id.icon_gif);
            mHoder.vLineGifReward = view.findViewById(R.id.vLineGifReward);
            mHoder.txt_gift_num = view.findViewById(R.id.txt_gift_num);
            ScreenScale.scaleView(view, "MemberListAdapter");
            view.setTag(mHoder);
        } else {
            mHoder = (ViewHolder) convertView.getTag();
        }

        // Guards against the list being empty or shorter than the position. In that case the view
        // is returned without binding, so a recycled row keeps its earlier content.
        if (userList.isEmpty()) {
            return view;
        }

        if(userList.size() <= position){
            return view;
        }

        final RoomUser user = userList.get(position);
        if (user == null) {
            return view;
        }
        // The reward title shows only for role 2 with a non-empty trophyTitleId. Its text is
        // replaced only when getRewardInfo finds a matching entry.
        if (user.getRole() == 2 && user.getProperties().get("trophyTitleId") != null
                && !user.getProperties().get("trophyTitleId").equals("")) {
            mHoder.tvRewardTitle.setVisibility(View.VISIBLE);
            RewardTilte rewardTilte = getRewardInfo(user.getProperties().get("trophyTitleId").toString());
            if (rewardTilte != null) {
                mHoder.tvRewardTitle.setText(rewardTilte.getName());
            }
        } else {
            mHoder.tvRewardTitle.setVisibility(View.GONE);
        }
        // Offline rows ("0"): every control and the gift area are hidden and the name is dimmed.
        // Control then drops past the online branch to the name assignment at the end of getView.
        if ("0".equals(user.getOnline())) {
            mHoder.ivStudentAudio.setVisibility(View.INVISIBLE);
            mHoder.ivStudentPen.setVisibility(View.INVISIBLE);
            mHoder.ivStudentSpeaker.setVisibility(View.INVISIBLE);
            mHoder.ivStudentMore.setVisibility(View.GONE);
            mHoder.tvAuditStudent.setVisibility(View.GONE);
            mHoder.tvStudentEquipment.setVisibility(View.GONE);
            mHoder.tvOpenvideoType.setVisibility(View.GONE);
            mHoder.icon_gif.setVisibility(View.GONE);
            mHoder.txt_gift_num.setVisibility(View.GONE);
            mHoder.vLineGifReward.setVisibility(View.GONE);
            mHoder.tvStudentName.setTextColor(context.getColor(R.color.white_60));
        } else {
            // Online rows: the name colour is reset to full white because a recycled row may have
            // been dimmed.
            mHoder.tvStudentName.setTextColor(context.getColor(R.color.white));

            // The device type text is written only when the properties carry a devicetype key.
            if (user.getProperties().containsKey("devicetype")){

                boolean b = user.getProperties().get("devicetype")instanceof String;
                String devicetype = (String) user.getProperties().get("devicetype");
                mHoder.tvStudentEquipment.setText(devicetype);
            }
            // The row position is stored on the "more" icon as its tag.
            mHoder.ivStudentMore.setTag(position);
            if(user.getProperties().get("waitingPublish") != null) {
                // waitingPublish is parsed as an integer and shows the label only for 2 or 3. For
                // example "3" makes it visible and "1" hides it. A non-numeric value makes
                // parseInt throw NumberFormatException.
                int type = Integer.parseInt(user.getProperties().get("waitingPublish").toString());
                mHoder.tvOpenvideoType.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
            } else {
                mHoder.tvOpenvideoType.setVisibility(View.GONE);
            }
            // The listener is rebound on every bind and captures this row's final user, so a
            // recycled row reports its current user. The statistics event is recorded only when a
            // listener was supplied.
            mHoder.ivStudentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickListener(v, user);
                        TkStatisticsManager.getInstance().onEventUserListClick("click_more","更多");
                    }
                }
            });

            // Role 6 rows show the divider and the audit label and hide the gift, pen, audio and
            // speaker controls. "More" is hidden when kicking is hidden or the local user is
            // patrol or parent. These rows also finish at the name assignment after the online
            // branch.
            if (user.getRole() == 6) {
                mHoder.vLineGifReward.setVisibility(View.VISIBLE);
                mHoder.icon_gif.setVisibility(View.GONE);
                mHoder.txt_gift_num.setVisibility(View.GONE);

                mHoder.ivStudentAudio.setVisibility(View.INVISIBLE);
                mHoder.ivStudentPen.setVisibility(View.INVISIBLE);
                mHoder.ivStudentSpeaker.setVisibility(View.INVISIBLE);
                if (RoomControler.isHideKickPeople() || TKUserUtil.mySelf_isPatrolAndParent()) {
                    mHoder.ivStudentMore.setVisibility(View.GONE);
                } else {
                    mHoder.ivStudentMore.setVisibility(View.VISIBLE);
                }

                mHoder.tvAuditStudent.setVisibility(View.VISIBLE);
            } else {
                // All other roles show the audio and pen icons. "More" is made visible for a
                // teacher and hidden for patrol or parent; for any other local role its visibility
                // is left unchanged.
                mHoder.ivStudentAudio.setVisibility(View.VISIBLE);
                mHoder.ivStudentPen.setVisibility(View.VISIBLE);
                if (TKUserUtil.mySelf_isTeacher()) {
                    mHoder.ivStudentMore.setVisibility(View.VISIBLE);
                } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    mHoder.ivStudentMore.setVisibility(View.GONE);
                }
                mHoder.tvAuditStudent.setVisibility(View.GONE);

                if (user.getNickName() != null){
                    mHoder.tvStudentName.setText(onSetKeyColor(user.getNickName()));
                }

                if (showKeynoteMode) {
                    mHoder.ivStudentSpeaker.setVisibility(View.VISIBLE);
                } else {
                    mHoder.ivStudentSpeaker.setVisibility(View.GONE);
                }

                // Role 1 never shows the gift area and its pen is always disabled. Before class it
                // shows the closed-draw icon, after class begins the disabled open-draw icon.
                if (user.getRole() == 1) {
                    mHoder.icon_gif.setVisibility(View.GONE);
                    mHoder.txt_gift_num.setVisibility(View.GONE);
                    mHoder.vLineGifReward.setVisibility(View.GONE);
                    mHoder.ivStudentPen.setEnabled(false);
                    if (!RoomSession.isClassBegin) {
                        mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_close_draw_member);
                    } else {
                        mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_open_draw_member_disable);
                    }
                }else {
                    // Other roles show the gift area unless the room hides gifts. Once class has
                    // begun, the pen is enabled and its icon follows the candraw property. The
                    // trophy image is loaded only when exactly one icon URL is known. The gift
                    // count comes from TKUserUtil.getGifNumber. Before class the pen is disabled.
                    if (RoomControler.isHideGif()){
                        mHoder.icon_gif.setVisibility(View.GONE);
                        mHoder.txt_gift_num.setVisibility(View.GONE);
                        mHoder.vLineGifReward.setVisibility(View.GONE);
                    }else {
                        mHoder.icon_gif.setVisibility(View.VISIBLE);
                        mHoder.txt_gift_num.setVisibility(View.VISIBLE);
                        mHoder.vLineGifReward.setVisibility(View.VISIBLE);
                    }

                    if (RoomSession.isClassBegin){
                        mHoder.ivStudentPen.setEnabled(true);
                        if (user.getProperties().containsKey("candraw") && Tools.isTure(user.getProperties().get("candraw"))) {
                            mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_open_draw_member);
                        } else {
                            mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_close_draw_member);
                        }
                        if (!RoomControler.isHideGif()){
                            if (SendGiftPopUtils.trophy_icon != null && SendGiftPopUtils.trophy_icon.size() == 1){
                                Glide.with(context).load(SendGiftPopUtils.trophy_icon.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mHoder.icon_gif);
                            }
                            mHoder.txt_gift_num.setText(String.valueOf(TKUserUtil.getGifNumber(user)));
                        }
                    }else {
                        mHoder.ivStudentPen.setEnabled(false);
                        mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_open_draw_member_disable);
                    }
                }

                // Audio is disabled before class begins, and also for role 1 when assistant audio
                // and video are not shown. Otherwise it is enabled and its icon follows the
                // publish state.
                if ((user.getRole() == 1 && !RoomControler.isShowAssistantAV())
                |RoomSession.isClassBegin == false) {
                    mHoder.ivStudentAudio.setImageResource(R.drawable.tkedu_userlist_open_audio_disable);
                    mHoder.ivStudentAudio.setEnabled(false);
                } else {
                    mHoder.ivStudentAudio.setEnabled(true);
                    // Publish states 1 and 3 render as audio open; every other state renders as
                    // closed.
                    if(user.getPublishState() == 1 || user.getPublishState() == 3) {
                        mHoder.ivStudentAudio.setImageResource(R.drawable.tkedu_userlist_open_audio);
                    } else {
                        mHoder.ivStudentAudio.setImageResource(R.drawable.tkedu_userlist_close_audio);
                    }

                    String audioStatus = "";
                    // For a non-empty audioError containing "&", only the text after the last "_"
                    // is kept; for example "x&y_busy" becomes "busy".
                    if (user.getProperties().containsKey("audioError")) {
                        if (user.getProperties().get("audioError") != null) {
                            audioStatus = (String) user.getProperties().get("audioError");
                            if (StringUtils.isNotEmpty(audioStatus)) {
                                if (audioStatus.contains("&")) {
                                    audioStatus = audioStatus.split("_")[audioStatus.split("_").length - 1];
                                }

                                if (StringUtils.isNotEmpty(audioStatus)) {

                                }
                            }

                        } else {
                            audioStatus = "";
                        }
                    }

                    // A user without a video device gets the disabled audio image even though the
                    // icon stays enabled.
                    if(!user.isHasVideo()){
                        mHoder.ivStudentAudio.setImageResource(R.drawable.tkedu_userlist_open_audio_disable);
                    }
                }

                // After class begins the speaker icon is enabled. If the user already holds
                // totalauthority, the speaker shows as selected and the pen is disabled, because
                // speaker rights already include drawing. The "more" icon is re-enabled here as
                // well.
                if(RoomSession.isClassBegin == true) {
                    mHoder.ivStudentSpeaker.setEnabled(true);
                    if (user.getProperties().containsKey("totalauthority") && Tools.isTure(user.getProperties().get("totalauthority"))) {
                        mHoder.ivStudentSpeaker.setImageResource(R.drawable.tk_speaker_selected);
                        mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_open_draw_member_disable);
                        mHoder.ivStudentPen.setEnabled(false);
                        mHoder.ivStudentAudio.setEnabled(true);
                    } else {
                        mHoder.ivStudentSpeaker.setImageResource(R.drawable.tk_speaker_default);
                    }

                    mHoder.ivStudentMore.setImageResource(R.drawable.tk_button_more);
                    mHoder.ivStudentMore.setEnabled(true);
                }else {
                    mHoder.ivStudentSpeaker.setEnabled(false);
                    mHoder.ivStudentSpeaker.setImageResource(R.drawable.tk_speaker_default_disable);
                }

                // Roles 1, 30 and 31 can never be made speaker. Their "more" icon is enabled only
                // when assistant audio and video are shown.
                if (user.getRole() == 1 || user.getRole() == 31 || user.getRole() == 30) {
                    mHoder.ivStudentSpeaker.setEnabled(false);
                    mHoder.ivStudentSpeaker.setImageResource(R.drawable.tk_speaker_default_disable);
                    if (!RoomControler.isShowAssistantAV()){
                        mHoder.ivStudentMore.setEnabled(false);
                        mHoder.ivStudentMore.setImageResource(R.drawable.tk_button_more_disable);
                    }else {
                        mHoder.ivStudentMore.setEnabled(true);
                        mHoder.ivStudentMore.setImageResource(R.drawable.tk_button_more);
                    }
                }

                // Icon click handlers are attached only when the local user is not patrol or
                // parent, class has begun, and the row is not a role 1 user with assistant audio
                // and video hidden.
                if (!TKUserUtil.mySelf_isPatrolAndParent()) {
                    if(RoomSession.isClassBegin == true) {
                        if (!(user.getRole() == 1 && !RoomControler.isShowAssistantAV())) {
                            // The pen click toggles the user's drawing right. An existing true
                            // candraw is revoked; a false or missing one is granted, subject to
                            // the video-seat limit.
                            mHoder.ivStudentPen.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // Records the analytics event for this tool click before any
                                    // permission change.
                                    AliYunBuryingPoint.BuryingPointEvent("android_tool_025");
                                    //人数超限处理
                                    if (user.getProperties().containsKey("candraw")) {
                                        //取消画笔
                                        if (Tools.isTure(user.getProperties().get("candraw"))) {
                                            // Revoking drawing also clears the user's raised hand,
                                            // sending both as separate property changes to
                                            // everyone.
                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
                                            TkStatisticsManager.getInstance().onEventUserListClick("pencil_authorization","取消画笔授权");
                                            //抢到画笔则取消举手
                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);

                                        }
                                        //授权画笔
                                        else {
                                            // The publish-state list is refreshed before the seat
                                            // check. A grant is allowed when fewer users publish
                                            // than the room's maximum video count, or when the
                                            // user's state is already above 1. For example, with a
                                            // maximum of 6 and 6 publishers, a user in state 0
                                            // gets the overload toast.
                                            RoomSession.getInstance().getUserPublishStateList();
                                            if (RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo() || user.getPublishState() > 1) {
                                                // A user who is not publishing (state 0) is first
                                                // pushed to state 4, unless the room only allows
                                                // drawing, and their raised hand is cleared.
                                                if (user.getPublishState() == 0) {
                                                    if(!RoomControler.isOnlyCanDraw()){
                                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                                                    }
                                                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                                                }
                                                // Older clients that fail the version check get a
                                                // toast, but the grant still goes ahead.
                                                if (!VersionJudgeUtil.versionTip(user, "3")) {
                                                    TKToast.showToast(context, R.string.old_version_up_and_page_tip, 1);
                                                }
                                                // The current document page is broadcast to everyone
                                                // before candraw is set to true.
                                                synchronizationShowPage();
                                                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", true);
                                                TkStatisticsManager.getInstance().onEventUserListClick("pencil_authorization","画笔授权");

                                                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);

                                                // Returning here ends the handler once the grant and
                                                // its statistics are sent.
                                                return;
                                            } else {
                                                TKToast.showToast(context, R.string.member_overload, 0);
                                            }
                                        }
                                    } else {
                                        // Same grant path for users whose properties lack candraw,
                                        // except that the page broadcast follows the candraw
                                        // change instead of preceding it.
                                        RoomSession.getInstance().getUserPublishStateList();
                                        if (RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo() || user.getPublishState() > 1) {
                                            if (user.getPublishState() == 0) {
                                                if(!RoomControler.isOnlyCanDraw()){
                                                    DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                                                }
                                            }

                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                                            if (!VersionJudgeUtil.versionTip(user, "3")) {
                                                TKToast.showToast(context, R.string.old_version_up_and_page_tip, 1);
                                            }
                                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", true);
                                            TkStatisticsManager.getInstance().onEventUserListClick("pencil_authorization","画笔授权");
                                            synchronizationShowPage();
                                            return;
                                        } else {
                                            TKToast.showToast(context, R.string.member_overload, 0);
                                        }
                                    }
                                }
                            });

                            // The audio click refreshes the publish-state list and then runs a
                            // series of checks; each failing check shows a toast and stops without
                            // changing the state.
                            mHoder.ivStudentAudio.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    AliYunBuryingPoint.BuryingPointEvent("android_tool_027");
                                    RoomSession.getInstance().getUserPublishStateList();

                                    // When the video limit is reached, only users already
                                    // publishing (state 1 or more) may toggle audio.
                                    if (MaxVideoUtil.isAchieveMaxVideo(user)) {
                                        if (user.getPublishState() < 1) {
                                            TKToast.showToast(context, R.string.member_overload, 0);
                                            return;
                                        }
                                    }

                                    if (user != null){
                                        // A user without an audio device gets a one-time
                                        // permission toast.
                                        if (user.isHasAudio() == false){
                                            TKToast.customToastOnce(context,context.getString(R.string.tk_device_have_no_permissions));
                                            return;
                                        }
                                    }

                                    if (user != null){
                                        // A non-empty audioError, reduced to its last "_" segment
                                        // when it contains "&", is shown as a device-problem toast
                                        // and blocks the toggle.
                                        if(user.getProperties().containsKey("audioError")) {
                                            if (user.getProperties().get("audioError") != null) {
                                                String audioStatus = (String) user.getProperties().get("audioError");
                                                if (StringUtils.isNotEmpty(audioStatus)) {
                                                    if (audioStatus.contains("&")) {
                                                        audioStatus = audioStatus.split("_")[audioStatus.split("_").length - 1];
                                                    }

                                                    if (StringUtils.isNotEmpty(audioStatus)) {
                                                        TKToast.showDeviceProblemToastAudio(context, audioStatus);
                                                        return;
                                                    }
                                                }

                                            }
                                        }
                                    }

                                    // The publish state toggles audio as follows: 0 and 4 go to 1,
                                    // 1 goes to 4, 2 goes to 3 and 3 goes to 2. Transitions that
                                    // switch audio on also clear the raised hand.
                                    if(user.getPublishState() == 0) {
                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 1);
                                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_mic_authorizatio","打开麦克风");
                                    }

                                    if(user.getPublishState() == 4) {
                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 1);
                                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_mic_authorizatio","打开麦克风");
                                    }


                                    if(user.getPublishState() == 1) {
                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_mic_authorizatio","关闭麦克风");
                                    }

                                    if(user.getPublishState() == 2) {
                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 3);
                                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_mic_authorizatio","打开麦克风");

                                    }

                                    if(user.getPublishState() == 3) {
                                        DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 2);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_mic_authorizatio","关闭麦克风");
                                    }


                                }
                            });
                            // The speaker click is refused entirely for clients that fail the
                            // version check, unlike the pen click.
                            mHoder.ivStudentSpeaker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!VersionJudgeUtil.versionTip(user, "3")) {
                                        TKToast.showToast(context, R.string.old_version_speaker_tip, 1);
                                        return;
                                    }
                                    HashMap<String, Object> map = new HashMap<>();
                                    // Revoking the speaker clears catchUser and sends
                                    // totalauthority, candraw, canupload and canshare as false in
                                    // one property change.
                                    if (user.getProperties().containsKey("totalauthority") && Tools.isTure(user.getProperties().get("totalauthority"))) {
                                        /**取消主讲**/

                                        catchUser = null;
                                        map.put("totalauthority", false);
                                        map.put("candraw", false);
                                        map.put("canupload", false);
                                        map.put("canshare", false);
                                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), map);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_compere_authorizatio","取消主讲人");
                                    } else {
                                        // Promotion is refused when the video limit is reached and
                                        // the user is not publishing (state below 1).
                                        if (MaxVideoUtil.isAchieveMaxVideo(user)) {
                                            if (user.getPublishState() < 1) {
                                                TKToast.showToast(context, R.string.unable_to_set_speaker, 0);
                                                return;
                                            }
                                        }
                                        // initStatue stops the promotion when this user is already
                                        // the remembered speaker. Otherwise it revokes the
                                        // previous speaker and remembers this one.
                                        if (!initStatue(user)) {
                                            return;
                                        }
                                        /**
                                         * 设置主讲去除其他主讲人
                                         */
                                        for (int j = 0; j < userList.size(); j++) {
                                            if (userList.get(j).getProperties().containsKey("totalauthority") && Tools.isTure(userList.get(j).getProperties().get("totalauthority"))) {
                                                map.put("totalauthority", false);
                                                map.put("candraw", false);
                                                map.put("canupload", false);
                                                map.put("canshare", false);
                                                TKRoomManager.getInstance().changeUserProperty(userList.get(j).getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), map);
                                            }
                                        }
                                        // The new speaker is moved to state 3 unless already
                                        // there.
                                        if (user.getPublishState() != 3) {
                                            DoubleShotUtils.getInstance().pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), 3);
                                        }
                                        /**设置主讲**/
                                        map.put("totalauthority", true);
                                        map.put("candraw", true);
                                        map.put("canupload", true);
                                        if (RoomControler.isSetStudentShareScreen()){
                                            map.put("canshare", true);
                                        }
                                        map.put("raisehand", false);
                                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), map);
                                        TkStatisticsManager.getInstance().onEventUserListClick("click_compere_authorizatio","设为主讲人");
                                        // After the promotion the current page is published to the
                                        // exauditor target instead of to everyone.
                                        showPage();
                                    }
                                }
                            });
                        }
                    }
                }

                // Patrol or parent viewers see every control hidden but still taking space
                // (INVISIBLE), whatever the earlier steps set.
                if (TKUserUtil.mySelf_isPatrolAndParent()){
                    mHoder.ivStudentAudio.setVisibility(View.INVISIBLE);
                    mHoder.ivStudentPen.setVisibility(View.INVISIBLE);
                    mHoder.ivStudentSpeaker.setVisibility(View.INVISIBLE);
                    mHoder.ivStudentMore.setVisibility(View.INVISIBLE);
                }

                // During a discussion, the pen, speaker and audio icons are disabled when
                // RoomSession.memberList holds at least one role 2 member. The loop reapplies the
                // same settings for each such member.
                if (StartGroupingDataUtil.isDiscussioning) {
                    for (int j = 0; j < RoomSession.memberList.size(); j++) {
                        if (RoomSession.memberList.get(j).getRole() == 2) {
                            mHoder.ivStudentPen.setImageResource(R.drawable.tkedu_userlist_open_draw_member_disable);
                            mHoder.ivStudentPen.setEnabled(false);
                            mHoder.ivStudentSpeaker.setImageResource(R.drawable.tk_speaker_default_disable);
                            mHoder.ivStudentSpeaker.setEnabled(false);
                            if (user.getPublishState() == 1) {
                            } else {
                                user.getPublishState();
                            }
                            mHoder.ivStudentAudio.setImageResource(R.drawable.tkedu_userlist_open_audio_disable);
                            mHoder.ivStudentAudio.setEnabled(false);
                        }

                    }
                }
                // Every online row of a role other than 6 returns here, so the final name
                // assignment runs only for offline rows and role 6 rows.
                return view;
            }
        }
        // Sets the name for offline and role 6 rows, using the same search highlighting.
        mHoder.tvStudentName.setText(onSetKeyColor(user.getNickName()));
        return view;
    }

    /**
     * Colours the first occurrence of searchKey in the name. For example, "Anna Lee" with key
     * "Lee" gives start 5 and end 5 + 3 = 8. SPAN_EXCLUSIVE_INCLUSIVE extends the span over text
     * inserted at its end. A null name yields an empty string.
     */
    public SpannableString onSetKeyColor(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(searchKey)){
                if(name.contains(searchKey)){
                    SpannableString spannableString = new SpannableString(name);
                    ForegroundColorSpan mColor = new ForegroundColorSpan(context.getResources().getColor(R.color.tk_course_state));
                    int start = name.indexOf(searchKey);
                    int end = name.indexOf(searchKey);
                    spannableString.setSpan(mColor, start, end + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    return spannableString;
                }
            }

        }
        return new SpannableString(name == null ? "" : name);
    }

    /**
     * The new key takes effect only on rows bound afterwards; the caller must refresh the list to
     * recolour visible rows.
     */
    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;
    }


    public String getSearchKey(){
        return searchKey;
    }

    /**
     * Replaces the list reference that getCount and getView read.
     */
    public void setUserList(ArrayList<RoomUser> userList) {
        this.userList = userList;
    }

    /**
     * A null user returns false. If the user has the same peer id as catchUser, it returns false
     * and nothing is sent. Otherwise the previous catchUser, if any, loses totalauthority, candraw
     * and canupload (canshare is untouched here), the new user is remembered and it returns true.
     */
    private boolean initStatue(final RoomUser userBase) {
        if (userBase == null) {
            return false;
        }
        if (catchUser != null && catchUser.getPeerId().equals(userBase.getPeerId())) {
            return false;
        }
        if (catchUser != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("totalauthority", false);
            map.put("candraw", false);
            map.put("canupload", false);
            TKRoomManager.getInstance().changeUserProperty(catchUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), map);
        }
        catchUser = userBase;
        return true;
    }

    /**
     * Does nothing when no document is open. Otherwise the current page data from Packager is
     * published as ShowPage to the exauditor target.
     */
    private void showPage() {
        if (WhiteBoardManager.getInstance().getCurrentFileDoc() != null) {
            ShareDoc currentPageInfo = WhiteBoardManager.getInstance().getCurrentFileDoc();
            JSONObject datas = Packager.pageSendData(currentPageInfo);
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToExauditor(), datas.toString(), true, null, null);
        }
    }

    /**
     * Rows themselves are never enabled, so only the icons inside them respond to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public static void changStuButtonState() {
    }

    /**
     * Same page broadcast as showPage, but addressed to everyone in the room.
     */
    public void synchronizationShowPage() {
        if (WhiteBoardManager.getInstance().getCurrentFileDoc() != null) {
            ShareDoc currentPageInfo = WhiteBoardManager.getInstance().getCurrentFileDoc();
            JSONObject datas = Packager.pageSendData(currentPageInfo);
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToAll(), datas.toString(), true, null, null);
        }
    }
}
