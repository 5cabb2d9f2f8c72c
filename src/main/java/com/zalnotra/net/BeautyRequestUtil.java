/*
 * Fetches a page of animation props from the room server and hands the parsed entries to one
 * registered listener. Callers take the shared instance from getmInstance, register a listener
 * with setOnResponseCall and then call onRequestAnim. The reply arrives asynchronously through the
 * HTTP helper's callback, which reads the listener field at that moment. A listener registered
 * after a request was sent therefore receives that request's result.
 */
package com.zalnotra.net;

import com.velmeren.room.TKRoomManager;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.entity.BeautyAnimBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyRequestUtil {

    /**
     * Single listener shared by every request. It is read when a response arrives, not when the
     * request is sent, so by then it may be null or replaced.
     */
    private onResponseCall onResponseCall;
    /**
     * Created lazily by getmInstance under a lock on the class object.
     */
    public static BeautyRequestUtil mInstance;

    /**
     * pageNum and pageSize are sent as the pagenum and pagesize form fields. The server address is
     * read on each call, so the room manager must already hold it.
     */
    public void onRequestAnim(int pageNum, int pageSize) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getAnimationProps";
        RequestParams params = new RequestParams();
        params.put("pagenum", pageNum);
        params.put("pagesize", pageSize);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A response with no code field also passes, because optInt returns 0 for a
                // missing key. Any other code is dropped without calling the listener.
                if (response.optInt("code") == 0) {
                    if (onResponseCall != null) {
                        List<BeautyAnimBean> list = new ArrayList<>();
                        // The data array is looked up again on every pass. An entry lacking imgUrl
                        // or zipUrl throws inside the try, so only that entry is skipped and the
                        // loop continues.
                        for (int i = 0; i < response.optJSONArray("data").length(); i++) {
                            try {
                                String imgUrl = response.optJSONArray("data").getJSONObject(i).getString("imgUrl");
                                // Every new bean is built with false as its middle argument.
                                BeautyAnimBean bean = new BeautyAnimBean(imgUrl,false,response.optJSONArray("data").getJSONObject(i).getString("zipUrl"));
                                list.add(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        boolean isMore = false;
                        int pagenum = response.optJSONObject("pageinfo").optInt("pagenum");
                        int pagesize = response.optJSONObject("pageinfo").optInt("pagesize");
                        int pagetotal = response.optJSONObject("pageinfo").optInt("pagetotal");
                        // More pages exist while the items already served are fewer than the
                        // total. For example, pagenum 2 and pagesize 10 give 20 < 25, so isMore is
                        // true. With pagenum 3 the product is 30, so it stays false. A total of 0
                        // always gives false.
                        if (pagetotal > 0 && (pagenum * pagesize) < pagetotal) {
                            isMore = true;
                        }
                        onResponseCall.onSuccess(list, isMore);
                    }
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                // String.valueOf turns a null body into the text "null", so the listener still
                // receives a string.
                if (onResponseCall != null) {
                    onResponseCall.onFailure(String.valueOf(response));
                }
            }
        });
    }

    public void onRequestBeauty(int pageNum, int pageSize) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getAnimationProps";
        RequestParams params = new RequestParams();
        params.put("pagenum", pageNum);
        params.put("pagesize", pageSize);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0) {
                    if (onResponseCall != null) {

                    }
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    public void onDownloadZip(File file,String url) {
    }

    public interface onResponseCall {
        /**
         * isMore comes from the pageinfo block, as traced in onRequestAnim.
         */
        void onSuccess(List<BeautyAnimBean> list, boolean isMore);

        void onFailure(String result);

        void onDownLoadSuccess();
    }

    /**
     * Returns this so that registration can be chained with a request call.
     */
    public BeautyRequestUtil setOnResponseCall(onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
        return this;
    }


    /**
     * Builds the instance on the first call. Locking on the class object stops two threads from
     * each creating one.
     */
    public static BeautyRequestUtil getmInstance() {
        synchronized (BeautyRequestUtil.class) {
            if (mInstance == null)
                mInstance = new BeautyRequestUtil();
            return mInstance;
        }
    }
}
