package com.talmeno.interfaces;

/**
 * Receives the whiteboard web page's calls that JSWhitePadInterface forwards.
 */
public interface IWBCallback {
    void pubMsg(String js);

    void delMsg(String js);

    void changePage(String js);

    void iframeToNative(String js);

    void onPageFinished();

    void docLoadFail(String value);

    void docLoadSuccess(String value);
}
