/*
 * Drives the full-screen video overlay for one room user: it decides whether the overlay is shown,
 * plays that user's video into the overlay's surface, and for a role-0 user with complete
 * watermark settings from RoomInfo appends a watermark image on top. changeFullScreenState is the
 * entry point and calls showWaterMark after playVideo, so the watermark is laid out against the
 * surface's measured size once Glide delivers the image. The two changeInBackground overloads
 * toggle a separate background banner, one through a holder and one by looking views up in a
 * layout. The watermark's intrinsic image size is kept in static fields shared by every call.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.setting.NetworkStatusPopupWindow;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.prinerex.RendererCommon;

public class FullScreenControlUtil {


    /**
     * The parent must contain the fullscreen surface and both background images, since the later
     * setVisibility calls use them directly. Every path that hides the overlay hides all three
     * views and collapses the parent.
     */
    public static void changeFullScreenState(Activity context, RelativeLayout parent, RoomUser roomUser, boolean showTea) {
        if (parent == null) {
            return;
        }
        TkSurfaceViewRenderer suf_video = parent.findViewById(R.id.fullscreen_sf_video);
        ImageView bg_vieo = parent.findViewById(R.id.fullscreen_bg_video_back);
        ImageView bg_tea = parent.findViewById(R.id.fullscreen_img_video_back);
        // Nothing is shown when the teacher view is not wanted, full-screen video is off in room
        // settings, or the user is null or has an empty peer id.
        if (!showTea || !RoomControler.isFullScreenVideo() || roomUser == null || roomUser.getPeerId().isEmpty()) {
            suf_video.setVisibility(View.INVISIBLE);
            bg_tea.setVisibility(View.INVISIBLE);
            bg_vieo.setVisibility(View.INVISIBLE);
            parent.setVisibility(View.GONE);
            return;
        }
        // The overlay starts hidden here and only the checks below make it visible. For a student
        // inside a group, it appears when teacherSynchronize is set, or when the user has role 0
        // and belongs to the student's own group. Outside grouping it is shown at this step.
        parent.setVisibility(View.GONE);
        if (TKUserUtil.mySelf_isStudent() && StartGroupingDataUtil.myselyInGroup()){
            //分组中要隐藏老师
            if (((roomUser.getRole() == 0 && !StringUtils.isEmpty(StartGroupingDataUtil.getThisUserGroupId(roomUser)))
                    || StartGroupingDataUtil.teacherSynchronize)
                    && (StartGroupingDataUtil.getMyGroupId().equals(StartGroupingDataUtil.getThisUserGroupId(roomUser)) || StartGroupingDataUtil.teacherSynchronize)){
                parent.setVisibility(View.VISIBLE);
            }
        }else {
            parent.setVisibility(View.VISIBLE);
        }

        // Video is played only for publish states 2 and 3 with a video track. Any other state,
        // such as 0, 1 or 4, falls to the else branch and hides the overlay.
        if (roomUser.getPublishState() > 1 && roomUser.getPublishState() < 4 && roomUser.isHasVideo()) {
            suf_video.setVisibility(View.VISIBLE);
            bg_vieo.setVisibility(View.INVISIBLE);
            bg_tea.setVisibility(View.INVISIBLE);
            // The remote-mirror setting applies only to other users. For the local user, the
            // surface keeps its current mirror state.
            if (!TKUserUtil.mySelf().getPeerId().equals(roomUser.getPeerId())) {
                suf_video.setMirror(RoomControler.isRemoteVideoMirror());
            }
            // The overload naming a camera is used when the user reports a main camera; otherwise
            // the default stream is played.
            if (roomUser.getTkMainCamera() != null) {
                TKRoomManager.getInstance().playVideo(roomUser.getPeerId(), suf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, roomUser.getTkMainCamera());

            } else {
                TKRoomManager.getInstance().playVideo(roomUser.getPeerId(), suf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);

            }
            // Together these keep the video surface above other surfaces but below the window's
            // views, so views added on top of it stay visible.
            suf_video.setZOrderOnTop(false);
            suf_video.setZOrderMediaOverlay(true);


            if (!TextUtils.isEmpty(RoomInfo.getInstance().getPosition()) &&
                    !TextUtils.isEmpty(RoomInfo.getInstance().getWatermark_path()) &&
                    !TextUtils.isEmpty(RoomInfo.getInstance().getOpacity()) &&
                    !TextUtils.isEmpty(RoomInfo.getInstance().getImgsize()) &&
                    roomUser.getRole() == 0)
            {
                //移除旧的水印
                if (parent.getChildCount() > 4){
                    // A child count above four is taken to mean an earlier watermark was appended
                    // as the last child. That child is removed before a new one is added, so
                    // repeated calls do not stack watermarks.
                    parent.removeView(parent.getChildAt(parent.getChildCount() - 1));
                }

                //添加新的水印
                showWaterMark(parent,parent.findViewById(R.id.fullscreen_sf_video),context);
            }



        } else {
            // Hides everything when the user is not publishing video, even if the grouping checks
            // above made the parent visible.
            suf_video.setVisibility(View.INVISIBLE);
            bg_tea.setVisibility(View.INVISIBLE);
            bg_vieo.setVisibility(View.INVISIBLE);
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is shown only when isTeacher is true. It uses the teacher text for role 0 and the
     * student text for any other role.
     */
    public static void changeInBackground(Context context, TKBaseRootHolder screenRootHolder, boolean isTeacher,int role) {
        View re_suf_background = screenRootHolder.fullscreen_inback;
        if (isTeacher) {
            re_suf_background.setVisibility(View.VISIBLE);
            screenRootHolder.fullscreen_inback_txt.setText(role == 0?R.string.tea_background:R.string.stu_background);
        } else {
            re_suf_background.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rule as the holder overload, but finds the banner and its text by id in
     * parent and returns quietly when parent is null.
     */
    public static void changeInBackground(RelativeLayout parent, boolean isTeacher,int role) {
        if (parent == null) {
            return;
        }
        RelativeLayout re_suf_background = parent.findViewById(R.id.re_suf_background);
        TextView tv_inback = parent.findViewById(R.id.tv_inback);
        if (isTeacher) {
            re_suf_background.setVisibility(View.VISIBLE);
            tv_inback.setText(role == 0?R.string.tea_background:R.string.stu_background);
        } else {
            re_suf_background.setVisibility(View.GONE);
        }
    }

    //设置水印
    private static int bitmapWidth;
    /**
     * Intrinsic size of the most recently loaded watermark. Because these fields are static, one
     * load overwrites another, and the posted layout code reads whatever values they hold when it
     * runs.
     */
    private static int bitmapHeight;
    /**
     * Adds an ImageView to parentLayout at once and lets Glide fill it asynchronously; sizing and
     * corner placement wait until the image is ready. The method returns true on every path, and
     * the alpha and wrap-content params are applied before the image arrives.
     */
    public static boolean showWaterMark(final RelativeLayout parentLayout, final View video,final Activity context)
    {
        final ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        parentLayout.addView(imageView);

        ViewGroup.MarginLayoutParams marginLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);


        Glide.with(context)
                .load(RoomInfo.getInstance().getWatermark_path())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. The ImageView stays in
                        // the layout, and no sizing or corner rules are applied to it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bitmapWidth = resource.getIntrinsicWidth();
                        bitmapHeight = resource.getIntrinsicHeight();
                        // Posting runs the sizing on the ImageView's UI thread after the current
                        // work, and that is where the video's measured size is read.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Matches the parent layout to the video's measured size, so the
                                // watermark's corner rules line up with the video edges.
                                ViewGroup.LayoutParams wmPlayoutParams = parentLayout.getLayoutParams();
                                wmPlayoutParams.height = video.getMeasuredHeight();
                                wmPlayoutParams.width = video.getMeasuredWidth();
                                parentLayout.setLayoutParams(wmPlayoutParams);

                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                // Imgsize is a percentage of the video height. For example,
                                // imgsize "20" on a 500 px tall video gives 0.2 × 500 = 100 px.
                                lp.height = (int) ((Float.parseFloat(RoomInfo.getInstance().getImgsize()) / 100) *  video.getMeasuredHeight());
                                // Width keeps the image's aspect ratio: a 300×150 image at height
                                // 100 gets 300 × 100 / 150 = 200. If the intrinsic width is 0, the
                                // width stays wrap-content.
                                if(bitmapWidth!=0) {
                                    lp.width = (int) ((float) bitmapWidth * lp.height / bitmapHeight);
                                }

                                // Position picks a corner: "1" is top-left, "2" bottom-left, "3"
                                // top-right, and anything else bottom-right. This block sets the
                                // vertical rule and the next block sets the horizontal one.
                                if ("1".endsWith(RoomInfo.getInstance().getPosition())) {//左上角
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                }else if ("2".endsWith(RoomInfo.getInstance().getPosition())){//左下角
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                }else if("3".endsWith(RoomInfo.getInstance().getPosition())){//右上角
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                }else{//右下角
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                }

                                if ("1".endsWith(RoomInfo.getInstance().getPosition()) ||
                                        "2".endsWith(RoomInfo.getInstance().getPosition())){
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                }else {
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                }


                                imageView.setLayoutParams(lp);
                            }
                        });
                        // Returning false lets Glide still place the drawable into the ImageView.
                        return false;

                    }

                })


                .into(imageView);


        // Opacity must be an integer string. Otherwise Integer.parseInt throws here, after the
        // view has already been added to the parent.
        imageView.setAlpha((float)NetworkStatusPopupWindow.chuFa(100L, Integer.parseInt(RoomInfo.getInstance().getOpacity())));

        // These zero-margin wrap-content params are temporary. The posted sizing code replaces
        // them with the computed size and corner rules.
        marginLayoutParams1.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(marginLayoutParams1);

        return true;
    }
}
