/*
 * Robolectric tests of the small-class room: each test signs in with a RoomServer, opens room 504
 * as NewOnetoManyActivity, connects a teacher Socket.IO client that records every setProperty it
 * receives, begins class on stage and waits for the teacher's video tile. Tests then act as the
 * teacher by emitting pubMsg, delMsg, sendMessage or publish, and poll the student's reactions in
 * static state (RoomSession, StartGroupingDataUtil, ClassRoomTitleBarView) and in the teacher
 * tile's img_video_back, which becomes visible when the student can no longer see the teacher.
 * Teardown closes the teacher socket and then leaves the room.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static com.zendavo.chinese.mvp.ui.activity.CourseRoomTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zendavo.chinese.AppStartTest;

import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import roomserver.RoomServer;

/**
 * Lesson 504's room is a small class (room type 3): from the course screen and device testing the
 * student lands in the one-to-many room (NewOnetoManyActivity); a second Socket.IO client is the teacher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class OneToManyRoomTest {

    private RoomServer room;
    private NewOnetoManyActivity screen;
    private Socket teacher;
    /**
     * Written by the socket's callback while the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> teacherSaw = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        room = CourseRoomTest.signInWithRooms();
        screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        teacher = CourseRoomTest.teacher(room, "room-504");
        // Keeps the first argument of each setProperty as text, which is how the student's own
        // property updates reach the teacher.
        teacher.on("setProperty", args -> teacherSaw.add(String.valueOf(args[0])));
        CourseRoomTest.beginClassOnStage(teacher);
        // The tile only exists once the room has seen the teacher on stage; tests call
        // teacherTile() assuming it is non-null.
        waitFor(() -> teacherTile() != null);
    }

    @After
    public void tearDown() throws Exception {
        // The teacher disconnects first, then the helper leaves the screen and the room.
        teacher.close();
        CourseRoomTest.leave(screen, room);
    }

    /**
     * Linear search of the screen's tiles by peer id; returns null while the teacher has no tile.
     */
    private VideoItemToMany teacherTile() {
        for (VideoItemToMany item : screen.videoItems) {
            if ("teacher-1".equals(item.peerid)) {
                return item;
            }
        }
        return null;
    }

    private void pub(String name, JSONObject data) throws Exception {
        // Publishes a saved broadcast message whose name and id are both the given name, so a
        // later delMsg of that name removes it; the payload goes as a JSON string tied to
        // ClassBegin.
        teacher.emit("pubMsg", new JSONObject().put("name", name).put("id", name).put("toID", "__all")
                .put("data", data.toString()).put("save", true).put("associatedMsgID", "ClassBegin"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTeacherOnStageAndHisChatReachTheOneToManyRoom() throws Exception {
        // The session must hold this very activity as its room screen.
        assertSame(screen, RoomSession.getInstance().getRoomScreen());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, teacherTile().parent.getVisibility());
        teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                .put("message", new JSONObject().put("msg", "Hello class").put("type", 0).put("time", System.currentTimeMillis() / 1000).toString()));
        waitFor(() -> RoomSession.chatList.stream().anyMatch(c -> "Hello class".equals(c.getMessage())));
        CourseRoomTest.assertRoomScreenShown(screen, teacherTile().parent, "one-to-many");
    }

    @Test
    public void theTeachersGroupingPutsTheStudentInHisGroup() throws Exception {
        String me = TKUserUtil.mySelf().getPeerId();
        // Before grouping, the cover over the teacher's video is hidden.
        assertEquals(View.GONE, teacherTile().img_video_back.getVisibility());
        // Random grouping: the student is in group g1; the teacher stays outside, so the student
        // no longer sees or hears him, and the title bar says a group discussion is on.
        pub("DivideIntoGroup", new JSONObject().put("groupMode", "1").put("state", "opened").put("groups", new JSONArray()
                .put(new JSONObject().put("userId", me).put("nickName", "Student").put("group", new JSONArray().put("g1")))));
        waitFor(() -> StartGroupingDataUtil.isDiscussioning);
        assertEquals(View.VISIBLE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
        waitFor(() -> "g1".equals(StartGroupingDataUtil.getMyGroupId()));
        // The student's client reports its group through setProperty; the teacher sees a property
        // naming both the student and g1.
        waitFor(() -> teacherSaw.stream().anyMatch(p -> p.contains(me) && p.contains("g1")));
        // The cover appears: the teacher stays outside g1, so the student no longer sees him.
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.VISIBLE);

        // The teacher joins g1 to discuss: his tile comes back for this student.
        pub("DiscussionOrView", new JSONObject().put("groupid", "g1").put("type", "discussion"));
        // Once the teacher discusses inside g1, the cover goes again.
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.GONE);

        // Grouping ends.
        teacher.emit("delMsg", new JSONObject().put("name", "DivideIntoGroup").put("id", "DivideIntoGroup").put("toID", "__all").put("data", "{}"));
        waitFor(() -> ClassRoomTitleBarView.ll_group_discussing.getVisibility() == View.GONE);
    }

    /**
     * Builds a grouping payload with a single member, the student, in the given group and state.
     */
    private JSONObject groups(String state, String group) throws Exception {
        return new JSONObject().put("groupMode", "1").put("state", state).put("groups", new JSONArray().put(new JSONObject()
                .put("userId", TKUserUtil.mySelf().getPeerId()).put("nickName", "Student").put("group", new JSONArray().put(group))));
    }

    private void del(String name) throws Exception {
        teacher.emit("delMsg", new JSONObject().put("name", name).put("id", name).put("toID", "__all").put("data", "{}"));
    }

    @Test
    public void theTeachersAVReachesTheGroupOnlyWhileSynchronisedOrDiscussingThere() throws Exception {
        // The student starts in g1 without the teacher, so his cover shows.
        pub("DivideIntoGroup", groups("opened", "g1"));
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.VISIBLE);
        pub("SynchronizeTeacherAV", new JSONObject().put("synchronize", true));
        // Synchronising the teacher's audio and video brings him back to every group.
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.GONE);
        del("SynchronizeTeacherAV");
        // Deleting the sync message hides him again.
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.VISIBLE);
        pub("DiscussionOrView", new JSONObject().put("groupid", "g1").put("type", "discussion"));
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.GONE);
        // The teacher leaves the group: out of sync, the group no longer sees him.
        del("DiscussionOrView");
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSecondGroupingMovesTheStudentToHisNewGroup() throws Exception {
        pub("DivideIntoGroup", groups("opened", "g1"));
        waitFor(() -> "g1".equals(StartGroupingDataUtil.getMyGroupId()));
        pub("DivideIntoGroup", groups("opened", "g2"));
        waitFor(() -> "g2".equals(StartGroupingDataUtil.getMyGroupId()));
        // Regrouping replaces the student's group instead of adding one, so the count stays at 1.
        assertEquals(1, StartGroupingDataUtil.getGroupNum());
    }

    @Test
    public void endingTheDiscussionAndExitingGroupingGiveTheStudentBackToTheClass() throws Exception {
        pub("DivideIntoGroup", groups("opened", "g1"));
        waitFor(() -> "g1".equals(StartGroupingDataUtil.getMyGroupId()));
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.VISIBLE);
        // Ending the discussion republishes the groups as closed: the student leaves his group
        // and sees and hears the teacher again.
        pub("DivideIntoGroup", groups("closed", "g1"));
        // After a closed grouping the group id is an empty string, not null, so isEmpty() is safe
        // here.
        waitFor(() -> StartGroupingDataUtil.getMyGroupId().isEmpty());
        assertFalse(StartGroupingDataUtil.isDiscussioning);
        assertEquals(View.GONE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
        waitFor(() -> teacherTile().img_video_back.getVisibility() == View.GONE);
        // Exiting grouping deletes the groups.
        del("DivideIntoGroup");
        // Only deleting DivideIntoGroup clears the stored grouping message.
        waitFor(() -> StartGroupingDataUtil.mSendGroupMsgDataBean == null);
    }

    @Test
    public void theTeachersSharedAudioShowsTheSpinningDiskOnly() throws Exception {
        // Publishes an audio-only media stream with a file name, the shape a shared mp3 takes.
        teacher.emit("publish", new JSONObject().put("extensionId", "teacher-1:media").put("audio", true).put("video", false)
                .put("attributes", new JSONObject().put("type", "media").put("filename", "song.mp3").put("fileid", "7").put("duration", 60000)));
        waitFor(() -> RoomSession.isPublishMp3);
        // During class a student sees the disk of the shared audio, not its controls.
        assertEquals(View.VISIBLE, screen.mp3ControlView.fl_play_disk.getVisibility());
        assertEquals(View.GONE, screen.mp3ControlView.lin_audio_seek.getVisibility());
        assertEquals("song.mp3", screen.mp3ControlView.txt_mp3_name.getText().toString());
    }
}
