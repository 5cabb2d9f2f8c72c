/*
 * A bottom-anchored sign-in dialog for a live room that shows a prompt with a shrinking arc
 * progress and sends a sign-in request when its button is tapped. setSignData must run before
 * show: it stores the model that requestSignIn reads and builds the CountDownTimer, which show
 * then starts. A successful request saves the sign-in flag in shared preferences, sends a sign-in
 * signal and closes the dialog. The timer running out also closes it, and dismissPopup cancels and
 * drops the timer so it cannot fire again.
 */
package com.zalnotra.ui.vlive;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.live.TKArcProgress;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveSignalingApi;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.utils.SharePreferenceUtil;

/**
 * 签到弹框
 */
public class TKLiveSignDialog extends Dialog {

    private final Context mContext;
    private View mView;
    private TextView mSignBtn;
    private TKArcProgress mProgressView;
    private TextView mDescTv;
    private CountDownTimer mCountDownTimer;
    /**
     * Set when the button is tapped and cleared in both request callbacks, so only one sign-in
     * request is in flight at a time.
     */
    private boolean isSigning;
    /**
     * Set by setSignData; requestSignIn reads its sign-in id, so this must be set before the
     * button can be tapped.
     */
    private TKSignInModel model;

    public TKLiveSignDialog(Context context) {
        this(context, R.style.TKLiveFormDialog);
    }

    /**
     * The order matters: initWindowView inflates mView, initView looks up the children inside it,
     * and initListener needs mSignBtn to exist.
     */
    public TKLiveSignDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initWindowView();
        initView();
        initListener();
    }

    private void initListener() {
        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps while a request is pending are ignored instead of sending a second
                // request.
                if (isSigning){
                    return;
                }
                isSigning = true;
                requestSignIn();
            }
        });
    }

    private void initView() {
        mSignBtn = mView.findViewById(R.id.tv_live_sign_btn);
        mProgressView = mView.findViewById(R.id.progress_live_sign);
        mDescTv = mView.findViewById(R.id.tv_live_sign_desc);
    }

    private void initWindowView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_v_live_signin, null);
        setContentView(this.mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //此处可以设置dialog显示的位置
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        //设置点击外部不能取消
        setCanceledOnTouchOutside(false);
    }


    /**
     * 关闭弹窗
     */
    public void dismissPopup() {
        // Called from the timer's finish and from the success callback, so it checks isShowing
        // before dismissing. The timer is nulled so a later show without a new setSignData starts
        // no countdown.
        if (isShowing()){
            dismiss();
        }
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
    }

    /**
     * 请求签到
     */
    public void requestSignIn() {
        // The model must already be set by setSignData. Both callbacks clear isSigning so the
        // button works again after a failure.
        TKLiveApi.getInstance().requestSignIn(model.getSigninid(), new TKBaseResponseCallBack() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                isSigning = false;
                TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.request_failed));
            }

            @Override
            public void onSuccess(String response) {
                isSigning = false;
                // The flag is saved before the signal is sent and the dialog closes.
                SharePreferenceUtil.saveLiveRoomSignInInfo(mContext, true);

                TKLiveSignalingApi.getInstance().sendSignalingSignIn();
                dismissPopup();
                TKToast.showImageToast(mContext, mContext.getString(R.string.sign_in_success), R.drawable.tk_ic_signin_success);
            }
        });
    }

    public void setSignData(TKSignInModel signataModel, long signDate, boolean isReceiveSignaledData) {

        model = signataModel;

        mDescTv.setText(signataModel.getPrompt());

        //倒计时时长，收到信令时减去已经过去的服务器时间
        long prompt = signataModel.getTimer() + 950 - (isReceiveSignaledData ? (RoomOperation.serviceTime  - signDate) * 1000 : 0);
        int totalMax = (int) (signataModel.getTimer() / 1000);
        // When the data came from a signal, the arc max stays at the full duration (30 in the
        // example), so progress starts at about 20.95 of 30. Otherwise max is the padded duration
        // in whole seconds: 30950 / 1000 = 30.
        int max = !isReceiveSignaledData ? (int) (prompt / 1000) : totalMax;
        mProgressView.setMax(max);

        // Replacing any earlier timer keeps a second setSignData call from leaving two countdowns
        // running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The timer ticks every 50 ms; it is only created here and is started by show.
        mCountDownTimer = new CountDownTimer(prompt, 50 /*什么时候回调*/) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is fed in fractional seconds so it matches the seconds-based max.
                mProgressView.setProgress(millisUntilFinished / 1000f);
            }

            @Override
            public void onFinish() {
                dismissPopup();
            }
        };
    }

    @Override
    public void show() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
        super.show();
    }


}
