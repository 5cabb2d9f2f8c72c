package com.talmeno.interfaces;

/**
 * Gets the text of an input pop: each change, and the text sent.
 */
public interface OnSendClickListener {
    void ShowText(String str);

    void textChange(String str);
}
