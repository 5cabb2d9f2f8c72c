/*
 * Holds and sizes the child views of one video tile inside a TkVideoRelativeLayout. The tile's
 * views are looked up from `parent`, and a Tencent video view can be added to it. Element sizes
 * are then scaled to the tile's height, clamped to bounds taken from the screen height. The tile
 * can show a reward title and icon and a room watermark, both loaded with Glide. `parent` must be
 * assigned before initView, and initView must run before the other methods, which read the views
 * and activity it stores.
 */
package com.zalnotra.ui.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnotra.R;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.setting.NetworkStatusPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.quarero.view.AutoHScrollView;
import com.tencent.rtmp.ui.TXCloudVideoView;


public abstract class BaseVideoItem {

    public Activity mActivity;

    public RelativeLayout rlVideoRoot; //视频根布局
    public RelativeLayout rlButtom; //底部布局
    public ImageView img_video_back;    //背景
    public TextView tvCenterText;   //音视频中间提示
    public ProgressBar volume_bar;  //进度条
    public ImageView img_volume;    //音量大小
    public TextView txt_name;   //用户名
    public ImageView img_pen_new;   //画笔图片
    public AutoHScrollView SVAuto; //横向滚动条
    public ViewGroup lin_gift;  //左侧礼物布局
    public ImageView icon_gif;  //奖杯图标
    public ImageView ivRewardIcon;  //奖杯图标，更换自定义后
    public TextView txt_gift_num;   //礼物数量
    public TextView txt_reward_title;   //奖杯标题
    public View view_choose_selected;   //边框变色差异布局
    public TkSurfaceViewRenderer sf_video;  //视频显示布局
    public TXCloudVideoView txsf_video;    //腾讯视频显示布局
    public float moveLeft;    //布局滑动结束后的left
    public float moveTop;     //布局滑动结束后的top
    public float moveScale;   //最大布局与最小布局缩放的比例
    /**
     * Set only by setParentLayoutParams from the params it is given, so these hold whatever width
     * and height those params carried, including negative MATCH_PARENT or WRAP_CONTENT constants.
     */
    public int parentWid; //布局宽度
    public int parentHid; //布局高度
    public String rewardId;    //奖杯ID
    /**
     * Intrinsic size of the loaded watermark drawable; both stay 0 until Glide delivers the image,
     * and setParentLayoutParams uses 0 to fall back to a square watermark.
     */
    public int bitmapWidth;    //水印宽度
    public int bitmapHeight;   //水印高度
    public ImageView ivWaterMark;  //水印图片
    public boolean isDrag; //是否拖拽布局
    public TkVideoRelativeLayout parent;   //根布局

    /**
     * Empty until assigned elsewhere, so getPeerid returns "" for an unbound tile.
     */
    public String peerid = "";
    public int role = -1;
    public boolean canMove = false;

    public VideoState videoState = VideoState.defult;
    public boolean isRewardShow = false;    //是否显示了奖杯

    /**
     * Looks up every child view from `parent`, so `parent` must already hold the inflated tile
     * layout; calling it again rebinds the fields.
     */
    public void initView(Activity activity) {
        this.mActivity = activity;
        rlVideoRoot = parent.findViewById(R.id.rlVideoRoot);
        rlButtom = parent.findViewById(R.id.rlButtom);
        // Rounds the tile's corners with a 4dp radius converted to pixels for this activity.
        TkVideoViewCatchUtils.getmInstance().onSetRadius(parent, KeyBoardUtil.dp2px(activity, 4.0F));

        // When the Tencent video path is active, any earlier TXCloudVideoView is detached and a
        // new one is inserted at index 0, so it is drawn beneath the name, icons and other
        // overlays.
        if (RoomMediaManager.getInstance().initTxVideo()) {
            if (txsf_video != null) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(txsf_video);
            }
            txsf_video = new TXCloudVideoView(mActivity);
            rlVideoRoot.addView(txsf_video, 0);
            // Runs after this call returns, replacing the default wrap-content params that addView
            // gave the view with MATCH_PARENT in both directions so the video fills the tile.
            txsf_video.post(this::fillVideoLayout);
        } else if (txsf_video != null){
            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(txsf_video);
        }

        img_video_back = parent.findViewById(R.id.img_video_back);
        tvCenterText = parent.findViewById(R.id.tvCenterText);
        volume_bar = parent.findViewById(R.id.volume_bar);
        img_volume = parent.findViewById(R.id.img_volume);
        txt_name = parent.findViewById(R.id.txt_name);
        img_pen_new = parent.findViewById(R.id.img_pen_new);
        SVAuto = parent.findViewById(R.id.SVAuto);
        lin_gift = parent.findViewById(R.id.lin_gift);
        icon_gif = parent.findViewById(R.id.icon_gif);
        txt_gift_num = parent.findViewById(R.id.txt_gift_num);
        ivRewardIcon = parent.findViewById(R.id.ivRewardIcon);
        txt_reward_title = parent.findViewById(R.id.txt_reward_title);
        view_choose_selected = parent.findViewById(R.id.view_choose_selected);

        // Glide.with rejects an activity that is already destroyed, so the trophy load is skipped
        // for a closing screen.
        if (!mActivity.isFinishing()  && !mActivity.isDestroyed()) {
            // The shared trophy icon is loaded only when exactly one icon is configured; otherwise
            // icon_gif keeps its layout drawable.
            if (SendGiftPopUtils.trophy_icon != null && SendGiftPopUtils.trophy_icon.size() == 1) {
                Glide.with(activity).load(SendGiftPopUtils.trophy_icon.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_gif);
            }
        }
    }


    /**
     * Sizes each element as a share of the tile height out of 89 units, clamped between limits
     * computed the same way from parentSize (16% of screen height). For example, with a 1000px
     * screen, parentSize is 160; a 178px tile gives a bottom bar of 178*30/89 = 60, which is above
     * the cap (int)(160*30/89) = 53, so 53 is used. A 50px tile gives 16, which is below the floor
     * of 21, so 21 is used.
     */
    public void setParentLayoutParams(RelativeLayout.LayoutParams p) {
        parentWid = p.width;
        parentHid = p.height;
        int parentSize = (int) (TKBaseActivity.mScreenValueHeight * 16.0F / 100.0F);
        RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) img_video_back.getLayoutParams();
        // The background image height is not clamped; it always takes 56/89 of the tile height.
        paramsBack.height = (int) (p.height * 56.0F / 89.0F);
        img_video_back.setLayoutParams(paramsBack);

        int height = (int) (p.height * 30.0F / 89.0F);
        if (height > (int) (parentSize * 30.0F / 89.0F)) {
            height = (int) (parentSize * 30.0F / 89.0F);
        } else {
            if (height < (int) (parentSize * 12.0F / 89.0F)) {
                height = (int) (parentSize * 12.0F / 89.0F);
            }
        }

        RelativeLayout.LayoutParams buttomParams = (RelativeLayout.LayoutParams) rlButtom.getLayoutParams();
        buttomParams.height = height;
        rlButtom.setLayoutParams(buttomParams);

        // One square size, clamped between 7/89 and 14/89 of parentSize, is shared by the pen,
        // volume, trophy and reward icons.
        height = (int) (p.height * 14.0F / 89.0F);
        if (height > (int) (parentSize * 14.0F / 89.0F)) {
            height = (int) (parentSize * 14.0F / 89.0F);
        } else {
            if (height < (int) (parentSize * 7.0F / 89.0F)) {
                height = (int) (parentSize * 7.0F / 89.0F);
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivRewardIcon.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsIcon = (LinearLayout.LayoutParams) icon_gif.getLayoutParams();
        RelativeLayout.LayoutParams paramsVolume = (RelativeLayout.LayoutParams) img_volume.getLayoutParams();
        RelativeLayout.LayoutParams paramsPeb = (RelativeLayout.LayoutParams) img_pen_new.getLayoutParams();
        paramsPeb.height = height;
        paramsPeb.width = height;
        paramsVolume.height = height;
        paramsVolume.width = height;
        layoutParamsIcon.height = height;
        layoutParamsIcon.width = height;
        layoutParams.width = height;
        layoutParams.height = height;

        img_pen_new.setLayoutParams(paramsPeb);
        img_volume.setLayoutParams(paramsVolume);
        icon_gif.setLayoutParams(layoutParamsIcon);
        ivRewardIcon.setLayoutParams(layoutParams);
        // The floor and the cap are the same value, so the volume bar height is always
        // (int)(parentSize*2/89), whatever the tile height; with parentSize 160 it is 3px.
        height = (int) (p.height * 2.0F / 89.0F);
        if (height > (int) (parentSize * 2.0F / 89.0F)) {
            height = (int) (parentSize * 2.0F / 89.0F);
        } else {
            if (height < (int) (parentSize * 2.0F / 89.0F)) {
                height = (int) (parentSize * 2.0F / 89.0F);
            }
        }
        RelativeLayout.LayoutParams volume_barParams = (RelativeLayout.LayoutParams) volume_bar.getLayoutParams();
        volume_barParams.height = height;
        volume_bar.setLayoutParams(volume_barParams);

        // Text size is given in raw pixels, not sp, so it follows the tile size and ignores the
        // user's font scale. It is clamped between 7/89 and 12/89 of parentSize.
        int textSize = (int) (p.height * 12.0F / 89.0F);

        if (textSize > (int) (parentSize * 12.0F / 89.0F)) {
            textSize = (int) (parentSize * 12.0F / 89.0F);
        } else {
            if (textSize < (int) (parentSize * 7.0F / 89.0F)) {
                textSize = (int) (parentSize * 7.0F / 89.0F);
            }
        }

        txt_reward_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txt_gift_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvCenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The watermark height is the room's imgsize percentage of the tile height. Its width
        // keeps the bitmap's aspect ratio once the image has loaded. For example, imgsize "20"
        // with a 300px tile gives a height of 60, and a 200x100 image then gives a width of 120.
        // parseFloat throws if imgsize is not numeric.
        if (ivWaterMark != null && ivWaterMark.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivWaterMark.getLayoutParams();
            float imageSize = Float.parseFloat(RoomInfo.getInstance().getImgsize());
            int videoHeight = (int) ((imageSize / 100) * p.height);

            layoutParams1.height = videoHeight;
            if (bitmapWidth != 0) {
                layoutParams1.width = (int) (videoHeight * (float) bitmapWidth / bitmapHeight);
            } else {
                layoutParams1.width = videoHeight;
            }

            ivWaterMark.setLayoutParams(layoutParams1);
        }

        //修改视频宽高
        if (sf_video != null) {
            // The renderer is given the tile's exact pixel size, unlike the Tencent view, which is
            // set to MATCH_PARENT.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sf_video.getLayoutParams();
            layoutParams1.width = p.width;
            layoutParams1.height = p.height;
            sf_video.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 播放礼物滚动动画
     */
    public static void startGiftScroll(BaseVideoItem item) {
        item.startGiftScroll();
    }

    /**
     * 填充视频高度
     *
     * @param item
     */
    public static void fillVideoLayout(BaseVideoItem item) {
        item.fillVideoLayout();
    }

    /**
     * Assumes txsf_video is non-null and already attached to a RelativeLayout, because the params
     * are cast to RelativeLayout.LayoutParams.
     */
    private void fillVideoLayout() {
        RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) txsf_video.getLayoutParams();
        paramsVideo.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        paramsVideo.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        this.txsf_video.setLayoutParams(paramsVideo);
    }

    /**
     * Compares measured widths, so it is only meaningful after a layout pass. Scrolling starts
     * only when the gift strip is wider than the whole tile.
     */
    private void startGiftScroll() {
        if (lin_gift.getMeasuredWidth() > parent.getMeasuredWidth()) {
            SVAuto.onStartScroll();
        }
    }

    /**
     * rewardTilte must be non-null even when hiding, because its name is read in both cases. When
     * shown, an empty icon URL falls back to the bundled flower drawable.
     */
    public void showReward(boolean show, RewardTilte rewardTilte) {
        txt_reward_title.setVisibility(show ? View.VISIBLE : View.GONE);
        parent.findViewById(R.id.vLineGifReward).setVisibility(show ? View.VISIBLE : View.GONE);
        ivRewardIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        txt_reward_title.setText(rewardTilte.getName());
        if (show) {
            if (!TextUtils.isEmpty(rewardTilte.getIcon())) {
                Glide.with(mActivity).load(rewardTilte.getIcon()).into(ivRewardIcon);
            } else {
                ivRewardIcon.setImageResource(R.drawable.tk_flower);
            }
        }

        isRewardShow = show;
        if (show) {
            // Posted so the strip is measured with the newly visible reward views before
            // startGiftScroll checks its width.
            lin_gift.post(this::startGiftScroll);
        }
    }


    /**
     * 是否显示水印
     */
    public void showWaterMark() {
        if (RoomInfo.getInstance().getRoomType() == 8) {
            return;
        }
        if (TextUtils.isEmpty(RoomInfo.getInstance().getPosition())
                || TextUtils.isEmpty(RoomInfo.getInstance().getWatermark_path())
                || TextUtils.isEmpty(RoomInfo.getInstance().getOpacity())
                || TextUtils.isEmpty(RoomInfo.getInstance().getImgsize())) {
            return;
        }
        if (ivWaterMark != null) return;

        ivWaterMark = new ImageView(mActivity);
        ivWaterMark.setAdjustViewBounds(true);
        ivWaterMark.setScaleType(ImageView.ScaleType.FIT_XY);
        rlVideoRoot.addView(ivWaterMark);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivWaterMark.getLayoutParams();
        // SIZE_ORIGINAL loads the image unscaled, so the intrinsic width and height read in
        // onResourceReady reflect the source image's own dimensions.
        Glide.with(mActivity).load(RoomInfo.getInstance().getWatermark_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's target; no watermark
                        // size is recorded, so bitmapWidth stays 0.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // If no height has been set yet (the default wrap-content value is
                        // negative), it is computed as the imgsize percentage of the parent tile's
                        // height. The width is then scaled from the height by the bitmap's aspect
                        // ratio. Returning false lets Glide still place the drawable into the
                        // view.
                        bitmapWidth = resource.getIntrinsicWidth();
                        bitmapHeight = resource.getIntrinsicHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivWaterMark.getLayoutParams();
                        if (layoutParams != null) {
                            if (layoutParams.height <= 0) {
                                if (BaseVideoItem.this.parent.getLayoutParams() != null) {
                                    float imageSize = Float.parseFloat(RoomInfo.getInstance().getImgsize());
                                    int videoHeight = (int) ((imageSize / 100) * BaseVideoItem.this.parent.getLayoutParams().height);
                                    layoutParams.height = videoHeight;
                                }
                            }

                            layoutParams.width = (int) (layoutParams.height * (float) bitmapWidth / bitmapHeight);
                        }
                        ivWaterMark.setLayoutParams(layoutParams);
                        return false;
                    }
                }).into(ivWaterMark);

        int margin = ScreenScale.getScaleValueByWidth(mActivity, 2);
        // Because an empty position was rejected above, "1".endsWith(position) is true only when
        // position is exactly "1". So 1 means top-left, 2 bottom-left, 3 top-right, and any other
        // value bottom-right.
        if ("1".endsWith(RoomInfo.getInstance().getPosition())) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);     //水印位置控制
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);    //水印位置控制
        } else if ("2".endsWith(RoomInfo.getInstance().getPosition())) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //水印位置控制
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);    //水印位置控制
        } else if ("3".endsWith(RoomInfo.getInstance().getPosition())) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);     //水印位置控制
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);   //水印位置控制
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //水印位置控制
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);   //水印位置控制
        }
        // Opacity must parse as an integer, or Integer.parseInt throws. It is passed with 100 to
        // chuFa, and the result becomes the view's alpha.
        float alpha = (float) NetworkStatusPopupWindow.chuFa(100L, Integer.parseInt(RoomInfo.getInstance().getOpacity()));
        ivWaterMark.setAlpha(alpha);
        // The right margin is four times the others, with every margin based on a width-scaled
        // 2-unit value.
        layoutParams.setMargins(margin, margin, margin * 4, margin);
        ivWaterMark.setLayoutParams(layoutParams);
    }


    public String getPeerid() {
        return peerid;
    }
}
