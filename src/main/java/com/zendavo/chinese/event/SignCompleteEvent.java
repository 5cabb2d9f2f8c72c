package com.zendavo.chinese.event;

/** Posted when a stage of a book was completed; the syllabus reloads its stages. */
public class SignCompleteEvent {
}
