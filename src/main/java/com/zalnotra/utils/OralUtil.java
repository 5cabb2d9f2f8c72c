/*
 * Runs a timed spoken-assessment round: a room message sets up the task, a popup counts down while
 * the microphone records to a file, and the recording is sent to a speech-evaluation SDK whose
 * score becomes a star level or a plain result. One singleton holds the round's state, including
 * task text, time limit, thresholds, file path, retry counter and flags, and the popup callbacks,
 * SDK listener and upload callbacks all read and change it. The context, root view and fragment
 * must be set first, acceptAss called when a task arrives, then isShowOralDialog to open the
 * popup. Scores go to the room server with retries, and temporary evaluation credentials come from
 * the same server. reset releases the sounds and drops the singleton, so the next getInstance
 * starts empty.
 */
package com.zalnotra.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.talmeno.fragment.WBFragment;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.oralEvaluation.OralLoadingPopupWindow;
import com.zalnotra.oralEvaluation.OralPopupWindow;
import com.zalnotra.oralEvaluation.OralResultPopupWindow;
import com.zalnotra.oralEvaluation.OralSdkModel;
import com.zalnotra.oralEvaluation.PrivateInfo;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.velmeren.room.TKRoomManager;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OralUtil {
    /**
     * Cast to Activity for permission requests, runOnUiThread, finishing checks and popups, so it
     * must be an Activity.
     */
    private Context mContext;
    /**
     * Anchor for every popup, and the view onLocalRecord posts its read-failure handling through.
     */
    private View rootView;
    private static volatile OralUtil instance; //设置volatile防止指令重排
    /**
     * Created on the first onLocalRecord with its listener and reused for every later evaluation.
     */
    public TAIOralEvaluation oral;
    /**
     * Task time limit in seconds from the message's "time"; it is multiplied by 1000 for the
     * countdown and uploaded as "duration".
     */
    public long remainTime;
    /**
     * Read from "condition" as an int, then used both as the SDK score coefficient and as the
     * uploaded "level".
     */
    public double condition;
    /**
     * Task type from the message; it is passed to onLocalRecord as serverMode and uploaded as
     * "langtype".
     */
    public int type = 0;
    /**
     * Time of the last "start" message; isShowOralDialog measures elapsed time from it.
     */
    public long oralTime;
    public String content;
    /**
     * Star thresholds; exactly four entries select the star result path, and an empty list makes
     * failures report a plain 0 result to the fragment.
     */
    public List<Integer> fraction = new ArrayList<>();
    public int evaluationId;
    /**
     * Sound ids from SoundPool.load; reset sets both to 0.
     */
    public int oralVoiceId;
    public int oralResultOkId;
    public int evalMode;
    /**
     * Path of the current recording, set by doRecord and rebuilt into a File for upload retries.
     */
    public String filePath;
    /**
     * Latest final score from the SDK; upload retries resend this value.
     */
    public double suggestedScore;
    /**
     * Time of the last accepted redo click, in milliseconds.
     */
    public long lastTime;
    public  CountDownTimer cdTimer;
    public String status = "";
    /**
     * Shared by both upload methods and reset to 0 in onLocalRecord, so the calls go out at most
     * three times per evaluation: counter values 1 and 2 resend, 3 stops.
     */
    public int retryTime = 0;
    /**
     * Set after the first failure dialog of a round so later failures only toast; isShowOralDialog
     * clears it.
     */
    public boolean isEv = false;
    /**
     * Cleared by acceptAss and reset; while true, isShowOralDialog does not open the popup.
     */
    public boolean isCommit = false;
    public SoundPool soundPool = null;
    /**
     * Read by clickPermission with isShowSettingPermission to choose app settings over a new
     * request.
     */
    public  boolean isGrantDenied = false;
    public  boolean isOpenAudio = false;
    public boolean isOralIng = false;
    public boolean isModifyAudioStatus = false;
    private WBFragment wbFragment;
    public int beforeAudioStatus = -1;
    public boolean isNeedCheck = false;
    /**
     * Request code for every permission request made here.
     */
    public int REQUEST_CODED = 1000;

    /**
     * Throws if an instance already exists, so only getInstance, under the class lock, can build
     * one.
     */
    private OralUtil() {  //设置私有构造器
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    /**
     * Double-checked locking: the outer check skips the lock once built, and the inner one stops
     * two threads that both saw null from building two instances.
     */
    public static OralUtil getInstance() {
        if (instance == null) {
            synchronized (OralUtil.class) {  //使用synch同步锁
                if (instance == null)
                    instance = new OralUtil();
            }
        }
        return instance;
    }

    /**
     * Only clears the static reference; code still holding the old object keeps using it, and the
     * next getInstance builds one with no context, view or fragment.
     */
    public void resetInstance() {
        instance = null;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setWbFragment(WBFragment wbFragment) {
        this.wbFragment = wbFragment;
    }

    /**
     * Parses a task message and primes the round. The token request goes out without being waited
     * on, with false so the fragment is not told its outcome. Every key read is required: a
     * missing or mistyped key throws JSONException, which is only logged, leaving the fields set
     * up to that point and older values after it.
     */
    public void acceptAss(String msg, long time) {
        getOralToken(false);
        isCommit = false;
        try {
            JSONObject object = new JSONObject(msg);
            status = object.getString("status");
            // reset releases and nulls the pool, so it is rebuilt here; SoundPool loads
            // asynchronously, so the ids below may not be playable at once.
            if (soundPool == null) {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            oralVoiceId = soundPool.load(mContext, R.raw.readygo, 1);
            oralResultOkId = soundPool.load(mContext, R.raw.result_ok, 1);
            remainTime = object.getInt("time");
            type = object.getInt("type");
            content = object.getString("content");
            condition = object.getInt("condition");
            JSONArray array = object.getJSONArray("fraction");
            // Cleared first so thresholds from an earlier task are not kept alongside the new
            // ones.
            fraction.clear();
            for (int i = 0; i < array.length(); i++) {
                int a = array.getInt(i);
                fraction.add(a);
            }
            evaluationId = object.getInt("evaluationid");
            evalMode = object.getInt("evalMode");
            if (status != null) {
                // Only a "start" status records the start time and publishes UpdateTime; other
                // statuses just refresh the fields.
                if (status.equals("start")) {
                    oralTime = time;
                    Log.i("oralTime", oralTime + "--remainTime=" + remainTime + "--content=" + content + "--fraction=" + array.toString());
                    Log.i("oralTime", msg);
                    // Publishes an UpdateTime room message with an empty JSON body, passing the
                    // user's own peer id.
                    TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", TKUserUtil.mySelf().getPeerId(),
                            new JSONObject(), false, null, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a round: clears flags and sound ids, releases the pool, then drops the singleton; oral,
     * fraction and filePath stay on this object only.
     */
    public void reset() {
        isCommit = false;
        isEv = false;
        isOralIng = false;
        isModifyAudioStatus = false;
        oralVoiceId = 0;
        oralResultOkId = 0;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        resetInstance();
    }

    /**
     * Asks for storage or media access plus the microphone when any is missing. Below Android 13
     * (TIRAMISU) it uses the two external-storage permissions, from 13 the three READ_MEDIA ones.
     * If the feature set hides the permission dialog the system request goes straight out;
     * otherwise an explanation dialog is shown, and its callback makes the request.
     */
    public void checkOralPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {

            } else {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO}, REQUEST_CODED);
                } else {
                    Tools.showPermissionDialog(mContext,
                            mContext.getString(R.string.tk_permission_storage_desc) + "\n\n" +
                                    mContext.getString(R.string.tk_permission_micphone_desc),
                            this::requestStoragePermission);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {

            } else {
                if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.RECORD_AUDIO}, REQUEST_CODED);
                } else {
                    Tools.showPermissionDialog(mContext,
                            mContext.getString(R.string.tk_permission_storage_desc) + "\n\n" +
                                    mContext.getString(R.string.tk_permission_micphone_desc),
                            this::requestMediaPermission);
                }
            }
        }

        // The system request is asynchronous, so this is true here only if everything was already
        // granted; it then hides the popup's permission prompt.
        if (hasOralPermission()) {
            OralPopupWindow.getInstance().showOrHidePermission(false);
        }
    }

    /**
     * Same per-version permission sets as checkOralPermission; true only when every one is
     * granted.
     */
    public boolean hasOralPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True when a needed permission is denied and the system would not show its rationale, which
     * happens both before a first request and after a denial with no further prompt;
     * clickPermission pairs it with isGrantDenied to tell these apart. Granted permissions leave
     * their flag false. Example: on Android 13 with RECORD_AUDIO denied and no rationale, the
     * microphone flag becomes true and the method returns true.
     */
    public boolean isShowSettingPermission() {
        boolean isPermissionNoPrompt1 = false;
        boolean isPermissionNoPrompt2 = false;
        boolean isPermissionNoPrompt3 = false;
        boolean isPermissionNoPrompt5 = false;
        boolean isPermissionNoPrompt6 = false;
        boolean isPermissionNoPrompt7 = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                isPermissionNoPrompt1 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                isPermissionNoPrompt2 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_DENIED) {
                isPermissionNoPrompt5 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_DENIED) {
                isPermissionNoPrompt6 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                isPermissionNoPrompt7 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }
        // The microphone is checked on every Android version.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            isPermissionNoPrompt3 = !((Activity) mContext).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (isPermissionNoPrompt1 || isPermissionNoPrompt2 || isPermissionNoPrompt3) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isPermissionNoPrompt7 || isPermissionNoPrompt6 || isPermissionNoPrompt5 || isPermissionNoPrompt3) {
                return true;
            } else {
                return false;
            }
        }
    }

    //userid=自己id，username=自己昵称
    public void uploadOralData(double score) {
        // Plain-score upload: the score with the task's language type, text, time limit and level,
        // and type 1; it carries no evaluation id or voice file.
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/submitEvaluationInfo";
        RequestParams p = new RequestParams();
        p.put("companyid", RoomInfo.getInstance().getCompanyid());
        p.put("serial", RoomInfo.getInstance().getSerial());
        p.put("userid", TKUserUtil.mySelf().getPeerId());
        p.put("username", TKUserUtil.mySelf().getNickName());
        p.put("score", score);
        p.put("langtype", type);
        p.put("content", content);
        p.put("duration", remainTime);
        p.put("score", score);
        p.put("type", 1);
        p.put("level", condition);

        HttpHelp.getInstance().post(url, p, new ResponseCallBack() {

            @Override
            public void failure(int statusCode, Throwable e, JSONObject errorResponse) {

                // Both failure and a non-zero result bump the shared counter and resend
                // suggestedScore, which onFinalEvaluationData set to this same score.
                retryTime++;
                if (retryTime < 3) {
                    uploadOralData(suggestedScore);
                }
            }

            @Override
            public void success(int statusCode, JSONObject data) {

                try {
                    int result = data.getInt("result");
                    // 0 means accepted; a body without "result" throws and is only logged, with no
                    // retry.
                    if (result == 0) {
                        Log.i("uploadOralData1", "success");
                    } else {
                        Log.i("uploadOralData1", "fail" + data + "---statusCode=" + statusCode);
                        retryTime++;
                        if (retryTime < 3) {

                            uploadOralData(suggestedScore);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Star upload: the evaluation id and score, plus the recording as "voicefile" when a file is
     * given.
     */
    public void uploadOralData(final int id, double score, File file) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/submitEvaluationInfo";
        RequestParams p = new RequestParams();
        p.put("companyid", RoomInfo.getInstance().getCompanyid());
        p.put("serial", RoomInfo.getInstance().getSerial());
        p.put("userid", TKUserUtil.mySelf().getPeerId());
        p.put("username", TKUserUtil.mySelf().getNickName());
        p.put("evaluationid", id);
        p.put("score", score);

        // If the file does not exist, put throws FileNotFoundException, which is logged, and the
        // request goes out without the voice file.
        if (file != null) {
            try {
                p.put("voicefile", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        HttpHelp.getInstance().post(url, p, new ResponseCallBack() {

            @Override
            public void failure(int statusCode, Throwable e, JSONObject errorResponse) {
                retryTime++;
                if (retryTime < 3) {
                    // Retries build the File from the shared filePath rather than reusing the file
                    // passed in.
                    uploadOralData(id, suggestedScore, new File(filePath));
                }
            }

            @Override
            public void success(int statusCode, JSONObject data) {

                try {

                    int result = data.getInt("result");
                    if (result == 0) {
                        Log.i("uploadOralData", "success");
                    } else {
                        Log.i("uploadOralData", "fail" + data + "---statusCode=" + statusCode);
                        retryTime++;
                        if (retryTime < 3) {
                            uploadOralData(id, suggestedScore, new File(filePath));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Fetches temporary credentials and stores them in PrivateInfo for the next onLocalRecord.
     * With isFormMemu true the fragment gets 1 on success and 0 on a network failure or non-zero
     * result; a JSON error reports nothing.
     */
    public void getOralToken(boolean isFormMemu) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getTencentStsToken";
        RequestParams p = new RequestParams();
        p.put("companyid", RoomInfo.getInstance().getCompanyid());
        p.put("serial", RoomInfo.getInstance().getSerial());

        HttpHelp.getInstance().post(url, p, new ResponseCallBack() {


            @Override
            public void failure(int statusCode, Throwable e, JSONObject errorResponse) {

                if (wbFragment != null && isFormMemu) {
                    wbFragment.startAssessmentResult(0);
                }
            }

            @Override
            public void success(int statusCode, JSONObject data) {

                try {
                    int result = data.getInt("result");
                    if (result == 0) {
                        // The "data" string is parsed into OralSdkModel, whose credentials fill
                        // the secret id, key and token used in the SDK parameters.
                        OralSdkModel model = TKJsonUtil.jsonToBean(data.getString("data"), OralSdkModel.class);
                        PrivateInfo.secretId = model.getCredentials().getTmpSecretId();
                        PrivateInfo.secretKey = model.getCredentials().getTmpSecretKey();
                        PrivateInfo.token = model.getCredentials().getToken();

                        if (wbFragment != null && isFormMemu) {
                            wbFragment.startAssessmentResult(1);
                        }

                    } else {
                        if (wbFragment != null && isFormMemu) {
                            wbFragment.startAssessmentResult(0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the score with the user's id and nickname to all super users as
     * SpeechAssessmentResult, with the user's peer id in the message id.
     */
    private void sendResult(double score) {

        JSONObject object = new JSONObject();
        try {
            object.put("result", score);
            object.put("id", TKUserUtil.mySelf().getPeerId());
            object.put("nickName", TKUserUtil.mySelf().getNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TKRoomManager.getInstance().pubMsg("SpeechAssessmentResult", "SpeechAssessmentResult_" + TKUserUtil.mySelf().getPeerId(),
                "__allSuperUsers", object.toString(), true, "SpeechAssessment", null);
    }

    /**
     * Stops any running recording first so a redo starts a new file, named by the current time in
     * milliseconds under the app's external "audio" folder.
     */
    public void doRecord() {
        TKRoomManager.getInstance().stopAudioRecording();
        String fileName = System.currentTimeMillis() + ".mp3";
        TKRoomManager.getInstance().startAudioRecording(mContext.getExternalFilesDir("audio") + "/" + fileName, true, false);
        filePath = mContext.getExternalFilesDir("audio") + "/" + fileName;
    }

    /**
     * Runs one evaluation on a finished recording: resets upload retries, creates the engine and
     * listener once, fills parameters from the credentials getOralToken stored, then reads the
     * whole file into memory and submits it.
     */
    public void onLocalRecord(final Double scoreCoeff, final int serverMode, final String filepath, String refText) {
        retryTime = 0;
        if (oral == null) {  //初始化遵循按需创建的原则
            oral = new TAIOralEvaluation();

            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEndOfSpeech(boolean b) {

                }


                @Override
                public void onEvaluationError(TAIOralEvaluationData data, final TAIError error) {
                    // The loading popup is dismissed first; the UI work is then posted with
                    // runOnUiThread and dropped when the Activity is finishing.
                    OralLoadingPopupWindow.getInstance().dismiss();
                    if (!((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reportEvaluationFailure();
                            }
                        });
                    }
                }

                @Override
                public void onFinalEvaluationData(final TAIOralEvaluationData data, final TAIOralEvaluationRet result) {
                    //最终结果

                    OralLoadingPopupWindow.getInstance().dismiss();
                    if (!((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a final chunk counts; null data or bEnd false is handled as
                                // a failure.
                                if (data != null && data.bEnd) {
                                    suggestedScore = result.suggestedScore;
                                    // Thresholds are read as ascending. Example with
                                    // [60,70,80,90]: 59 gives one star, 75 is at least 70 and
                                    // below 80 so three stars, and 90 or more gives five.
                                    if (fraction != null && fraction.size() == 4) {
                                        //星级
                                        if (suggestedScore < fraction.get(0)) {
                                            //一颗星
                                            showOralResult(1, result.suggestedScore);
                                        } else if (suggestedScore < fraction.get(1) && suggestedScore >= fraction.get(0)) {
                                            //二颗星
                                            showOralResult(2, result.suggestedScore);

                                        } else if (suggestedScore < fraction.get(2) && suggestedScore >= fraction.get(1)) {
                                            //三颗星
                                            showOralResult(3, result.suggestedScore);

                                        } else if (suggestedScore < fraction.get(3) && suggestedScore >= fraction.get(2)) {
                                            //四颗星
                                            showOralResult(4, result.suggestedScore);

                                        } else if (suggestedScore >= fraction.get(3)) {
                                            //五颗星
                                            showOralResult(5, result.suggestedScore);

                                        }
                                        // The star path uploads with the evaluation id and
                                        // recording, while the plain path reports 1 and the score
                                        // to the fragment before the plain upload.
                                        uploadOralData(evaluationId, result.suggestedScore, new File(filepath));
                                    } else {
                                        //非星级
                                        if (wbFragment != null) {
                                            wbFragment.uploadAssessmentResult(1, suggestedScore);
                                        }
                                        uploadOralData(result.suggestedScore);
                                    }
                                } else {
                                    //最终结果返回为null或者bEnd为false
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportEvaluationFailure();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                    //中间结果

                }

                @Override
                public void onVolumeChanged(int i) {
                }
            });
        }

        TAIOralEvaluationParam param = new TAIOralEvaluationParam();
        param.context = mContext;
        // A new random UUID each call keeps every evaluation session separate.
        param.sessionId = UUID.randomUUID().toString();//UUID 测评的唯一凭证(string)
        param.appId = PrivateInfo.appId;
        param.soeAppId = PrivateInfo.soeAppId; // soeAppId 口语测评soe独有参数
        param.secretId = PrivateInfo.secretId;
        param.secretKey = PrivateInfo.secretKey;
        param.token = PrivateInfo.token;
        param.workMode = 1; // 测评工作模式
        param.evalMode = evalMode; // 测评内容模式
        param.storageMode = 0;
        param.fileType = 3; // 测评数据类型
        // 0 keeps server type 0, and any other value, such as 2, maps to 1.
        if (serverMode == 0) {
            param.serverType = 0; //服务器引擎
        } else {
            param.serverType = 1;
        }
        param.textMode = 0; //文本格式
        param.scoreCoeff = scoreCoeff; //评分系数
        param.refText = refText;
        // The whole recording is sent as one chunk, seqId 1 with bEnd set, so
        // onFinalEvaluationData is where the result arrives. If the file cannot be read the
        // evaluation call is never made and the failure is reported like an evaluation error.
        try {
            InputStream in = new FileInputStream(filepath);
            int length = in.available();
            byte[] data = new byte[length];
            in.read(data);
            in.close();
            TAIOralEvaluationData taiOralEvaluationData = new TAIOralEvaluationData();
            taiOralEvaluationData.seqId = 1;
            taiOralEvaluationData.bEnd = true;
            taiOralEvaluationData.audio = data;
            oral.oralEvaluation(param, taiOralEvaluationData);
        } catch (Exception e) {
            e.printStackTrace();
            // Posted on rootView so dismissing the popup and reporting the failure happen on the
            // UI thread.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    OralLoadingPopupWindow.getInstance().dismiss();
                    reportEvaluationFailure();
                }
            });
        }
    }

    /**
     * A non-star task tells the fragment 0 with score 0. A star task gets the retry dialog on its
     * first failure in a round and a toast on later ones.
     */
    private void reportEvaluationFailure() {
        if (fraction.isEmpty()) {
            if (wbFragment != null) {
                wbFragment.uploadAssessmentResult(0, 0);
            }
        } else {
            if (!isEv) {
                ShowOralEvFailDialog();
                isEv = true;
            } else {
                TKToast.customToast(mContext,
                        mContext.getResources().getString(R.string.oral_commit_redo_fail));
            }
        }
    }

    /**
     * Hides the redo and failure dialogs and the result popup together, as timeout does before
     * submitting.
     */
    public void closeAllORalPop() {
        Tools.HideralRedoDialog();
        Tools.HideralFailDialog();
        OralResultPopupWindow.getInstance().dismiss();
    }

    /**
     * Dismisses a popup already shown, then rebinds the Activity and callbacks on each open so
     * they act on this instance.
     */
    public void showOralDialog() {
        if (OralPopupWindow.getInstance().isShowing()) {
            OralPopupWindow.getInstance().dismiss();
        }
        OralPopupWindow.getInstance().setActivity((Activity) mContext);
        OralPopupWindow.getInstance().setCallback(new OralPopupWindow.OralCallback() {
            @Override
            public void clickRedo() {

                // Clicks within a second of the last accepted one are ignored.
                if (doubleClick())
                    return;
                showRedoDialog();
            }

            @Override
            public void clickSubmit() {
                // Recording is stopped before evaluation so the file is complete; the loading
                // popup stays until the listener or failure path dismisses it.
                TKRoomManager.getInstance().stopAudioRecording();
                onLocalRecord(condition, type, filePath, content);
                OralLoadingPopupWindow.getInstance().setActivity((Activity) mContext);
                OralLoadingPopupWindow.getInstance().showPopupWindow(rootView);
            }

            @Override
            public void clickPermission() {
                // Sends the user to app settings only when a denial was recorded and the system
                // will no longer prompt; otherwise it requests again.
                if (isGrantDenied && isShowSettingPermission()) {
                    mContext.startActivity(PermissionUtil.getAppDetailSettingIntent(mContext));
                } else {
                    checkOralPermission();
                }
            }

            @Override
            public void timeout() {
                // On time out, open dialogs close and the recording is submitted, unless no task
                // text or file path exists, which only shows a toast.
                closeAllORalPop();
                TKRoomManager.getInstance().stopAudioRecording();
                if (content != null && filePath != null) {
                    onLocalRecord(condition, type, filePath, content);
                    OralLoadingPopupWindow.getInstance().setActivity((Activity) mContext);
                    OralLoadingPopupWindow.getInstance().showPopupWindow(rootView);
                } else {
                    TKToast.customToast(mContext,
                            mContext.getResources().getString(R.string.oral_commit_per_fail));
                }
            }

            @Override
            public void readygoEnd() {
                // The countdown takes milliseconds, so a 60 s limit becomes 60000; without
                // permissions no recording starts and filePath stays unset.
                if (remainTime > 0) {
                    OralPopupWindow.getInstance().startCountTime(remainTime * 1000);
                }
                if (hasOralPermission()) {
                    doRecord();
                }
            }
        });
        OralPopupWindow.getInstance().showPopupWindow(rootView);
    }

    /**
     * The retry button re-evaluates the same file through retryLocalRecord.
     */
    private void ShowOralEvFailDialog(){
        Tools.showOralFailDialog(mContext, R.string.oral_commit_again,
                mContext.getString(R.string.oral_commit_fail_tip), this::retryLocalRecord);
    }

    /**
     * Confirming the dialog runs redoRecord, which starts a new recording.
     */
    public void showRedoDialog() {
        Tools.showOralRedoDialog(mContext, R.string.oral_tips,
                mContext.getString(R.string.oral_redo_tips), this::redoRecord);
    }

    /**
     * Rejected clicks do not update lastTime. Example: clicks at 0, 500 and 1200 ms accept the
     * first and third and reject the second.
     */
    public boolean doubleClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime < 1000) {
            return true;
        }
        lastTime = nowTime;
        return false;
    }

    /**
     * Shows the star level, publishes the score, then plays the result sound, rebuilding the pool
     * if reset released it.
     */
    public void showOralResult(int level, double score) {
        OralResultPopupWindow.getInstance().setLevel(level);
        OralResultPopupWindow.getInstance().setActicity((Activity) mContext);
        OralResultPopupWindow.getInstance().showPopupWindow(rootView);
        sendResult(score);
        if(soundPool == null){
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.play(oralResultOkId, 1, 1, 1, 0, 1);
    }

    /**
     * Decides whether to open the popup for a task already started. startTime and oralTime must be
     * in seconds, since their difference is taken from remainTime. Example: remainTime 60,
     * oralTime 100, startTime 110 leaves 50 s; 10 s elapsed is at least 2, so the ready-go is
     * skipped and the countdown starts at (50+2)*1000 = 52000 ms. Returns false when no time is
     * left or the task is committed.
     */
    public boolean isShowOralDialog(long startTime) {
        if (remainTime - (startTime - oralTime) > 0) {
            isModifyAudioStatus = false;
            isEv = false;
            long time = remainTime - (startTime - oralTime);
            if (!isCommit) {
                showOralDialog();
                OralPopupWindow.getInstance().setOrigTime(time + "s");
                OralPopupWindow.getInstance().setContent(content);
                if ((startTime - oralTime) >= 2) {
                    OralPopupWindow.getInstance().skipReadyGo();
                    if (time > 0) {
                        OralPopupWindow.getInstance().startCountTime((time + 2) * 1000);
                    }
                } else {
                    // Under 2 s elapsed the ready-go sound plays, and readygoEnd later starts the
                    // full countdown; this relies on the pool acceptAss created.
                    soundPool.play(oralVoiceId, 1, 1, 1, 0, 1);
                }
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Re-evaluates the current filePath with the current task values.
     */
    private void retryLocalRecord(Dialog dialog) {
        onLocalRecord(condition, type, filePath, content);
    }

    /**
     * Dismisses the explanation dialog, then makes the pre-Android 13 request.
     */
    private void requestStoragePermission(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, REQUEST_CODED);
    }

    /**
     * Dismisses the explanation dialog, then makes the Android 13 request.
     */
    private void requestMediaPermission(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO}, REQUEST_CODED);
    }

    /**
     * doRecord stops the current recording and starts a new file, so the next submit evaluates
     * only the redo.
     */
    private void redoRecord(Dialog dialog) {
        doRecord();

    }
}
