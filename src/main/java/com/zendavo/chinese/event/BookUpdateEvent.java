package com.zendavo.chinese.event;

/** Posted when the syllabus stored a book's ids and scores in the shared SeriesBookBean. */
public class BookUpdateEvent {
}
