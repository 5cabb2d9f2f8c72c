/*
 * Runs the settings screen. When its data is set up, it fills the bound views from stored integer
 * preferences, measures the cache size and requests upgrade info; after that, one click handler
 * reacts to taps. Eye protection and course size are written through DataHelper, and then a
 * refresh method reads the value back, so the views show what was stored rather than what was
 * tapped. The upgrade tap depends on upgradeBean, which nothing in this class assigns, so until it
 * is set that tap does nothing. Logout, privacy, agreement, prompt and filing entries hand off to
 * other activities, fragments or dialogs.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.store.CacheManager;
import app.store.DialogManager;
import app.store.GlideCacheClearer;
import app.store.UpdatePrefs;
import app.store.WindowHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AppUpgradeBean;
import com.zendavo.chinese.mvp.ui.activity.AgreementActivity;
import com.zendavo.chinese.mvp.ui.activity.BeiAnActivity;
import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.CommonPromptDialog;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;

import app.shared.core.api.AppService;

import app.click.UserManager;

import listener.OptionClickListener;

import app.http.ResponseTransformer;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.ivSmall)
    ImageView ivSmall;
    @BindView(R.id.ivMedium)
    ImageView ivMedium;
    @BindView(R.id.ivLarge)
    ImageView ivLarge;
    @BindView(R.id.ivEyePro)
    ImageView ivEyePro;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.cl_course_size)
    ConstraintLayout clCourseSize;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_badge)
    TextView tvBadge;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    /**
     * One handler serves every listed id, and the ViewBinding class forwards each of these clicks
     * here. Small, medium and large each have an icon id and a text id that fall into the same
     * case. The sound icon is not listed; it gets its own listener in initData.
     */
    @OnClick({R.id.tv_log_out, R.id.tv_privacy, R.id.tv_agreement, R.id.tv_prompt, R.id.ivSmall, R.id.tvSmall, R.id.ivMedium, R.id.tvMedium, R.id.ivLarge, R.id.tvLarge, R.id.ivEyePro, R.id.tv_clear_cache, R.id.tv_upgrade, R.id.tv_bei_an})
    public void onClick(View view) {
        switch (ViewHelper.getViewId(view)) {
            case R.id.tv_log_out: {
                String title = getString(R.string.confirm_log_out);
                CommonDialog dialog = CommonDialog.newInstanceWithButtons(title, getString(R.string.btn_confirm), "", "");
                // Logout runs only from onConfirm, so closing the dialog any other way leaves the
                // session as it is.
                dialog.setOnOptionClickListener(new OptionClickListener() {
                    @Override
                    public void onConfirm() {
                        logout(SettingFragment.this);
                    }
                });
                if (dialog.isAdded() || dialog.isVisible()) {
                    return;
                }
                dialog.showDialog(getChildFragmentManager());
            }
            break;
            case R.id.ivEyePro: {
                // Without overlay permission the stored value is left unchanged, and
                // WindowHelper's dialog is shown instead of toggling.
                if (!Settings.canDrawOverlays(getContext())) {
                    WindowHelper.showDialog(getActivity());
                    return;
                }
                int eyePro = DataHelper.getIntergerSF(getContext(), "eye_pro");
                // A stored 1 becomes 0, and any other value becomes 1.
                if (eyePro == 1) {
                    DataHelper.setIntergerSF(mContext, "eye_pro", 0);
                } else {
                    DataHelper.setIntergerSF(mContext, "eye_pro", 1);
                }
                refreshEyeProMode();
            }
            break;
            case R.id.ivSmall:
            case R.id.tvSmall:
                // course_size holds 0, 1 or 2 for small, medium and large, and refreshCourseSize
                // then selects the matching icon.
                DataHelper.setIntergerSF(mContext, "course_size", 0);
                refreshCourseSize();
                break;
            case R.id.ivMedium:
            case R.id.tvMedium:
                DataHelper.setIntergerSF(mContext, "course_size", 1);
                refreshCourseSize();
                break;
            case R.id.ivLarge:
            case R.id.tvLarge:
                DataHelper.setIntergerSF(mContext, "course_size", 2);
                refreshCourseSize();
                break;
            case R.id.tv_agreement: {
                Intent intent = new Intent(mContext, AgreementActivity.class);
                intent.putExtra("agreement_type", 1);
                ArmsUtils.startActivity(intent);
            }
            break;
            case R.id.tv_privacy: {
                // Shows PrivacyFragment inside this fragment's own container R.id.tin. Adding it
                // to the back stack lets Back return to the settings content. The argument bundle
                // is empty.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                //fragment传参
                Fragment fragment = new PrivacyFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.tin, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            break;
            case R.id.tv_prompt: {
                String title = getString(R.string.user_notice);
                String content = getString(R.string.user_notice_content);
                // Title and content travel as arguments. This dialog is shown on the parent
                // fragment manager, whereas the logout dialog uses the child manager.
                CommonPromptDialog dialog = new CommonPromptDialog();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("content", content);
                dialog.setArguments(args);
                dialog.showDialog(getFragmentManager());
            }
            break;
            case R.id.tv_clear_cache: {
                // The message appears before any clearing starts, and none of the clearing steps
                // report back.
                ArmsUtils.snackbarText("已清除缓存");
                if (CacheManager.instance == null) {
                    CacheManager.instance = new CacheManager();
                }
                Context context = getContext();
                try {
                    // Glide requires clearDiskCache off the main thread and clearMemory on it.
                    // From the main thread, the disk clear therefore goes to a new thread through
                    // GlideCacheClearer and memory is cleared inline. From any other thread, the
                    // disk clear runs inline and the memory clear is skipped.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new Thread(new GlideCacheClearer(context)).start();
                    } else {
                        Glide.get(context).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Glide.get(context).clearMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The WebView cache folder is deleted directly, and all cookies are removed with
                // no completion callback (null).
                CacheManager.deleteFolderFile(context.getCacheDir() + "/WebView/", false);
                CookieManager.getInstance().removeAllCookies(null);
                // The label is set to zero rather than remeasured, because the Glide disk clear
                // may still be running on its own thread.
                tvCacheSize.setText(String.format(getString(R.string.setting_cache_size), "0.0Byte"));
            }
            break;
            case R.id.tv_bei_an:
                startActivity(new Intent(mContext, BeiAnActivity.class));
                break;
            case R.id.tv_upgrade:
                // If notice_code is 0, its text is shown as a toast; if it is 1, UpgradeDialog
                // opens. Any other code, or a null bean, does nothing.
                if (upgradeBean != null && upgradeBean.getNotice_code() == 0) {
                    ToastUtils utils = new ToastUtils();
                    utils.show(upgradeBean.getNotice_txt());
                } else if (upgradeBean != null && 1 == upgradeBean.getNotice_code()) {
                    int code = upgradeBean.getNotice_code();
                    String desc = upgradeBean.getNotice_txt();
                    String leftText = getString(R.string.user_list_pause);
                    Bundle args = new Bundle();
                    args.putInt("upgrade_code", code);
                    args.putString("upgrade_desc", desc);
                    UpgradeDialog dialog = new UpgradeDialog();
                    dialog.setArguments(args);
                    // updateText is static, so it is set before the dialog is shown and is shared by
                    // every UpgradeDialog.
                    UpgradeDialog.updateText = leftText;
                    // The listener receives both the fragment and the dialog it belongs to.
                    dialog.setOnUpdateClickListener(new UpdateClickListener(this, dialog));
                    dialog.showDialog(getFragmentManager());
                }
                break;
        }
    }

    /**
     * Static helper that takes the fragment explicitly and is bound to ivSound in initData. A
     * stored 1 turns sound off; any other value turns it on and plays one click sound. The value
     * is then read back so the icon's selected state matches what was stored.
     */
    public static void toggleTouchSound(SettingFragment fragment) {
        int sound = DataHelper.getIntergerSF(fragment.mContext, "touch_sound");
        if (sound == 1) {
            DataHelper.setIntergerSF(fragment.mContext, "touch_sound", 0);
        } else {
            DataHelper.setIntergerSF(fragment.mContext, "touch_sound", 1);
            DialogManager.getInstance().playClickSound();
        }
        sound = DataHelper.getIntergerSF(fragment.mContext, "touch_sound");
        fragment.ivSound.setSelected(sound == 1);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The course-size row is shown only when DeviceUtils.isTablet() returns true.
        clCourseSize.setVisibility(DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);
        // The version text is a fixed string and is not read from the package.
        tvVersion.setText(String.format(getString(R.string.version_tip), "1.5.0"));
        refreshEyeProMode();
        refreshCourseSize();
        int sound = DataHelper.getIntergerSF(mContext, "touch_sound");
        ivSound.setSelected(sound == 1);

        // Cache size is the sum of the Glide folder under the external cache and the WebView
        // folder under the internal cache, formatted by CacheManager. Any exception while
        // measuring leaves the size blank in the label.
        if (CacheManager.instance == null) {
            CacheManager.instance = new CacheManager();
        }
        Context context = getContext();
        String cacheSize;
        try {
            cacheSize = CacheManager.getFormatSize(CacheManager.getFolderSize(new File(context.getExternalCacheDir() + "/Glide/"))
                    + CacheManager.getFolderSize(new File(context.getCacheDir() + "/WebView/")));
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "";
        }
        tvCacheSize.setText(String.format(getString(R.string.setting_cache_size), cacheSize));
        ivSound.setOnClickListener(v -> toggleTouchSound(this));

        // Requests upgrade info with arguments 2 and 40, passes the result through
        // ResponseTransformer, and applies ViewHelper's schedulers. UpgradeNoticeSubscriber
        // receives this fragment and the app component's rxErrorHandler.
        ViewHelper.applySchedulers(ArmsUtils.obtainAppComponentFromContext(getActivity()).repositoryManager().obtainRetrofitService(AppService.class)
                .getUpgradeInfo(2, 40)
                .compose(new ResponseTransformer()))
                .subscribe(new UpgradeNoticeSubscriber(this, ArmsUtils.obtainAppComponentFromContext(getContext()).rxErrorHandler()));
    }

    /**
     * Reads eye_pro and applies it in three places: the icon, UpdatePrefs' updatePending flag and
     * the overlay through WindowHelper. A value of 1 means on, and anything else means off.
     */
    public final void refreshEyeProMode() {
        int eyePro = DataHelper.getIntergerSF(mContext, "eye_pro");
        ivEyePro.setSelected(eyePro == 1);
        UpdatePrefs.getInstance().updatePending = eyePro == 1;
        WindowHelper.setOverlayVisible(getActivity(), eyePro == 1);
    }

    /**
     * Exactly one icon is selected when course_size is 0, 1 or 2; any other stored value leaves
     * all three unselected.
     */
    public final void refreshCourseSize() {
        int courseSize = DataHelper.getIntergerSF(mContext, "course_size");
        ivSmall.setSelected(courseSize == 0);
        ivMedium.setSelected(courseSize == 1);
        ivLarge.setSelected(courseSize == 2);
    }

    /**
     * Clears the stored user info and login token first. It then starts the login screen as the
     * root of a new task (CLEAR_TASK with NEW_TASK) and finishes every activity that AppManager
     * tracks.
     */
    public static void logout(SettingFragment fragment) {
        Intent intent = new Intent(fragment.mContext, LoginWithIntroduceActivity.class);
        UserManager.getInstance().setUserInfo(null);
        UserManager.getInstance().setLoginToken(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArmsUtils.startActivity(intent);
        AppManager.getAppManager().killAll();
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Upgrade notice that the upgrade tap reads; it is public so code outside the class can set
     * it.
     */
    public AppUpgradeBean upgradeBean;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

}
