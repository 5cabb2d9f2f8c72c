/*
 * Looks up, by id, the views of the vertical live room layout once, in the constructor, and
 * exposes them as public fields for the room's screen code. Nothing else is set up here:
 * listeners, visibility and contents are left to the code that uses the holder. A field is null
 * when the given layout has no view with its id.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.ui.view.ChlistView;

/**
 * The views of the vertical live room (activity_live_vertical), bound by id.
 */
public class TKVLiveRootHolder {

    /**
     * The inflated layout that every lookup below searches.
     */
    public final View root;

    public RelativeLayout vRoomRootViewRl;
    public RelativeLayout vRoomTitleContainerRl;
    public TextView vRoomTitleTv;
    public TextView vRoomIdTv;
    public TextView vRoomTimeTv;
    public ImageView vRoomCloseIv;
    public RelativeLayout vRoomWhiteboardRl;
    public FrameLayout vRoomWbFragment;
    public FrameLayout vRoomFaceFragment;
    public RelativeLayout vRoomTeacherVideoContainerRl;
    public FrameLayout vRoomTeacherVideoFl;
    public RelativeLayout vRoomTeacherVideoHiddenRl;
    public ImageView vRoomTeacherVideoShowIv;
    public RelativeLayout vRoomStudentVideoContainerRl;
    public FrameLayout vRoomStudentVideoFl;
    public RelativeLayout vRoomStudentVideoHiddenRl;
    public ImageView vRoomStudentVideoShowIv;
    public RelativeLayout vRoomVideoFullscreenRl;
    public LinearLayout vRoomChatLl;
    public LinearLayout lin_bottom_chat;
    public ChlistView lv_chat_list;
    /**
     * Typed RelativeLayout here, unlike the ConstraintLayout in TKBaseRootHolder, so this layout's
     * view with that id must be a RelativeLayout or the assignment throws ClassCastException.
     */
    public RelativeLayout rl_message;
    public CheckBox cb_message;
    public TextView tv_input;
    public ImageView vRoomNoteIv;
    public ImageView vRoomCameraIv;
    public ImageView vRoomVideoCloseIv;
    public ImageView vRoomLinkIv;
    public ImageView vRoomClearIv;
    public RelativeLayout rl_hand_up;
    public ImageView iv_hand_up;
    public TextView txt_hand_up;

    /**
     * findViewById searches root's whole tree and returns the first match, so each id should occur
     * once in this layout; a view's declared type must match its field or the assignment throws.
     */
    public TKVLiveRootHolder(View root) {
        this.root = root;
        vRoomRootViewRl = root.findViewById(R.id.vRoomRootViewRl);
        vRoomTitleContainerRl = root.findViewById(R.id.vRoomTitleContainerRl);
        vRoomTitleTv = root.findViewById(R.id.vRoomTitleTv);
        vRoomIdTv = root.findViewById(R.id.vRoomIdTv);
        vRoomTimeTv = root.findViewById(R.id.vRoomTimeTv);
        vRoomCloseIv = root.findViewById(R.id.vRoomCloseIv);
        vRoomWhiteboardRl = root.findViewById(R.id.vRoomWhiteboardRl);
        vRoomWbFragment = root.findViewById(R.id.vRoomWbFragment);
        vRoomFaceFragment = root.findViewById(R.id.vRoomFaceFragment);
        vRoomTeacherVideoContainerRl = root.findViewById(R.id.vRoomTeacherVideoContainerRl);
        vRoomTeacherVideoFl = root.findViewById(R.id.vRoomTeacherVideoFl);
        vRoomTeacherVideoHiddenRl = root.findViewById(R.id.vRoomTeacherVideoHiddenRl);
        vRoomTeacherVideoShowIv = root.findViewById(R.id.vRoomTeacherVideoShowIv);
        vRoomStudentVideoContainerRl = root.findViewById(R.id.vRoomStudentVideoContainerRl);
        vRoomStudentVideoFl = root.findViewById(R.id.vRoomStudentVideoFl);
        vRoomStudentVideoHiddenRl = root.findViewById(R.id.vRoomStudentVideoHiddenRl);
        vRoomStudentVideoShowIv = root.findViewById(R.id.vRoomStudentVideoShowIv);
        vRoomVideoFullscreenRl = root.findViewById(R.id.vRoomVideoFullscreenRl);
        vRoomChatLl = root.findViewById(R.id.vRoomChatLl);
        lin_bottom_chat = root.findViewById(R.id.lin_bottom_chat);
        lv_chat_list = root.findViewById(R.id.lv_chat_list);
        rl_message = root.findViewById(R.id.rl_message);
        cb_message = root.findViewById(R.id.cb_message);
        tv_input = root.findViewById(R.id.tv_input);
        vRoomNoteIv = root.findViewById(R.id.vRoomNoteIv);
        vRoomCameraIv = root.findViewById(R.id.vRoomCameraIv);
        vRoomVideoCloseIv = root.findViewById(R.id.vRoomVideoCloseIv);
        vRoomLinkIv = root.findViewById(R.id.vRoomLinkIv);
        vRoomClearIv = root.findViewById(R.id.vRoomClearIv);
        rl_hand_up = root.findViewById(R.id.rl_hand_up);
        iv_hand_up = root.findViewById(R.id.iv_hand_up);
        txt_hand_up = root.findViewById(R.id.txt_hand_up);
    }
}
