/*
 * Drives the start screen where a user enters a phone number and password, picks a dialing region
 * and agrees to the terms before logging in through LoginPresenter, with results coming back
 * through the LoginView callbacks. The current regionCode decides the request: China numbers must
 * have 11 digits and go to login, other regions go to loginOneKey with the region code, and the
 * region is stored either way. A separate captcha path starts in startGeetestVerify, asks the
 * presenter for a token when the captcha button is pressed, loads it into the shared geetestConfig
 * in showJYToken, and sends the captcha result with that token and the phone to userProfileUpdate.
 * The register, iv_weixin and iv_qq buttons hand the phone, agreement state and region to
 * LoginActivity, and its result is copied back in onActivityResult.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.store.FastClickGuard;
import androidx.constraintlayout.widget.Group;

import app.store.AppUpdater;
import app.store.JsonUtils2;
import app.store.LoadingOverlay;

import app.click.UserManager;
import app.contract.LoginView;
import app.dialog.RegionCodeDialog;
import app.di.component.LoginComponent;
import app.ui.callback.CheckedChangeListener;
import app.ui.callback.LoginIntroduceClickHandler;
import app.ui.callback.LoginIntroduceClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.IntelDialCodeBean;
import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.mvp.presenter.LoginPresenter;
import com.zendavo.chinese.mvp.ui.dialog.LoginDialog;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.mvp.ui.dialog.AgreementPromptDialog;
import listener.OptionClickListener;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.zendavo.chinese.mvp.ui.view.EditLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithIntroduceActivity extends BaseActivity<LoginPresenter>
        implements LoginView, EditLayout.OnEditClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Request code for LoginActivity; onActivityResult acts only on results carrying this code
     * together with RESULT_OK.
     */
    private static final int LOGIN_FLAG = 101;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.el_psd) EditLayout elPsd;
    @BindView(R.id.el_phone) EditLayout elPhone;
    @BindView(R.id.cb_agreement) CheckBox cbAgreement;
    @BindView(R.id.tv_introduce) TextView tvIntroduce;
    @BindView(R.id.tv_surface_survey) TextView tvSurvey;
    @BindView(R.id.iv_play) ImageView ivPlay;
    @BindView(R.id.iv_introduce) RoundedImageView ivIntroduce;
    @BindView(R.id.group_login) Group groupLogin;
    @BindView(R.id.group_agreement) Group groupAgreement;
    /** 区号选择弹窗 */
    public RegionCodeDialog regionAdapter;
    /**
     * Selected dialing region, set to the default in initData and replaced by the one
     * LoginActivity returns; every login path branches on its isChina() and sends its code.
     */
    public IntelDialCodeBean.RegionCodeBean regionCode;
    /**
     * Rebuilt on each startGeetestVerify call; showJYToken later writes the token JSON into
     * whichever instance is current, so a verification must have started before a token arrives.
     */
    public GT3ConfigBean geetestConfig;
    public GT3GeetestUtils geetestUtils;
    /** 极验验证结果 json */
    public JSONObject geetestResult;
    /** jy token */
    public String token;
    /** 简介和问卷调查 */
    public IntroduceSurveyBean introduceSurvey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are used right after this call, so they must already be bound when it returns.
        super.onCreate(savedInstanceState);
        /** 设置手机号编辑框图标大小 */
        elPhone.setIconSize(15, 15);
        /** 图标点击监听 */
        elPhone.setIconOnClickListener(new LoginIntroduceClickListener(this, 0));
        /** 区号点击监听 */
        elPhone.setTvNameClickListener(new LoginIntroduceClickHandler(this, 0));
        // First start: the privacy consent. Agreeing stores has_show_privacy, with which
        // AppLifecycleDelegate starts its SDKs; leaving closes the app.
        if (DataHelper.getIntergerSF(this, "has_show_privacy") != 1) {
            AgreementPromptDialog promptDialog = new AgreementPromptDialog();
            promptDialog.setOnOptionClickListener(new OptionClickListener() {
                @Override
                public void onConfirm() {
                    DataHelper.setIntergerSF(LoginWithIntroduceActivity.this, "has_show_privacy", 1);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            promptDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.common_login_introduce_activity;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Set before anything else here reads regionCode, because the dial code shown below and
        // every login branch use it.
        regionCode = IntelDialCodeBean.getDefaultRegion();
        // The result arrives in showIntroduceSurvey; until then introduceSurvey is null and the
        // introduce and survey taps do nothing.
        mPresenter.introduceSurvey();
        // 初始化国家区号列表
        regionAdapter = new RegionCodeDialog();
        regionAdapter.setOnItemClickListener(new RegionSelectListener(this, 2));
        /** 创建GT3GeetestUtils对象 */
        geetestUtils = new GT3GeetestUtils(this);
        elPhone.setOnEditClickListener(this);
        elPsd.setOnEditClickListener(this);
        cbAgreement.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        String lastLoginPhone = UserManager.getInstance().getLastPhone();
        // Prefills the phone only when a previous login phone was stored, leaving the field as it
        // is otherwise.
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            elPhone.setEtText(UserManager.getInstance().getLastPhone());
        }
        /** 显示当前区号 */
        elPhone.setNameText(regionCode.getDial_code());
        elPhone.setNameVisible(View.VISIBLE);
        elPhone.setIconVisible(View.VISIBLE);
        tvTitle.setText(getString(R.string.register));
        tvLogin.setText(getString(R.string.login));
        // Caps the phone at 11 characters, which matches the exact length required for China
        // numbers and for starting the captcha.
        elPhone.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)});// 限制用户输入长度
        elPhone.setHint(R.string.hint_mobile);
        elPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        elPhone.setIvVisible(View.GONE);
        elPsd.setText("");// 清空密码输入框
        elPsd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)});// 限制用户输入长度
        elPsd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        elPsd.setHint(R.string.hint_password);
        elPsd.setIvVisible(View.VISIBLE);
    }

    @OnClick(value = {R.id.ll_login_wechat, R.id.tv_register,
            R.id.tv_login, R.id.tv_agreement,
            R.id.iv_weixin, R.id.iv_qq, R.id.tv_private, R.id.tv_introduce,
            R.id.tv_surface_survey,
            })
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are dropped before any branch
        // runs.
        if (FastClickGuard.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.tv_introduce:
                if (introduceSurvey != null) {
                    openIntroduceSurvey(introduceSurvey.getIntroduceImageUrl());
                }
                break;
            case R.id.tv_surface_survey:
                if (introduceSurvey != null) {
                    openIntroduceSurvey(introduceSurvey.getSiteSurveyUrl());
                }
                break;
            case R.id.tv_register:
                // The integer passed is the type_login extra read by LoginActivity: 1 for
                // tv_register, 3 for iv_weixin and 2 for iv_qq.
                startLoginActivity(1);
                break;
            case R.id.iv_weixin:
                startLoginActivity(3);
                break;
            case R.id.iv_qq:
                startLoginActivity(2);
                break;
            case R.id.tv_agreement:
                // agreement_type tells AgreementActivity which text to show: 0 for tv_agreement
                // and 1 for tv_private.
                Intent mIntent = new Intent(this, AgreementActivity.class);
                mIntent.putExtra("agreement_type", 0);
                ArmsUtils.startActivity(mIntent);
                break;
            case R.id.tv_private:
                Intent mIIntent = new Intent(this, AgreementActivity.class);
                mIIntent.putExtra("agreement_type", 1);
                ArmsUtils.startActivity(mIIntent);
                break;
            case R.id.tv_login:
                // 判断是否同意用户协议或隐私政策
                if (!DeviceUtils.hasInternet(this)) {
                    showMessage(getString(R.string.tips_network));
                    return;
                }
                // With the box unchecked, no login is sent; confirming the dialog just ticks the
                // box, so the user has to tap login again.
                if (!cbAgreement.isChecked()) {
                    LoginDialog dialog = new LoginDialog();
                    dialog.setListener(new LoginDialog.LoginListener() {
                        @Override
                        public void onConfirm() {
                            cbAgreement.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "LoginDialog");
                } else {// 判断是否是国际区号
                    if (regionCode.isChina()) {// 如果为中国区号
                        // For example, a 10-digit number such as 1380013800 shows tips_mobile and
                        // returns before the request and before the region is saved.
                        if (elPhone.getText().length() < 11) {
                            showMessage(getString(R.string.tips_mobile));
                            return;
                        }
                        mPresenter.login(elPhone.getText(), elPsd.getText());
                    } else {// 如果为国际区号
                        mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
                    }
                    // Runs after either login request is dispatched, not after it succeeds, so the
                    // region is stored even when the login later fails.
                    saveRegionInfo();
                }
                break;
            case R.id.ll_login_wechat:
                // The captcha starts only at exactly 11 characters; anything shorter shows
                // tips_phone_number_error.
                if ((elPhone.getText().length() == 11) ? true : false) {// 验证手机号长度
                    startGeetestVerify(geetestUtils);
                } else showMessage(getString(R.string.tips_phone_number_error));
                break;
            default:
                break;
        }
    }

    /** 跳转登录页 */
    public void startLoginActivity(int type) {
        // Passes the current phone, agreement state and region so LoginActivity starts from the
        // same input; the same extra keys are read back in onActivityResult.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type_login", type);
        intent.putExtra("user_phone", elPhone.getText());
        intent.putExtra("agreement", cbAgreement.isChecked());
        intent.putExtra("object", regionCode);
        startActivityForResult(intent, LOGIN_FLAG);
    }

    /**
     * 保存区号
     */
    public void saveRegionInfo() {
        //保存当前选择的区号到SP中
        UserManager.getInstance().saveRegionCode(regionCode.getCode());
        UserManager.getInstance().saveDialCode(regionCode.getDial_code());
    }

    @Override
    public void onTextChanged2() {
        updateLoginButton();
    }

    @Override
    public void onTextAfterChanged() {
        updateLoginButton();
    }

    @Override
    public void onNextAction() {
        // Puts the cursor at the end of the password, or at 0 when it is empty, when the
        // keyboard's next action moves focus there.
        elPsd.setSelection(TextUtils.isEmpty(elPsd.getText()) ? 0 : elPsd.getText().length());
    }

    @Override
    public void onDoneAction() {
        // Uses the same region branch as the login button, but it has no agreement, network or
        // length check before the request.
        if (regionCode.isChina()) {
            mPresenter.login(elPhone.getText(), elPsd.getText());
        } else {
            mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
        }
        saveRegionInfo();
        DeviceUtils.hideSoftKeyboard(LoginWithIntroduceActivity.this, elPsd);
    }

    /**
     * 手机号和密码都不为空时才可点击登录
     */
    public void updateLoginButton() {
        // Both edit callbacks call this, so the login button is enabled only while neither field
        // is empty.
        boolean hasPhone = !TextUtils.isEmpty(elPhone.getText());
        boolean hasPsd = !TextUtils.isEmpty(elPsd.getText());
        tvLogin.setEnabled(hasPhone && hasPsd);
    }

    /**
     * 完成登录/注册，进入APP
     */
    @Override
    public void onRegisterDone() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back in
        // MainActivity does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArmsUtils.startActivity(intent);
        finish();
    }

    @Override
    public void showLoginSuccess() {

    }

    @Override
    public void showLoginFailure() {
        onRegisterDone();
    }

    @Override
    public void onVcodeCountdown() {
        if (regionCode.isChina()) {
            mPresenter.login(elPhone.getText(), elPsd.getText());
        } else {
            mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
        }
        saveRegionInfo();
    }

    @Override
    public void onLoginCancel() {
        startGeetestVerify(geetestUtils);
    }

    @Override
    public void showLogin(int type, LoginBean loginBean) {
        // A null bean or a notice_code of 0 leaves the screen as it is; any other code shows the
        // upgrade dialog.
        if (loginBean != null && loginBean.getNotice_code() != 0) {// 判断是否需要提示版本更新功能
            // Sets the updater's downloading flag as soon as the upgrade notice is shown, before
            // the user chooses to update.
            AppUpdater.downloading = true;
            UpgradeDialog dialog = UpgradeDialog.newInstance(loginBean.getNotice_code(), loginBean.getNotice_txt());
            dialog.setOnUpdateClickListener(new UpgradeDialog.UpdateCallback() {
                @Override
                public void onUpdate() {
                    AppUpdater.getInstance().checkAndDownload(LoginWithIntroduceActivity.this, loginBean.getUrl(), getSupportFragmentManager());
                }

                @Override
                public void onDismiss() {
                    // On dismiss, notice_code 1 lets the user continue into MainActivity, while
                    // any other code, for example 2, closes this screen instead.
                    if (loginBean.getNotice_code() == 1) {
                        if (type == 0) {
                            onRegisterDone();
                        } else {
                            onRegisterDone();
                        }
                        dialog.dismiss();
                    } else finish();
                }
            });
            dialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * 开启人机验证
     */
    public void startGeetestVerify(GT3GeetestUtils gt3GeetestUtils) {
        geetestConfig = new GT3ConfigBean();
        //设置验证模式
        geetestConfig.setPattern(1);
        //设置点击灰色区域是否消失
        geetestConfig.setCanceledOnTouchOutside(false);
        //设置语言
        geetestConfig.setLang(null);
        //设置超时时间，单位毫秒
        geetestConfig.setTimeout(10000);
        //设置webview加载超时，单位毫秒
        geetestConfig.setWebviewTimeout(10000);
        //设置回调监听
        geetestConfig.setListener(new GT3Listener() {
            /**
             * 验证结果回调
             * @param result 验证结果，为json格式
             */
            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                try {
                    // The result is JSON; the challenge, validate and seccode fields are sent with
                    // the stored token and the phone, and if any is missing the exception is
                    // printed and nothing is sent.
                    geetestResult = new JSONObject(result);
                    gt3GeetestUtils.dismissGeetestDialog();
                    mPresenter.userProfileUpdate(token, geetestResult.getString("geetest_challenge"),
                            geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"),
                            elPhone.getText()
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onReceiveCaptchaCode(int code) {
            }

            public void onStatistics(String result) {
            }

            public void onClosed(int i) {
            }

            public void onSuccess(String s) {
                gt3GeetestUtils.dismissGeetestDialog();
            }

            public void onFailed(GT3ErrorBean gt3ErrorBean) {
            }

            @Override
            public void onButtonClick() {
                // Pressing the captcha button only requests the token; the challenge is loaded
                // once showJYToken receives it.
                mPresenter.getJYToken();
            }
        });
        // init must get the fully built config before startCustomFlow, since the listener above is
        // carried inside it.
        gt3GeetestUtils.init(geetestConfig);
        gt3GeetestUtils.startCustomFlow();
    }

    @Override
    public void showJYToken(JYTokenBean tokenBean) {
        // The token is stored before parsing so the result callback can send it even if building
        // the JSON fails.
        token = tokenBean.getToken();
        try {
            // 设置api1返回的json串
            String api1Json = JsonUtils2.getInstance().toJson(tokenBean);
            // The token bean is converted to a JSON string and then to a JSONObject because the
            // config takes the api1 response as a JSONObject.
            JSONObject json = new JSONObject(api1Json);
            geetestConfig.setApi1Json(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asks the captcha library to proceed once the api1 JSON has been handed to geetestConfig.
        geetestUtils.getGeetest();
    }

    @Override
    public void onBindDone() {
        // Called when userProfileUpdate finishes; the success view is shown first and then the
        // captcha dialog is closed.
        geetestUtils.showSuccessDialog();
        geetestUtils.dismissGeetestDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_FLAG && resultCode == RESULT_OK) {// 返回的结果来自登陆界面
            if (data != null) {
                boolean empty = data.getBooleanExtra("agreement", false);
                String phone = data.getStringExtra("user_phone");
                IntelDialCodeBean.RegionCodeBean object = (IntelDialCodeBean.RegionCodeBean) data.getSerializableExtra("object");
                // Syncs the checkbox, phone and region with what the user left in LoginActivity;
                // the phone is replaced only when non-empty and different.
                if (cbAgreement.isChecked() != empty) cbAgreement.setChecked(empty);
                if (!StringUtils.isEmpty(phone) && !phone.equals(elPhone.getText())) elPhone.setText(phone);
                if (object != null) {
                    regionCode = object;
                    elPhone.setNameText(object.getDial_code());
                }
            }
        }
    }

    @Override
    public void showIntroduceSurvey(IntroduceSurveyBean result) {
        this.introduceSurvey = result;
        /** 视频 */
        if (StringUtils.isEmpty(result.getIntroduceVideoUrl())) {
            ivIntroduce.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        } else {
            ivIntroduce.setOnClickListener(new LoginIntroduceClickListener(this, 1));
            ivPlay.setOnClickListener(new LoginIntroduceClickHandler(this, 1));
        }
        /** 简介 */
        if (StringUtils.isEmpty(result.getIntroduceImageUrl())) {
            // Hides each text entry whose URL is empty, so onClick only opens pages that exist.
            tvIntroduce.setVisibility(View.GONE);
        }
        /** 问卷调查 */
        if (StringUtils.isEmpty(result.getSiteSurveyUrl())) {
            tvSurvey.setVisibility(View.GONE);
        }
    }

    /**
     * 打开简介或问卷页面
     *
     * @param url 页面地址
     */
    public void openIntroduceSurvey(String url) {
        Intent intent = new Intent(this, IntroduceSurveyActivity.class);
        // IntroduceSurveyActivity reads the page address from the base_url extra.
        intent.putExtra("base_url", url);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the captcha helper; the null check covers a screen destroyed before initData
        // created it.
        if (geetestUtils != null) geetestUtils.destory();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here instead of reaching the toast; messages are shown with the
        // long duration.
        Preconditions.checkNotNull(message);
        ToastUtils toast = new ToastUtils();
        toast.setDurationIsLong(true);
        toast.show(message);
    }

    @Override
    public void showLoading() {
        LoadingOverlay.getInstance().showLoading();
    }

    @Override
    public void hideLoading() {
        LoadingOverlay.getInstance().detach();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Assigns mPresenter from LoginComponent, which every presenter call in this class depends
        // on.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new LoginComponent(appComponent, this).loginPresenterProvider.get());
    }
}
