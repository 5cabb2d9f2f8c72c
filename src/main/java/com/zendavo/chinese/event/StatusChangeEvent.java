package com.zendavo.chinese.event;

/** Posted when the signed-in user's state changed; the mine page reloads the user. */
public class StatusChangeEvent {
}
