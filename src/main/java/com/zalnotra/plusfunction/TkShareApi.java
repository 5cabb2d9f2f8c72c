package com.zalnotra.plusfunction;

import android.content.Context;

/** The room's share function (a link with title, picture and text); CallBack hears when the share board closes. */
public interface TkShareApi {

    void onShare(Context activity, String shareUrl, String shareTitle, String shareImageUrl, String shareContent, CallBack callBack);

    interface CallBack {
        void dismiss();
    }
}
