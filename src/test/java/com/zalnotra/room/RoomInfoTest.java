package com.zalnotra.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class RoomInfoTest {

    @Test
    public void roomPropertiesSetTheRoomAndItsSwitches() throws Exception {
        RoomInfo.instance = null;
        JSONObject room = new JSONObject("{\"serial\":\"1234\",\"roomtype\":3,\"videotype\":\"16:9\","
                + "\"trophy\":[{\"trophyname\":\"star\"}],\"chairmancontrol\":{\"isShowImList\":true}}");
        RoomInfo.getInstance().setRoomInfo(room);
        RoomControler.setChairmancontrol(room.optJSONObject("chairmancontrol"));

        assertEquals("1234", RoomVariable.serial);
        assertEquals(3, RoomInfo.getInstance().getRoomType());
        assertEquals(16, RoomInfo.getInstance().getWid_ratio());
        assertEquals(9, RoomInfo.getInstance().getHid_ratio());
        assertEquals("star", RoomInfo.getInstance().getTrophyList().get(0).getTrophyname());
        assertTrue(RoomControler.isShowImList());
        assertFalse(RoomControler.isShowChatList());

        // A room without "videotype" keeps 4:3.
        RoomInfo.instance = null;
        RoomInfo.getInstance().setRoomInfo(new JSONObject("{\"videotype\":\"wide\"}"));
        assertEquals(4, RoomInfo.getInstance().getWid_ratio());
        assertEquals(3, RoomInfo.getInstance().getHid_ratio());
    }
}
