package com.zalnotra.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.plusfunction.TKPluginsManager;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Classroom screen for the one-to-many layout. It keeps the student video tiles, chat visibility,
 * the remark panels and the screenshot animation in step with room events.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
        FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;
    /**
     * Each tile's peerid is a user id, optionally followed by ":" and a camera id. Lookups that
     * need the user split at the first ":".
     */
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private boolean isJumpOver = false;

    /**
     * When true on a phone, the chat list and input are collapsed behind iv_message.
     */
    protected boolean isHideChat = true;
    private boolean isHiddenPrivacy;
    private AnimatorSet set;
    /**
     * The last state pushed from the web bridge. It is stored even when it is -1.
     */
    private int helpState;

    boolean isShowRemark;

    @Override
    public void hideRemark() {
        isShowRemark = false;
        mRootHolder.tk_remark.setVisibility(View.GONE);
        mRootHolder.ppt_remark.setVisibility(View.GONE);
    }

    /**
     * Stops and tears down one tile. For "u1:cam2" it stops audio for "u1" and video for "u1" on
     * camera "cam2". With no ":" the camera is null.
     */
    public void doUnPlay(final VideoItemToMany videoItemToMany) {
        final String peer_id;
        final String tk_maincamera;
        if (videoItemToMany.peerid.contains(":")) {
            peer_id = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
            tk_maincamera = videoItemToMany.peerid.substring(videoItemToMany.peerid.indexOf(":") + 1, videoItemToMany.peerid.length());
        } else {
            peer_id = videoItemToMany.peerid;
            tk_maincamera = null;
        }
        // Playback stops before the views go, so no frames are rendered into a surface that is
        // being removed.
        TKRoomManager.getInstance().unPlayAudio(peer_id);
        TKRoomManager.getInstance().unPlayVideo(peer_id,tk_maincamera);
        resetVideoitemMoved(videoItemToMany);
        resetVideoitem(videoItemToMany);
        // The surface leaves its parent, the cache drops its peer binding, and then the parent
        // leaves rel_students. Unlike doUnPlayAudio, this leaves the item in videoItems.
        videoItemToMany.parent.removeView(videoItemToMany.sf_video);
        TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItemToMany.sf_video);
        mRootHolder.rel_students.removeView(videoItemToMany.parent);
        videoItemToMany.sf_video = null;
    }

    /**
     * Stops a user's audio. The user's tile is removed only if they no longer publish anything.
     */
    public void doUnPlayAudio(String peerid) {
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
        if (roomUser == null) {
            return;
        }
        if (peerid == null || peerid.isEmpty()) {
            return;
        }
        TKRoomManager.getInstance().unPlayAudio(peerid);
        String publishId;
        // Only the part before ":" is compared, so every camera tile of this user matches.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.contains(":")) {
                publishId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
            } else {
                publishId = videoItems.get(i).peerid;
            }
            if (publishId.equals(peerid)) {
                //停止播放 页面从队列中消失
                if (roomUser.getPublishState() == 0) {
                    resetVideoitemMoved(videoItems.get(i));
                    resetVideoitem(videoItems.get(i));
                    videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
                    TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                    mRootHolder.rel_students.removeView(videoItems.get(i).parent);
                    videoItems.get(i).sf_video = null;
                    videoItems.remove(i);
                    do1vsnStudentVideoLayout();
                } else {
                    videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void hideDownload(final boolean ishide) {
        // Runs on the UI thread because callers may arrive from other threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mRootHolder.fl_downloadProgress != null) {
                    // A true argument shows the progress overlay and hides the title bar content.
                    // Once isJumpOver is set, the overlay always stays hidden.
                    if (ishide && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    } else {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onAudioVolume(String peerid, int volume) {
        String publishId;
        if (peerid.contains(":")) {
            publishId = peerid.substring(0, peerid.indexOf(":"));
            String tk_maincamera = peerid.substring(peerid.indexOf(":") + 1, peerid.length());
        } else {
            publishId = peerid;
        }
        // The user is looked up by the id before ":", but tiles are matched below on the full
        // peerid string.
        RoomUser user = TKRoomManager.getInstance().getUser(publishId);
        if (user == null) {
            return;
        }
        // Stays 0 when the matching publishstate property is missing. That hides the volume bar.
        int publishState = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.equals(peerid)) {
                // A main-camera tile reads "publishstate:<main>". A tile with neither camera uses
                // the user's own state. Otherwise the tile reads "publishstate:<vice>".
                if(!TextUtils.isEmpty(videoItems.get(i).tk_maincamera)){
                    if (user.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_maincamera)){
                        publishState = (int) user.getProperties().get("publishstate:" + videoItems.get(i).tk_maincamera);
                    }
                }else if (TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)){
                    publishState = user.getPublishState();
                }else {
                    if (user.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_vicecamera)){
                        publishState = (int) user.getProperties().get("publishstate:" + videoItems.get(i).tk_vicecamera);
                    }
                }
                // Volumes below 5 count as silence. The bar stays visible at 0 while the state is
                // 1 or 3.
                if (volume >= 5) {
                    videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                    // The bar shows only for publish states 1 and 3. All other states hide it,
                    // whatever the volume.
                    if (publishState == 1
                            || publishState == 3) {
                        videoItems.get(i).volume_bar.setProgress(volume);
                    } else {
                        videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (publishState == 1
                            || publishState == 3) {
                        videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                        videoItems.get(i).volume_bar.setProgress(0);
                    } else {
                        videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Chooses between inline chat and the collapsed message icon from the user's role,
     * mLayoutState, the device type and class state.
     */
    public void initChatSlide() {
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher()) {
            // Teachers and students only get chat handling in layouts 0, 1 and 4.
            if (mLayoutState != 0 && mLayoutState != 1 && mLayoutState != 4) {
                return;
            }
            // On a pad the chat is always inline. Only a teacher gets the shut-chat and clear
            // controls.
            if (isDevicePad) {
                if (TKUserUtil.mySelf_isTeacher()) {
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.VISIBLE);
                    mRootHolder.ivChatClear.setVisibility(View.VISIBLE);
                } else {
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                    mRootHolder.ivChatClear.setVisibility(View.GONE);
                }
                mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setVisibility(View.GONE);
                mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.VISIBLE);
            } else if (isHideChat) {
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
            } else {
                mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
            }
        } else if (TKUserUtil.mySelf_isSpectator()) {
            // Spectators get inline chat in layouts 0 and 1 on any device.
            if (mLayoutState == 0 || mLayoutState == 1) {
                mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setVisibility(View.GONE);
                mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.VISIBLE);
            } else if (isHideChat) {
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
            } else if (isDevicePad) {
                mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
            }
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            if (RoomSession.isClassBegin) {
                if (mLayoutState == 0 || mLayoutState == 1) {
                    if (isDevicePad) {
                        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setVisibility(View.GONE);
                        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                    } else {
                        mRootHolder.lv_chat_list.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                        mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                        mRootHolder.iv_message.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                        // The icon stays visible while chatList has messages. With an empty list
                        // it is hidden too.
                        if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                            return;
                        }
                        mRootHolder.iv_message.setVisibility(View.GONE);
                    }
                } else if (mLayoutState == 3) {
                    mRootHolder.lv_chat_list.setVisibility(View.GONE);
                    mRootHolder.ll_input.setVisibility(View.GONE);
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                    mRootHolder.iv_message.setVisibility(View.VISIBLE);
                    mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                    if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                        return;
                    }
                    mRootHolder.iv_message.setVisibility(View.GONE);
                } else {
                    return;
                }
            } else {
                // Before class, inline chat appears only in layouts 0 and 1, and only when the old
                // room layout is not 8 and the layout is not 3.
                if (RoomInfo.getInstance().getOldRoomLayout() != 8 && mLayoutState != 3) {
                    if (mLayoutState == 0 || mLayoutState == 1) {
                        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setVisibility(View.GONE);
                        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                    }
                    return;
                }
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                    return;
                }
                mRootHolder.iv_message.setVisibility(View.GONE);
            }
            // Reached only when chat went inline on a pad or the icon was hidden for an empty
            // chatList. Every other path returns first.
            isHideChat = false;
        }
    }

    public boolean isHiddenPrivacy() {
        return isHiddenPrivacy;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share plugin sees every result before this screen handles its own.
        TKPluginsManager.getInstance().getShareApi().onUmengActivityResult(requestCode, resultCode, data);

        // Request 101 returns the eye-protection choice in the "isEye" extra. With no data, the
        // checkbox is left unchanged.
        if (requestCode == 101 && data != null) {
            boolean isEye = data.getBooleanExtra("isEye", false);
            titleBarView.eye_protection.setChecked(isEye);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void jsBridge(int state) {
        helpState = state;
        // A state of -1 is kept in helpState but not forwarded to tk_help_web.
        if (helpState != -1) {
            mRootHolder.tk_help_web.setState(helpState);
        }
    }

    @Override
    public void onAnimScreenshots(final String filePath, final int width, final int height) {
        // 显示截屏动画特效
        mRootHolder.rl_anim_screenshots.post(new Runnable() {
            @Override
            public void run() {
                mRootHolder.rl_anim_screenshots.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.iv_screenshots_pre.getLayoutParams();
                // The preview is half the screenshot size, so 1080x720 gives 540x360. Integer
                // division drops odd pixels.
                layoutParams.width = width / 2;
                layoutParams.height = height / 2;
                mRootHolder.iv_screenshots_pre.setLayoutParams(layoutParams);
                Glide.with(LargeClassRoomActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .optionalTransform(new BitmapTransformation() {
                                    @Override
                                    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                        int width = toTransform.getWidth();
                                        int height = toTransform.getHeight();
                                        //以这个图片的宽高创建一个 bitmap 画布
                                        Bitmap target = pool.get(width, height, Bitmap.Config.ARGB_8888);
                                        // The cut corners must be transparent, so the target needs
                                        // an alpha channel.
                                        target.setHasAlpha(true);
                                        Canvas canvas = new Canvas(target);
                                        //创建着色器
                                        Paint paint = new Paint();
                                        paint.setAntiAlias(true);
                                        BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                        paint.setShader(bitmapShader);
                                        canvas.drawRoundRect(new RectF(0f, 0f, width, height), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5), paint);
                                        return target;
                                    }

                                    @Override
                                    public void updateDiskCacheKey(MessageDigest messageDigest) {

                                    }
                                })).load(new File(filePath)).into(mRootHolder.iv_screenshots_pre);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(1000);
                // The preview fades in over 1s and does not hold the final frame.
                alphaAnimation.setFillAfter(false);
                mRootHolder.iv_screenshots_pre.startAnimation(alphaAnimation);

                // Moves the panel left toward the course area. With a measured width of 800 and a
                // preview width of 540: -(400 - 135) + 60 = -205 px.
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationX", -(mRootHolder.rl_course_screenshots.getMeasuredWidth() / 2 - layoutParams.width / 4) + 60);
                oa1.setDuration(500);
                // With a measured height of 600 this moves the panel 280 px down.
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationY", mRootHolder.rl_course_screenshots.getMeasuredHeight() / 2 - 20);
                oa2.setDuration(500);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
                ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(mRootHolder.rl_anim_screenshots, pvhX, pvhY);
                oa2.setDuration(500);
                oa3.setDuration(500);

                ObjectAnimator oav = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", new float[]{0f});
                ObjectAnimator oav1 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", new float[]{1f});
                oav.setDuration(1000);
                oav1.setDuration(2000);
                set = new AnimatorSet();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRootHolder.rl_anim_screenshots.setVisibility(View.GONE);
                        mRootHolder.rl_anim_screenshots.setAlpha(1f);
                        mRootHolder.rl_anim_screenshots.setScaleX(1f);
                        mRootHolder.rl_anim_screenshots.setScaleY(1f);
                        mRootHolder.rl_anim_screenshots.setTranslationX(0f);
                        mRootHolder.rl_anim_screenshots.setTranslationY(0f);
                    }
                });
                // Combined with the next call, this gives the following timeline after the 1s
                // delay. Move and shrink run from 0 to 500 ms. The fade to 1 runs from 500 to 2500
                // ms. The fade to 0 runs from 2500 to 3500 ms.
                set.playTogether(oa1, oa2, oa3);
                set.playSequentially(oa1, oav1, oav);
                set.setStartDelay(1000);
                set.start();

            }
        });

    }

    @Override
    public void onAssessment(int ScorePercentage, JSONObject jsonObject) {
    }
}
