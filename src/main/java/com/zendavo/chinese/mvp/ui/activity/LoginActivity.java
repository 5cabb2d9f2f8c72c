/*
 * Runs a login screen whose single form is reshaped by the integer mode: 0 password login, 1
 * SMS-code login, 2 password reset, 3 registration, and 4 a step that sends the stored phone
 * number, a verification token and both typed values to setPasswordAndLogin. Clicks and text
 * events check input and call the injected LoginPresenter, which answers through the LoginView
 * callbacks implemented here. The GT3 captcha sits between the verify-code tap and the presenter:
 * startGeetestVerify builds the config, onButtonClick fetches a token, showJYToken feeds it back,
 * and onDialogResult forwards the captcha fields by mode and region. Shared fields such as mode,
 * regionCode, token, geetestResult, vcodeToken and countDownTimer link these steps, and
 * updateViewForMode is rerun after each change to mode or regionCode.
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

import app.store.FastClickGuard;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.contract.LoginView;
import app.di.component.LoginComponent;
import app.dialog.RegionCodeDialog;
import app.click.UserManager;
import app.store.AppUpdater;
import app.store.JsonUtils2;
import app.store.LoadingOverlay;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.blankj.utilcode.util.StringUtils;
import com.zendavo.chinese.http.model.IntelDialCodeBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.zendavo.chinese.mvp.presenter.LoginPresenter;
import com.zendavo.chinese.mvp.ui.dialog.LoginDialog;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.zendavo.chinese.mvp.ui.view.EditLayout;
import com.blankj.utilcode.util.ToastUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the LoginView callback target and the text listener of elPhone and elPsd, so
 * typing in either field reaches onTextChanged2 and onTextAfterChanged here.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, EditLayout.OnEditClickListener {
    public static final int DEFAULT_INT = 0;

    @BindView(R.id.group_login)
    Group groupLogin;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.group_agreement)
    Group groupAgreement;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.el_phone)
    EditLayout elPhone;
    @BindView(R.id.el_psd)
    EditLayout elPsd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_user_register)
    TextView tvUserRegister;
    @BindView(R.id.tv_reset_psd)
    TextView tvResetPsd;
    @BindView(R.id.tv_msg_login)
    TextView tvMsgLogin;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.et_entry_wx)
    EditLayout etEntryWx;
    @BindView(R.id.et_confirm_password)
    EditLayout etConfirmPassword;
    @BindView(R.id.cl_login)
    ConstraintLayout cl_login;
    /**
     * Screen mode 0 to 4, set from the "type_login" extra (default 1) and by the link taps; a
     * value outside 0 to 4 leaves the title and button text empty.
     */
    public int mode;
    /**
     * Countdown length in seconds; set to 60 only in showVerifyCode and multiplied by 1000 in the
     * captcha onSuccess, so 60 gives a 60000 ms timer.
     */
    public int countdownSeconds;
    /**
     * Running countdown for the verify button, or null; updateViewForMode and onDestroy cancel and
     * clear it, and when it is present updateViewForMode restores the button.
     */
    public VerifyCodeCountDownTimer countDownTimer;
    /**
     * Created in initData and passed to each startGeetestVerify call; released in onDestroy.
     */
    public GT3GeetestUtils geetestUtils;
    /**
     * Rebuilt on each startGeetestVerify call; showJYToken writes the API1 JSON into it, so it
     * must exist before that callback arrives.
     */
    public GT3ConfigBean geetestConfig;
    /**
     * Phone number received through "user_phone" or captured when a reset is submitted in mode 2;
     * mode 4 sends it because entering that mode clears and reuses the phone field.
     */
    public String phoneNumber;
    /**
     * Captcha token from showJYToken, sent with each presenter call that carries captcha fields.
     */
    public String token;
    /**
     * Parsed captcha result holding geetest_challenge, geetest_validate and geetest_seccode; it is
     * never cleared, so a later registration tap in mode 3 outside China reuses it instead of
     * starting a new captcha.
     */
    public JSONObject geetestResult;
    /**
     * Region picker built in initData; its item listener replaces regionCode and redraws the form.
     */
    public RegionCodeDialog regionPicker;
    /**
     * Token from showVerifyCode; mode 1 and 3 in China, and modes 2 and 4, refuse to submit while
     * it is empty.
     */
    public String vcodeToken;
    /**
     * Current region; isChina() chooses between the domestic and international branches
     * throughout, and saveRegionPrefs persists its code and dial code.
     */
    public IntelDialCodeBean.RegionCodeBean regionCode;

    /**
     * 更新最终展示页面
     */
    public final void updateViewForMode() {
        // A pending countdown is cancelled and the verify button restored to its clickable, themed
        // "get code" state, so a mode switch never leaves a stale countdown on the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            elPhone.setVerifyColor(getResources().getColor(R.color.app_color_theme_6));
            elPhone.setVerifyText(getString(R.string.app_get_sms_code));
            elPhone.setVerifyClickable(true);
        }
        String title, buttonText;
        // Picks title and button text per mode; mode 3 also gates the button on the agreement box,
        // and mode 4 empties the phone field because that field takes a different entry there.
        switch (mode) {
            case 0:
            case 1:
                title = getString(R.string.login_title);
                buttonText = getString(R.string.app_login);
                break;
            case 2:
                title = getString(R.string.app_reset_password);
                buttonText = getString(R.string.app_submit_reset_password);
                break;
            case 3:
                title = getString(R.string.app_user_register);
                buttonText = getString(R.string.register);
                tvLogin.setEnabled(cbAgreement.isChecked());
                break;
            case 4:
                title = getString(R.string.app_phone_message_login);
                buttonText = getString(R.string.app_login_2);
                elPhone.setEtText("");
                elPhone.setSelection(0);
                break;
            default:
                title = "";
                buttonText = "";
                break;
        }
        // Every mode except 4 refills the phone field with the remembered number, for example when
        // going from reset back to password login.
        if (mode != 4) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                elPhone.setEtText(phoneNumber);
            }
        }
        // Modes 1 and 2 run with the region forced to cn/+86, and hiding the dial-code label and
        // icon removes the taps that open the region picker.
        if (mode == 1 || mode == 2) {
            elPhone.setNameVisible(View.GONE);
            elPhone.setIconVisible(View.GONE);
        } else {
            elPhone.setNameVisible(View.VISIBLE);
            elPhone.setIconVisible(View.VISIBLE);
        }
        tvTitle.setText(title);
        tvLogin.setText(buttonText);
        // The login links group shows only in mode 0, the agreement group hides in modes 2 and 4,
        // the back arrow hides only in mode 0, and the verify button shows only in modes 1, 2 and
        // 3.
        groupLogin.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
        groupAgreement.setVisibility((mode == 2 || mode == 4) ? View.GONE : View.VISIBLE);
        ivBack.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        elPhone.setVerifyVisible(mode == 0 || mode == 4 ? View.GONE : View.VISIBLE);
        // The phone field takes at most 11 digits as a number except in mode 4, where it becomes
        // masked text of up to 20 characters; the verify tap's check for exactly 11 characters
        // relies on this cap.
        elPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mode == 4 ? 20 : 11)});
        elPhone.setHint(mode == 4 ? R.string.app_login_hint_2 : R.string.app_login_hint);
        elPhone.setInputType(mode == 4 ? InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        elPhone.setIvVisible(mode == 4 ? View.VISIBLE : View.GONE);
        // The second field is cleared on each redraw; it is masked text with a visibility toggle
        // in modes 0 and 4 and a numeric code entry otherwise, and its hint splits the same way
        // (mode 0, mode 4, any other).
        elPsd.setText("");
        elPsd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        elPsd.setInputType((mode == 0 || mode == 4) ? (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) : InputType.TYPE_CLASS_NUMBER);
        elPsd.setHint(mode == 0 ? R.string.app_login_hint_3 : (mode != 4 ? (R.string.app_login_hint_5) : R.string.app_login_hint_2_));
        elPsd.setIvVisible((mode == 0 || mode == 4) ? View.VISIBLE : View.GONE);
        // The region branch runs last and overrides the generic settings above; in China the
        // etEntryWx and confirm-password fields are hidden and the switch adjusts the dial-code
        // label and register link for modes 0, 1, 3 and 4.
        if (regionCode.isChina()) {
            etEntryWx.setVisibility(View.GONE);
            etConfirmPassword.setVisibility(View.GONE);
            switch (mode) {
                case 0:
                    elPhone.setNameVisible(View.VISIBLE);
                    elPhone.setNameText(regionCode.getDial_code());
                    elPhone.setIconVisible(View.VISIBLE);
                    elPsd.setNameVisible(View.GONE);
                    tvUserRegister.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    elPsd.setNameVisible(View.GONE);
                    tvUserRegister.setVisibility(View.INVISIBLE);
                    break;
                case 3://注册
                    elPhone.setNameVisible(View.VISIBLE);
                    elPhone.setNameText(regionCode.getDial_code());
                    elPhone.setIconVisible(View.VISIBLE);
                    elPsd.setNameVisible(View.GONE);
                    tvUserRegister.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    elPhone.setNameVisible(View.GONE);
                    elPhone.setIconVisible(View.GONE);
                    elPsd.setNameVisible(View.GONE);
                    tvUserRegister.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            etConfirmPassword.setText("");
            switch (mode) {
                case 0:
                    elPhone.setNameVisible(View.VISIBLE);
                    elPhone.setNameText(regionCode.getDial_code());
                    elPhone.setIconVisible(View.VISIBLE);
                    etEntryWx.setVisibility(View.GONE);
                    elPsd.setNameVisible(View.GONE);
                    etConfirmPassword.setVisibility(View.GONE);
                    tvUserRegister.setVisibility(View.VISIBLE);
                    break;
                case 3://注册
                    // International registration takes no SMS code, so the verify button is hidden
                    // and the second field becomes a masked password with a confirm field below
                    // it; the captcha is started from the submit tap instead.
                    elPhone.setVerifyVisible(View.GONE);
                    elPhone.setNameVisible(View.VISIBLE);
                    elPhone.setNameText(regionCode.getDial_code());
                    elPhone.setIconVisible(View.VISIBLE);
                    etEntryWx.setVisibility(View.VISIBLE);
                    etEntryWx.setHint(R.string.hint_please_input_enterprise_wx);

                    elPsd.setNameVisible(View.VISIBLE);
                    elPsd.setNameText(getString(R.string.password));
                    elPsd.setHint(R.string.hint_please_input_password);
                    elPsd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    elPsd.setIvVisible(View.VISIBLE);

                    etConfirmPassword.setVisibility(View.VISIBLE);
                    etConfirmPassword.setNameText(getString(R.string.hint_confirm_password));
                    etConfirmPassword.setHint(R.string.hint_please_input_confirm_password);
                    etConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etConfirmPassword.setIvVisible(View.VISIBLE);

                    tvUserRegister.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_verify_code, R.id.tv_login, R.id.tv_msg_login, R.id.tv_reset_psd, R.id.tv_user_register, R.id.tv_user_agreement, R.id.tv_user_protocol})
    public void onClick(View v) {
        // Taps that FastClickGuard reports as too quick for the same view id are dropped before
        // any handling.
        if (FastClickGuard.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow leaves the screen through the same path as the system Back key.
                onBackPressed();
                break;
            case R.id.tv_msg_login:
                // SMS login and reset both switch the region to cn/+86 before redrawing, matching
                // what initData does for modes 1 and 2.
                regionCode.setCode("cn");
                regionCode.setDial_code("+86");
                mode = 1;//短信
                updateViewForMode();
                break;
            case R.id.tv_reset_psd:
                regionCode.setCode("cn");
                regionCode.setDial_code("+86");
                mode = 2;// 重置密码
                updateViewForMode();
                break;
            case R.id.tv_user_register://注册
                mode = 3;
                updateViewForMode();
                break;
            case R.id.tv_user_protocol:
                Intent intent1 = new Intent(this, AgreementActivity.class);
                intent1.putExtra("agreement_type", 0);
                ArmsUtils.startActivity(intent1);
                break;
            case R.id.tv_user_agreement:
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("agreement_type", 1);
                ArmsUtils.startActivity(intent2);
                break;
            case R.id.tv_verify_code:
                // The captcha starts only for an 11-character phone entry; anything else shows a
                // hint and nothing is sent.
                if (elPhone.getText().length() == 11) {
                    startGeetestVerify(geetestUtils);//验证码SDK
                    return;
                } else {
                    showMessage(getString(R.string.app_login_hint_6));
                    return;
                }


            case R.id.tv_login:
                // Submission stops without a connection before any mode-specific check runs.
                if (!DeviceUtils.hasInternet(this)) {
                    showMessage(getString(R.string.app_no_internet));//没有网络
                    return;
                }
                switch (mode) {
                    case 0:
                        // An unchecked agreement box opens LoginDialog, whose confirm callback
                        // ticks the box and closes; the user then taps login again to submit.
                        if (!cbAgreement.isChecked()) {
                            LoginDialog dialog = new LoginDialog();
                            dialog.setListener(() -> {
                                cbAgreement.setChecked(true);
                                dialog.dismiss();
                            });
                            dialog.show(getSupportFragmentManager(), "LoginDialog");
                        } else {
                            // Domestic login needs at least 11 characters in the phone field;
                            // international login sends the region code to loginOneKey with no
                            // length check.
                            if (regionCode.isChina()) {
                                if (4 == mode || elPhone.getText().length() >= 11) {
                                    mPresenter.login(elPhone.getText(), elPsd.getText());//手机号+密码登录
                                } else {
                                    showMessage(getString(R.string.app_login_hint_1));
                                    return;
                                }
                            } else {
                                mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
                            }
                            // Region prefs are saved right after the request is issued, without
                            // waiting for its outcome.
                            saveRegionPrefs();
                        }
                        break;
                    case 1://短信登录
                    case 3://注册

                        if (!cbAgreement.isChecked()) {
                            LoginDialog dialog = new LoginDialog();
                            dialog.setListener(() -> {
                                cbAgreement.setChecked(true);
                                dialog.dismiss();
                            });
                            dialog.show(getSupportFragmentManager(), "LoginDialog");
                        } else {
                            // In China both SMS login and registration need a vcodeToken, which
                            // exists only after showVerifyCode has handled a sent code.
                            if (regionCode.isChina()) {//注册+短信登录
                                if (TextUtils.isEmpty(vcodeToken)) {
                                    showMessage(getString(R.string.tips_not_send_verify_code));
                                    return;
                                }
                                mPresenter.verifyCodeLogin(elPhone.getText(), vcodeToken, elPsd.getText());
                            } else {
                                // International registration is checked in this order: etEntryWx
                                // text, password, confirm password, password rule, equality, then
                                // the captcha; the first failure shows its message and stops.
                                if (TextUtils.isEmpty(etEntryWx.getText())) {
                                    showMessage(getString(R.string.hint_please_input_enterprise_wx));
                                    return;
                                }
                                String password = elPsd.getText();
                                if (TextUtils.isEmpty(password)) {
                                    showMessage(getString(R.string.app_login_hint_3));
                                    return;
                                }
                                String confirmPassword = etConfirmPassword.getText();
                                if (TextUtils.isEmpty(confirmPassword)) {
                                    showMessage(getString(R.string.app_confirm_password_hint));
                                    return;
                                }
                                // Accepts 6 to 20 characters from digits, letters and the listed
                                // symbols, while the lookaheads reject strings of only digits,
                                // only lowercase, only uppercase or only symbols; "abc123" and
                                // "Abcdef" pass, "123456" and "abcdef" fail.
                                String pattern = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![,@\\$\\.#%'\\+\\*\\-:;^_`]+$)[,@\\$\\.#%'\\+\\*\\-:;^_`0-9A-Za-z]{6,20}$";
                                // The rule is tested on the confirm text; since the next check
                                // demands it equal the password, the password is held to the same
                                // rule.
                                String psw = etConfirmPassword.getText();
                                boolean matches = !StringUtils.isEmpty(psw) && psw.matches(pattern);
                                if (!matches) {
                                    showMessage(getString(R.string.app_password_hint_2));
                                    return;
                                }
                                if (!password.equals(confirmPassword)) {
                                    showMessage(getString(R.string.app_password_hint_3));
                                    return;
                                }
                                try {
                                    // Without a captcha result the captcha starts and this tap
                                    // ends; onDialogResult then sends register itself for mode 3
                                    // outside China.
                                    if (geetestResult == null) {
                                        startGeetestVerify(geetestUtils);
                                        return;
                                    } else {
                                        mPresenter.register(regionCode.getCode(), elPhone.getText(), elPsd.getText(), etEntryWx.getText(), token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            saveRegionPrefs();
                        }
                        break;
                    case 2://找回密码
                        // A reset needs a vcodeToken; the typed phone is saved to phoneNumber
                        // before checkVerifyCode because updateViewForMode clears that field when
                        // entering mode 4.
                        if (TextUtils.isEmpty(vcodeToken)) {
                            showMessage(getString(R.string.tips_not_send_verify_code));
                            return;
                        }
                        phoneNumber = elPhone.getText();
                        mPresenter.checkVerifyCode(elPhone.getText(), vcodeToken, elPsd.getText());
                        break;
                    case 4:
                        if (TextUtils.isEmpty(vcodeToken)) {
                            showMessage(getString(R.string.tips_not_send_verify_code));
                            return;
                        }
                        // Mode 4 sends the saved phoneNumber, the token and the texts of both
                        // fields, the first of which now holds masked text rather than a phone
                        // number.
                        mPresenter.setPasswordAndLogin(phoneNumber, vcodeToken, elPhone.getText(), elPsd.getText());
                        break;
                }
                break;
        }
    }

    /**
     * Persists the current region code and dial code through UserManager; called after the login
     * and registration submits.
     */
    public final void saveRegionPrefs() {
        UserManager.getInstance().saveRegionCode(regionCode.getCode());
        UserManager.getInstance().saveDialCode(regionCode.getDial_code());
    }

    @Override
    public final int initView(Bundle savedInstanceState) {
        // Layout resource returned for the base class to inflate.
        return R.layout.app_activity_login;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both the icon and the dial-code label open the same picker; the listeners read
        // regionCode and regionPicker only when tapped, so the values assigned in initData or by
        // the picker are used.
        super.onCreate(savedInstanceState);
        elPhone.setIconSize(15, 15);
        elPhone.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the current region code through its static selectedDialCode
                // field before it is shown.
                RegionCodeDialog.selectedDialCode = regionCode.getCode();
                regionPicker.show(getSupportFragmentManager(), "选择国家或地区");
            }
        });
        elPhone.setTvNameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionCodeDialog.selectedDialCode = regionCode.getCode();
                regionPicker.show(getSupportFragmentManager(), "选择国家或地区");
            }
        });

        // The registration-only fields re-evaluate the submit button after each edit, as elPhone
        // and elPsd do through this activity's own listener methods.
        etConfirmPassword.setOnEditClickListener(new EditLayout.OnEditClickListener() {
            @Override
            public void onTextChanged2() {

            }

            @Override
            public void onTextAfterChanged() {
                updateLoginButtonState();
            }
        });
        etEntryWx.setOnEditClickListener(new EditLayout.OnEditClickListener() {
            @Override
            public void onTextChanged2() {

            }

            @Override
            public void onTextAfterChanged() {
                updateLoginButtonState();
            }
        });

    }


    @Override
    public final void initData(Bundle savedInstanceState) {
        // Starts from the default region; the picker callback swaps in the chosen bean and
        // redraws.
        regionCode = IntelDialCodeBean.getDefaultRegion();
        regionPicker = new RegionCodeDialog();
        regionPicker.setOnItemClickListener(bean -> {

            regionCode = bean;
            updateViewForMode();
        });
        Intent intent = getIntent();
        // Mode comes from "type_login", defaulting to 1.
        this.mode = intent.getIntExtra("type_login", 1);
        // Modes 1 and 2 force cn/+86; any other mode takes the region from the "object" extra,
        // which must then be present because the region is read a few lines below.
        if (this.mode == 1 || this.mode == 2) {
            regionCode.setCode("cn");
            regionCode.setDial_code("+86");
        } else {
            regionCode = (IntelDialCodeBean.RegionCodeBean) intent.getSerializableExtra("object");
        }
        // "agreement" and "user_phone" are the same extras that onBackPressed returns, so this
        // state round-trips between the screen and its caller.
        boolean agreement = intent.getBooleanExtra("agreement", false);
        phoneNumber = intent.getStringExtra("user_phone");
        geetestUtils = new GT3GeetestUtils(this);
        elPhone.setEtText(phoneNumber);
        elPhone.setOnEditClickListener(this);
        elPsd.setOnEditClickListener(this);
        // The listener is attached before the box is set from the extra, so a restored checked
        // state runs updateLoginButtonState.
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateLoginButtonState();
        });
        cbAgreement.setChecked(agreement);
        elPhone.setNameText(regionCode.getDial_code());
        // First full layout pass, after mode, region and phone are all known.
        updateViewForMode();
    }

    /**
     * 更新登录按钮状态
     */
    public final void updateLoginButtonState() {
        // In China both fields must be non-empty; outside China the phone must be non-empty, mode
        // 3 also needs etEntryWx, password and confirm, modes 0, 1, 2 and 4 need the second field,
        // and any other mode keeps the button disabled.
        if (regionCode.isChina()) {
            tvLogin.setEnabled(!TextUtils.isEmpty(elPhone.getText()) && !TextUtils.isEmpty(elPsd.getText()));
        } else {
            if (TextUtils.isEmpty(elPhone.getText())) {
                this.tvLogin.setEnabled(false);
                return;
            }
            if (3 == mode) {
                this.tvLogin.setEnabled(!(TextUtils.isEmpty(etEntryWx.getText()) || TextUtils.isEmpty(elPsd.getText()) || TextUtils.isEmpty(etConfirmPassword.getText())));
            } else {
                tvLogin.setEnabled(mode == 0 || mode == 1 || mode == 4 || mode == 2 ? !TextUtils.isEmpty(elPsd.getText()) : false);
            }
        }
    }

    @Override
    public final void onTextChanged2() {
        // Text changes in elPhone or elPsd re-evaluate the submit button.
        updateLoginButtonState();
    }

    @Override
    public final void onDoneAction() {
        // The keyboard done action submits only in mode 0, with the same domestic/international
        // split as the login button, then saves region prefs and hides the keyboard.
        if (mode == 0) {
            if (regionCode.isChina()) {
                mPresenter.login(elPhone.getText(), elPsd.getText());//手机号+密码登录
            } else {
                mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
            }
            saveRegionPrefs();
            DeviceUtils.hideSoftKeyboard(this, elPsd);
        }
    }

    @Override
    public final void onTextAfterChanged() {
        updateLoginButtonState();
    }

    @Override
    public final void onNextAction() {
        // Puts the cursor at the end of the second field's text, or at 0 when it is empty.
        elPsd.setSelection(TextUtils.isEmpty(elPsd.getText()) ? 0 : elPsd.getText().length());
    }

    @Override
    public final void setupActivityComponent(AppComponent appComponent) {
        // Builds a LoginComponent for this view and injects its presenter into mPresenter.
        BaseActivity_MembersInjector.injectMPresenter(this, new LoginComponent(appComponent, this).loginPresenterProvider.get());
    }

    @Override
    public final void showMessage(String message) {
        // A null message throws here; any other message shows as a long toast.
        Preconditions.checkNotNull(message);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(message);
    }

    @Override
    public final void killMyself() {
        finish();
    }

    @Override
    public final void showJYToken(JYTokenBean bean) {
        // Keeps the token for later presenter calls and turns the bean into JSON for the config's
        // API1 data; a JSON failure is only printed and getGeetest still runs.
        token = bean.getToken();
        try {
            String json = JsonUtils2.getInstance().toJson(bean);
            JSONObject jsonObject = new JSONObject(json);
            geetestConfig.setApi1Json(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        geetestUtils.getGeetest();
    }

    @Override
    public final void showLogin(int type, LoginBean bean) {
        // Acts only when the response carries a non-zero notice code: it flags
        // AppUpdater.downloading and shows UpgradeDialog; dismissing with code 1 opens the main
        // screen for either type, any other code closes this screen.
        if (bean != null && bean.getNotice_code() != 0) {
            AppUpdater.downloading = true;
            UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(bean.getNotice_code(), bean.getNotice_txt());
            upgradeDialog.setOnUpdateClickListener(new UpgradeDialog.UpdateCallback() {
                @Override
                public void onDismiss() {
                    if (bean.getNotice_code() == 1) {
                        if (type == 0) {
                            onRegisterDone();
                        } else {
                            onRegisterDone();
                        }
                        upgradeDialog.dismiss();
                    } else {
                        killMyself();
                    }
                }

                @Override
                public void onUpdate() {
                    // The update action hands the bean's URL to AppUpdater to check and download.
                    AppUpdater.getInstance().checkAndDownload(LoginActivity.this, bean.getUrl(), getSupportFragmentManager());
                }
            });
            upgradeDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public final void showVerifyCode(VcodeBean bean) {
        // A sent code shows the captcha success dialog, stores the returned token as vcodeToken
        // and sets the countdown to 60 seconds for the onSuccess timer.
        geetestUtils.showSuccessDialog();
        vcodeToken = bean.getToken();
        countdownSeconds = 60;
    }

    @Override
    public final void showLoading() {
        LoadingOverlay.getInstance().showLoading();
    }

    @Override
    public final void hideLoading() {
        LoadingOverlay.getInstance().detach();
    }

    @Override
    public final void showLoginSuccess() {
    }

    @Override
    public final void showLoginFailure() {
        // A failure result also goes to the main screen through onRegisterDone.
        onRegisterDone();
    }

    @Override
    public final void onSmsSent() {
        // Switches to mode 4 and redraws, which clears the phone field for its new use.
        mode = 4;
        updateViewForMode();
    }

    @Override
    public final void onLoginCancel() {
        // A cancelled login restarts the captcha flow.
        startGeetestVerify(geetestUtils);//验证码SDK
    }

    @Override
    public final void onBackPressed() {
        // The result intent returns the phone text and agreement state, plus the region in mode 3,
        // under the keys initData reads; a running countdown gets its finish callback before the
        // screen closes.
        Intent intent = new Intent();
        if (mode == 3) {//注册
            intent.putExtra("object", this.regionCode);
        }
        intent.putExtra("user_phone", elPhone.getText());
        intent.putExtra("agreement", cbAgreement.isChecked());
        setResult(RESULT_OK, intent);
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
        super.onBackPressed();
    }

    /**
     * 获取极验验证码
     */
    public final void startGeetestVerify(final GT3GeetestUtils geetestUtils) {
        // A new config is built on each run: pattern 1, not cancelable by outside touch, system
        // language, and 10000 ms for both the request and web view timeouts.
        geetestConfig = new GT3ConfigBean();
        geetestConfig.setPattern(1);
        geetestConfig.setCanceledOnTouchOutside(false);
        geetestConfig.setLang(null); //自动识别系统语言
        geetestConfig.setTimeout(10000);
        geetestConfig.setWebviewTimeout(10000);
        geetestConfig.setListener(new GT3Listener() {

            @Override
            public void onReceiveCaptchaCode(int code) {
            }

            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                // The result JSON is kept in geetestResult and routed by mode: 2 requests a reset
                // code, 0 closes the dialog and calls userProfileUpdate, China otherwise requests
                // an SMS code, and outside China mode 3 registers directly while other modes
                // request a code.
                try {
                    geetestResult = new JSONObject(result);
                    if (mode == 2) {/*忘记密码*/
                        mPresenter.registerVerifyCode(elPhone.getText(), token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"));
                    } else {
                        try {
                            if (mode == 0) {
                                geetestUtils.dismissGeetestDialog();
                                mPresenter.userProfileUpdate(token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"), elPhone.getText());
                            } else {
                                if (regionCode.isChina()) {
                                    mPresenter.getVerifyCode(elPhone.getText(), token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"));
                                } else {
                                    if (mode == 3) {
                                        // International registration sends the form with the
                                        // captcha fields, shows the success dialog and saves
                                        // region prefs in one step.
                                        mPresenter.register(regionCode.getCode(), elPhone.getText(), elPsd.getText(), etEntryWx.getText(), token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"));
                                        geetestUtils.showSuccessDialog();
                                        saveRegionPrefs();
                                    } else {
                                        mPresenter.getVerifyCode(elPhone.getText(), token, geetestResult.getString("geetest_challenge"), geetestResult.getString("geetest_validate"), geetestResult.getString("geetest_seccode"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onButtonClick() {
                // Tapping the captcha button asks the presenter for a token, which comes back
                // through showJYToken.
                mPresenter.getJYToken();

            }

            @Override
            public void onSuccess(String result) {
                // The dialog closes, the verify button is disabled and a VerifyCodeCountDownTimer
                // of countdownSeconds times 1000 ms starts; with the 60 set by showVerifyCode that
                // is 60000 ms.
                geetestUtils.dismissGeetestDialog();
                elPhone.setVerifyClickable(false);
                countDownTimer = new VerifyCodeCountDownTimer(LoginActivity.this, countdownSeconds * 1000);
                countDownTimer.start();
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
            }

            @Override
            public void onClosed(int i) {
            }

            @Override
            public void onStatistics(String result) {
            }
        });

        // The config must be passed to init before startCustomFlow begins the flow.
        geetestUtils.init(geetestConfig);
        geetestUtils.startCustomFlow();
    }

    @Override
    public final void onVcodeCountdown() {
        // Submits the login with the same domestic/international split as mode 0, then saves
        // region prefs.
        if (regionCode.isChina()) {
            mPresenter.login(elPhone.getText(), elPsd.getText());//手机号+密码登录
        } else {
            mPresenter.loginOneKey(elPhone.getText(), elPsd.getText(), regionCode.getCode());
        }

        saveRegionPrefs();
    }

    @Override
    public final void onRegisterDone() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK starts MainActivity as the root of a fresh task,
        // removing this screen and everything beneath it; killMyself then finishes this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArmsUtils.startActivity(intent);
        killMyself();
    }

    @Override
    public final void onBindDone() {
        // Shows the captcha success dialog, then closes the captcha dialog.
        geetestUtils.showSuccessDialog();
        geetestUtils.dismissGeetestDialog();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A running countdown is cancelled and dropped when the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 释放资源
        if (this.geetestUtils != null) {
            this.geetestUtils.destory();
        }

    }
}
