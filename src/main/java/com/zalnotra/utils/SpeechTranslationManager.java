/*
 * Shows live subtitles over a room's whiteboard area. Pushed audio goes to a speech SDK recognizer
 * that either transcribes or translates, and each result appears in a SubtitleTextView until three
 * seconds after its last update. A lazily built singleton fetches an auth token from the room
 * server when constructed, and again every eight minutes while a subtitle view exists. A token
 * reply either hands the token to the running recognizer or starts a new one with the last stored
 * audio stream. onInitSubTitleView should precede translation, and resetInstance releases the
 * view, listener, recognizers and singleton.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.OneToOneRootHolder;
import com.zalnotra.ui.view.SubtitleTextView;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.velmeren.media.entity.TKAudioFrame;

import java.util.Map;

import org.json.JSONObject;

public class SpeechTranslationManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile SpeechTranslationManager mInstance = null;
    private static String TAG = "SpeechTranslation";
    /**
     * Plain transcription recognizer; it is replaced and released only through
     * closeSpeechRecognizer.
     */
    private SpeechRecognizer speechRecognizer;
    private SubtitleTextView subtitleTextView;
    private TranslationRecognizer translationRecognizer;
    /**
     * Last stream handed to onSpeechRecognizer or onTranslation. It is kept even when they return
     * early, so a later token reply can start recognition with it.
     */
    private PushAudioInputStream pushAudioInputStream;
    /**
     * Both the region and the token are overwritten by each successful token reply.
     */
    private String SpeechRegion = "southeastasia";
    private String SpeechSubscriptionKey = "YOUR_SUBSCRIPTION_KEY"; // your subscription key
    private String token;
    /**
     * True once a recognizer has started. It is cleared by a session stop or by a failed refetch
     * after an authentication cancel.
     */
    private boolean isRecognizer ;
    /**
     * Set when a recognizer was canceled for an authentication failure, so the next token reply
     * rebuilds the recognizer instead of only updating its token.
     */
    private boolean isToken ;
    /**
     * Count of cancels since the last recognized result, compared against MAXRECOGNIZER.
     */
    private int recognizerNum = 0;
    private static final int MAXRECOGNIZER = 5;
    /**
     * Room layout mode from setRoomLayout; modes 2 and 3 use a fixed full-width subtitle position.
     */
    private int mLayoutStat;
    /**
     * Forces the next layout pass to recompute the subtitle position even when the container size
     * is unchanged.
     */
    private boolean isHide;
    /**
     * Last measured container left, width and height; layout passes reposition the subtitle only
     * when one of them changes.
     */
    private int relWbContainerleft;
    private int relWbContainerWid;
    private int relWbContainerHid;
    /**
     * Container and listener are kept together so removeSubtitleLayoutListener can unregister from
     * the same view tree observer.
     */
    private View subtitleContainer;
    private ViewTreeObserver.OnGlobalLayoutListener subtitleLayoutListener;
    /**
     * Configs of the current speechRecognizer, held so closeSpeechRecognizer can close them with
     * it.
     */
    private AudioConfig recognizerAudioConfig;
    private SpeechConfig recognizerSpeechConfig;

    public static final int requestCodes = 1000;

    /**
     * Private so only getInstance builds it. The token fetch is posted to the main looper, so it
     * runs on the main thread after construction returns.
     */
    private SpeechTranslationManager() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::onGetToken);
    }

    /**
     * Posted 3000 ms after each shown text to blank the subtitle.
     */
    private Runnable clearText = () -> clearSubTitleText();

    public SubtitleTextView getSubtitleTextView() {
        return subtitleTextView;
    }

    public boolean isRecognizer() {
        return isRecognizer;
    }

    /**
     * Recurring token refetch, posted with a delay on the subtitle view and removed from it in
     * resetInstance.
     */
    private Runnable getToken = new Runnable() {
        @Override
        public void run() {
            onGetToken();
        }
    };

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock keeps two threads from both constructing, which would make the constructor throw.
     */
    public static SpeechTranslationManager getInstance() {

        if (mInstance == null) {
            synchronized (SpeechTranslationManager.class) {
                if (mInstance == null) {
                    mInstance = new SpeechTranslationManager();
                }
            }
        }

        return mInstance;
    }

    //1对1显示
    public void onInitSubTitleView(final Context mContext, final OneToOneRootHolder rootHolder) {
        // Builds a fresh subtitle view, adds it at the bottom of tk_rel_parent and ties its
        // position to rel_wb_container through a global layout listener.
        subtitleTextView = new SubtitleTextView(mContext);
        subtitleTextView.removeCallbacks(getToken);//获取token 8分钟一次
        // 480 * 1000 ms is 480000 ms, eight minutes, before the next token fetch.
        subtitleTextView.postDelayed(getToken, 480 * 1000);//获取token 8分钟一次

        subtitleTextView.setTextColor(Color.WHITE);

        subtitleTextView.setShadowLayer(11, 2, 10, Color.BLACK);

        subtitleTextView.setTextSize(22);

        // Must be added before its layout params are read below. The cast to
        // RelativeLayout.LayoutParams requires tk_rel_parent to be a RelativeLayout.
        rootHolder.tk_rel_parent.addView(subtitleTextView);

        subtitleTextView.postInvalidate();
        subtitleTextView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        subtitleTextView.setLayoutParams(layoutParams);

        // For layout modes 2 and 3 the subtitle spans the screen width less 20 px, with 10 px left
        // and 30 px bottom margins; a 1080 px screen gives width 1060. setRoomLayout applies the
        // same values.
        if (mLayoutStat == 3 || mLayoutStat == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
            params.width = ScreenScale.getScreenWidth(mContext) - 20;
            params.leftMargin = 10;
            params.bottomMargin = 30;
            subtitleTextView.setLayoutParams(params);
        }
        // Unregisters the listener from any earlier container first, so only one container drives
        // the subtitle position.
        removeSubtitleLayoutListener();
        subtitleContainer = rootHolder.rel_wb_container;
        // Runs on every global layout of the container and repositions the subtitle only when its
        // measurements change.
        subtitleLayoutListener = () -> layoutSubTitleOneToOne(rootHolder, mContext);
        rootHolder.rel_wb_container.getViewTreeObserver().addOnGlobalLayoutListener(subtitleLayoutListener);

    }

    //1对多显示
    public void onInitSubTitleView(final Context mContext, final OneToManyRootHolder rootHolder) {
        // Same setup as the one-to-one version with a lighter shadow; the position follows this
        // holder's rel_wb_container.
        subtitleTextView = new SubtitleTextView(mContext);
        subtitleTextView.removeCallbacks(getToken);//获取token 8分钟一次
        subtitleTextView.postDelayed(getToken, 480 * 1000);//获取token 8分钟一次
        subtitleTextView.setTextColor(Color.WHITE);
        subtitleTextView.setShadowLayer(1,0,1, Color.parseColor("#cc000000"));

        subtitleTextView.setTextSize(22);

        rootHolder.tk_rel_parent.addView(subtitleTextView);
        subtitleTextView.postInvalidate();
        subtitleTextView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        subtitleTextView.setLayoutParams(layoutParams);

        if (mLayoutStat == 3 || mLayoutStat == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
            params.width = ScreenScale.getScreenWidth(mContext) - 20;
            params.leftMargin = 10;
            params.bottomMargin = 30;
            subtitleTextView.setLayoutParams(params);
        }
        removeSubtitleLayoutListener();
        subtitleContainer = rootHolder.rel_wb_container;
        subtitleLayoutListener = () -> layoutSubTitleOneToMany(rootHolder, mContext);
        rootHolder.rel_wb_container.getViewTreeObserver().addOnGlobalLayoutListener(subtitleLayoutListener);

    }

    //一对多布局设置字幕布局
    private void layoutSubTitleOneToMany(OneToManyRootHolder rootHolder, Context mContext) {
        // Unlike the one-to-one version, it does not compare the container's left edge or skip
        // zero sizes.
        int width = rootHolder.rel_wb_container.getMeasuredWidth();
        int hid = rootHolder.rel_wb_container.getMeasuredHeight();
        // Repositions when isHide asks for it or the size changed. The cached values make repeated
        // passes with the same size do nothing.
        if (isHide ||  width != relWbContainerWid || hid != relWbContainerHid) {
            isHide = false;

            relWbContainerWid = width;
            relWbContainerHid = hid;

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
            int[] location = new int[2];
            rootHolder.rel_wb_container.getLocationInWindow(location);

            // Insets the subtitle 10 px on each side of the container. A container at x 200 and
            // 800 px wide gives left margin 210 and width 780.
            layoutParams1.width = relWbContainerWid - 20;
            layoutParams1.leftMargin = location[0] + 10;
            // Lifts the subtitle to the container's bottom edge plus the page view's height.
            // Screen height 1920, container top 300, height 1000 and page view 100 give 1920 -
            // 1300 + 100 = 720.
            layoutParams1.bottomMargin = ScreenScale.getScreenHeight(mContext) - (location[1] + relWbContainerHid)
                    +rootHolder.tk_page_view.getMeasuredHeight();

            subtitleTextView.setLayoutParams(layoutParams1);
        }
    }
//一对一布局设置字幕布局
    private void layoutSubTitleOneToOne(OneToOneRootHolder rootHolder, Context mContext) {
        int width = rootHolder.rel_wb_container.getMeasuredWidth();
        int hid = rootHolder.rel_wb_container.getMeasuredHeight();
        int left = rootHolder.rel_wb_container.getLeft();
        // A zero size means the container is not measured yet. Returning leaves the cache
        // unchanged, so the next pass still repositions.
        if (width == 0 || hid == 0) {

            return;
        }
        // Also tracks the left edge, so a container that moves without resizing still repositions
        // the subtitle.
        if (isHide ||  left != relWbContainerleft || width != relWbContainerWid || hid != relWbContainerHid) {
            isHide = false;
            relWbContainerWid = width;
            relWbContainerHid = hid;
            relWbContainerleft = left;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
            int[] location = new int[2];
            rootHolder.rel_wb_container.getLocationInWindow(location);

            layoutParams1.width = relWbContainerWid - 20;
            layoutParams1.leftMargin = location[0] + 10;
            layoutParams1.bottomMargin = ScreenScale.getScreenHeight(mContext) - (location[1] + relWbContainerHid)
                    + rootHolder.tk_page_view.getMeasuredHeight();
              subtitleTextView.setLayoutParams(layoutParams1);
        }
    }

    //获取语音服务token
    private void onGetToken() {

        // Posts the room's company id and serial plus the local user's peer id to the server's
        // voice-sign endpoint; the reply carries the token and region.
        String path = RoomInfo.getInstance().getServerAddress() + "/ClientAPI/getVoiceSign";
        RequestParams requestParams = new RequestParams();
        requestParams.put("companyid", RoomInfo.getInstance().getCompanyid());
        requestParams.put("serial", RoomInfo.getInstance().getSerial());
        requestParams.put("userid", TKUserUtil.mySelf().getPeerId());

        HttpHelp.getInstance().post(path, requestParams, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject countObj) {
                int result = countObj.optInt("result");
                if (result == 0) {
                    // Captured before isToken is cleared, so this reply knows whether it answers
                    // an authentication cancel.
                    boolean reauth = isToken;
                    isToken = false;
                    JSONObject data = countObj.optJSONObject("data");
                    token = data.optString("token");
                    SpeechRegion = data.optString("region");
                    // stu_subtitle 1 selects translation, and any other value selects plain
                    // recognition. A running recognizer only gets the new token; if none is
                    // running, or the last one was canceled for authentication, one is started
                    // with the stored stream.
                    if (RoomInfo.getInstance().getStu_subtitle() == 1) {
                        if (translationRecognizer != null && !reauth) {
                            translationRecognizer.setAuthorizationToken(token);
                        } else {
                            if (translationRecognizer != null) {
                                // The canceled translator is closed here because onTranslation
                                // does not close an existing one before building another.
                                translationRecognizer.close();
                                translationRecognizer = null;
                            }
                            onTranslation(pushAudioInputStream);
                        }

                    } else {
                        if (speechRecognizer != null && !reauth) {
                            speechRecognizer.setAuthorizationToken(token);
                        } else {
                            // onSpeechRecognizer closes any old recognizer itself, so no close is
                            // needed here.
                            onSpeechRecognizer(pushAudioInputStream);
                        }
                    }

                } else {
                    Log.i(TAG, countObj.toString());
                }
            }

            @Override
            public void failure(int code, Throwable error, JSONObject content) {
                Log.i(TAG , "");
                // Only a refetch after an authentication cancel clears isRecognizer; a failed
                // scheduled refresh leaves it as is.
                if (isToken) {
                    // Recognition stays stopped until the next fetched token restarts it.
                    isRecognizer = false;
                }
            }
        });
        // Reschedules right after sending the request, not after its reply, so the eight-minute
        // period continues even when a fetch fails.
        if (subtitleTextView != null) {
            subtitleTextView.postDelayed(getToken, 480 * 1000);
        }
    }

    //语音识别开始
    public synchronized void onSpeechRecognizer(PushAudioInputStream pushAudioInputStream) {
        // Stored before the guards so a later token reply can start with this stream. With no
        // token yet or a null stream, nothing starts and isRecognizer is unchanged.
        this.pushAudioInputStream = pushAudioInputStream;
        if(TextUtils.isEmpty(token)) {
            return;
        }
        if (pushAudioInputStream == null) {
            return;
        }

        try {
            // Stops, awaits and closes any previous recognizer and its configs before new ones
            // replace them.
            closeSpeechRecognizer();
            AudioConfig audioConfig = AudioConfig.fromStreamInput(pushAudioInputStream);
            SpeechConfig speechConfig = SpeechConfig.fromAuthorizationToken(token, SpeechRegion);
            recognizerAudioConfig = audioConfig;
            recognizerSpeechConfig = speechConfig;

            speechConfig.setSpeechRecognitionLanguage(RoomInfo.getInstance().getTea_subtitle_language());//设置语音识别语言

            speechRecognizer = new SpeechRecognizer(speechConfig, audioConfig);

            speechRecognizer.recognizing.addEventListener((o, e) -> onSpeechRecognizing(o, e));
            speechRecognizer.recognized.addEventListener((o, e) -> onSpeechRecognized(o, e));
            speechRecognizer.canceled.addEventListener((o, e) -> onSpeechCanceled(o, e));
            speechRecognizer.sessionStopped.addEventListener((o, e) -> onSpeechSessionStopped(o, e));
            // get() blocks until the session has started, so isRecognizer turns true only after a
            // successful start. Any exception is only logged and leaves the flag unchanged.
            speechRecognizer.startContinuousRecognitionAsync().get();

            Log.i(TAG, "开始服务");
            isRecognizer = true;

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }

    }

    //语音停止识别
    public void onStopSpeech() {
        // Both stops are asynchronous and not awaited, and neither recognizer is closed here.
        if (translationRecognizer != null)
            translationRecognizer.stopContinuousRecognitionAsync();
        if (speechRecognizer != null)
            speechRecognizer.stopContinuousRecognitionAsync();
    }

    //识别过程中
    private void onSpeechRecognizing(Object sender, final SpeechRecognitionEventArgs e) {
        // Partial text is shown as it arrives and replaced by later partial or final results.
        Log.i(TAG, "原文：" + e.getResult().getText());
        setSubTitleText(e.getResult().getText());
    }

    //语音识别
    private void onSpeechRecognized(Object sender, final SpeechRecognitionEventArgs e) {
        Log.i(TAG, "原文：" + e.getResult().getText());
        setSubTitleText(e.getResult().getText());
        // A recognized result resets the cancel count, so the authentication refetch budget starts
        // over.
        recognizerNum = 0;

    }


    //识别取消
    private void onSpeechCanceled(Object sender, final SpeechRecognitionCanceledEventArgs e) {
        Log.i(TAG, "cancel: ErrorCode=" + e.getErrorCode() + "  reason=" + e.getReason() + "  details=" + e.getErrorDetails());
        // String.valueOf turns the error code into its name for the comparison. A recognizerNum up
        // to MAXRECOGNIZER allows a refetch, and isToken makes that reply rebuild the recognizer.
        if (String.valueOf(e.getErrorCode()).equals("AuthenticationFailure") && recognizerNum <= MAXRECOGNIZER) {
            isToken = true;
            onGetToken();
        } else {
            // Other errors, or an auth failure past the limit, stop recognition. Like the
            // translation handler, this one increments recognizerNum.
            speechRecognizer.stopContinuousRecognitionAsync();
        }
        recognizerNum++;

        Log.i(TAG, "cancel: ErrorCode=" + e.getErrorCode() + "  reason=" + e.getReason() + "  details=" + e.getErrorDetails());

    }

    //停止识别
    private void onSpeechSessionStopped(Object sender, final SessionEventArgs e) {
        Log.i(TAG, "停止服务");
        // isRecognizer is cleared only when the stop is not part of an authentication refetch and
        // the cancel count is within MAXRECOGNIZER; otherwise it keeps its value.
        if (!isToken && recognizerNum <= MAXRECOGNIZER) {

            isRecognizer = false;
        }
    }


    //翻译开始
    public synchronized void onTranslation(PushAudioInputStream pushAudioInputStream) {
        // Same guards as onSpeechRecognizer, but any existing translationRecognizer is not closed
        // here; onGetToken closes it before calling.
        this.pushAudioInputStream = pushAudioInputStream;
        if(TextUtils.isEmpty(token)) {
            return;
        }
        if (pushAudioInputStream == null) {
            return;
        }

        try {
            AudioConfig audioConfig = AudioConfig.fromStreamInput(pushAudioInputStream);//拿到输入流
            SpeechTranslationConfig speechConfig = SpeechTranslationConfig.fromAuthorizationToken(token, SpeechRegion);
            speechConfig.setSpeechRecognitionLanguage(RoomInfo.getInstance().getTea_subtitle_language());//设置语音识别语言

            // The target language is the phone language, read through the subtitle view's context,
            // so the view must exist. If it is null, the call throws and the exception is only
            // logged.
            speechConfig.addTargetLanguage(GetSystenLanguageUtil.getPhoneLanguage(subtitleTextView.getContext()));//设置翻译目标语言

            translationRecognizer = new TranslationRecognizer(speechConfig, audioConfig);

            translationRecognizer.recognizing.addEventListener((o, e) -> onTranslationRecognizing(o, e));
            translationRecognizer.recognized.addEventListener((o, e) -> onTranslationRecognized(o, e));
            translationRecognizer.canceled.addEventListener((o, e) -> onTranslationCanceled(o, e));
            translationRecognizer.sessionStopped.addEventListener((o, e) -> onTranslationSessionStopped(o, e));
            // Blocks until the start completes, so isRecognizer is set only after a successful
            // start.
            translationRecognizer.startContinuousRecognitionAsync().get();

            Log.i(TAG, "开始服务");
            isRecognizer = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }

    }

    //翻译识别中的事件
    private void onTranslationRecognizing(Object sender, TranslationRecognitionEventArgs e) {
        // Each entry is one target language. onTranslation adds a single language, so normally one
        // entry is shown.
        for (Map.Entry<String, String> element : e.getResult().getTranslations().entrySet()) {

            Log.i(TAG, "原文：" + e.getResult().getText() + "--正在翻译： " + element.getValue());
            setSubTitleText(element.getValue());
        }
    }

    //翻译成功的事件
    private void onTranslationRecognized(Object sender, TranslationRecognitionEventArgs e) {
        for (Map.Entry<String, String> element : e.getResult().getTranslations().entrySet()) {
            Log.i(TAG, "原文：" + e.getResult().getText() + "--翻译结果： " + element.getValue());
            // Any translated result resets the cancel count, as in the plain recognition path.
            recognizerNum = 0;
            setSubTitleText(element.getValue());
        }
    }

    //取消事件
    private void onTranslationCanceled(Object sender, TranslationRecognitionCanceledEventArgs e) {
        // Applies the plain recognizer's authentication rule to the translator.
        if (String.valueOf(e.getErrorCode()).equals("AuthenticationFailure") && recognizerNum <= MAXRECOGNIZER) {
            isToken = true;
            onGetToken();
        } else {
            translationRecognizer.stopContinuousRecognitionAsync();
        }
        // Both cancel handlers increment recognizerNum, and a recognized result resets it to 0. With
        // MAXRECOGNIZER at 5, counts 0 to 5 refetch the token, so the seventh cancel in a row
        // stops translation.
        recognizerNum++;
        Log.i(TAG, "cancel: ErrorCode=" + e.getErrorCode() + "  reason=" + e.getReason() + "  details=" + e.getErrorDetails());

    }

    //停止字幕转换
    private void onTranslationSessionStopped(Object sender, SessionEventArgs e) {
        Log.i(TAG, "停止服务");
        // Same condition as the plain stop handler; here the subtitle also shows the stop notice.
        if (!isToken && recognizerNum <= MAXRECOGNIZER) {

            setSubTitleText("停止服务");
            isRecognizer = false;
        }
    }

    /**
     * Builds a PCM format from the frame, converting bytesPerSample to bits. 2 bytes per sample at
     * 16000 Hz with 1 channel gives 16-bit mono at 16000 samples per second.
     */
    public static AudioStreamFormat onGetAudioStreamFormat(TKAudioFrame audioFrame) {
        return AudioStreamFormat.getWaveFormatPCM(audioFrame.samplesPerSec, (short) (audioFrame.bytesPerSample * 8), (short) audioFrame.channels);
    }

    /**
     * This tears down the view and both recognizers. The translation stop is asynchronous and is
     * not awaited; the speech recognizer is stopped and closed.
     */
    public void resetInstance() {
        // The listener is removed first so layout passes stop reading the subtitle view's params
        // before the view is detached and nulled.
        removeSubtitleLayoutListener();
        if (subtitleTextView != null)
            subtitleTextView.removeCallbacks(getToken);
        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(subtitleTextView);
        subtitleTextView = null;
        if (translationRecognizer != null) {
            translationRecognizer.stopContinuousRecognitionAsync();
        }
        translationRecognizer = null;
        closeSpeechRecognizer();

        // Clearing the singleton makes the next getInstance build a new manager, which fetches a
        // fresh token.
        mInstance = null;
    }

    /**
     * Leaves the observer alone when nothing is registered, and clears both references in every
     * case.
     */
    private void removeSubtitleLayoutListener() {
        if (subtitleContainer != null && subtitleLayoutListener != null) {
            subtitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(subtitleLayoutListener);
        }
        subtitleContainer = null;
        subtitleLayoutListener = null;
    }

    private void closeSpeechRecognizer() {
        if (speechRecognizer != null) {
            try {
                // Waits for the stop to finish before closing. A failed stop is only logged, and
                // the close still runs.
                speechRecognizer.stopContinuousRecognitionAsync().get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            speechRecognizer.close();
            speechRecognizer = null;
        }
        // Configs are closed after the recognizer that uses them.
        if (recognizerSpeechConfig != null) {
            recognizerSpeechConfig.close();
            recognizerSpeechConfig = null;
        }
        if (recognizerAudioConfig != null) {
            recognizerAudioConfig.close();
            recognizerAudioConfig = null;
        }
    }

    private void clearSubTitleText() {
        if (subtitleTextView != null) {
            subtitleTextView.setText("", TextView.BufferType.NORMAL);
        }
    }


    /**
     * Posting moves the update onto the view's UI thread, so recognizer events can call it from
     * any thread. It does nothing once the view is gone.
     */
    private void setSubTitleText(String text) {
        if (subtitleTextView != null)
            subtitleTextView.post(() -> showSubTitleText(text));
    }

    /**
     * Touches the view, so it must run on the UI thread. Removing the pending clear restarts the
     * timer, so the text blanks 3000 ms after the latest update.
     */
    public void showSubTitleText(String text) {
        if (subtitleTextView != null) {
            subtitleTextView.setText(text, TextView.BufferType.NORMAL);
            subtitleTextView.removeCallbacks(clearText);
            subtitleTextView.postDelayed(clearText, 3000);
        }
    }

    /**
     * Stores the mode even with no subtitle view, so onInitSubTitleView applies it later. Modes 2
     * and 3 set the fixed full-width position at once. Any other mode sets isHide, so the next
     * layout pass recomputes the container-based position.
     */
    public void setRoomLayout(int stat) {
        this.mLayoutStat = stat;
        if (mLayoutStat == 3 || mLayoutStat == 2) {
            if (subtitleTextView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleTextView.getLayoutParams();
                params.width = ScreenScale.getScreenWidth(subtitleTextView.getContext()) - 20;
                params.leftMargin = 10;
                params.bottomMargin = 30;
                subtitleTextView.setLayoutParams(params);
            }

        } else {
            isHide = true;
        }
    }


}
