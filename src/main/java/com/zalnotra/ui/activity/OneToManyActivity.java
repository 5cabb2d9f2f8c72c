package com.zalnotra.ui.activity;

import android.view.View;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.ui.holder.VideoItemToMany;

/**
 * The one-to-many room (a small class, or a one-to-one room with two cameras): the room of
 * LargeClassRoomActivity, whose video strip, chat, layouts and tools it is. Host apps customise it
 * by extending this class (CustomizedManage.setOnetoMany).
 */
public class OneToManyActivity extends LargeClassRoomActivity {

    /** Big class mode: the grouping tools refuse to start a group discussion while it is set. */
    public static boolean isBigClass;

    /**
     * During a group discussion the teacher's tile shows its placeholder instead of the video
     * while the teacher is closed to this group (close true), and the video again when reopened.
     */
    public void groupCloseTeacherAV(RoomUser user, boolean close) {
        for (VideoItemToMany item : videoItems) {
            if (user.getPeerId().equals(item.peerid)) {
                item.img_video_back.setVisibility(close ? View.VISIBLE : View.GONE);
                if (item.sf_video != null) {
                    item.sf_video.setVisibility(close ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }
}
