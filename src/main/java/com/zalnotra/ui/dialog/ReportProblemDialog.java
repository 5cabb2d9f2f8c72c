/*
 * Shows a right-hand side panel in which a classroom user reports a problem, fetches the list of
 * problem questions from the server and submits a work order. show() loads questions by role (type
 * 1 for teacher or patrol-parent, type 2 otherwise). The user ticks questions, types text or both;
 * teacher-side users can also switch tabs and pick a student from the room member list. Commit
 * first asks ViewUtils for a screenshot, whose listener calls recordScreenShotAndCommit, which
 * posts the order with room, user and attachment data. dismiss() resets the text, selections and
 * student choice, so one instance can be shown again.
 */
package com.zalnotra.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.ReportProblemAdapter;
import com.zalnotra.adapter.ReportStudentsAdapter;
import com.zalnotra.entity.ReportProblemBean;
import com.zalnotra.entity.ReportResultBean;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.FileUtils;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ReportProblemDialog extends Dialog implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {
    public static final int LOCATION_CODE = 1005;

    private ProgressBar tk_loadding_report;

    private EditText editText;

    private Context mContext;
    /**
     * Top-level questions from the last successful load. The adapter receives this same object, so
     * reloads clear and refill it in place instead of replacing it.
     */
    private List<ReportProblemBean> list = new ArrayList<>();
    /**
     * Selected question ids. The adapter receives this list through setData, and
     * commitReportRequest sends it as the questionid parameter.
     */
    private List<String> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridLayoutManager questionLaymag;
    private ReportProblemAdapter adapter;

    private boolean checkIsCanShow = true;
    private File screenShotsFile;
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private TextView tvStudent;
    private ImageView ivStudent;
    private ReportStudentsAdapter reportStudentsAdapter;
    private CardView cvStudentList;
    private RecyclerView rvStudentList;
    /**
     * Rows of the student picker. Each row reuses ReportProblemBean, with the member's peer id
     * read back through getQuestionId and the nickname through getTitle.
     */
    private List<ReportProblemBean> reportStumBeans;
    private LinearLayoutManager rvStuLaymag;
    private LinearLayout llyt_selected;

    /**
     * Index into reportStumBeans of the chosen student, or -1 when none is chosen. While it is 0
     * or more, the commit sends that student's id and info.
     */
    private int stuSelect = -1;
    /**
     * Ensures the window width is adjusted from the first question row only after the first
     * successful load.
     */
    private boolean isMeasure = true;
    private TextView tvType1, tvType2;
    private View rootView;
    private int limitedTimeSec = 0;

    public ReportProblemDialog(Context context) {
        this(context, R.style.ReportDialogStyle);
    }

    public ReportProblemDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int sHeight = ScreenScale.getScreenHeight(mContext);
        int sWidth = ScreenScale.getScreenWidth(mContext);

        // The width is a fixed share of the screen, with the multiply done first to keep integer
        // precision: a 2008 px wide screen gives 2008 * 420 / 1004 = 840 px. The height spans the
        // full screen.
        attributes.width = sWidth * 420 / 1004;
        attributes.height = sHeight;

        // 靠右显示
        attributes.gravity = Gravity.RIGHT;
        window.setAttributes(attributes);
        // Outside taps do not close the panel; the close button calls dismiss(), which also resets
        // the form.
        setCanceledOnTouchOutside(false);
        initView();

    }


    /**
     * Builds the roomInfo payload from the RoomInfo singleton. A JSONException is only logged, so
     * a partly filled object can be returned.
     */
    private JSONObject getRoomJson() {
        JSONObject roomJson = new JSONObject();
        try {
            roomJson.put("roomid", RoomInfo.getInstance().getSerial());
            roomJson.put("roomname", RoomInfo.getInstance().getRoomName());
            roomJson.put("roomtype", RoomInfo.getInstance().getRoomType());
            roomJson.put("starttime", RoomInfo.getInstance().starttime);
            roomJson.put("endtime", RoomInfo.getInstance().getEndtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomJson;
    }

    /**
     * Builds the teaInfo or stuInfo payload for a room user. deviceModel is added only when the
     * user's properties hold tk_deviceinfo, and that value is cast to JSONObject.
     */
    private JSONObject getUserJson(RoomUser user) {
        JSONObject roomJson = new JSONObject();
        try {
            roomJson.put("nickName", user.getNickName());
            roomJson.put("role", user.getRole());
            roomJson.put("userid", user.getPeerId());

            if (user.getProperties().containsKey("tk_deviceinfo")) {
                JSONObject jo = (JSONObject) user.getProperties().get("tk_deviceinfo");
                roomJson.put("deviceModel", jo.optString("devicemodel"));
            }
            roomJson.put("tk_area", user.getTkArea());
            roomJson.put("tk_ip", user.getTkIp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomJson;
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.dialog_problem_report, null);
        setContentView(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        tk_loadding_report = (ProgressBar) rootView.findViewById(R.id.tk_loadding_report);
        editText = rootView.findViewById(R.id.et_other_content);
        RelativeLayout root = rootView.findViewById(R.id.rl_tea_contorl);
        tvType1 = rootView.findViewById(R.id.tv_select_type1);
        tvType2 = rootView.findViewById(R.id.tv_select_type2);
        NestedScrollView cardView = findViewById(R.id.scrollView);
        // Any scroll hides the open student dropdown and resets its arrow, because the dropdown's
        // top margin is computed from the scroll view position once when it opens and does not
        // follow scrolling.
        cardView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (cvStudentList.getVisibility() == View.VISIBLE) {
                    cvStudentList.setVisibility(View.GONE);
                    ivStudent.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        });


        tvStudent = rootView.findViewById(R.id.tv_report_tudents);
        llyt_selected = rootView.findViewById(R.id.llyt_selected);
        ivStudent = rootView.findViewById(R.id.iv_report_tudents);
        cvStudentList = rootView.findViewById(R.id.cv_student_list);
        rvStudentList = rootView.findViewById(R.id.rv_student_list);
        // Teacher and patrol-parent users get the tab bar and the student picker, with tab 1
        // styled as selected. Student-type users instead lose the free-text box.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrolAndParent()) {
            tvType1.setBackgroundResource(R.drawable.tk_bg_8690ae_100);
            tvType2.setBackgroundResource(R.drawable.tk_shape_0f8690ae_r100);
            rvStuLaymag = new LinearLayoutManager(mContext);
            rvStudentList.setLayoutManager(rvStuLaymag);
            root.setVisibility(View.VISIBLE);
            tvType1.setOnClickListener(this);
            tvType2.setOnClickListener(this);
            tvStudent.setOnClickListener(this);
            ivStudent.setOnClickListener(this);
        } else if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isPatrolAndParent()) {
            editText.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit needs at least one selected question or some typed text. When the student
                // selector is showing, a student must also have been picked (stuSelect of 0 or
                // more); otherwise a toast is shown and nothing is sent.
                if (selectList.size() <= 0 && TextUtils.isEmpty(editText.getText().toString())) {
                    TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.please_add_the_problem));
                } else {
                    if (tvStudent.getVisibility() == View.VISIBLE && stuSelect < 0) {
                        TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_select_stu));
                        return;
                    }
                    uploadReportShotsAndCommit();
                }
            }
        });

        // Keeps the commit button state in line with the form: it is enabled whenever text is
        // present, and otherwise only while selectList is non-empty.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(editText.getText())) {
                    findViewById(R.id.tv_commit).setAlpha(1F);
                    findViewById(R.id.tv_commit).setClickable(true);
                } else {
                    if (selectList.size() > 0) {
                        setCommitBtnState(true);
                    } else {
                        setCommitBtnState(false);
                    }
                }
            }
        });
        // A one-column grid, so the questions are stacked vertically.
        questionLaymag = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(questionLaymag);
        adapter = new ReportProblemAdapter(mContext);
        adapter.setCommitBt(findViewById(R.id.tv_commit));
        // Commit starts dimmed and unclickable until text or a selection exists.
        findViewById(R.id.tv_commit).setAlpha(0.5F);
        findViewById(R.id.tv_commit).setClickable(false);
        adapter.setData(list, selectList);
        recyclerView.setAdapter(adapter);


        // After the adapter clears its selections, the button state depends only on whether text
        // remains.
        adapter.setOnClearSelectedListener(new ReportProblemAdapter.OnClearSelectedListener() {
            @Override
            public void onClearSelectedClick() {
                if (!StringUtils.isEmpty(editText.getText())) {
                    setCommitBtnState(true);
                } else {
                    setCommitBtnState(false);
                }
            }
        });


    }


    /**
     * Loads the question list for the given type. The current selection is cleared first. On a
     * response whose result is 0, list is rebuilt and the adapter is refreshed. The failure
     * callback does nothing, so the progress bar stays visible.
     */
    private void initData(int type) {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        selectList.clear();
        if (list == null) {
            list = new ArrayList<>();
        }

        String url = RoomInfo.getInstance().getDomain();
        url += "/ClientAPI/workOrderQuestion";
        String systenLanguage = GetSystenLanguageUtil.getSysytemLanguage(mContext);

        RequestParams p = new RequestParams();
        // Maps the system language to the lang parameter, in checking order: zh-CN gives zh, zh-TW
        // and zh-HK pass through, ko-CN or ko-KR give ko, and fr and ja pass through. For example,
        // en-US falls to en. An empty language string sends no lang at all.
        if (!TextUtils.isEmpty(systenLanguage)) {
            if (systenLanguage.contains("zh-CN")) {
                p.put("lang", "zh");
            } else if (systenLanguage.contains("zh-TW")) {
                p.put("lang", "zh-TW");
            } else if (systenLanguage.contains("ko-CN") || systenLanguage.contains("ko-KR")) {
                p.put("lang", "ko");
            } else if (systenLanguage.contains("zh-HK")) {
                p.put("lang", "zh-HK");
            } else if (systenLanguage.contains("fr")) {
                p.put("lang", "fr");
            } else if (systenLanguage.contains("ja")) {
                p.put("lang", "ja");
            } else {
                p.put("lang", "en");
            }
        }

        p.put("type", type);
        p.put("companyid", RoomInfo.getInstance().getCompanyid());

        HttpHelp.getInstance().post(url, p, new ResponseCallBack() {
            @Override
            public void failure(int result, Throwable ex, JSONObject jsonObject) {
            }

            @Override
            public void success(int code, JSONObject object) {
                try {
                    int result = object.getInt("result");
                    // The progress bar is hidden as soon as any response with a result field is
                    // parsed, whether or not the result is 0.
                    tk_loadding_report.setVisibility(View.GONE);
                    if (result == 0) {
                        JSONArray data = object.getJSONArray("data");
                        // The list is cleared in place because the adapter holds this same list
                        // object.
                        list.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jo = data.getJSONObject(i);
                            ReportProblemBean reportProblemBean = new ReportProblemBean();
                            reportProblemBean.setCheck(false);
                            reportProblemBean.setThirdid(jo.optString("thirdid"));
                            reportProblemBean.setQuestionId(jo.getString("questionid"));
                            reportProblemBean.setTitle(jo.getString("title"));
                            JSONArray child = jo.optJSONArray("child");
                            if (child != null && child.length() > 0) {
                                // This local list shadows the field only inside this block. The
                                // add after the block goes to the field list.
                                ArrayList<ReportProblemBean> list = new ArrayList<>();
                                for (int j = 0; j < child.length(); j++) {
                                    JSONObject jo1 = child.getJSONObject(j);
                                    ReportProblemBean reportProblemBean1 = new ReportProblemBean();
                                    reportProblemBean1.setQuestionId(jo1.optString("questionid"));
                                    reportProblemBean1.setThirdid(jo1.optString("thirdid"));
                                    reportProblemBean1.setTitle(jo1.optString("title"));
                                    list.add(reportProblemBean1);
                                }
                                reportProblemBean.setChild(list);
                            }
                            list.add(reportProblemBean);
                        }
                        adapter.notifyDataSetChanged();
                        if (isMeasure) {
                            // The post defers measuring until after layout. The first row's
                            // measured width then becomes the window width. It is skipped if that
                            // row is not laid out yet or has zero width. isMeasure is set false
                            // right away, so no later load retries it.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (questionLaymag.findViewByPosition(0) == null) {
                                        return;
                                    }
                                    int width = questionLaymag.findViewByPosition(0).getMeasuredWidth();
                                    if (width == 0) {
                                        return;
                                    }
                                    Window window = getWindow();
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    attributes.width = width;
                                    window.setAttributes(attributes);
                                }
                            });
                            isMeasure = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // This runs right after the request is queued. Commit is dimmed again to match the cleared
        // selection, until text or a new selection re-enables it.
        findViewById(R.id.tv_commit).setAlpha(0.5F);
        findViewById(R.id.tv_commit).setClickable(false);
    }


    /**
     * Called by the ViewUtils load listener once a screenshot file is ready. The file is kept in
     * screenShotsFile and then submitted.
     */
    public void recordScreenShotAndCommit(File file) {
        screenShotsFile = file;
        commitReportRequest(screenShotsFile);
    }

    /**
     * Passing true shows tab 1: the student selector is hidden and tvType1 gets the highlighted
     * style. Passing false shows the selector and swaps the colours and backgrounds.
     */
    private void onTabUi(boolean x) {
        ivStudent.setVisibility(x ? View.GONE : View.VISIBLE);
        tvStudent.setVisibility(x ? View.GONE : View.VISIBLE);
        llyt_selected.setVisibility(x ? View.GONE : View.VISIBLE);
        tvType1.setTextColor(getContext().getColor(x ? R.color.white : R.color.tk_report_type2));
        tvType2.setTextColor(getContext().getColor(x ? R.color.tk_report_type2 : R.color.white));
        tvType1.setBackgroundResource(x ? R.drawable.tk_bg_8690ae_100 : R.drawable.tk_shape_0f8690ae_r100);
        tvType2.setBackgroundResource(x ? R.drawable.tk_shape_0f8690ae_r100 : R.drawable.tk_bg_8690ae_100);
    }

    /**
     * A disabled commit button is shown at half opacity and ignores taps.
     */
    private void setCommitBtnState(boolean x) {
        if (x) {
            findViewById(R.id.tv_commit).setAlpha(1F);
            findViewById(R.id.tv_commit).setClickable(true);
        } else {
            findViewById(R.id.tv_commit).setAlpha(0.5F);
            findViewById(R.id.tv_commit).setClickable(false);
        }
    }


    /**
     * Registers the screenshot callback and sets the report flag, which dismiss() clears, and then
     * starts a capture for the hosting activity type. mContext is cast to Activity, so the dialog
     * must be built with an Activity context. If none of the three activity types matches, no
     * capture starts.
     */
    private void uploadReportShotsAndCommit() {
        ViewUtils.setLoadLister(file -> recordScreenShotAndCommit(file));
        ViewUtils.setIsFromReport(true);
        if (screenShotsFile == null) {
            if (((Activity) mContext) instanceof OneToOneActivity) {
                ViewUtils.saveScreenShotViewOneToOne((Activity) mContext, ((OneToOneActivity) mContext).view,
                        FileUtils.getScreenShotFilePath(mContext) + "tk-" + System.currentTimeMillis() + ".png",
                        ((OneToOneActivity) mContext).teaVideoItem, ((OneToOneActivity) mContext).stuVideoItem, ((OneToOneActivity) mContext).mRootHolder);
            } else if (((Activity) mContext) instanceof OneToManyActivity) {
                ViewUtils.saveScreenShotView((Activity) mContext, ((OneToManyActivity) mContext).view,
                        FileUtils.getScreenShotFilePath(mContext) + "tk-" + System.currentTimeMillis() + ".png",
                        ((OneToManyActivity) mContext).videoItems, ((OneToManyActivity) mContext).mRootHolder);
            } else if (((Activity) mContext) instanceof LargeClassRoomActivity) {
                ViewUtils.saveScreenShotView((Activity) mContext, ((LargeClassRoomActivity) mContext).view,
                        FileUtils.getScreenShotFilePath(mContext) + "tk-" + System.currentTimeMillis() + ".png",
                        ((LargeClassRoomActivity) mContext).videoItems, ((LargeClassRoomActivity) mContext).mRootHolder);
            }
        } else {
            // When a file from an earlier capture is already held, it is sent again without taking
            // a new screenshot.
            commitReportRequest(screenShotsFile);
        }
    }

    /**
     * Posts the work order to subWorkOrder. It sends the selected question ids, room and user
     * data, the optional screenshot, and the typed text only when it is non-empty. If the file
     * cannot be opened, the FileNotFoundException is logged and the order goes out without an
     * attachment.
     */
    private void commitReportRequest(File file) {
        String url = RoomInfo.getInstance().getDomain();
        url += "/ClientAPI/subWorkOrder";
        String text = editText.getText().toString();
        RequestParams p = new RequestParams();
        p.put("serial", RoomInfo.getInstance().getSerial());
        p.put("questionid", selectList);
        p.put("version", 1);
        if (file != null) {
            try {
                p.put("workorder_attachment", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        p.put("companyid", RoomInfo.getInstance().getCompanyid());
        // A teacher-side reporter sends their own info as teaInfo. A student-side reporter sends
        // their own info as stuInfo, plus the first room user with role 0 as teaInfo. Map
        // iteration order decides which user that is if several have role 0.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrolAndParent()) {
            p.put("teaInfo", getUserJson(TKUserUtil.mySelf()));
        } else if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
            if (!TKRoomManager.getInstance().getUsers().isEmpty()) {
                for (RoomUser r : TKRoomManager.getInstance().getUsers().values()) {
                    if (r.getRole() == 0) {
                        p.put("teaInfo", getUserJson(r));
                        break;
                    }
                }
            }
            p.put("stuInfo", getUserJson(TKUserUtil.mySelf()));
        }
        p.put("roomInfo", getRoomJson());

        // A student picked in the teacher-side selector adds studentUserid and replaces any
        // stuInfo set above with that student's info.
        if (stuSelect >= 0) {
            p.put("studentUserid", reportStumBeans.get(stuSelect).getQuestionId());
            p.put("stuInfo", getUserJson(TKRoomManager.getInstance().getUser(reportStumBeans.get(stuSelect).getQuestionId())));
        }

        p.put("userid", TKUserUtil.mySelf().getPeerId());
        p.put("subRole", TKUserUtil.mySelf_role());
        p.put("nickname", TKUserUtil.mySelf().getNickName());

        if (!TextUtils.isEmpty(text)) {
            p.put("content", text);
        }
        HttpHelp.getInstance().post(url, p, new ResponseCallBack() {
            @Override
            public void failure(int result, Throwable ex, JSONObject jsonObject) {
                dismiss();
            }

            @Override
            public void success(int code, JSONObject object) {
                // Closing is posted to the view's thread before the body is parsed, so every
                // successful HTTP response closes the panel. The later post in the result-0 branch
                // queues a second dismiss.
                editText.post(() -> dismiss());
                ReportResultBean beanRb = new Gson().fromJson(object.toString(), ReportResultBean.class);
                if (beanRb == null) {
                    return;
                }
                if (beanRb.getResult() == 0) {
                    TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_commit_msg));
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                    return;

                } else if (beanRb.getResult() == -1 && beanRb.getData() != null) {
                    if (beanRb.getData().getCode() == 5208) {
                        TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_limited, beanRb.getData().getTime()));
                        return;
                    } else if (beanRb.getData().getCode() == 5207) {
                        if (RoomControler.reportTimeLimitCommit()) {
                            TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_limited, beanRb.getData().getTime()));
                        } else {
                            TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.repeat_operation_message, beanRb.getData().getTime()));
                        }

                        return;
                    }
                }

                String message = beanRb.getMessage();
                if (message == null) {
                    return;
                }
                TKToast.showToast(mContext.getApplicationContext(), beanRb.getMessage());
            }
        });
    }

    @Override
    public void show() {
        // Questions are loaded by role before the dialog appears: type 1 matches the teacher
        // side's first tab, and type 2 is used for everyone else.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrolAndParent()) {
            initData(1);
        } else {
            initData(2);
        }
        super.show();
    }


    /**
     * 隐藏dialog
     */
    @Override
    public void dismiss() {
        // Teacher-side state returns to tab 1 with no student chosen. After that, the scroll
        // position, text, dropdown, the check flags on top-level questions and selectList are all
        // reset. The report flag is cleared too, so the next show starts clean.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrolAndParent()) {
            onTabUi(true);
            tvStudent.setText(mContext.getString(R.string.tk_report_select_stu));
            stuSelect = -1;
        }
        NestedScrollView cardView = findViewById(R.id.scrollView);

        cardView.scrollTo(0, 0);
        editText.setText("");
        editText.clearFocus();

        if (cvStudentList.getVisibility() == View.VISIBLE) {
            cvStudentList.setVisibility(View.GONE);
            ivStudent.setImageResource(R.drawable.tk_iv_report_down);
        }

        for (ReportProblemBean r : list) {
            r.setCheck(false);
        }
        selectList.clear();
        adapter.setData(list, selectList);
        adapter.notifyDataSetChanged();
        ViewUtils.setIsFromReport(false);
        super.dismiss();
    }

    /**
     * 事件拦截，点击其他区域收起学生列表
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Taps on the student name or arrow are left alone so onClick
        // can toggle the list itself. The event is always passed to super, so the tapped view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (cvStudentList.getVisibility() == View.VISIBLE) {
                if (!Tools.isInView(ev, cvStudentList) && !Tools.isInView(ev, tvStudent) && !Tools.isInView(ev, ivStudent)) {
                    cvStudentList.setVisibility(View.GONE);
                    ivStudent.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View view) {
        // Opening the selector rebuilds its rows from RoomSession.memberList, skipping members
        // whose role is 1. A row starts checked when its index equals stuSelect. For example, with
        // stuSelect 2, the third row added is checked.
        if (view.getId() == ivStudent.getId() || view.getId() == tvStudent.getId()) {
            if (cvStudentList.getVisibility() == View.GONE) {
                if (reportStumBeans == null) {
                    reportStumBeans = new ArrayList<>();
                }
                reportStumBeans.clear();
                RoomSession.getInstance().getMemberList();
                for (int i = 0; i < RoomSession.memberList.size(); i++) {
                    if (RoomSession.memberList.get(i).getRole() != 1) {
                        reportStumBeans.add(new ReportProblemBean(RoomSession.memberList.get(i).getPeerId(), RoomSession.memberList.get(i).getNickName(), stuSelect == reportStumBeans.size(), ""));
                    }
                }
                if (reportStumBeans.size() == 0) {
                    // With no eligible members, a single placeholder row with an empty id is
                    // shown, which onItemClick ignores.
                    reportStumBeans.add(new ReportProblemBean("", mContext.getString(R.string.tk_report_notstu), false, ""));
                }
                reportStudentsAdapter = new ReportStudentsAdapter(mContext, reportStumBeans, R.layout.tk_item_report_user);
                rvStudentList.setAdapter(reportStudentsAdapter);
                // INVISIBLE lets the list be laid out and measured before the posted block places
                // it. Its height is capped at 304/551 of the root height: a 1102 px root gives at
                // most 608 px. The top margin puts it below the selected-row area plus the scroll
                // view's top.
                cvStudentList.setVisibility(View.INVISIBLE);
                cvStudentList.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams laypams = (RelativeLayout.LayoutParams) cvStudentList.getLayoutParams();
                        if (cvStudentList.getMeasuredHeight() > rootView.getHeight() * 304 / 551) {
                            laypams.height = rootView.getHeight() * 304 / 551;
                        }
                        laypams.leftMargin = KeyBoardUtil.dp2px(getContext(), 19) / 2;
                        laypams.topMargin = llyt_selected.getBottom() + findViewById(R.id.scrollView).getTop() + KeyBoardUtil.dp2px(getContext(), 19) / 2;
                        cvStudentList.setLayoutParams(laypams);
                        cvStudentList.setVisibility(View.VISIBLE);
                        if (stuSelect >= 0) {
                            rvStuLaymag.scrollToPosition(stuSelect);
                        }
                        ivStudent.setImageResource(cvStudentList.getVisibility() == View.VISIBLE ? R.drawable.tk_iv_report_up : R.drawable.tk_iv_report_down);
                    }
                });
                reportStudentsAdapter.setOnItemClickListener(ReportProblemDialog.this);
            } else {
                cvStudentList.setVisibility(View.GONE);
                ivStudent.setImageResource(cvStudentList.getVisibility() == View.VISIBLE ? R.drawable.tk_iv_report_up : R.drawable.tk_iv_report_down);
            }
        } else if (view.getId() == tvType1.getId()) {
            if (ivStudent.getVisibility() == View.VISIBLE) {
                stuSelect = -1;
                tvStudent.setText(mContext.getString(R.string.tk_report_select_stu));
            }
            initData(1);
            onTabUi(true);
        } else if (view.getId() == tvType2.getId()) {
            initData(2);
            onTabUi(false);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Tapping the chosen row clears the choice. Tapping another row unchecks the previous one and
     * selects the new one. For example, with stuSelect 1, tapping row 3 unchecks row 1 and checks
     * row 3; tapping row 3 again sets stuSelect to -1 and resets the label.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter viewHolder, View view, int position) {
        if (TextUtils.isEmpty(reportStumBeans.get(position).getQuestionId())) {
            return;
        }
        if (stuSelect == position) {
            stuSelect = -1;
        } else {
            if (stuSelect >= 0) {
                reportStumBeans.get(stuSelect).setCheck(false);
                reportStudentsAdapter.notifyItemChanged(stuSelect);
            }
            stuSelect = position;
        }
        tvStudent.setText(stuSelect >= 0 ? reportStumBeans.get(position).getTitle() : mContext.getString(R.string.tk_report_select_stu));
        reportStumBeans.get(position).setCheck(stuSelect != -1);
        reportStudentsAdapter.notifyItemChanged(position);
    }
}
