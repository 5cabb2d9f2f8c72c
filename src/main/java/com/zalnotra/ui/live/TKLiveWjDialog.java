/*
 * Runs a questionnaire panel as one shared dialog that shows a web form in a TKLiveWebView, with a
 * form list and an association panel for teachers and assistants. In list mode, getFormateData
 * fills formDataBeans, and selecting an entry fetches its round number, sets formId and formNum,
 * and calls loadUrl, which asks the server for the review state, picks "write" or "preview" and
 * loads the form URL. In remark mode, set by showRemarkFormata and cleared by getFormateData, the
 * form comes from responseRemark instead of the list. Publish, stop and result actions go through
 * modifyFormStatusById, which updates the server, then the local status and buttons, then sends a
 * "QuestionnaireIn" room message. Incoming room messages are applied through refreshFormdata,
 * refreshFormDataStatus and refreshFormdataPPT, and a global layout listener moves the web view
 * when the keyboard opens or closes.
 */
package com.zalnotra.ui.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.forms.FormDataAssociateView;
import com.zalnotra.tools.forms.FormDataBean;
import com.zalnotra.tools.forms.FormDataLeftAdapter;
import com.zalnotra.tools.forms.FormDataLeftView;
import com.zalnotra.tools.forms.FormDataNumberBean;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveConstants;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷系统
 */
public class TKLiveWjDialog extends Dialog implements View.OnClickListener {
    /**
     * Id of the form now loaded; it is used to build the form URL, to submit answers and in status
     * requests and room messages.
     */
    private String formId;
    /**
     * Round number of the current form, taken from the server's form_number; together with formId
     * it decides whether loadUrl clears isSubmit.
     */
    private String formNum;
    /**
     * Extra value that is only passed to the modifyFormStatus request.
     */
    private String source;
    /**
     * Answer count shown in tv_answer_number. Publishing sets it to 0, each server load replaces
     * it with answer_num, and refreshQuestionnaireCount adds one.
     */
    private int answerCount = 0;
    /**
     * The one dialog that getInstance hands out; it is volatile so the double-checked locking sees
     * a fully built object.
     */
    private static volatile TKLiveWjDialog mInstance;
    private View mView;
    /**
     * Either "write" or "preview"; requestAnswerReview and showRemarkFormata work it out again
     * before each URL is built.
     */
    private String mode = "write";
    /**
     * Static, so every instance shares it; it comes from the room manager or, when that is empty,
     * from the asynchronous fetch in getWebFormVersion.
     */
    public static String webFormVersion; //问卷新版本号
    public static final String FORM_TYPE = "qa";
    /**
     * Rewritten in initData from the system language, lowercased with hyphens turned into
     * underscores, so "zh-CN" becomes "zh_cn".
     */
    public static String lang = "en_us";
    private FormDataLeftView format_left_view;
    private FormDataAssociateView formDataAssociateView;
    private TKLiveWebView mWjWebView;
    /**
     * True once answers for the current form and round have been submitted, either by the web form
     * or by endQuestionnaire. It stops endQuestionnaire from submitting twice, and loadUrl clears
     * it only when the id or round changes.
     */
    private boolean isSubmit = false;
    /**
     * Remark payload whose "data" object holds formid, status and publishDetailList.form_number;
     * its status entry is overwritten in place as actions arrive.
     */
    public JSONObject responseRemark;//ppt打开时的问卷
    /**
     * Picks remark handling over list handling in canPub, endFormData, classOver,
     * modifyFormStatusById and setStatus.
     */
    public boolean isFromRemark = false;//是否是ppt 打开的问卷

    /**
     * Entries shown in the left list (type "1" results); selection flags and statuses are changed
     * in place, and the list is then handed back to format_left_view.
     */
    private FormDataBean formDataBeans;
    /**
     * Results of the association search (type "0"), shown only in formDataAssociateView.
     */
    private FormDataBean formDataAssociateBeans;
    private RelativeLayout rlyt_associate_nodata_left;
    private TextView tv_formdata_pub_again;
    private TextView tv_formdata_remove;//删除 解除关联
    private TextView tv_formdata_pub;//发布
    private TextView tv_formdata_pub_already;//已发布

    private TextView tv_formdata_stop_answer;
    private TextView tv_formdata_send_answer;
    private TextView tv_answer_number;//已答题人数
    private LinearLayout llyt_formdata_buttom;

    private ImageView iv_close_formdata;
    private LinearLayout llyt_web;
    private Context mContext;

    /**
     * Last recorded height of the visible window frame, used as the baseline for spotting the
     * keyboard; 0 means no layout pass has been seen yet.
     */
    private int rootViewVisibleHeight;
    /**
     * Raw screen Y of the last touch-up on the web view, which upWjView uses to decide how far to
     * lift it.
     */
    private int upY;//抬起时的触点Y坐标

    /**
     * Adds one answer to the local count and redraws it, so a count of 4 shows as 5 without asking
     * the server.
     */
    public void refreshQuestionnaireCount() {
        ++answerCount;
        String newAnswerCount = answerCount + "";
        setAnswerNumber(newAnswerCount);
    }

    /**
     * Uses the TKLiveFormDialog theme.
     */
    public TKLiveWjDialog(Context context) {
        this(context, R.style.TKLiveFormDialog);
    }

    /**
     * The order matters: initWindowView inflates mView and sets it as content, initView looks up
     * child views in mView, and initData and initListener then use those views. Any other order
     * dereferences null views.
     */
    public TKLiveWjDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initWindowView();
        initView();
        initData();
        initListener();
    }

    /**
     * Returns false while some form is in progress (status "1"), so only one form can be published
     * at a time. Remark mode checks only responseRemark's status, and list mode checks every
     * entry. A null or empty list returns true.
     */
    private boolean canPub() {
        boolean status = true;
        if (isFromRemark) {
            // With no remark data, or a remark form not in progress, status stays true.
            if (responseRemark == null || (!responseRemark.optJSONObject("data").optString("status").equals("1"))) {
            } else {
                status = false;
            }
        } else {
            if (formDataBeans != null && formDataBeans.getData() != null && !formDataBeans.getData().isEmpty()) {
                for (FormDataBean.DataDTO dto : formDataBeans.getData()) {
                    if (dto.getStatus().equals("1")) {
                        status = false;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Undoes the lift applied by upWjView.
     */
    private void downWjView() {
        AnimationUtil.getInstance(mContext).roleBackView(mWjWebView);
    }

    /**
     * Stops a form in two steps. First it shows a five-second toast and sends an "end" message to
     * the room at once. Then, five seconds later and only if the dialog is still showing, it marks
     * the form ended ("2") on the server. The message shape depends on isFromRemark at call time,
     * not on who calls.
     */
    private void endFormData(String formid, String numbers) {
        TKToast.customToastFiveSecond(mContext, mContext.getString(R.string.tk_stop_ing), 5000);
        try {
            if (isFromRemark) {
                JSONObject data = new JSONObject();
                // The remark branch sends the formId field rather than the formid argument, and it
                // adds the whiteboard's current page and file id.
                data.put("id", formId);
                data.put("action", "end");
                data.put("isFromPpt", true);
                // An empty number is sent as 0. Otherwise it is parsed as an int, and a
                // non-numeric value throws NumberFormatException, which the JSONException catch
                // does not handle.
                data.put("form_number", TextUtils.isEmpty(numbers) ? 0 : Integer.parseInt(numbers));
                data.put("currpage", WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
                data.put("fileId", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
                TKRoomManager.getInstance().pubMsg(
                        "QuestionnaireIn",
                        "QuestionnaireIn_" + System.currentTimeMillis(),
                        RoomPubMsgToIdUtil.getInstance().getToExsender(),
                        data.toString(),
                        true, null, null);
            } else {
                JSONObject data = new JSONObject();
                data.put("id", formid);
                data.put("action", "end");
                data.put("form_number", TextUtils.isEmpty(numbers) ? 0 : Integer.parseInt(numbers));
                data.put("isFromPpt", false);
                TKRoomManager.getInstance().pubMsg("QuestionnaireIn", "QuestionnaireIn_" + System.currentTimeMillis(),
                        RoomPubMsgToIdUtil.getInstance().getToExsender(), data.toString(), true, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The no-argument Handler uses the calling thread's Looper, so the delayed status update
        // runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog was dismissed within the five seconds, the server is never told
                // that the form ended.
                if (TKLiveWjDialog.this.isShowing()) {
                    modifyFormStatusById("2", "end", formid);
                }
            }
        }, 5000);
    }

    /**
     * Starts watching layout changes of mView so the keyboard listener can move the web view;
     * onDetachedFromWindow removes the same listener.
     */
    private void getInPutHight() {
        if (mView != null) {
            mView.getViewTreeObserver().addOnGlobalLayoutListener(wjGlobalLayoutListener);
        }
    }

    /**
     * Double-checked locking on a volatile field. The kept context is replaced only when another
     * context arrives after the kept activity is finishing or destroyed.
     */
    public static TKLiveWjDialog getInstance(Context context) {
        // isStale reads mInstance.mContext, so it is evaluated only after the null check, because
        // || short-circuits. The check is repeated inside the lock so that two threads cannot both
        // create a dialog.
        if (mInstance == null || isStale(context)) {
            synchronized (TKLiveWjDialog.class) {
                if (mInstance == null || isStale(context)) {
                    mInstance = new TKLiveWjDialog(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * A context that is not an Activity is never treated as stale, and neither is a live Activity,
     * so passing a different live context still returns the existing dialog.
     */
    private static boolean isStale(Context context) {
        Context old = mInstance.mContext;
        return old != context && old instanceof Activity
                && (((Activity) old).isFinishing() || ((Activity) old).isDestroyed());
    }

    /**
     * 获取新的版本号
     */
    private void getWebFormVersion() {
        // Asynchronous; a URL built before the reply arrives uses the earlier (possibly empty)
        // version. On success the "data" string becomes the shared version and is also saved to
        // shared preferences. On failure the version is left unchanged.
        TKLiveApi.getInstance().getWebFormVersion(new TKBaseResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                try {
                    webFormVersion = new JSONObject(content).getString("data");
                    SharePreferenceUtil.saveLiveRoomWebFormVersion(mContext, webFormVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String failureContent) {

            }
        });

    }

    /**
     * Sets visibility by role: teachers and assistants see the form list, while everyone else has
     * the list, the bottom button bar and the empty-list placeholder hidden.
     */
    private void initData() {

        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
            format_left_view.setVisibility(View.VISIBLE);
        } else {
            format_left_view.setVisibility(View.GONE);
            llyt_formdata_buttom.setVisibility(View.GONE);
            rlyt_associate_nodata_left.setVisibility(View.GONE);
        }

        lang=GetSystenLanguageUtil.getSysytemLanguage(mContext).toLowerCase().replace("-","_");

        // The version the room manager holds is used first; it is fetched over HTTP only when that
        // is empty.
        webFormVersion = TKRoomManager.getInstance().getFormVersion();
        if (TextUtils.isEmpty(webFormVersion)) {
            getWebFormVersion();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Handles three events from the web form: close, error text and successful submit.
        mWjWebView.setOnLiveFormListener(new TKLiveWebView.OnLiveFormListener() {
            @Override
            public void onCloseListener() {
                // Teachers and assistants delete the room's "ArousalQuestionnaire" message for all
                // super users before closing, just as the close button in onClick does.
                if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                    TKRoomManager.getInstance().delMsg("ArousalQuestionnaire",
                            "ArousalQuestionnaire", "__allSuperUsers", null);
                }
                dismiss();
            }

            @Override
            public void onErrorListener(String errorCode) {
                // An empty error code shows no toast.
                if (!TextUtils.isEmpty(errorCode)) {
                    TKToast.showToast(mContext.getApplicationContext(), errorCode);
                }
            }

            @Override
            public void onSubmitListener() {
                TKToast.showToast(mContext, R.string.submit_sucuess);
                // Clears the buffered answers and sets isSubmit, so a later endQuestionnaire for
                // the same form and round does not submit again.
                mWjWebView.setAnswerData(null);
                isSubmit = true;
                dismiss();
            }
        });

        // Only records where the finger lifted; returning false leaves the web view to handle the
        // touch normally.
        mWjWebView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    upY = (int) event.getRawY();
                }
                return false;
            }
        });

        format_left_view.formDataLeftAdapter.setOnItemClickListener(new FormDataLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Switches the buttons to the clicked entry's status before anything loads, so
                // they can briefly show the new entry while the old form is still displayed.
                setStatus(formDataBeans.getData().get(position).getStatus());
                // The remove button reads "del" when belong_to_room is set and not "0", and reads
                // remove-associate when it is empty or "0"; belong_to_room "1" gives "del".
                tv_formdata_remove.setText(
                        TextUtils.isEmpty(formDataBeans.getData().get(position).getbelong_to_room()) ?
                                mContext.getString(R.string.tk_remove_associate)
                                : (formDataBeans.getData().get(position).getbelong_to_room().equals("0") ?
                                mContext.getString(R.string.tk_remove_associate)
                                : mContext.getString(R.string.del)));
                // Exactly one entry, the clicked one, is left selected before the list is redrawn.
                for (int i = 0; i < formDataBeans.getData().size(); i++) {
                    FormDataBean.DataDTO dto = formDataBeans.getData().get(i);
                    if (i == position) {
                        dto.setSelected(true);
                    } else {
                        dto.setSelected(false);
                    }
                }
                format_left_view.setQuestionDTOList(formDataBeans.getData());
                // formId and formNum change only inside this callback, once the server returns the
                // round number, so until then they still refer to the form shown before.
                TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                    @Override
                    public void success(int statusCode, JSONObject responseBody) {
                        FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                        formDataNumberBean.setForm_number(responseBody.optJSONObject("data").optString("form_number"));
                        formDataNumberBean.setAnswer_num(responseBody.optJSONObject("data").optString("answer_num"));
                        setFormId(formDataBeans.getData().get(position).getFormid()).setFormNum(formDataNumberBean.getForm_number());
                        loadUrl();
                    }
                }, formDataBeans.getData().get(position).getFormid());
            }
        });
        // Every button routes to onClick, which branches on the view id.
        format_left_view.rlyt_associate.setOnClickListener(this);
        tv_formdata_pub_again.setOnClickListener(this);
        tv_formdata_remove.setOnClickListener(this);
        tv_formdata_pub.setOnClickListener(this);
        tv_formdata_pub_already.setOnClickListener(this);
        tv_formdata_stop_answer.setOnClickListener(this);
        tv_formdata_send_answer.setOnClickListener(this);
        iv_close_formdata.setOnClickListener(this);

        formDataAssociateView.iv_close_associate.setOnClickListener(this);

        // After a form is linked to the room, the association panel is hidden and the list and web
        // area are shown again.
        formDataAssociateView.setFormDataAssociateListener(new FormDataAssociateView.FormDataAssociateListener() {
            @Override
            public void relationRoom() {
                formDataAssociateView.setVisibility(View.GONE);
                format_left_view.setVisibility(View.VISIBLE);
                llyt_web.setVisibility(View.VISIBLE);
            }
        });

        // Keyboard search in the main list loads type "1" with the trimmed text. Because isRefresh
        // is false, the selection and the loaded form stay as they are.
        format_left_view.rft_search_formdata.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH || id == EditorInfo.IME_NULL) {
                    getFormateData("1",
                            format_left_view.rft_search_formdata.getText() == null ? "" : format_left_view.rft_search_formdata.getText().toString().trim(),
                            false);
                    return true;
                }
                return false;
            }
        });

        // Keyboard search in the association panel loads type "0" and passes the same trimmed key
        // to the panel's adapter.
        formDataAssociateView.edt_search_associate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH || id == EditorInfo.IME_NULL) {
                    getFormateData("0",
                            formDataAssociateView.edt_search_associate.getText() == null ? "" : formDataAssociateView.edt_search_associate.getText().toString().trim(),
                            false);
                    formDataAssociateView.formDataAssociateAdapter.setSearchKey(formDataAssociateView.edt_search_associate.getText() == null ? "" : formDataAssociateView.edt_search_associate.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Looks up every child view in mView; it must run after initWindowView has inflated it.
     */
    private void initView() {
        mWjWebView = mView.findViewById(R.id.wv_live_wj);
        format_left_view = mView.findViewById(R.id.format_left_view);
        formDataAssociateView = mView.findViewById(R.id.formdata_associate);
        llyt_web = mView.findViewById(R.id.llyt_web);
        rlyt_associate_nodata_left = mView.findViewById(R.id.rlyt_associate_nodata_left);
        tv_formdata_pub_again = mView.findViewById(R.id.tv_formdata_pub_again);
        tv_formdata_remove = mView.findViewById(R.id.tv_formdata_remove);
        tv_formdata_pub = mView.findViewById(R.id.tv_formdata_pub);
        tv_formdata_pub_already = mView.findViewById(R.id.tv_formdata_pub_already);
        tv_formdata_stop_answer = mView.findViewById(R.id.tv_formdata_stop_answer);
        tv_formdata_send_answer = mView.findViewById(R.id.tv_formdata_send_answer);
        tv_answer_number = mView.findViewById(R.id.tv_answer_number);
        llyt_formdata_buttom = mView.findViewById(R.id.llyt_formdata_buttom);
        iv_close_formdata = mView.findViewById(R.id.iv_close_formdata);
    }

    /**
     * Chooses the tablet or phone layout, then sizes the window from the screen height using
     * integer maths. For a screen 1536 px tall the height is 1536*680/768 = 1360, the student
     * width is 1360*633/680 = 1266, and the teacher or assistant width is 1360*920/630 = 1986,
     * truncated.
     */
    private void initWindowView() {
        int width = 0;
        int height = 0;
        mView = Tools.isPad(mContext) ? LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_wj, null)
                : LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_wj_phone, null);
        setContentView(mView);
        if (!TKUserUtil.mySelf_isTeacher() && !TKUserUtil.mySelf_isAssistant()) {//学生时使用较窄的宽高比 633/680
            height = ScreenScale.getScreenHeight(mContext) * 680 / 768;
            width = height * 633 / 680;
        } else {
            height = ScreenScale.getScreenHeight(mContext) * 680 / 768;
            width = height * 920 / 630;
        }


        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The first callback only records the baseline height. A drop of more than 200 px is treated
     * as the keyboard opening and a rise of more than 200 px as it closing. Smaller changes are
     * ignored and leave the baseline where it was. With a baseline of 1080, a visible height of
     * 700 gives a drop of 380, which lifts the view and resets the baseline to 700; a later return
     * to 1080 lowers it again.
     */
    ViewTreeObserver.OnGlobalLayoutListener wjGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();
            mView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            //可视区域高度没变，不处理
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            if (rootViewVisibleHeight - visibleHeight > 200) {//开键盘的时候
                upWjView(visibleHeight);
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (visibleHeight - rootViewVisibleHeight > 200) {//关键盘的时候
                downWjView();
                rootViewVisibleHeight = visibleHeight;
            }
        }
    };

    /**
     * Asks the server to delete the form named by formId; the callback does nothing, so the local
     * list is not changed here.
     */
    private void removeFromData() {
        TKLiveApi.getInstance().deleteForm(new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject responseBody) {

            }
        }, formId);

    }

    /**
     * 请求数据回显
     */
    private void requestAnswerReview() {
        // Fetches the review state for the current form and round, starts a separate answer-count
        // fetch, and chooses the mode. Teachers and assistants always get "preview". Other users
        // get "preview" when the form is ended ("2") or showing results ("3"), when they have
        // already answered, or when they are a patrol or parent user; otherwise they get "write".
        TKLiveApi.getInstance().requestAnswerReview(formId,
                formNum, new TKBaseResponseCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content).getJSONObject("data");
                            // getString throws when a key is missing; the catch below then keeps
                            // the previous mode, and the URL is still loaded with it.
                            String publish_status = jsonObject.getString("publish_status");
                            String has_answer = jsonObject.getString("has_answer");
                            // This count request runs alongside the URL load below, so the number
                            // can update after the form has appeared.
                            TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                                @Override
                                public void success(int statusCode, JSONObject responseBody) {
                                    FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                                    formDataNumberBean.setForm_number(responseBody.optJSONObject("data").optString("form_number"));
                                    formDataNumberBean.setAnswer_num(responseBody.optJSONObject("data").optString("answer_num"));
                                    // An empty answer_num counts as 0.
                                    answerCount = !TextUtils.isEmpty(responseBody.optJSONObject("data").optString("answer_num"))
                                            ? Integer.parseInt(responseBody.optJSONObject("data").optString("answer_num")) : 0;
                                    setAnswerNumber(answerCount + "");
                                }
                            }, formId);
                            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                                mode = "preview";
                            } else {
                                if ("3".equals(publish_status) || "2".equals(publish_status) || "1".equals(has_answer) || TKUserUtil.mySelf_isPatrolAndParent()) {//已结束状态
                                    mode = "preview";
                                } else {
                                    mode = "write";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Built after the try block, so it runs even when parsing failed. The mode
                        // is given to the web view before the URL loads.
                        String url = TKLiveConstants.getLiveFormUrl(webFormVersion, mode, formId, formNum, FORM_TYPE, lang);
                        mWjWebView.setMode(mode);
                        mWjWebView.loadUrl(url);
                    }

                    @Override
                    public void onFailure(int statusCode, String failureContent) {
                        // On failure the reply is only logged, and the web view keeps whatever it
                        // showed before.
                        TKLog.i("failureContent:" + failureContent + "--statusCode:" + statusCode);
                    }
                });
    }

    /***
     * 提交问卷答案
     *
     * @param data
     */
    private void requestSubmitForm(JSONObject data) {
        // No callback is passed, so the outcome of the submission is not observed here.
        TKLiveApi.getInstance().requestSubmitForm(formId,
                formNum, lang, data, null);
    }

    /**
     * Formats the count into the string resource and colours three ranges: the text before the
     * number, the number itself and the text after it. The split uses the first occurrence of the
     * number. For example, "Answered 5 people" with "5" found at index 9 gives the ranges [0,9),
     * [9,10) and [10,end).
     */
    private void setAnswerNumber(String answerNumber) {
        String str = mContext.getString(R.string.tk_answer_number, answerNumber);
        //创建两个不同颜色的ForegroundColorSpan对象
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#232325"));
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#3997F8"));
//创建一个SpannableStringBuilder对象，并将字符串转换为Spannable类型
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
//分别对需要设置不同颜色的文字设置ForegroundColorSpan，起到分字设置颜色的作用
        spannableString.setSpan(blackSpan, 0, str.indexOf(answerNumber), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(orangeSpan, str.indexOf(answerNumber), str.indexOf(answerNumber) + answerNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#232325")), str.indexOf(answerNumber) + answerNumber.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//将带有颜色信息的spannableString设置为TextView的文本
        tv_answer_number.setText(spannableString);
    }

    /**
     * Applies the same label rule as the list click: "del" when belong_to_room is set and not "0",
     * and remove-associate otherwise.
     */
    private void setRemoveName(FormDataBean.DataDTO dataDTO) {
        this.tv_formdata_remove.setText(
                TextUtils.isEmpty(dataDTO.getbelong_to_room()) ?
                        mContext.getString(R.string.tk_remove_associate)
                        : (!dataDTO.getbelong_to_room().equals("0") ?
                        mContext.getString(R.string.del)
                        : mContext.getString(R.string.tk_remove_associate)));
    }

    //0 = 不投票直接老版本 1 = 投票中,2 = 投票结束,3 = 投票结果"
    private String transStatus(String action) {
        // Maps an action to the status value that setStatus and the list entries use. Both "pub"
        // and "repub" give "1", "end" gives "2" and "result" gives "3". Any other action gives "",
        // which leaves setStatus showing only the answer count.
        String status;
        switch (action) {
            case "pub":
            case "repub":
                status = "1";
                break;
            case "end":
                status = "2";
                break;
            case "result":
                status = "3";
                break;
            default:
                status = "";
                break;
        }
        return status;

    }

    private void upWjView(int visibleHeight) {
        // The distance starts as the keyboard height plus how far the touch sits below the new
        // visible bottom. For a baseline of 1080, a visible height of 700 and a touch at 900, that
        // is 380 + 200 = 580.
        int webViewMoveDis = rootViewVisibleHeight - visibleHeight - (visibleHeight - upY);
        // A touch in the top half of the remaining visible area needs no base lift; for example, a
        // touch at 300 with 700 visible gives 0.
        if (upY <= visibleHeight / 2) {
            webViewMoveDis = 0;
        }
        // A touch below the midpoint of the keyboard area adds the excess. The midpoint is 380/2 +
        // 700 = 890, so a touch at 900 adds 10, for a total of 590.
        if (upY > (rootViewVisibleHeight - visibleHeight) / 2 + visibleHeight) {
            //webView移动
            webViewMoveDis = webViewMoveDis + (upY - ((rootViewVisibleHeight - visibleHeight) / 2 + visibleHeight));

        }

        // The pixel distance is scaled to the screen height and converted to dp before the
        // animation runs.
        AnimationUtil.getInstance(mContext)
                .rolemoveUpView(mWjWebView,
                        KeyBoardUtil.px2dp(mContext,
                                ScreenScale.getScaleValueByHeight(this.getContext(), webViewMoveDis))
                );


    }

    /**
     * Ends every form still in progress when class ends. In remark mode with status "1" it ends
     * the remark form and returns. In any other case it scans the list and, for each entry with
     * status "1", fetches the round number and ends that form.
     */
    public void classOver() {
        if (isFromRemark) {
            // A remark form that is not in progress falls through to the list scan below.
            if (responseRemark == null || (!responseRemark.optJSONObject("data").optString("status").equals("1"))) {
            } else {
                if (responseRemark.optJSONObject("data").optString("status") != null
                        && responseRemark.optJSONObject("data").optString("status").equals("1")) {
                    endFormData(responseRemark.optJSONObject("data").optString("formid"),
                            responseRemark.optJSONObject("data").optJSONObject("publishDetailList").optString("form_number"));
                }
                return;
            }
        }
        if (formDataBeans != null && formDataBeans.getData() != null && !formDataBeans.getData().isEmpty()) {
            for (FormDataBean.DataDTO dto : formDataBeans.getData()) {
                if (dto.getStatus().equals("1")) {
                    TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                        @Override
                        public void success(int statusCode, JSONObject responseBody) {
                            FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                            formDataNumberBean.setForm_number(responseBody.optJSONObject("data").optString("form_number"));
                            endFormData(dto.getFormid(), formDataNumberBean.getForm_number());
                        }
                    }, dto.getFormid());

                }
            }
        }
    }

    /**
     * Ends the remark form if its status is "1", whatever isFromRemark is; endFormData still
     * chooses the message shape from isFromRemark.
     */
    public void closePPt() {
        if (responseRemark != null && responseRemark.optJSONObject("data") != null
                && responseRemark.optJSONObject("data").optString("formid") != null){
            if (responseRemark.optJSONObject("data").optString("status") != null
                    && responseRemark.optJSONObject("data").optString("status").equals("1")) {
                endFormData(responseRemark.optJSONObject("data").optString("formid"),
                        responseRemark.optJSONObject("data").optJSONObject("publishDetailList").optString("form_number"));
            }
        }
    }

    /**
     * 下课关闭问卷
     */
    public void endQuestionnaire() {
        // This cast assumes the dialog's context is an Activity. Dismissing is skipped when that
        // Activity is finishing or destroyed, but the submit step below still runs.
        if (isShowing() && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            dismiss();
        }
        // Patrol and parent users never submit answers.
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            return;
        }
        if (mWjWebView == null) {
            return;
        }
        // Submits whatever answers are buffered, at most once per form and round, then clears the
        // buffer so the web view cannot send them again.
        if (!isSubmit) {
            isSubmit = true;
            TKToast.showToast(mContext, R.string.stop_answering);
            requestSubmitForm(mWjWebView.getAnswerData());
            mWjWebView.setAnswerData(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * While the dialog is showing for a teacher or assistant, switches the buttons to the results
     * state ("3") if formid is in the list. It changes neither the entry's stored status nor the
     * selection.
     */
    public void endQuestionnaireTeacher(String formid) {
        if (isShowing()) {
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()){
                if (formDataBeans != null && formDataBeans.getData() != null && !formDataBeans.getData().isEmpty()) {
                    for (int i = 0; i < formDataBeans.getData().size(); i++) {
                        if (formDataBeans.getData().get(i).getFormid().equals(formid)) {
                            setStatus("3");
                        }
                    }
                }
            }
        }
    }

    public String getFormId() {
        return formId;
    }

    /**
     * Loads either the association results (type "0") or the main list (type "1") for searchKey,
     * and clears remark mode first so later status handling uses the list. A JSONException from
     * building the bean is rethrown as a RuntimeException.
     */
    public void getFormateData(String type, String searchKey, boolean isRefresh) {
        isFromRemark = false;
        TKLiveApi.getInstance().getForms(new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject responseBody) {
                try {
                    FormDataBean formDataBean = TKLiveApi.getInstance().toFormDataBean(responseBody);
                    if (type.equals("0")) {
                        format_left_view.setVisibility(View.GONE);
                        llyt_web.setVisibility(View.GONE);
                        formDataAssociateView.setVisibility(View.VISIBLE);
                        formDataAssociateBeans = formDataBean;
                        formDataAssociateView.setQuestionDTOList(formDataAssociateBeans.getData());
                    } else if (type.equals("1")) {
                        formDataAssociateView.setVisibility(View.GONE);
                        format_left_view.setVisibility(View.VISIBLE);
                        llyt_web.setVisibility(View.VISIBLE);
                        formDataBeans = formDataBean;
                        // An empty result hides the web view and the bottom bar and shows the
                        // placeholder, so no form stays loaded.
                        if (formDataBeans.getData() == null || formDataBeans.getData().isEmpty()) {
                            mWjWebView.setVisibility(View.GONE);
                            format_left_view.setQuestionDTOList(formDataBeans.getData());
                            llyt_formdata_buttom.setVisibility(View.GONE);
                            rlyt_associate_nodata_left.setVisibility(View.VISIBLE);
                        } else {
                            // The bottom bar holds the status buttons, so only teachers and
                            // assistants see it.
                            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                                llyt_formdata_buttom.setVisibility(View.VISIBLE);
                            } else {
                                llyt_formdata_buttom.setVisibility(View.GONE);
                            }
                            rlyt_associate_nodata_left.setVisibility(View.GONE);
                            mWjWebView.setVisibility(View.VISIBLE);
                            format_left_view.setQuestionDTOList(formDataBeans.getData());
                            // On refresh, every selection is cleared, then the last in-progress
                            // entry is chosen, or the first entry when none is in progress. For
                            // statuses ["2","1","0","1"], index 3 is chosen; for ["2","0"], index
                            // 0 is chosen.
                            if (isRefresh) {
                                int index = 0;
                                boolean ispublish = false;
                                for (int i = 0; i < formDataBeans.getData().size(); i++) {
                                    formDataBeans.getData().get(i).setSelected(false);
                                    if (formDataBeans.getData().get(i).getStatus().equals("1")) {//有投票状态的，置为投票中
                                        index = i;
                                        ispublish = true;
                                    }
                                }
                                if (ispublish) {
                                    formDataBeans.getData().get(index).setSelected(true);
                                } else {
                                    formDataBeans.getData().get(0).setSelected(true);
                                }
                                format_left_view.setQuestionDTOList(formDataBeans.getData());
                                // A final copy is needed because the anonymous callback cannot
                                // capture the changing index variable.
                                int finalIndex = index;
                                TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                                    @Override
                                    public void success(int statusCode, JSONObject responseBody1) {
                                        FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                                        formDataNumberBean.setForm_number(responseBody1.optJSONObject("data").optString("form_number"));
                                        formDataNumberBean.setAnswer_num(responseBody1.optJSONObject("data").optString("answer_num"));
                                        answerCount = !TextUtils.isEmpty(responseBody1.optJSONObject("data").optString("answer_num")) ?
                                                Integer.parseInt(responseBody1.optJSONObject("data").optString("answer_num"))
                                                : 0;
                                        setAnswerNumber(answerCount + "");

                                        // The id and round are set before loadUrl so that it can
                                        // compare them with the previous ones.
                                        setFormId(formDataBeans.getData().get(finalIndex).getFormid()).setFormNum(formDataNumberBean.getForm_number());
                                        setStatus(formDataBeans.getData().get(finalIndex).getStatus());
                                        loadUrl();
                                    }
                                }, formDataBeans.getData().get(finalIndex).getFormid());
                            }
                        }
                    }
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }
            }

        }, searchKey, "1", "100", "0", type);
    }

    public void loadUrl() {
        // isSubmit is kept only when both the id and the round match the previous ones; a new form
        // or a new round allows answering again. setFormId and setFormNum must run first, since
        // they record that comparison.
        if (!isPreFormId || !isPreFormNum) {
            isSubmit = false;
        }
        //加载url
        requestAnswerReview();
    }

    /**
     * Acts on whichever form is current.
     */
    public void modifyFormStatus(String status, String action) {
        modifyFormStatusById(status, action, formId);
    }

    /**
     * Sends a status change to the server and then applies it locally. A non-zero "result" shows
     * the server message and stops, leaving local state unchanged. After "pub" on the current
     * form, for example, formNum takes the new round number and the buttons switch to "1".
     */
    private void modifyFormStatusById(String status, String action, String id) {
        TKLiveApi.getInstance().modifyFormStatus(new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject responseBody) {
                if (responseBody.optInt("result") != 0) {
                    TKToast.customToast(mContext, responseBody.optString("message"));
                    return;
                }
                String formNumber = responseBody.optJSONObject("data").optString("form_number");
                // The server returns the form number for this round, and it replaces the held one
                // when it belongs to the held form.
                if (TextUtils.equals(id, formId)) {
                    formNum = formNumber;
                }
                // Once a remark-mode dialog has been dismissed, the server change stands, but
                // nothing is shown or sent.
                if (isFromRemark) {
                    if (!isShowing()) {//关闭后
                        return;
                    }
                    try {
                        setStatus(transStatus(action));
                        // Keeps responseRemark's status in step, so canPub and classOver see the
                        // new state.
                        responseRemark.optJSONObject("data").put("status", transStatus(action));
                        // "end" is not sent again here because endFormData has already sent it.
                        if (!action.equals("end")) {
                            JSONObject data = new JSONObject();
                            data.put("id", formId);
                            data.put("action", action);
                            data.put("isFromPpt", true);
                            // Remark messages carry the number from this reply, whereas list
                            // messages use formNum, which is replaced only when the id matched
                            // formId.
                            data.put("form_number", TextUtils.isEmpty(formNumber) ? 0 : Integer.parseInt(formNumber));
                            data.put("currpage", WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
                            data.put("fileId", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
                            data.put("fromNickname", TKUserUtil.mySelf().getNickName());
                            data.put("fromRole", TKUserUtil.mySelf_role());
                            TKRoomManager.getInstance().pubMsg(
                                    "QuestionnaireIn",
                                    "QuestionnaireIn_" + System.currentTimeMillis(),
                                    RoomPubMsgToIdUtil.getInstance().getToExsender(),
                                    data.toString(),
                                    true, null, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every entry with a matching id takes the new status, but the buttons change
                    // only when that entry is the form now loaded.
                    if (!formDataBeans.getData().isEmpty()) {
                        for (int i = 0; i < formDataBeans.getData().size(); i++) {
                            if (formDataBeans.getData().get(i).getFormid().equals(id)) {
                                formDataBeans.getData().get(i).setStatus(transStatus(action));
                                if (TextUtils.equals(id, formId)) {
                                    setStatus(transStatus(action));
                                }
                            }
                        }
                    }
                    // "end" was already sent by endFormData, so nothing more is sent here.
                    if (action.equals("end")) {
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject();
                        // The message names the current formId, not the id that was changed.
                        data.put("id", formId);
                        data.put("action", action);
                        data.put("form_number", TextUtils.isEmpty(formNum) ? 0 : Integer.parseInt(formNum));
                        data.put("isFromPpt", false);
                        data.put("fromNickname", TKUserUtil.mySelf().getNickName());
                        data.put("fromRole", TKUserUtil.mySelf_role());
                        // List-mode messages pass "ClassBegin" where remark-mode messages pass
                        // null.
                        TKRoomManager.getInstance().pubMsg("QuestionnaireIn", "QuestionnaireIn_" + System.currentTimeMillis(),
                                RoomPubMsgToIdUtil.getInstance().getToExsender(), data.toString(), true, "ClassBegin", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, id, status, source);
    }

    @Override
    public void onClick(View v) {
        // The association row opens the association panel (type "0"), and closing that panel
        // reloads the main list (type "1").
        if (v.getId() == R.id.rlyt_associate) {
            getFormateData("0", "", false);
        } else if (v.getId() == R.id.iv_close_associate) {
            getFormateData("1", "", false);
        } else if (v.getId() == R.id.tv_formdata_pub_again) {//重新发布
            // The count is reset to 0 before the server call. If another form is in progress,
            // nothing is sent and a toast explains why.
            if (canPub()) {
                answerCount = 0;
                setAnswerNumber(answerCount + "");
                modifyFormStatus("1", "repub"); //正在发布
            } else {
                TKToast.customToast(mContext, mContext.getString(R.string.tk_un_pub_desc));
            }

        } else if (v.getId() == R.id.tv_formdata_remove) {//解除关联
            // After confirmation, asks the server to drop the form from the room; the callback is
            // empty, so this method does not change the local list.
            Tools.showDialog(mContext,
                    R.string.weiqi_dialog_title,
                    mContext.getString(R.string.tk_sure_remove),
                    mContext.getString(R.string.cancel), mContext.getString(R.string.OK), new Tools.OnDialogClick() {
                        @Override
                        public void dialog_ok(Dialog dialog) {
                            TKLiveApi.getInstance().delRoomForm(new ResponseCallBack() {
                                @Override
                                public void success(int statusCode, JSONObject responseBody) {
                                }
                            }, formId);
                            dialog.dismiss();
                        }
                    });

        } else if (v.getId() == R.id.tv_formdata_pub) {//发布
            if (canPub()) {
                answerCount = 0;
                setAnswerNumber(answerCount + "");
                modifyFormStatus("1", "pub"); //正在发布
            } else {
                TKToast.customToast(mContext, mContext.getString(R.string.tk_un_pub_desc));
            }
        } else if (v.getId() == R.id.tv_formdata_pub_already) {//已发布
        } else if (v.getId() == R.id.tv_formdata_stop_answer) {//停止答题
            // Stops answering for the current form and round.
            endFormData(formId, formNum);

        } else if (v.getId() == R.id.tv_formdata_send_answer) {//发布答案
            // Moves the current form to the results state.
            modifyFormStatus("3", "result");
        } else if (v.getId() == R.id.iv_close_formdata) {
            // Closing has the same effect as the web form's own close event: teachers and
            // assistants first delete the room's "ArousalQuestionnaire" message.
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                TKRoomManager.getInstance().delMsg("ArousalQuestionnaire",
                        "ArousalQuestionnaire", "__allSuperUsers", null);
            }
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Destroys the main web view and the association preview web view, and removes the
        // keyboard listener that getInPutHight added.
        super.onDetachedFromWindow();
        if (mWjWebView != null) {
            mWjWebView.onDestroy();
        }
        TKLiveWebView formdata_associate_preview=formDataAssociateView.formdata_associate_preview;
        if(formdata_associate_preview!=null){
            formdata_associate_preview.onDestroy();
        }

        if (mView != null) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(wjGlobalLayoutListener);
        }

    }

    /**
     * Applies a room status message (action, id, form_number). It selects the last entry whose id
     * matches, or entry 0 when none matches, adopts the message's id and round, sets the buttons
     * and reloads. An action of "end", for example, shows status "2". It does nothing when the
     * list is null or empty.
     */
    public void refreshFormDataStatus(JSONObject jsonObject) {
        if (formDataBeans != null && formDataBeans.getData() != null && formDataBeans.getData().size() > 0) {
            String action = jsonObject.optString("action");
            String formid = jsonObject.optString("id");
            String form_number = jsonObject.optString("form_number");
            int index = 0;
            for (int i = 0; i < formDataBeans.getData().size(); i++) {
                if (formDataBeans.getData().get(i).getFormid().equals(formid)) {
                    index = i;
                }
            }
            for (int i = 0; i < formDataBeans.getData().size(); i++) {
                if (i == index) {
                    formDataBeans.getData().get(index).setSelected(true);
                } else {
                    formDataBeans.getData().get(i).setSelected(false);
                }
            }
            format_left_view.setQuestionDTOList(formDataBeans.getData());
            setFormId(formid).setFormNum(form_number);
            setStatus(transStatus(action));
            loadUrl();
       }

    }

    /**
     * Applies a room message that adds, removes or edits a list entry. It is ignored in remark
     * mode, for other actions, and before any list has been loaded. A JSONException from parsing
     * is rethrown as a RuntimeException.
     */
    public void refreshFormdata(String wjdata) {
        if (isFromRemark) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(wjdata);
            String action = jsonObject.optString("action");
            String formid = jsonObject.optJSONObject("data").optString("formid");
            String title = jsonObject.optJSONObject("data").optString("title");
            String form_number = jsonObject.optJSONObject("data").optString("form_number");
            String question_num = jsonObject.optJSONObject("data").optString("question_num");
            String belong_to_room = jsonObject.optJSONObject("data").optString("belong_to_room");
            String status = jsonObject.optJSONObject("data").optString("status");
            if (!(action.equals("add") || action.equals("remove") || action.equals("edit")) || formDataBeans == null) {
                return;
            }
            if (action.equals("add")) {
                if (formDataBeans.getData() == null) {
                    return;
                }
                FormDataBean.DataDTO dataDTO = new FormDataBean.DataDTO();
                // An entry added to an empty list becomes the selected form and is loaded right
                // away; an entry added to a non-empty list is appended unselected.
                if (formDataBeans.getData().isEmpty()) {
                    dataDTO.setSelected(true);
                    setFormId(formid).setFormNum(form_number);
                    setStatus(status);
                    loadUrl();
                } else {
                    dataDTO.setSelected(false);
                }
                if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                    llyt_formdata_buttom.setVisibility(View.VISIBLE);
                } else {
                    llyt_formdata_buttom.setVisibility(View.GONE);
                }
                rlyt_associate_nodata_left.setVisibility(View.GONE);
                mWjWebView.setVisibility(View.VISIBLE);
                dataDTO.setFormid(formid);
                dataDTO.setTitle(title);
                dataDTO.setquestion_num(question_num);
                dataDTO.setbelong_to_room(belong_to_room);
                dataDTO.setStatus(status);
                formDataBeans.getData().add(dataDTO);
                // The remove button's label follows the added entry, even when that entry is not
                // the selected one.
                setRemoveName(dataDTO);
                format_left_view.setQuestionDTOList(formDataBeans.getData());
            } else if (action.equals("remove")) {
                if (formDataBeans.getData() == null) {
                    return;
                }
                if (formDataBeans.getData().size() > 0) {
                    // Uses the last matching index; an id that is not in the list changes nothing.
                    int index = -1;
                    for (int i = 0; i < formDataBeans.getData().size(); i++) {
                        if (formDataBeans.getData().get(i).getFormid().equals(formid)) {
                            index = i;
                        }
                    }
                    if (index < 0) {
                        return;
                    }
                    formDataBeans.getData().remove(index);
                    // After a removal, the first remaining entry is selected. Its round number is
                    // then fetched, and the form is loaded inside the callback.
                    if (formDataBeans.getData().size() > 0) {
                        for (int i = 0; i < formDataBeans.getData().size(); i++) {
                            if (i == 0) {
                                formDataBeans.getData().get(0).setSelected(true);
                            } else {
                                formDataBeans.getData().get(i).setSelected(false);
                            }
                        }

                        TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                                    @Override
                                    public void success(int statusCode, JSONObject responseBody) {
                                        FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                                        formDataNumberBean.setForm_number(responseBody.optJSONObject("data").optString("form_number"));
                                        formDataNumberBean.setAnswer_num(responseBody.optJSONObject("data").optString("answer_num"));

                                        setFormId(formDataBeans.getData().get(0).getFormid()).setFormNum(formDataNumberBean.getForm_number());
                                        setStatus(formDataBeans.getData().get(0).getStatus());
                                        loadUrl();
                                        setRemoveName(formDataBeans.getData().get(0));
                                    }
                                }
                                , formDataBeans.getData().get(0).getFormid());

                    } else {
                        // Removing the last entry hides the web view and the buttons and shows the
                        // placeholder.
                        mWjWebView.setVisibility(View.GONE);
                        llyt_formdata_buttom.setVisibility(View.GONE);
                        rlyt_associate_nodata_left.setVisibility(View.VISIBLE);
                    }
                    format_left_view.setQuestionDTOList(formDataBeans.getData());
                }
            } else if (action.equals("edit")) {
                if (formDataBeans.getData() == null) {
                    return;
                }
                if (formDataBeans.getData().size() > 0) {
                    // Starts at 0, so an edited id that is not in the list selects the first
                    // entry, while the id and round still come from the message.
                    int index = 0;
                    for (int i = 0; i < formDataBeans.getData().size(); i++) {
                        if (formDataBeans.getData().get(i).getFormid().equals(formid)) {
                            index = i;
                        }
                    }
                    for (int i = 0; i < formDataBeans.getData().size(); i++) {
                        if (i == index) {
                            formDataBeans.getData().get(index).setSelected(true);
                        } else {
                            formDataBeans.getData().get(i).setSelected(false);
                        }
                    }
                    format_left_view.setQuestionDTOList(formDataBeans.getData());

                    setFormId(formid).setFormNum(form_number);
                    setStatus(status);
                    loadUrl();
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Updates the buttons and, when remark data exists, its stored status. With no remark data
     * only the buttons change. A JSONException from put is rethrown as a RuntimeException.
     */
    public void refreshFormdataPPT(String action) {
        setStatus(transStatus(action));
        if (responseRemark == null || responseRemark.optJSONObject("data") == null) {
        } else {
            try {
                responseRemark.optJSONObject("data").put("status", transStatus(action));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Set by setFormId: true when the new id equals the previous one. Setting "12" twice, for
     * example, leaves it true.
     */
    private boolean isPreFormId = false;

    public TKLiveWjDialog setFormId(String formId) {
        // Compares the new id with the one it replaces, so a null argument throws here.
        isPreFormId = formId.equals(this.formId) ? true : false;
        this.formId = formId;
        return this;
    }

    /**
     * Set by setFormNum in the same way, for the round number.
     */
    private boolean isPreFormNum = false;

    public TKLiveWjDialog setFormNum(String formNum) {
        isPreFormNum = formNum.equals(this.formNum) ? true : false;
        this.formNum = formNum;
        return this;
    }

    /**
     * Any value set here is overwritten the next time requestAnswerReview or showRemarkFormata
     * runs.
     */
    public TKLiveWjDialog setMode(String mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Read only when modifyFormStatusById sends a request.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 设置按钮状态
     *
     * @param status 投票状态 0=不投票，1=投票中，2=投票结束 3=投票结果
     */
    public void setStatus(String status) {
        // Everything is hidden and the count shown first, so each case only needs to turn buttons
        // on. An unmatched status, such as "" from transStatus, leaves only the count visible.
        tv_formdata_pub_again.setVisibility(View.GONE);
        tv_formdata_remove.setVisibility(View.GONE);
        tv_formdata_pub.setVisibility(View.GONE);
        tv_formdata_pub_already.setVisibility(View.GONE);
        tv_formdata_stop_answer.setVisibility(View.GONE);
        tv_formdata_send_answer.setVisibility(View.GONE);
        tv_answer_number.setVisibility(View.VISIBLE);
        switch (status) {
            // Status "0" also hides the count. The remove button is shown only in list mode.
            case "0": //老版本
                tv_formdata_pub_again.setVisibility(View.GONE);
                tv_formdata_remove.setVisibility(isFromRemark ? View.GONE : View.VISIBLE);
                tv_formdata_pub.setVisibility(View.VISIBLE);
                tv_formdata_pub_already.setVisibility(View.GONE);
                tv_formdata_stop_answer.setVisibility(View.GONE);
                tv_formdata_send_answer.setVisibility(View.GONE);
                tv_answer_number.setVisibility(View.GONE);
                break;
            case "1": //投票中
                tv_formdata_pub_again.setVisibility(View.GONE);
                tv_formdata_remove.setVisibility(isFromRemark ? View.GONE : View.GONE);
                tv_formdata_pub.setVisibility(View.GONE);
                tv_formdata_pub_already.setVisibility(View.GONE);
                tv_formdata_stop_answer.setVisibility(View.VISIBLE);
                tv_formdata_send_answer.setVisibility(View.GONE);
                break;
            case "2": //2 = 截止
                // Ended state: allow publishing again or sending the results.
                tv_formdata_pub_again.setVisibility(View.VISIBLE);
                tv_formdata_remove.setVisibility(isFromRemark ? View.GONE : View.VISIBLE);
                tv_formdata_pub.setVisibility(View.GONE);
                tv_formdata_pub_already.setVisibility(View.GONE);
                tv_formdata_stop_answer.setVisibility(View.GONE);
                tv_formdata_send_answer.setVisibility(View.VISIBLE);
                break;
            case "3": //3 = 投票结果
                // Results state: allow publishing again and show the already-published label.
                tv_formdata_pub_again.setVisibility(View.VISIBLE);
                tv_formdata_remove.setVisibility(isFromRemark ? View.GONE : View.VISIBLE);
                tv_formdata_pub.setVisibility(View.GONE);
                tv_formdata_pub_already.setVisibility(View.VISIBLE);
                tv_formdata_stop_answer.setVisibility(View.GONE);
                tv_formdata_send_answer.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Enters remark mode, takes the form id and round from the remark data and hides the form
     * list. It then starts an answer-count fetch and loads the form directly. Because loadUrl is
     * not called, isSubmit is not reset here.
     */
    public void showRemarkFormata(JSONObject responseRemark) {
        isFromRemark = true;
        this.responseRemark = responseRemark;
        setFormId(responseRemark.optJSONObject("data").optString("formid"))
                .setFormNum(responseRemark.optJSONObject("data").optJSONObject("publishDetailList").optString("form_number"));
        format_left_view.setVisibility(View.GONE);
        rlyt_associate_nodata_left.setVisibility(View.GONE);
        mWjWebView.setVisibility(View.VISIBLE);
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
            llyt_formdata_buttom.setVisibility(View.VISIBLE);
        } else {
            llyt_formdata_buttom.setVisibility(View.GONE);
        }
        String status = responseRemark.optJSONObject("data").optString("status");
        TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject responseBody) {
                answerCount = !TextUtils.isEmpty(responseBody.optJSONObject("data").optString("answer_num"))
                        ? Integer.parseInt(responseBody.optJSONObject("data").optString("answer_num")) : 0;
                setAnswerNumber(answerCount + "");
            }
        }, formId);
        // Only teachers and assistants get the status buttons. Other users get "preview" when the
        // form has ended or shows results, or when they are a patrol or parent user, and "write"
        // otherwise. has_answer is not checked here.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
            setStatus(status);
            mode = "preview";
        } else {
            if ("3".equals(status) || "2".equals(status) || TKUserUtil.mySelf_isPatrolAndParent()) {
                mode = "preview";
            } else {
                mode = "write";
            }

        }
        // Built from the mode chosen above; it is not passed to the web view's setMode before
        // loading.
        String url = TKLiveConstants.getLiveFormUrl(webFormVersion, mode, formId, formNum, FORM_TYPE, lang);
        mWjWebView.loadUrl(url);
    }

}
