package com.zalnotra.ui.live.helper;

import com.talmeno.http.ResponseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TKBaseResponseCallBack implements ResponseCallBack {
    public  abstract void onSuccess(String result);

    public abstract void onFailure(int code,String message);

    @Override
    public void success(int code, JSONObject obj) {
        try {
            // Only a "result" of 0 counts as success; any other value reports failure with the
            // HTTP code. Without an integer "result", failure is reported with the parse error.
            if(obj.getInt("result") == 0){
                onSuccess(obj.toString());
            }else {
                onFailure(code,"服务端返回失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(code,e.getMessage());
        }
    }

    @Override
    public void failure(int code, Throwable e, JSONObject errorResponse) {
        onFailure(code,e.getMessage());
    }
}
