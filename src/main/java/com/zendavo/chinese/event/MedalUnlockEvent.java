package com.zendavo.chinese.event;

/** Posted when a medal or certificate was claimed; the achievement page reloads its medals. */
public class MedalUnlockEvent {
}
