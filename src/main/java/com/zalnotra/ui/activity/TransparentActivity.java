package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomVariable;

import java.util.HashMap;

/**
 * An invisible step between rooms when the teacher disbands the group rooms or sends the class
 * into them ("AssemblyDisband"): the room screen has left its room, and this screen joins the room
 * saved in "RoomNuberAndNick" (parentSerial, under the saved userName) with the rest of the join
 * data of the room just left, then closes. statuetype 1 is a student back to the big room, 2 into
 * a group room.
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statuetype = getIntent().getIntExtra("statuetype", 0);
        SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE);
        String serial = preferences.getString("parentSerial", "");
        if (statuetype != 0 && !serial.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("host", RoomVariable.host);
            params.put("port", RoomVariable.port);
            params.put("serial", serial);
            params.put("userid", RoomVariable.userid);
            params.put("nickname", preferences.getString("userName", RoomVariable.nickname));
            params.put("userrole", RoomVariable.userrole);
            params.put("password", RoomVariable.password);
            RoomClient.getInstance().joinRoom(this, params);
        }
        finish();
    }
}
