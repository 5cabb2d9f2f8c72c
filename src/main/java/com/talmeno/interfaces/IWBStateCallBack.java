package com.talmeno.interfaces;

import com.talmeno.bean.ShareDoc;

import org.json.JSONObject;

/**
 * The room screen, told about the whiteboard's state.
 */
public interface IWBStateCallBack {
    /** The document shown changed. */
    void onRoomDocChange(boolean isUseUrl, boolean isNeedRefresh, ShareDoc doc);

    /** The page reported its document's load result ({isLoadSuccess, isHideToolbar}). */
    void onWhiteBoardAction(String json, boolean isLoading);

    void onWhiteBoardZoom(boolean isFirst, boolean isZoomOut);

    void hideDownload(boolean showDownload);

    void onDownloadProgress(int downloadProgress, int progress);

    void onAssessment(int type, JSONObject jsonObject);
}
