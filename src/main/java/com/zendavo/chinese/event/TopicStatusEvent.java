package com.zendavo.chinese.event;

/** Posted when a topic was answered; the topic list reloads its statuses. */
public class TopicStatusEvent {
}
