/*
 * Runs a timed voice-answer round in a room. Open and start messages flow in through
 * acceptVoiceAnswer and acceptUpdateTime, which show TKToolVoiceAnswerDialog and drive a
 * CountDownTimer. Students record an mp3 and upload it on submit or timeout, and
 * VoiceUploadResponseHandler announces the result. Teachers and assistants receive results in
 * acceptAnswerResult and send them for speech recognition. One shared instance holds the activity,
 * the VoiceAnswerBean, the timer, sound ids and dialogs, and reset clears all of it and drops that
 * instance.
 */
package com.zalnotra.utils;

import com.google.gson.Gson;
import androidx.core.app.ActivityCompat;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.util.TextUtils;
import com.zalnotra.R;
import com.zalnotra.entity.VoiceAnswerBean;
import com.zalnotra.entity.VoiceSummitBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.toolcase.TKToolVoiceAnswerDialog;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialog.TKCommonDialog;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class TKVoiceTestUtil {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object; reset
     * sets it back to null so the next getInstance call builds a fresh one.
     */
    private static volatile TKVoiceTestUtil mInstance;
    /**
     * Taken from the first acceptVoiceAnswer call; it must be non-null before the permission,
     * recording and upload methods run, and a FragmentActivity for the dialog code to work.
     */
    Activity mActivity;
    private View mRootView;
    /**
     * Zero or below means not loaded yet; reset sets it back to 0 so initSoundPoll loads the sound
     * again.
     */
    private int startVoiceId; //声音提醒的id
    private int submittedId; //显示结果的id
    /**
     * Only value 1 makes showDialog dismiss an already added dialog before showing it again.
     */
    private int uiType = 1;
    private SoundPool soundPool = null;
    VoiceTestListener listener;
    private boolean isVoiceTesting = false;
    private boolean isAudioStateChange = false;
    /**
     * Request code used by both permission requests, so the activity's result callback can match
     * either request.
     */
    public int REQUEST_CODED = 1001;
    /**
     * Set by callers after a denial; VoiceAnswerActionListener combines it with
     * isShowSettingPermission to decide between opening app settings and asking again.
     */
    boolean isGrantDenied = false;
    /**
     * Session state parsed from VoiceAnswering messages; null before the first message and after
     * reset, and read directly by the two helper classes.
     */
    VoiceAnswerBean voiceAnswerBean;
    private boolean isAudioPublish = false;
    public int beforeAudioStatus = -1;
    /**
     * Set on every countdown tick and cleared when the timer finishes or reset runs; cancelling
     * the timer leaves it unchanged.
     */
    private boolean isTimerTick = false;

    public static TKVoiceTestUtil getInstance() {
        // The outer check keeps later calls free of locking, and the second check inside the lock
        // stops two threads from both creating an instance.
        if (mInstance == null) {
            synchronized (TKVoiceTestUtil.class) {
                if (mInstance == null) {
                    mInstance = new TKVoiceTestUtil();
                }
            }
        }
        return mInstance;
    }

    /*初始化声音播放*/
    private void initSoundPoll(Activity mActivity) {
        // The pool and both sound ids are created lazily, so repeated messages reuse them; the
        // pool allows up to 10 streams on the music stream.
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        if (startVoiceId <= 0) {
            startVoiceId = soundPool.load(mActivity, R.raw.readygo, 1);
        }
        if (submittedId <= 0) {
            submittedId = soundPool.load(mActivity, R.raw.result_ok, 1);

        }
    }

    /*开启答题*/
    public void openVoiceAnswer() {
        // Publishes status open to __allExceptAuditor; acceptVoiceAnswer shows the dialog for
        // teachers and assistants when it sees this status.
        JSONObject data = new JSONObject();
        try {
            data.put("status", "open");
            TKRoomManager.getInstance().pubMsg("VoiceAnswering", "VoiceAnswering", "__allExceptAuditor", data, true, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*接收开启答题 开始答题*/
    public void acceptVoiceAnswer(Activity mActivity, String data, long receiveTime, boolean isSystemMsg) {
        // Keeps the first activity it is given; a later call with another activity does not
        // replace it until reset drops the instance.
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
        // The first message creates the bean, and later messages are passed through apply on the
        // existing bean instead of replacing it.
        if (voiceAnswerBean == null) {
            voiceAnswerBean = new Gson().fromJson(data, VoiceAnswerBean.class);
        } else {
            voiceAnswerBean.apply(new Gson().fromJson(data, VoiceAnswerBean.class));
        }
        initSoundPoll(mActivity);
        // Remembers whether this came as a system message; acceptUpdateTime uses the flag to skip
        // the start sound for teachers and assistants.
        voiceAnswerBean.setInList(isSystemMsg);
        if (voiceAnswerBean.isOpen()) {
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                showDialog();
            }
        } else if (voiceAnswerBean.isStart()) {
            voiceAnswerBean.setReceiveTime(receiveTime);
            if (receiveTime == voiceAnswerBean.getReceiveTime()) {
                TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", TKUserUtil.mySelf().getPeerId(), new JSONObject(), false, "VoiceAnswering", null);
            }
        }
    }

    /**
     * Works out how much answer time is left. Delay is the given time minus the stored receive
     * time, and goTime is the bean's time minus that delay, both in seconds since goTime is
     * multiplied by 1000 for the timer. Example: bean time 30, receive time 100, update 105 gives
     * delay 5 and goTime 25. Returns true only when a student is shown the dialog for a running,
     * uncommitted round.
     */
    public boolean acceptUpdateTime(long time) {
        if (voiceAnswerBean != null && voiceAnswerBean.isStart()) {
            long delay = (time - voiceAnswerBean.getReceiveTime());
            long goTime = voiceAnswerBean.getTime() - delay;
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                /*弹框已显示不需要重复显示  只更新已播放的时间显示正确*/
                if (TKToolVoiceAnswerDialog.getInstance().isAdded()) {
                    if (listener != null) {
                        listener.onReceiveStart();
                    }
                } else {
                    showDialog();
                }
                // When the time has already run out, listeners are told the round finished and no
                // timer starts; otherwise the remaining seconds are shown and counted down.
                if (goTime <= 0) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else {
                    if (listener != null) {
                        listener.onTick(goTime);
                    }
                    startCountTime(goTime * 1000);
                }
                /*判断是否为系统消息*/
                if (!voiceAnswerBean.isInList()) {
                    // The start sound plays only when the message was not a system message.
                    soundPool.play(startVoiceId, 1, 1, 1, 0, 1);
                }
            } else if (TKUserUtil.mySelf_isStudent()) {
                if (goTime > 0) {
                    /*已提交后不弹框*/
                    if (voiceAnswerBean.isCommit()) {
                        return false;
                    }
                    showDialog();
                    if (listener != null) {
                        listener.onTick(goTime);
                    }
                    // With a delay of 2 or more the ready phase is skipped and the timer gets 2000
                    // ms extra, so delay 5 and goTime 25 give 27000 ms. Otherwise the ready phase
                    // and start sound run and no timer is started here.
                    if (delay >= 2) {
                        if (listener != null) {
                            listener.onSkipReady();
                        }
                        startCountTime(goTime * 1000 + 2000);
                    } else {
                        if (listener != null) {
                            listener.onReceiveStart();
                        }
                        soundPool.play(startVoiceId, 1, 1, 1, 0, 1);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /*开始计时*/
    final void startCountTime(long goTme) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(goTme + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimerTick = true;
                if (listener != null) {
                    listener.onTick(millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                isTimerTick = false;
                // When the countdown ends on its own, a student who has not committed is submitted
                // automatically before listeners get onFinish; a cancelled timer reaches neither
                // step.
                if (TKUserUtil.mySelf_isStudent()) {
                    if (voiceAnswerBean != null && !voiceAnswerBean.isCommit()) {
                        submitRecord();
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Shows the shared dialog again, wired to the current root view and a fresh
     * VoiceAnswerActionListener; mActivity must be a FragmentActivity or the cast throws.
     */
    public void showDialog() {
        if (uiType == 1) {
            if (TKToolVoiceAnswerDialog.getInstance().isAdded()) {
                TKToolVoiceAnswerDialog.getInstance().dismissDialog();
            }
        }
        TKToolVoiceAnswerDialog.getInstance().setRootView(mRootView);
        TKToolVoiceAnswerDialog.getInstance().setListener(new VoiceAnswerActionListener(this));
        TKToolVoiceAnswerDialog.getInstance().showDialog(((FragmentActivity) mActivity).getSupportFragmentManager(), "TKToolVoiceAnswerDialog");
    }

    /**
     * Redo confirmation dialog, created lazily by VoiceAnswerActionListener and dismissed by
     * submitRecord and reset.
     */
    TKCommonDialog redoDialog;
    /**
     * Current countdown; startCountTime, reset and a successful upload cancel it.
     */
    CountDownTimer timer;

    /**
     * Stops any recording in progress first, then records to a new file named after the current
     * time in milliseconds under the app's external audio folder. filePath keeps that path for
     * submitRecord.
     */
    public void startRecord() {
        TKRoomManager.getInstance().stopAudioRecording();
        String name = System.currentTimeMillis() + ".mp3";
        TKRoomManager.getInstance().startAudioRecording(mActivity.getExternalFilesDir("audio") + "/" + name, true, false);
        filePath = mActivity.getExternalFilesDir("audio") + "/" + name;
    }

    /**
     * Closes the redo and upload-fail dialogs and stops recording so the file is complete, then
     * uploads it; if no recording was started, filePath is null or empty and nothing is uploaded.
     */
    final void submitRecord() {
        if (redoDialog != null) {
            redoDialog.dismiss();
        }
        if (uploadFailDialog != null) {
            uploadFailDialog.dismiss();
        }
        TKRoomManager.getInstance().stopAudioRecording();
        if (!TextUtils.isEmpty(filePath)) {
            uploadFile(new File(filePath));
        }
    }

    /**
     * Creates the pool if needed so the submitted sound can be played even without initSoundPoll;
     * the sound id itself comes only from initSoundPoll.
     */
    final void showResult() {
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.play(submittedId, 1, 1, 1, 0, 1);
    }

    /**
     * Ignored when no round is active; only teachers and assistants parse the submission and send
     * it for recognition.
     */
    public void acceptAnswerResult(String data) {
        if (voiceAnswerBean == null) {
            return;
        }
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
            VoiceSummitBean voiceSummitBean = new Gson().fromJson(data, VoiceSummitBean.class);
            transVoice(voiceSummitBean);
        }
    }

    /**
     * Retry dialog shown by VoiceUploadResponseHandler when an upload fails.
     */
    TKCommonDialog uploadFailDialog;
    /**
     * Path of the latest recording set by startRecord; reset sets it to an empty string.
     */
    private String filePath;

    /*上传文件*/
    private void uploadFile(File file) {
        if (listener != null) {
            listener.onUpload();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://" + WBSession.host + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + "/ClientAPI/upload";
        //定义传递的参数
        RequestParams params = new RequestParams();
        try {
            params.put("companyid", RoomInfo.getInstance().getCompanyid());
            params.put("serial", RoomInfo.getInstance().getSerial());
            params.put("userid", TKUserUtil.mySelf().getPeerId());
            params.put("nickname", TKUserUtil.mySelf().getNickName());
            /**文件*/
            params.put("filedata", file, "multipart/form-data");
            params.put("source", "voiceAnswer");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //上传文件
        client.post(url, params, new VoiceUploadResponseHandler(this));
    }

    /**
     * Asks the sentenceRecognition endpoint to transcribe a student's uploaded audio in the
     * round's language, through a signed post that passes the same utc value as ts in the params
     * and to the signature.
     */
    private void transVoice(VoiceSummitBean voiceSummitBean) {
        String api = "/client/ui/v1/sentenceRecognition";
        String url = api;

        long utc = System.currentTimeMillis();
        RequestParams params3 = new RequestParams();
        params3.put("companyId", RoomInfo.getInstance().getCompanyid());
        params3.put("serial", RoomInfo.getInstance().getSerial());
        params3.put("userId", TKUserUtil.mySelf().getPeerId());
        params3.put("nickname", TKUserUtil.mySelf().getNickName());
        params3.put("ts", utc);
        params3.put("objectUrl", voiceSummitBean.getAudioUrl());
        params3.put("inputLang", voiceAnswerBean.getLang());

        HttpHelp.getInstance().postSign(
                url,
                RoomInfo.getInstance().getSerial(),
                TKUserUtil.mySelf_peerId(),
                utc, params3,
                new ResponseCallBack() {
                    @Override
                    public void success(int code, org.json.JSONObject body) {
                        // Result 0 means success: data is a JSON string holding the Result text
                        // and AudioDuration. A parse error is printed and leaves the text unset.
                        if (body.optInt("result") == 0) {
                            try {
                                org.json.JSONObject data = new org.json.JSONObject(body.optString("data"));
                                String content = data.getString("Result");
                                long duration = data.getLong("AudioDuration");
                                voiceSummitBean.setDuration(duration);
                                voiceSummitBean.setTransContent(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //识别失败
                            voiceSummitBean.setTransContent(mActivity.getString(R.string.tk_no_content));
                        }
                        // On both success and failure the submission is stored under its id, so a
                        // repeat from the same student replaces the earlier entry, and the
                        // listener is told to refresh.
                        if (voiceAnswerBean != null) {
                            voiceAnswerBean.getSummitBeanMap().put(voiceSummitBean.getId(), voiceSummitBean);
                        }
                        if (listener != null) {
                            listener.onReceiveSubmit();
                        }
                    }

                    @Override
                    public void failure(final int code, Throwable error, org.json.JSONObject obj) {
                        if (voiceAnswerBean != null) {
                            voiceAnswerBean.getSummitBeanMap().put(voiceSummitBean.getId(), voiceSummitBean);
                        }
                        if (listener != null) {
                            listener.onReceiveSubmit();
                        }
                    }
                });

    }

    /**
     * Ends the round: clears the bean, cancels the timer, closes dialogs, zeroes sound ids so they
     * reload, releases the pool, dismisses the answer dialog and drops the singleton. The listener
     * and activity stay on this object, but getInstance then returns a new one.
     */
    public void reset() {
        isVoiceTesting = false;
        if (voiceAnswerBean != null) {
            voiceAnswerBean.reset();
        }
        voiceAnswerBean = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (redoDialog != null) {
            redoDialog.dismiss();
        }

        if (uploadFailDialog != null) {
            uploadFailDialog.dismiss();
        }
        startVoiceId = 0;
        submittedId = 0;
        filePath = "";
        isAudioStateChange = false;
        isTimerTick = false;
        if (soundPool != null) {
            soundPool.release();
        }
        if (TKToolVoiceAnswerDialog.getInstance() != null) {
            TKToolVoiceAnswerDialog.getInstance().dismissDialog();
        }
        mInstance = null;
    }

    //是否正在试音
    public boolean isVoiceTesting() {
        return isVoiceTesting;
    }

    public void setVoiceTesting(boolean isVoiceTesting) {
        this.isVoiceTesting = isVoiceTesting;
    }

    public boolean isAudioStateChange() {
        return isAudioStateChange;
    }

    public void setAudioStateChange(boolean audioStateChange) {
        isAudioStateChange = audioStateChange;
    }

    public void setListener(VoiceTestListener listener) {
        this.listener = listener;
    }

    /**
     * On API 33 and later this needs the three media read permissions plus RECORD_AUDIO; earlier
     * versions need external storage read and write plus RECORD_AUDIO. All of them must be granted
     * for true.
     */
    public boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        }
    }

    public boolean isGrantDenied() {
        return isGrantDenied;
    }

    public void setGrantDenied(boolean grantDenied) {
        isGrantDenied = grantDenied;
    }

    /**
     * If any needed permission is missing, the whole set is requested. The request goes out
     * directly when function settings hide the explanation, or after the user confirms an
     * explanation dialog. The request is asynchronous, so the final check fires
     * onPermissionGranted only when everything was already granted at call time.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    requestMediaPermission(null);
                } else {
                    Tools.showPermissionDialog(mActivity, mActivity.getString(R.string.tk_permission_storage_desc) + "\n\n" + mActivity.getString(R.string.tk_permission_micphone_desc),
                            new Tools.OnDialogClick() {
                                @Override
                                public void dialog_ok(Dialog dialog) {
                                    requestMediaPermission(dialog);
                                }
                            });
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    requestLegacyPermission(null);
                } else {
                    Tools.showPermissionDialog(mActivity, mActivity.getString(R.string.tk_permission_storage_desc) + "\n\n" + mActivity.getString(R.string.tk_permission_micphone_desc),
                            new Tools.OnDialogClick() {
                                @Override
                                public void dialog_ok(Dialog dialog) {
                                    requestLegacyPermission(dialog);
                                }
                            });
                }
            }
        }
        if (hasPermission()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        }
    }

    /**
     * Dismisses the explanation dialog when there is one, then requests the four media and
     * microphone permissions under REQUEST_CODED; requestLegacyPermission does the same for the
     * three older permissions.
     */
    private void requestMediaPermission(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO"}, REQUEST_CODED);
    }

    private void requestLegacyPermission(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, REQUEST_CODED);
    }

    /**
     * True when a needed permission is denied and shouldShowRequestPermissionRationale returns
     * false for it, the state in which the system does not prompt again. The storage or media
     * group and the microphone are checked separately, and either one is enough.
     */
    public boolean isShowSettingPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean mCameraHasForbid;
        boolean mRecordHasForbid;
        if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
            mCameraHasForbid = (ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))
                    || (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE"));
            mRecordHasForbid = (ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO"));
            return mCameraHasForbid || mRecordHasForbid;
        } else {
            mCameraHasForbid = (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO"))
                    || (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO"))
                    || (ContextCompat.checkSelfPermission(mActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES"));
            mRecordHasForbid = (ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED && !mActivity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO"));
            return mCameraHasForbid || mRecordHasForbid;
        }
    }

    public boolean isAudioPublish() {
        return isAudioPublish;
    }

    public void setAudioPublish(boolean audioPublish) {
        isAudioPublish = audioPublish;
    }

    public VoiceAnswerBean getVoiceAnswerBean() {
        return voiceAnswerBean;
    }

    public void setRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    public boolean isTimerTick() {
        return isTimerTick;
    }

    /**
     * Callbacks from this class to the UI. Each method has an empty default, so implementers
     * override only the ones they need; onTick receives whole seconds left.
     */
    public interface VoiceTestListener {
        default void onTick(long t) {
        }

        ;

        default public void onFinish() {

        }

        default public void onReceiveStart() {

        }

        default public void onReceiveSubmit() {

        }

        default public void onPermissionGranted() {

        }

        default public void onSkipReady() {

        }

        default public void onUpload() {

        }
    }

    /**
     * Actions that showDialog passes to TKToolVoiceAnswerDialog, implemented by
     * VoiceAnswerActionListener, with empty defaults.
     */
    public interface VoiceActionListener {
        default void onReadyEnd() {
        }

        ;

        default void onStart(long time, String lang) {
        }

        ;

        default void onRedo() {
        }

        ;

        default void onRequestPermission() {
        }

        default void onSubmit() {

        }
    }


}
