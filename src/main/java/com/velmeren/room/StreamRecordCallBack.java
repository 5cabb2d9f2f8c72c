package com.velmeren.room;

/** Result of startRecordStream/stopRecordStream: a code (0 on success) and the server's text. */
public interface StreamRecordCallBack {
    void callback(int code, String result);
}
