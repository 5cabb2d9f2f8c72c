/*
 * Wraps the share SDK as a lazily created singleton: initShare registers the WEIXIN app
 * credentials, and onShare builds a web link card and opens a bottom share board offering WEIXIN
 * and WEIXIN_CIRCLE. The share to the chosen platform then reports back through the caller's
 * CallBack. The context given to onShare is kept so that onUmengActivityResult can forward
 * activity results and onRelease can free the SDK; both do nothing before a share has started. The
 * board opens only when WEIXIN is installed.
 */
package com.zalnotra.plusfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class TkShareDomain implements TkShareApi {

    /**
     * 单例模式
     */
    private static volatile TkShareDomain mInstance;

    /**
     * Refuses to build a second instance once mInstance has been set.
     */
    private TkShareDomain() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock ensures only one thread creates it.
     */
    public static TkShareDomain getInstance() {
        if (mInstance == null) {
            synchronized (TkShareDomain.class) {
                if (mInstance == null) {
                    mInstance = new TkShareDomain();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passes fixed credential strings to the two-argument form.
     */
    public void initShare() {
        String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
        initShare(WECHAT_APP_ID,WECHAT_APP_SECRET);
    }

    /**
     * 初始化umeng sdk
     */
    public void initShare(String WECHAT_APP_ID, String WECHAT_APP_SECRET) {
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
    }

    /**
     * Context of the latest onShare call; used for forwarding results and for release, and cleared
     * by onRelease.
     */
    private Context shareContext;

    /**
     * 分享
     *
     * @param shareUrl      分享链接
     * @param shareTitle    分享活动标题
     * @param shareImageUrl 分享活动图片地址
     * @param shareContent  分享活动内容
     * @param callBack      分享回调
     */
    public void onShare(final Context activity, String shareUrl, String
            shareTitle, String shareImageUrl, String shareContent,
                        final TkShareApi.CallBack callBack) {

        // A share needs both a link and a title; if either is blank nothing is shown and the
        // callback is never called.
        if (isBlank(shareUrl) || isBlank(shareTitle)) return;

        shareContext = activity;

        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        // Without an image URL the thumbnail falls back to a bundled drawable.
        if (!isBlank(shareImageUrl)) {
            UMImage umImage = new UMImage(activity, shareImageUrl);
            web.setThumb(umImage);
        } else {
            UMImage umImage = new UMImage(activity, R.drawable.tk_umshare_img);
            web.setThumb(umImage);
        }
        if (!isBlank(shareContent)) {
            web.setDescription(shareContent);//描述
        } else {
            // Blank content gets a whitespace description rather than none.
            web.setDescription("  ");//描述
        }

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        config.setTitleVisibility(false);
        config.setCancelButtonText(activity.getString(R.string.cancel_sharing));
        // The callback hears of both the board closing and the share ending, so dismiss can be
        // called more than once for one share.
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callBack != null) {
                    callBack.dismiss();
                }
            }
        });
        // Here and in getInstallApp the context is cast to Activity, so callers must pass an
        // Activity.
        if(getInstallApp(activity,SHARE_MEDIA.WEIXIN)) {
            new ShareAction((Activity) activity)
                    .withText("hello")
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The board only picks the platform; a second ShareAction carries the
                            // web card to it, and result, error and cancel all report through the
                            // callback, while start is ignored.
                            new ShareAction((Activity) activity).setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    if (callBack != null) {
                                        callBack.dismiss();
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    if (callBack != null) {
                                        callBack.dismiss();
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    if (callBack != null) {
                                        callBack.dismiss();
                                    }
                                }
                            }).withMedia(web).share();
                        }
                    }).open(config);
        }
    }

    /**
     * 将 onActivityResult 转交给友盟 SDK
     */
    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult so that the SDK receives the
        // platform's reply; ignored if no share has run or after release.
        if(shareContext != null)
            UMShareAPI.get(shareContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 释放
     */
    public void onRelease() {
        if(shareContext != null) {
            UMShareAPI.get(shareContext).release();
            shareContext = null;
        }
    }

    public boolean isBlank(Object str) {
        // Blank means null, empty after trimming, or exactly the string "null"; for example "  "
        // and "null" are blank, but " null " is not, since only the untrimmed value is compared.
        return null == str || 0 == str.toString().trim().length() || "null".equals(str);
    }

    /**
     * 判断是否安装了应用
     *
     * @param media   应用
     */
    public static boolean getInstallApp(Context context, SHARE_MEDIA media) {
        return UMShareAPI.get(context).isInstall((Activity) context, media);
    }

    /**
     * Share buttons are meant to appear only where the WEIXIN app can receive the share.
     */
    public boolean isShowShareButton(Context context){
        return getInstallApp(context,SHARE_MEDIA.WEIXIN);
    }
}
