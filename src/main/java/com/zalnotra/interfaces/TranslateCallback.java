package com.zalnotra.interfaces;

/** A chat message was translated: its position in the chat list and the translation. */
public interface TranslateCallback {
    void onResult(int position, String result);
}
