/*
 * Static methods named after ReciteView's callbacks, each taking the view and, for most, a result
 * bean. Every body is empty, so a call neither touches the view nor reads the bean, and null
 * arguments change nothing.
 */
package com.zendavo.chinese.mvp.contract;

import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.UploadBean;

/**
 * The results a recite screen does not show (each screen shows its own exercise): each forwards
 * to the view's default, which does nothing.
 */
public final class ReciteResultHandler {
    /**
     * Private, so the class is used only through its static methods and is never instantiated.
     */
    private ReciteResultHandler() {
    }

    /**
     * handleCosplay and onCosplay take the same arguments and both do nothing, so either name
     * gives the same outcome; the same holds for the other handle and on pairs.
     */
    public static void handleCosplay(ReciteView view, ReciteCosplayBean bean) {
    }

    public static void handleRecite(ReciteView view, ReciteBean bean) {
    }

    public static void handleReciteSent(ReciteView view, ReciteSentBean bean) {
    }

    public static void handleReport(ReciteView view, ReciteReportBean bean) {
    }

    public static void onCosplay(ReciteView view, ReciteCosplayBean bean) {
    }

    public static void onDataLoaded(ReciteView view, ReciteCompBean bean) {
    }

    public static void onFinished(ReciteView view) {
    }

    public static void onReciteResult(ReciteView view, ReciteBean bean) {
    }

    public static void onReciteSent(ReciteView view, ReciteSentBean bean) {
    }

    public static void onReportResult(ReciteView view, ReciteReportBean bean) {
    }

    public static void onUploaded(ReciteView view, UploadBean bean) {
    }
}
