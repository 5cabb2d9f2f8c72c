/*
 * Binds one RoomUser per list row, showing the nickname, a stage status label and three buttons
 * (stage, audio, draw), and wires those buttons to change that user's state for everyone in the
 * room. onBindData picks each button's icon and enabled flag from the user's publish state (values
 * 0 to 5) and from the "totalauthority" and "candraw" properties. While
 * StartGroupingDataUtil.isDiscussioning is set, it then disables all three buttons. initOnClick
 * attaches listeners that send new publish states through DoubleShotUtils and change properties
 * through TKRoomManager. Each capacity check first calls getUserPublishStateList and then reads
 * the static RoomSession.publishState list against RoomInfo's video limit.
 */
package com.zalnotra.adapter;

import android.content.Context;
import com.zalnotra.tools.Tools;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

/**
 * List adapter whose rows are room users; the layout id is passed in by the caller and the view
 * ids are looked up per row.
 */
public class TeacherRaseHandAdapter  extends BaseRecyclerViewAdapter<RoomUser> {

    /**
     * These hold the views of the most recently bound row and are overwritten on every bind, so
     * the click listeners get their own final copies as parameters instead.
     */
    private TextView status;
    private TextView name;
    private ImageView up;
    private ImageView pen;
    private ImageView audioButton;
    private RoomUser roomUser;
    private Context context;
    private List<RoomUser> data;

    /**
     * True only when the "totalauthority" key is present and Tools.isTure accepts its value, so a
     * missing key counts as false; a true result greys out and disables the stage and pen buttons.
     */
    private boolean istotalauthority(RoomUser roomUser) {
        return roomUser.getProperties().containsKey("totalauthority") && Tools.isTure(roomUser.getProperties().get("totalauthority"));
    }

    /**
     * Bind steps run in a fixed order: stage button and label, then audio, then pen, then the
     * discussion override, then the listeners, so the override always has the last word on icons
     * and enabled flags.
     */
    @Override
    public void onBindData(RecyclerViewHolder holder, final RoomUser roomUser, int position) {
        this.roomUser = roomUser;
        status =  holder.getTextView(R.id.teacher_rase_hand_adapter_status);
        name =  holder.getTextView(R.id.teacher_rase_hand_adapter_name);
        up =  holder.getImageView(R.id.teacher_rase_hand_adapter_up);
        pen =  holder.getImageView(R.id.teacher_rase_hand_adapter_pen);
        audioButton =  holder.getImageView(R.id.teacher_rase_hand_adapter_adiuo);
        name.setText(roomUser.getNickName());

        // Publish states 0 and 5 get the off_the_stage label; any other value, e.g. 3, takes the
        // else branch and gets on_the_stage.
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 5) {
            if(istotalauthority(roomUser)) {
                up.setImageResource(R.drawable.tk_button_xiajiangtai_disable);
                up.setEnabled(false);
            }else {
                up.setImageResource(R.drawable.tk_button_xiajiangtai);
                up.setEnabled(true);
            }
            status.setText(R.string.off_the_stage);
            status.setTextColor(context.getResources().getColor(R.color.white));
            status.setBackground(context.getResources().getDrawable(R.drawable.tk_shape_3997f8_br_tl_r4));
        }else{
            if(istotalauthority(roomUser)) {
                up.setImageResource(R.drawable.tk_button_shangjiangtai_disable);
                up.setEnabled(false);
            }else {
                up.setImageResource(R.drawable.tk_button_shangjiangtai);
                up.setEnabled(true);
            }
            status.setText(R.string.on_the_stage);
            status.setBackground(context.getResources().getDrawable(R.drawable.bg_53bc70_4));
        }



        // States 0, 2 and 4 show the closed-audio icon and every other state shows the open one;
        // the button is re-enabled here so a row bound during a discussion does not stay disabled
        // after it ends.
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2|| roomUser.getPublishState() == 4) {
            audioButton.setImageResource(R.drawable.tk_button_close_audio);
        } else {
            audioButton.setImageResource(R.drawable.tk_button_open_audio);
        }
        audioButton.setEnabled(true);
        // A missing "candraw" key is handled the same as a false value: the closed-draw icon, or
        // its disabled variant when totalauthority is set.
        if (roomUser.getProperties().containsKey("candraw")) {
            if (Tools.isTure(roomUser.getProperties().get("candraw"))) {
                if(istotalauthority(roomUser)) {
                    pen.setImageResource(R.drawable.tk_button_open_draw_disable);
                    pen.setEnabled(false);
                }else {
                    pen.setImageResource(R.drawable.tk_button_open_draw_member);
                    pen.setEnabled(true);
                }
            } else {
                if(istotalauthority(roomUser)) {
                    pen.setImageResource(R.drawable.tk_button_close_draw_disable);
                    pen.setEnabled(false);
                }else {
                    pen.setImageResource(R.drawable.tk_button_close_draw);
                    pen.setEnabled(true);
                }
            }
        } else {
            if(istotalauthority(roomUser)) {
                pen.setImageResource(R.drawable.tk_button_close_draw_disable);
                pen.setEnabled(false);
            }else {
                pen.setImageResource(R.drawable.tk_button_close_draw);
                pen.setEnabled(true);
            }
        }
        // The loop body runs once per member and sets the same values each time, so the override
        // takes effect only when RoomSession.memberList is non-empty.
        if (StartGroupingDataUtil.isDiscussioning) {
            for (int i = 0; i < RoomSession.memberList.size(); i++) {
                pen.setImageResource(R.drawable.tk_button_close_draw_disable);
                pen.setEnabled(false);
                // States 1 and 3 get the open-audio disabled icon and all others get the closed
                // one.
                if (roomUser.getPublishState() == 1 || roomUser.getPublishState() == 3) {
                    audioButton.setImageResource(R.drawable.tk_button_open_audio_disable);
                } else {
                    audioButton.setImageResource(R.drawable.tk_button_close_audio_disable);
                }
                audioButton.setEnabled(false);
                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 5) {
                    up.setImageResource(R.drawable.tk_button_xiajiangtai_disable);
                } else {
                    up.setImageResource(R.drawable.tk_button_shangjiangtai_disable);
                }
                up.setEnabled(false);
            }
        }
        // setOnClickListener replaces any listener left on these views by an earlier bind, so each
        // row's buttons always act on the user bound last.
        initOnClick(roomUser, up, audioButton, pen);
    }


    /**
     * The context is kept for resource lookups and toasts inside onBindData and the listeners.
     */
    public TeacherRaseHandAdapter(Context context, List<RoomUser> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
        this.data = dataList;
    }

    /**
     * 设置点击事件
     */
    private void initOnClick(final RoomUser roomUser, final ImageView up, final ImageView record, final ImageView pen) {
        // Stage button: it does nothing until the class has begun, and the checks below return
        // early in order: capacity, assistant visibility, then a user who is off stage and in the
        // background.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!RoomSession.isClassBegin){
                    return;
                }
                // Refresh the publish list before comparing its size with the room's video limit;
                // users at state 0 are blocked when it is full.
                RoomSession.getInstance().getUserPublishStateList();
                // Example: with a limit of 6 and 6 entries in publishState, a user in state 0 gets
                // the member_overload toast and is not brought on stage.
                if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && roomUser.getPublishState() == 0) {
                    TKToast.showToast(context,R.string.member_overload, 0);
                    return;
                }

                // Users with role 1 can only be toggled when RoomControler.isShowAssistantAV
                // allows it.
                if (roomUser.getRole() == 1 && !RoomControler.isShowAssistantAV()) {
                    return;
                }
                // A user in state 0 who has "isInBackGround" set gets a toast of their nickname
                // followed by the select_back_hint text, and nothing is changed.
                if (roomUser.getPublishState() == 0 && (roomUser.getProperties().containsKey("isInBackGround") && Tools.isTure(roomUser.getProperties().get("isInBackGround")))) {
                    TKToast.showToast(context, (roomUser.getNickName() + context.getResources().getString(R.string.select_back_hint)), 1);
                    return;
                }
                // State 1 is sent to 0, and only role 2 also loses "candraw". Any other state is
                // sent to 3, or to 1 in an audio-only room or when the camera is closed, and
                // "raisehand" is cleared. Example: state 2 in a normal room becomes 3.
                if (roomUser.getPublishState() == 1) {
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 0);//下台
                    if (roomUser.getRole() != 2) {
                        return;
                    }
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
                } else {
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), (!RoomSession.isOnlyAudioRoom && !RoomControler.isClosecamera()) ? 3 : 1);
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                }
            }
        });
        // Audio button: it applies the same capacity check as the stage button, then maps 0 or 4
        // to 1, 1 to 4, 2 to 3 and 3 to 2. Each target is chosen by a separate if that reads
        // getPublishState again, and state 5 matches none of them.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomSession.getInstance().getUserPublishStateList();
                if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && roomUser.getPublishState() == 0) {
                    TKToast.showToast(context,R.string.member_overload, 0);
                    return;
                }

                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) {
                    // Turning audio on for a user in state 0 or 4 also clears their raised hand,
                    // as the 2-to-3 case does.
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 1);
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                }
                if (roomUser.getPublishState() == 1) {
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);//关麦
                }
                if (roomUser.getPublishState() == 2) {
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 3);
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);

                }
                if (roomUser.getPublishState() == 3) {
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 2);//关麦
                }

            }
        });

        // Draw button: the old-version check only shows a toast and does not stop the handler. A
        // user who can already draw has "candraw" revoked and the handler returns before any
        // capacity check.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!VersionJudgeUtil.versionTip(roomUser,"3")) {
                    TKToast.showToast(context, R.string.old_version_up_and_page_tip, 1);
                }
                if (roomUser.getProperties().containsKey("candraw")) {
                    if (Tools.isTure(roomUser.getProperties().get("candraw"))) {
                        pen.setImageResource(R.drawable.tk_button_close_draw);
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
                        return;
                    }
                    RoomSession.getInstance().getUserPublishStateList();
                    // The capacity check here covers both state 0 and state 1. Example: a state 1
                    // user with the limit reached gets member_overload and is not granted drawing.
                    if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && roomUser.getPublishState() <= 1) {
                        TKToast.showToast(context,R.string.member_overload, 0);
                        return;
                    }
                    // A user in state 0 is moved to state 4 along with the grant, unless
                    // RoomControler.isOnlyCanDraw is set, in which case only "candraw" changes.
                    if (roomUser.getPublishState() == 0 && !RoomControler.isOnlyCanDraw()) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                    }
                } else {
                    RoomSession.getInstance().getUserPublishStateList();
                    if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && roomUser.getPublishState() <= 1) {
                        TKToast.showToast(context,R.string.member_overload, 0);
                        return;
                    }
                    if (roomUser.getPublishState() == 0 && !RoomControler.isOnlyCanDraw()) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                    }
                }
                // Reached only when "candraw" was missing or false and the capacity check passed;
                // the icon is set locally at once, and the property change goes out to everyone.
                pen.setImageResource(R.drawable.tk_button_open_draw_member);
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", true);
            }
        });

    }

}
