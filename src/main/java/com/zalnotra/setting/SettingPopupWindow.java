/*
 * Shows a single shared classroom settings popup as a dropdown under a toolbar button, with
 * switches and rows for camera, audio, notifications, mirroring, language, network, location and
 * privacy. showPopupWindow stores the context and anchor, builds the content through initWindow
 * when no popup exists, positions the arrow and window, and installs a dismiss listener that drops
 * the popup so the next show rebuilds it and rereads roles and preferences. updateUiWithRole
 * decides which rows are visible. onClick either toggles a setting, saving it and pushing it to
 * the room managers, or opens another shared popup and closes this one. The context is cast to
 * Activity, TKBaseActivity and BaseClassRoomActivity, so it must be all three.
 */
package com.zalnotra.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LocationMessagePopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.activity.WebViewActivity;
import com.zalnotra.ui.view.BasePopupWindow;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.TKVideoMirrorMode;

/**
 * Serves as the click listener for every clickable row and switch in the content view, telling
 * them apart by view id in onClick.
 */
public class SettingPopupWindow implements View.OnClickListener {

    /**
     * Read outside the lock in getInstance, so it is volatile to make the constructed object
     * visible to other threads.
     */
    private static volatile SettingPopupWindow instance = null;
    private LinearLayout setting_wifi_ll;
    private LinearLayout setting_location_ll;
    private LinearLayout setting_fanyi_ll;
    private LinearLayout ll_setting_buttom;
    private LinearLayout privacy_protocol_ll;
    private LinearLayout eye_promotion_ll;
    private LinearLayout camera_ll;
    private TextView location_tv;
    private TextView tvSettingBeauty;
    private TextView tvSettingAnim;
    private ImageView upArr;
    /**
     * Layout params of the arrow image; showPopupWindow rewrites its rules and margins on each
     * show to point the arrow at the button.
     */
    private RelativeLayout.LayoutParams arr;
    private View contentView;
    /**
     * Null means the content has not been built or was dismissed; showPopupWindow calls initWindow
     * only in that case.
     */
    private BasePopupWindow settingPop;
    /**
     * Replaced on every show; all preference reads, string lookups and activity casts go through
     * it.
     */
    private Context mContext;
    /**
     * Anchor view handed on to the popups opened from this one.
     */
    private View mView;
    private TextView fanyi_tv;
    private View tv_setting_location_icon;
    private View iv_setting_wifi;
    private View iv_setting_privacy;
    private View iv_setting_fanyi;
    private View iv_camera;
    private View iv_eyepromotion;
    private ImageView notification_iv;
    /**
     * In-memory copy of the "isOpenMemberNotification" preference, flipped by onClick and written
     * back right away.
     */
    private boolean isOpenMemberNotification = false;
    private boolean isOpenMicAuto = false;
    private ImageView disable_audio_iv;
    private ImageView disable_camera_iv;
    /**
     * Camera and audio switch states, loaded from the local user when the switches are shown and
     * saved on each toggle.
     */
    private boolean disableCamera = false;
    private boolean disableAudio = false;
    private LinearLayout notification_ll;
    private View notification_v;
    public CheckBox eyemode_iv;
    private CheckBox mic_iv;
    private TextView camera_back;
    private TextView camera_front;
    /**
     * Set by the two visibility setters before or after a build; updateUiWithRole applies them
     * again on every rebuild.
     */
    private boolean isShowCamera;
    private boolean isShowEyepro;
    private LinearLayout llVideoMirror;
    private TextView tvVideoMirror;
    private View viewVideoMirrorLine;

    /**
     * Throws if the shared field is already set, so no second object can be created after
     * getInstance has built one.
     */
    private SettingPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the object exists, and
     * the second check inside the lock stops two threads both constructing.
     */
    public static SettingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (SettingPopupWindow.class) {
                if (instance == null) {
                    instance = new SettingPopupWindow();
                }
            }
        }

        return instance;
    }

    public void setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
    }

    /**
     * Does nothing until showPopupWindow has supplied a context. The order matters: all views are
     * looked up, then the switches are loaded and listeners attached, then updateUiWithRole runs,
     * and only then is the window configured.
     */
    private void initWindow() {

        if (mContext == null) {
            return;
        }

        View test;

        // Tablets and phones inflate different layouts, so both must contain every id looked up
        // below.
        if (Tools.isPad(mContext)) {
            test = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_setting_pop, null);
        } else {
            test = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_setting_pop_phone, null);
        }

        contentView = test;

        ScreenScale.scaleView(contentView, "SettingPopupWindow");

        upArr = contentView.findViewById(R.id.up_arr);

        androidx.constraintlayout.widget.ConstraintLayout rlt = contentView.findViewById(R.id.tools_lin_root);

        // The arrow's parent must be a RelativeLayout, or this cast throws.
        arr = (RelativeLayout.LayoutParams) upArr.getLayoutParams();
        tvSettingBeauty = contentView.findViewById(R.id.tv_setting_beauty);
        tvSettingAnim = contentView.findViewById(R.id.tv_setting_anim);
        setting_wifi_ll = contentView.findViewById(R.id.setting_wifi_ll);
        eye_promotion_ll = contentView.findViewById(R.id.eye_mode_ll);
        camera_ll = contentView.findViewById(R.id.camera_ll);
        iv_setting_wifi = contentView.findViewById(R.id.wifi_line);
        iv_setting_fanyi = contentView.findViewById(R.id.fanyi_line);
        iv_setting_privacy = contentView.findViewById(R.id.privacy_protocol_line);
        iv_camera = contentView.findViewById(R.id.iv_camera);
        iv_eyepromotion = contentView.findViewById(R.id.iv_eyepro);
        ll_setting_buttom = contentView.findViewById(R.id.ll_setting_buttom);
        setting_fanyi_ll = contentView.findViewById(R.id.setting_fanyi_ll);
        privacy_protocol_ll = contentView.findViewById(R.id.privacy_protocol_ll);
        fanyi_tv = contentView.findViewById(R.id.fanyi_tv);
        setting_location_ll = contentView.findViewById(R.id.setting_location_ll);
        tv_setting_location_icon = contentView.findViewById(R.id.location_line);
        notification_iv = contentView.findViewById(R.id.notification_iv);
        location_tv = contentView.findViewById(R.id.location_tv);
        disable_camera_iv = contentView.findViewById(R.id.disable_camera_iv);
        notification_ll = contentView.findViewById(R.id.notification_ll);
        notification_v = contentView.findViewById(R.id.notification_v);
        disable_audio_iv = contentView.findViewById(R.id.disable_audio_iv);
        eyemode_iv = contentView.findViewById(R.id.eyemode_iv);
        mic_iv = contentView.findViewById(R.id.mic_iv);
        camera_back = contentView.findViewById(R.id.camera_back);
        camera_front = contentView.findViewById(R.id.camera_front);

        llVideoMirror = contentView.findViewById(R.id.tk_video_mirror_ll);
        tvVideoMirror = contentView.findViewById(R.id.tk_video_mirror_tv);
        viewVideoMirrorLine = contentView.findViewById(R.id.tk_mirror_line);

        // The disable-camera and disable-audio switches appear only when the room flag is on and
        // the local user is a teacher, student or spectator; their icons start from the user's
        // current disabled state.
        if(RoomControler.isDisablecamera()) {
            if (TKUserUtil.mySelf_isTeacher() ||
                    TKUserUtil.mySelf_isStudent() ||
                    TKUserUtil.mySelf_isSpectator()) {

                disableCamera = TKUserUtil.mySelf().isDisableVideo();
                disable_camera_iv.setImageResource(disableCamera ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);

                disableAudio = TKUserUtil.mySelf().isDisableAudio();
                disable_audio_iv.setImageResource(disableAudio ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);

                contentView.findViewById(R.id.ll_disable_camera).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.view_disable_camera).setVisibility(View.VISIBLE);
            }
        }

        // Both preferences default to false when never saved.
        isOpenMemberNotification = SharePreferenceUtil.getBoolean(mContext, "isOpenMemberNotification", false);
        notification_iv.setImageResource(isOpenMemberNotification ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);

        isOpenMicAuto = SharePreferenceUtil.getBoolean(mContext, "isOpenMicAuto", false);
        mic_iv.setChecked(isOpenMicAuto);

        setting_location_ll.setOnClickListener(this);
        setting_fanyi_ll.setOnClickListener(this);
        privacy_protocol_ll.setOnClickListener(this);
        setting_wifi_ll.setOnClickListener(this);
        tvSettingAnim.setOnClickListener(this);
        tvSettingBeauty.setOnClickListener(this);
        notification_iv.setOnClickListener(this);
        disable_camera_iv.setOnClickListener(this);
        disable_audio_iv.setOnClickListener(this);
        llVideoMirror.setOnClickListener(this);
        camera_front.setOnClickListener(this);
        camera_back.setOnClickListener(this);
        // A new window object is made on each build, so dismissing and showing again never reuses
        // an old one.
        settingPop = new BasePopupWindow(mContext);
        // Mirrors the eye-mode checkbox onto the title bar's eye protection checkbox;
        // showPopupWindow copies the title bar state back in when shown.
        eyemode_iv.setOnCheckedChangeListener((buttonView, isChecked) -> ((BaseClassRoomActivity) mContext).titleBarView.eye_protection.setChecked(isChecked));
        mic_iv.setOnCheckedChangeListener(this::onMicAutoCheckedChanged);
        updateUiWithRole();

        contentView.findViewById(R.id.ll_disable_camera).getVisibility();

        // A fixed base width of 390, scaled to the screen width; the arrow and dropdown offset
        // maths use this width.
        settingPop.setWidth(ScreenScale.getScaleValueByWidth(mContext, 390));
        settingPop.setContentView(contentView);
        settingPop.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable but touchable outside, so with the background drawable set, a tap outside
        // dismisses the popup and fires the listener set in showPopupWindow.
        settingPop.setFocusable(false);
        settingPop.setOutsideTouchable(true);
    }

    /**
     * Saves the automatic-mic choice as soon as the checkbox changes, not when the popup closes.
     */
    private void onMicAutoCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharePreferenceUtil.putBoolean(mContext, "isOpenMicAuto", isChecked);
    }

    /**
     * For students and teachers the mirror row and its divider are shown, with a label chosen by
     * matching the stored preference against the enum constant names; an empty or unknown value
     * gets the front-facing-camera label, the same as the Auto mode. Every other role has the row
     * and divider hidden.
     */
    private void setMirrorUi() {
        int visible = 0;
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher()) {
            //设置镜像显示模式
            String videoMirrorMode = SharePreferenceUtil.getString(mContext, "tk_video_mirror", "");
            String videoMirrorModeStr;
            if (videoMirrorMode.equals(TKVideoMirrorMode.TKVideoMirrorModeAuto.name())) {
                visible = 1;
                videoMirrorModeStr = mContext.getString(R.string.tk_only_front_facing_camera);
            } else if (videoMirrorMode.equals(TKVideoMirrorMode.TKVideoMirrorModeEnable.name())) {
                visible = 1;
                videoMirrorModeStr = mContext.getString(R.string.tk_on);
            } else if (videoMirrorMode.equals(TKVideoMirrorMode.TKVideoMirrorModeDisabled.name())) {
                visible = 1;
                videoMirrorModeStr = mContext.getString(R.string.tk_off);
            } else {
                visible = 1;
                videoMirrorModeStr = mContext.getString(R.string.tk_only_front_facing_camera);
            }
            tvVideoMirror.setText(videoMirrorModeStr);
        }
        llVideoMirror.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
        viewVideoMirrorLine.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on dismiss and, in some class states, when the camera switch changes; it may be null.
     */
    public OnDisMissListener onDisMissListener;

    /**
     * Dismissing fires the dismiss listener, which also clears the popup field; the field is
     * cleared here as well so it is null even when the window was not showing.
     */
    public void dissmis() {
        if (settingPop != null && settingPop.isShowing()) {
            settingPop.dismiss();
        }

        settingPop = null;
    }

    public boolean isShowing() {
        return settingPop != null && settingPop.isShowing();
    }

    /**
     * Works only once the views exist. A later rebuild runs updateUiWithRole, which sets the
     * privacy row from the stored agreement flag again.
     */
    public void hiddenPrivacy() {
        if (privacy_protocol_ll != null && iv_setting_privacy != null) {
            privacy_protocol_ll.setVisibility(View.GONE);
            iv_setting_privacy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_iv) {
            isOpenMemberNotification = !isOpenMemberNotification;
            notification_iv.setImageResource(isOpenMemberNotification ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);
            SharePreferenceUtil.putBoolean(mContext, "isOpenMemberNotification", isOpenMemberNotification);
        } else if (v.getId() == R.id.setting_fanyi_ll) {
            TranslationLanguagePopupWindow.getInstance().setViewAndActivity(mView, (Activity) mContext);
            TranslationLanguagePopupWindow.getInstance().showPopupWindow();
            dissmis();
        } else if (v.getId() == R.id.setting_wifi_ll) {
            NetworkStatusPopupWindow.getInstance().setViewAndActivity(mView, (Activity) mContext);
            NetworkStatusPopupWindow.getInstance().showPopupWindow();
            dissmis();
        } else if (v.getId() == R.id.setting_location_ll) {
            LocationMessagePopupWindow.getInstance().setViewAndActivity(mView, (Activity) mContext);
            LocationMessagePopupWindow.getInstance().showPopupWindow();
            dissmis();
        } else if (v.getId() == R.id.disable_camera_iv) {
            disableCamera = !disableCamera;
            disable_camera_iv.setImageResource(disableCamera ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);

            TKRoomManager.getInstance().disableVideoDevice(disableCamera);

            SharedPreferences sp = mContext.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("tk_disablevideo", disableCamera);
            editor.commit();
            //上下台逻辑控制推流
            if (RoomSession.isClassBegin || RoomControler.isReleasedBeforeClass()) {
                if (TKUserUtil.mySelf().getPublishState() > 0 && !TKUserUtil.mySelf_isSpectator()) {
                    int PublishState = TKUserUtil.mySelf().getPublishState();
                    if (!disableCamera) {
                        DoubleShotUtils.getInstance().pushNewStateMain(TKUserUtil.mySelf(),
                                RoomPubMsgToIdUtil.getInstance().getToAll(), PublishState == 1 ? 3 : (PublishState == 4 ? 2 : PublishState));
                    }
                }
            }

            // The listener hears the new camera state before class begins, or at any time in a
            // room of type 4 with layout 13.
            if (!RoomSession.isClassBegin || (RoomInfo.getInstance().getRoomType() == 4 && RoomInfo.getInstance().getRoomlayout() == 13)) {
                if (onDisMissListener != null) {
                    onDisMissListener.openMyVideo(disableCamera);
                }
            }
        } else if (v.getId() == R.id.disable_audio_iv) {
            // Unlike the camera branch, this pushes whenever the publish state is above 0, with no
            // class or role check. Disabling sends 3 when the state is 2 and 1 otherwise; enabling
            // sends 2 when the state is 3 and 4 otherwise. For example, state 3 when disabling
            // becomes 1, and state 1 when enabling becomes 4.
            disableAudio = !disableAudio;
            disable_audio_iv.setImageResource(disableAudio ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);

            TKRoomManager.getInstance().disableAudioDevice(disableAudio);
            SharedPreferences sp = mContext.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("tk_disableaudio", disableAudio);
            editor.commit();

            if (TKUserUtil.mySelf().getPublishState() > 0) {
                int PublishState = TKUserUtil.mySelf().getPublishState();
                DoubleShotUtils.getInstance().pushNewStateMain(TKUserUtil.mySelf(),
                        RoomPubMsgToIdUtil.getInstance().getToAll(), disableAudio ? (PublishState == 2 ? 3 : 1) : PublishState == 3 ? 2 : 4);
            }
        } else if (v.getId() == R.id.privacy_protocol_ll) {
            // Opens the web view screen with type "2"; this popup stays open.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("type", "2");
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.tk_video_mirror_ll) {
            VideoMirrorPopupWindow.getInstance().setViewAndActivity(mView, (Activity) mContext);
            VideoMirrorPopupWindow.getInstance().showPopupWindow();
            dissmis();
        } else if (v.getId() == R.id.camera_back) {
            if (!((TKBaseActivity) mContext).isFrontCamera) {
                return;
            }
            ((BaseClassRoomActivity) mContext).titleBarView.flipCamera.performClick();

            setCameraUI(((TKBaseActivity) mContext).isFrontCamera);
        } else if (v.getId() == R.id.camera_front) {
            if (((TKBaseActivity) mContext).isFrontCamera) {
                return;
            }
            ((BaseClassRoomActivity) mContext).titleBarView.flipCamera.performClick();

            setCameraUI(((TKBaseActivity) mContext).isFrontCamera);
        }
    }

    /**
     * Needs a context from an earlier showPopupWindow call, because the activity is cast and read
     * here. The camera switch icon is refreshed from the local user only while that view is
     * visible.
     */
    public void onUpdateUi() {

        if (disable_camera_iv != null && disable_camera_iv.getVisibility() == View.VISIBLE) {
            disableCamera = TKUserUtil.mySelf().isDisableVideo();
            disable_camera_iv.setImageResource(disableCamera ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);
        }

        setCameraUI(((TKBaseActivity) mContext).isFrontCamera);
    }

    /**
     * Stores the flag and applies it now if the views exist; otherwise updateUiWithRole applies it
     * on the next build.
     */
    public void setCamaraVisiable(boolean isShowCamera){
        this.isShowCamera = isShowCamera;
        if(camera_ll != null){
            camera_ll.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
            iv_camera.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives the active side the selected background and the other side the unselected one; the
     * views must already be built.
     */
    public void setCameraUI(boolean isFrontCamera){
        if(isFrontCamera){
            camera_front.setBackgroundResource(R.drawable.shape_camera_select_bg);
            camera_back.setBackgroundResource(R.drawable.shape_camera_unselect_bg);
        }else{
            camera_back.setBackgroundResource(R.drawable.shape_camera_select_bg);
            camera_front.setBackgroundResource(R.drawable.shape_camera_unselect_bg);
        }
    }

    /**
     * Applies the flag as given, while updateUiWithRole also hides the eye row for teachers even
     * when the flag is true.
     */
    public void setEyePromotionVisiable(boolean isShowEyepro){
        this.isShowEyepro = isShowEyepro;
        if(eye_promotion_ll != null){
            eye_promotion_ll.setVisibility(isShowEyepro ? View.VISIBLE : View.GONE);
            iv_eyepromotion.setVisibility(isShowEyepro ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The context and anchor are replaced on every call, but the content is rebuilt only when no
     * popup exists, so views built with an earlier context stay in use until a dismiss.
     */
    public void showPopupWindow(Context context, View view, View button, View lin_tools_right, boolean isLandscape) {
        mContext = context;
        mView = view;
        if (settingPop == null) {
            initWindow();
        }
        int btnWidth;
        btnWidth = button.getMeasuredWidth();

        // Measuring with zero specs, which means unspecified, lets the content report its natural
        // size before it is placed.
        contentView.measure(0, 0);
        // Both arrow rules are removed first so that repeated shows do not pile up conflicting
        // rules.
        arr.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        arr.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // If the space to the right of the button is more than half the popup width, the arrow is
        // centred; otherwise it is right-aligned with a margin. For example, parent width 1000,
        // button right edge 900 and popup width 390 give 100, which is not more than 195, so it is
        // right-aligned; with toolbar width 1000, button width 60 and arrow width 20, the margin
        // is 100 + 30 - 10 + 20 = 140.
        if (((View) button.getParent()).getWidth() - button.getRight() > settingPop.getWidth() / 2) {
            arr.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            arr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arr.setMargins(0, 0, lin_tools_right.getMeasuredWidth() - button.getRight() + btnWidth / 2 - arr.width / 2 + 20, 0);
        }

        if (settingPop != null) {
            // The x offset centres the popup under the button's midpoint; for example, button
            // width 60 and popup width 390 give 30 - 195 = -165. The y offset is 10 scaled by
            // screen height.
            int value = -settingPop.getWidth() / 2;
            settingPop.showAsDropDown(button, (0 + btnWidth / 2) + value, ScreenScale.getScaleValueByHeight(context, 10));
        }

        // Clearing the field on dismiss makes the next show re-inflate and reread the role and
        // preferences, then informs the listener.
        settingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                settingPop = null;
                if (onDisMissListener != null) {
                    onDisMissListener.onDisMiss();
                }
            }
        });

        // Setting the eye checkbox here also fires its change listener, which writes the same
        // value back to the title bar.
        setCameraUI(((TKBaseActivity) mContext).isFrontCamera);
        if(((BaseClassRoomActivity) mContext).titleBarView.eye_protection != null){
            eyemode_iv.setChecked(((BaseClassRoomActivity) mContext).titleBarView.eye_protection.isChecked());
        }
    }

    /**
     * Counts how many of the network, translation, location and privacy rows are hidden; when all
     * four are hidden, the bottom block is hidden too. It calls setMirrorUi first and needs
     * mContext and the built views.
     */
    public void updateUiWithRole() {
        int count = 0;

        setMirrorUi();

        // Students lose the network row when the room hides student network status, or when the
        // class has neither begun nor been released early.
        if (TKUserUtil.mySelf_isStudent()) {
            if (RoomControler.isHideStudentWifiStatus() || !(RoomSession.isClassBegin || RoomControler.isReleasedBeforeClass())) {
                count++;
                setting_wifi_ll.setVisibility(View.GONE);
                iv_setting_wifi.setVisibility(View.GONE);
            } else {
                setting_wifi_ll.setVisibility(View.VISIBLE);
                iv_setting_wifi.setVisibility(View.VISIBLE);
            }
        } else {
            // Other roles lose the network row if they are patrol or parent, spectator or auditor,
            // or if the class has neither begun nor been released early.
            if ((TKUserUtil.mySelf_isPatrolAndParent()) ||TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors() || !(RoomSession.isClassBegin || RoomControler.isReleasedBeforeClass())) {
                count++;
                setting_wifi_ll.setVisibility(View.GONE);
                iv_setting_wifi.setVisibility(View.GONE);
            } else {
                setting_wifi_ll.setVisibility(View.VISIBLE);
                iv_setting_wifi.setVisibility(View.VISIBLE);
            }
        }
        // The translation row follows the room's hide-chat-button flag.
        if (RoomControler.isHideChatButton()) {
            setting_fanyi_ll.setVisibility(View.GONE);
            iv_setting_fanyi.setVisibility(View.GONE);
            count++;
        } else {
            setting_fanyi_ll.setVisibility(View.VISIBLE);
            iv_setting_fanyi.setVisibility(View.VISIBLE);
        }

        // With IP type 1 the location row is hidden; otherwise it shows the country and locality
        // of the first address, provided the list is non-empty and its first entry is non-null.
        if (TKRoomManager.getInstance().getRoomEntity() != null && TKRoomManager.getInstance().getRoomEntity().getIpType() == 1) {
            setting_location_ll.setVisibility(View.GONE);
            tv_setting_location_icon.setVisibility(View.GONE);
            count++;
        } else {
            setting_location_ll.setVisibility(View.VISIBLE);
            tv_setting_location_icon.setVisibility(View.VISIBLE);

            if (TKRoomManager.getInstance().getAddressList() != null && TKRoomManager.getInstance().getAddressList().size() > 0) {
                if (TKRoomManager.getInstance().getAddressList().get(0) != null) {
                    location_tv.setText(TKRoomManager.getInstance().getAddressList().get(0).getCountryName() + " " + TKRoomManager.getInstance().getAddressList().get(0).getLocality());
                }
            }
        }

        // The privacy row shows only after the stored agreement flag is true, and a false flag
        // counts toward the hidden total.
        SharedPreferences sp = mContext.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
        boolean isAgree = sp.getBoolean("Privacy_Agreement", false);
        privacy_protocol_ll.setVisibility(isAgree ? View.VISIBLE : View.GONE);
        iv_setting_privacy.setVisibility(isAgree ? View.VISIBLE : View.GONE);
        if (!isAgree) {
            count++;
        }
        // For example, a student whose network status is hidden, in a room with chat hidden, IP
        // type 1 and no agreement, reaches 4, so the bottom block is hidden.
        if (count == 4) {
            ll_setting_buttom.setVisibility(View.GONE);
        }

        // An empty stored language name falls back to the operating-system-language label.
        String languageName = SharePreferenceUtil.getString(mContext, "languageName", "");
        if (TextUtils.isEmpty(languageName)) {
            fanyi_tv.setText(mContext.getString(R.string.operating_system_language));
        } else {
            fanyi_tv.setText(languageName);
        }
        // Only teachers see the member notification row and its divider.
        if (TKUserUtil.mySelf_isTeacher()) {
            notification_ll.setVisibility(View.VISIBLE);
            notification_v.setVisibility(View.VISIBLE);
        } else {
            notification_ll.setVisibility(View.GONE);
            notification_v.setVisibility(View.GONE);
        }
        // The eye row shows only when the flag is true and the user is not a teacher; the camera
        // row follows its flag alone.
        if(eye_promotion_ll != null){
            eye_promotion_ll.setVisibility(!isShowEyepro || TKUserUtil.mySelf_isTeacher() ? View.GONE : View.VISIBLE);
            iv_eyepromotion.setVisibility(!isShowEyepro || TKUserUtil.mySelf_isTeacher() ? View.GONE : View.VISIBLE);
        }

        if(camera_ll != null){
            camera_ll.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
            iv_camera.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * onDisMiss runs after each dismiss; openMyVideo receives the new camera-disabled value from
     * the camera switch.
     */
    public interface OnDisMissListener {
        void onDisMiss();

        void openMyVideo(boolean off);
    }

    /**
     * Static entry point that forwards to the private handler of the given instance, which then
     * saves the preference.
     */
    public static void onMicAutoCheckedChanged(SettingPopupWindow popupWindow, CompoundButton buttonView, boolean isChecked) {
        popupWindow.onMicAutoCheckedChanged(buttonView, isChecked);
    }
}
