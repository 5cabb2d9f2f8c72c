package com.zalnotra.plusfunction;

import android.content.Context;
import android.content.Intent;

/**
 * Finds the optional plug-ins of the room. Sharing (TkShareDomain over the share SDK) is used when
 * it is built in and is a TkShareApi; otherwise sharing is off: no share button, nothing shared.
 */
public class TKPluginsManager {

    private static final String SHARE_PLUGIN = "com.zalnotra.plusfunction.TkShareDomain";

    private static volatile TKPluginsManager mInstance;

    private TkShareApi shareApi;

    public static TKPluginsManager getInstance() {
        if (mInstance == null) {
            synchronized (TKPluginsManager.class) {
                if (mInstance == null) {
                    mInstance = new TKPluginsManager();
                }
            }
        }
        return mInstance;
    }

    public TkShareApi getShareApi() {
        if (shareApi == null) {
            shareApi = loadShareApi();
        }
        return shareApi;
    }

    private static TkShareApi loadShareApi() {
        try {
            Object plugin = Class.forName(SHARE_PLUGIN).getMethod("getInstance").invoke(null);
            if (plugin instanceof TkShareApi) {
                return (TkShareApi) plugin;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // No share plug-in in this build.
        }
        return new TkShareApi() {
            @Override
            public boolean isShowShareButton(Context context) {
                return false;
            }

            @Override
            public void onShare(Context activity, String shareUrl, String shareTitle, String shareImageUrl, String shareContent, CallBack callBack) {
                if (callBack != null) {
                    callBack.dismiss();
                }
            }

            @Override
            public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onRelease() {
            }
        };
    }
}
