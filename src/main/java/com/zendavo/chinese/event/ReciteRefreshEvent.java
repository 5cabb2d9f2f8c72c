package com.zendavo.chinese.event;

/** Posted when a recite exercise was submitted; the recite menu reloads its unlock chain. */
public class ReciteRefreshEvent {
}
