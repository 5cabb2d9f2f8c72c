package com.zendavo.chinese.event;

/** Posted when the reading check-in was submitted: the next stage of the syllabus becomes open, so it reloads like on any completed stage. */
public class EvNextCandidate extends SignCompleteEvent {
}
