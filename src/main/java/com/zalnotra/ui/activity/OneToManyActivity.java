package com.zalnotra.ui.activity;

/**
 * The one-to-many room (a small class, or a one-to-one room with two cameras): the room of
 * LargeClassRoomActivity, whose video strip, chat, layouts and tools it is. Host apps customise it
 * by extending this class (CustomizedManage.setOnetoMany).
 */
public class OneToManyActivity extends LargeClassRoomActivity {
}
