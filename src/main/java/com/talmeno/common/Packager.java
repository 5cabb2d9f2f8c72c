/*
 * Builds the room's ShowPage payload from a shared document. getShowPageBean copies the document's
 * type flags, file id, current page and page count into a new bean. pageSendData turns that bean's
 * text into a JSONObject.
 */
package com.talmeno.common;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs a document and its current page as the room's ShowPage message carries it.
 */
public class Packager {
    public static ShowPageBean getShowPageBean(ShareDoc doc) {
        ShowPageBean bean = new ShowPageBean();
        bean.setMedia(doc.isMedia());
        bean.setDynamicPPT(doc.isDynamicPPT());
        bean.setH5Document(doc.isH5Document());
        bean.setSvg(doc.isSvg());
        bean.getFileData().setFileid(doc.getFileid());
        bean.getFileData().setCurrpage(doc.getCurrentPage());
        bean.getFileData().setPagenum(doc.getPagenum());
        return bean;
    }

    public static JSONObject pageSendData(ShareDoc doc) {
        try {
            return new JSONObject(getShowPageBean(doc).toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
