package com.zendavo.chinese.event;

/** Posted when a test was started, answered or finished; the test centre reloads its list. */
public class RefreshTestEvent {
}
