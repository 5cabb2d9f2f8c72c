package com.zalnotra.plusfunction;

import android.content.Context;
import android.content.Intent;

/** Sharing a class link to social apps, as a plug-in the room screens use when it is present. */
public interface TkShareApi {

    /** Called when the share board closes, shared or not. */
    interface CallBack {
        void dismiss();
    }

    /** Whether the share button shows at all. */
    boolean isShowShareButton(Context context);

    void onShare(Context activity, String shareUrl, String shareTitle, String shareImageUrl, String shareContent, CallBack callBack);

    /** Forwards the activity result the share SDK waits for. */
    void onUmengActivityResult(int requestCode, int resultCode, Intent data);

    void onRelease();
}
