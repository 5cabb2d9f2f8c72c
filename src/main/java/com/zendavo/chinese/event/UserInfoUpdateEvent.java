package com.zendavo.chinese.event;

/** Posted when the user changed the avatar: the mine page reloads the user like on any status change. */
public class UserInfoUpdateEvent extends StatusChangeEvent {
}
