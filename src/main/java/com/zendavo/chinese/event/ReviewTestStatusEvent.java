package com.zendavo.chinese.event;

/** Posted when a review quiz was submitted; the review lists reload their done/not-done state. */
public class ReviewTestStatusEvent {
}
