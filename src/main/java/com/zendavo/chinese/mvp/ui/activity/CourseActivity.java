/*
 * Shows the user's courses as a horizontal list and takes the user from a course card or a room
 * number into a live classroom. The presenter hands course data to showCourse, which refills
 * courses and then displayedCourses, the list the adapter draws. reloadCourses clears both lists
 * and asks the presenter again; it runs on create, on each resume and on the refresh button. Every
 * join passes hasRequiredPermissions first. Join results then either open ClassActivity by URL or
 * pass a parameter map to RoomClient, which reports back through callBack. The success flag and
 * permissionState are shared by these steps and are changed as they run.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.store.FastClickGuard;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.CourseTimeoutTimer;
import app.ui.callback.PermissionConfirmAction;
import app.contract.StudyView;
import app.di.component.CourseComponent;
import app.dialog.ReadingGuideDialog;
import androidx.core.content.PermissionChecker;
import app.store.AppUpdater;
import app.store.CourseListMerger;
import app.store.DialogManager;
import app.store.LoadingOverlay;
import app.store.PermissionMessages;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.JoinClassBean;
import com.zendavo.chinese.http.model.JoinOcClassBean;
import com.zendavo.chinese.http.model.ReadingGuideUnitBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.adapter.CourseAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PublicClassDialog;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.room.RoomClient;
import com.example.xdysdk.ClassActivity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pritalio.libclass.XdyClassManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's StudyView, the adapter's join listener, RoomClient's JoinmeetingCallBack
 * and the reading guide dialog's listener, so all of these call back into this one instance.
 */
public class CourseActivity extends BaseActivity<CoursePresenter> implements StudyView, CourseAdapter.OnJoinClassListener, JoinmeetingCallBack, ReadingGuideDialog.OnGuideActionListener {
    @BindView(R.id.group_empty)
    Group groupEmpty;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.srl_course)
    SmartRefreshHorizontal srlCourse;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    //Data和Adapter
    public ArrayList displayedCourses;
    public CourseAdapter courseAdapter;
    /**
     * Full merged list from the last non-empty course response; showCourse copies it into
     * displayedCourses each time.
     */
    public ArrayList courses;

    public PublicClassDialog publicClassDialog;

    /**
     * Created from CourseTimeoutTimer in initData, then cancelled and set to null in onDestroy.
     */
    public CountDownTimer countDownTimer;
    //当前登录人是否进入教室成功
    public boolean success = false;
    /**
     * Zero; the fallback bookId, the starting permissionState and the guide index used when no
     * unit matches.
     */
    public static final int INITIAL_VALUE = 0;
    public int bookId; //当前课程学习的bookId
    public int buId; //当前课程学习的buId
    /**
     * 0 after a granted request, 1 after a denial, 2 after a denial with never-ask-again. It picks
     * between requesting again and showing a rationale, and it sets the rationale button label.
     */
    public int permissionState = INITIAL_VALUE;
    /**
     * Set to 2 by the constructor and passed to PermissionMessages.getPermissionMessage when the
     * message text is chosen.
     */
    public final int permissionSource;
    /**
     * Set together with prepareReview in onGuideOrReview from the tapped course, and copied into
     * the reading guide dialog when its units arrive.
     */
    public boolean hasReadingPlan;
    public boolean prepareReview;
    public ReadingGuideDialog readingGuideDialog;

    public CourseActivity() {
        permissionSource = 2;
    }

    /**
     * Used as the public class dialog's listener. It calls joinOcClass only when every permission
     * check passes. Otherwise hasRequiredPermissions has already shown a request or a rationale.
     */
    public static void joinIfPermitted(CourseActivity activity, String host, String serial) {
        if (!activity.hasRequiredPermissions()) return;
        activity.mPresenter.joinOcClass(host, serial);
    }

    @OnClick({R.id.iv_close, R.id.tv_refresh, R.id.iv_bg})
    public void onClick(View view) {
        // Clicks for which FastClickGuard.isFastClick reports true are dropped before any dialog is dismissed.
        if (FastClickGuard.isFastClick(view.getId())) return;
        // All managed dialogs are closed and any load-more animation ends before the switch, so
        // each accepted click starts with those dialogs dismissed.
        DialogManager.getInstance().dismissAll();
        srlCourse.finishLoadMore();
        switch (view.getId()) {
            case R.id.iv_close:
                killMyself();
                break;
            case R.id.tv_refresh:
                reloadCourses();
                break;
            case R.id.iv_bg:
                // A new dialog is built on every tap. Its listener sends the entered room number
                // and password through the permission check before joinOcClass.
                publicClassDialog = new PublicClassDialog();
                publicClassDialog.listener = (roomNum, password) -> joinIfPermitted(this, roomNum, password);
                publicClassDialog.showDialog(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_course;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.course_center);
        // Registers this activity for room join results; onDestroy sets the callback back to null.
        RoomClient.getInstance().setCallBack(this);
        displayedCourses = new ArrayList();
        courses = new ArrayList();
        // Pull-to-refresh is off and only load-more with the classic footer is set up, so reloads
        // go through reloadCourses.
        srlCourse.setEnableRefresh(false);
        srlCourse.setRefreshFooter(new ClassicsFooter(this));

        courseAdapter = new CourseAdapter(displayedCourses);
        // 设置点击监听
        courseAdapter.setOnJoinClassListener(this);
        // Course cards scroll sideways.
        rvCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCourse.setAdapter(courseAdapter);
        reloadCourses();
        // On a new activity the field is still null, so only the second block runs and starts a
        // new timer. The first block restarts a timer that already exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        if (countDownTimer == null) {
            countDownTimer = new CourseTimeoutTimer(this).start();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void showLoading() {
        LoadingOverlay.getInstance().showLoadingFor(srlCourse);
    }

    @Override
    public void hideLoading() {
        // reloadCourses and callBack also call this, so the presenter's unDispose runs and the
        // overlay is detached on each reload and on each room result.
        mPresenter.unDispose();
        LoadingOverlay.getInstance().detach();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds a CourseComponent for this view and injects its presenter into mPresenter. Every
        // method here that uses mPresenter depends on this having run.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new CourseComponent(appComponent, this).coursePresenterProvider.get());
    }

    @Override
    public void showCourse(CourseBean courseBean) {
        // An empty merge leaves courses, the server time and the image base URL unchanged. Because
        // reloadCourses clears courses before each load, an empty response after a reload still
        // ends in the empty state.
        ArrayList convertedCourses = CourseListMerger.merge(courseBean);
        if (!convertedCourses.isEmpty()) {
            courses.clear();
            courses.addAll(convertedCourses);
            courseAdapter.currentDate = courseBean.getServer_time();
            courseAdapter.imageBaseUrl = courseBean.getAlioss_url();
        }

        displayedCourses.clear();
        final String noCourseAlertText = getString(R.string.no_course_alert);
        displayedCourses.addAll(courses);
        courseAdapter.courseStatus = 0;
        // For an empty list, the empty group is shown (with the no-course text if that string is
        // non-empty) and the list is hidden. Otherwise the reverse happens and the adapter
        // redraws.
        if (displayedCourses.isEmpty()) {
            if (!TextUtils.isEmpty(noCourseAlertText)) {
                tvEmpty.setText(noCourseAlertText);
            }
            groupEmpty.setVisibility(View.VISIBLE);
            srlCourse.setVisibility(View.GONE);
        } else {
            groupEmpty.setVisibility(View.GONE);
            srlCourse.setVisibility(View.VISIBLE);
            courseAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onEnterClassroom(CourseBean.DatebooksBean bean) {
        // Returns before the overlay when a permission is missing. When success is already true
        // the overlay is still shown, but no join is requested.
        if (!hasRequiredPermissions()) return;
        LoadingOverlay.getInstance().showLoading();
        if (!success) {
            mPresenter.joinClass(bean.getId());
        }
    }

    @Override
    public void showJoinClass(JoinClassBean joinClassBean) {
        // Eclass 2 opens ClassActivity by URL with the saved course_size appended; a stored 3
        // gives url + "&videoLayout=3". Any other value joins through RoomClient on port 443 with
        // the server's host, serial, class id, user and password.
        if (joinClassBean.getEclass() == 2) {
            hideLoading();
            String params = "";
            params += "&videoLayout=" + DataHelper.getIntergerSF(this, "course_size");
            XdyClassManager.getInstance().openClassActivity(this, ClassActivity.class, joinClassBean.getUrl() + params);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("host", joinClassBean.getHost());
            map.put("userid", joinClassBean.getPid());
            map.put("bedakid", joinClassBean.getClassId());
            map.put("port", 443);
            map.put("serial", joinClassBean.getSerial());
            map.put("nickname", joinClassBean.getNickname());
            map.put("clientType", "2");
            map.put("userrole", joinClassBean.getUsertype());
            map.put("password", joinClassBean.getUserpassword());
            RoomClient.getInstance().joinRoom(this, map);
        }
    }

    @Override
    public void onPositionChanged(int planId) {
        // Opens ReadingPlanActivity with the plan id under the extra key "id".
        Intent intent = new Intent(this, ReadingPlanActivity.class);
        intent.putExtra("id", planId);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showJoinOcClass(JoinOcClassBean classBean) {
        // Dismisses the dialog created by the iv_bg click, then joins like the RoomClient branch
        // of showJoinClass but without a bedakid entry.
        publicClassDialog.dismiss();
        HashMap<String, Object> map = new HashMap<>();
        map.put("host", classBean.getHost());
        map.put("userid", classBean.getPid());
        map.put("port", 443);
        map.put("serial", classBean.getSerial());
        map.put("nickname", classBean.getNickname());
        map.put("clientType", "2");
        map.put("userrole", classBean.getUsertype());
        map.put("password", classBean.getUserpassword());
        RoomClient.getInstance().joinRoom(this, map);
    }

    @Override
    public void showReadingGuideUnit(ReadingGuideUnitBean readingGuideUnitBean) {
        // The dialog is built once and reused; later calls only reset its fields before it is
        // shown again.
        if (readingGuideDialog == null) {
            readingGuideDialog = new ReadingGuideDialog();
            readingGuideDialog.setOnClickListener(this);
        }
        List<ReadingGuideUnitBean.ReadingGuideUnit> result = readingGuideUnitBean.getResult();
        // Finds the index of the unit whose buId matches the one saved by onGuideOrReview. Units
        // with buIds 5, 7, 9 and a saved buId of 7 give index 1; with no match the index stays 0.
        int j = INITIAL_VALUE;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getBuId() == buId) {
                j = i;
                break;
            }
        }
        readingGuideDialog.currentIndex = j;
        readingGuideDialog.showReadingPlan = hasReadingPlan;
        readingGuideDialog.showCourse = prepareReview;
        readingGuideDialog.guideUnits = readingGuideUnitBean.getResult();
        // The book id saved from the tapped course is passed as the dialog's planId.
        readingGuideDialog.planId = bookId;
        readingGuideDialog.show(getSupportFragmentManager(), "ReadingGuideDialog");
    }

    @Override
    public void showJoinClassResult(JoinClassBean joinClassBean) {
        // Nothing happens for a null result or for notice_code 0; any other code opens the upgrade
        // dialog.
        if (joinClassBean == null) {
            return;
        }
        /**
         * 通知Android提示用户版本更新code ： 0-不提示 1-可选更新 2-强制更新
         */
        if (joinClassBean.getNotice_code() != 0) {
            UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(joinClassBean.getNotice_code(), joinClassBean.getNotice_txt());
            upgradeDialog.setOnUpdateClickListener(new UpgradeDialog.UpdateCallback() {
                @Override
                public void onUpdate() {
                    // The update button hands the result's download URL to AppUpdater.
                    AppUpdater.getInstance().checkAndDownload(CourseActivity.this, joinClassBean.getDownload_url(), getSupportFragmentManager());
                }

                @Override
                public void onDismiss() {
                    // Closing an optional update (code 1) goes on into the class with the same
                    // result. Any other code, such as a forced update, finishes the activity.
                    if (joinClassBean.getNotice_code() == 1) {
                        showJoinClass(joinClassBean);
                        upgradeDialog.dismiss();
                    } else {
                        finish();
                    }
                }
            });
            upgradeDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and sets the field to null, so no timer runs on after the activity is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        RoomClient.getInstance().setCallBack(null);
    }

    @Override
    public void onBackPressed() {
        // When exactly one back-stack entry remains, the activity finishes at once instead of
        // popping that entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGuideOrReview(CourseBean.DatebooksBean item) {
        // Saves the tapped item's unit, book and flags for showReadingGuideUnit. Missing book info
        // gives bookId 0 and sets both flags to false.
        buId = item.getBu_id();
        bookId = item.getBookInfoBean() != null ? item.getBookInfoBean().getBook_id() : INITIAL_VALUE;
        hasReadingPlan = item.getBookInfoBean() != null && item.getBookInfoBean().getBook().getReadingPlan() == 1;
        prepareReview = item.getBookInfoBean() != null && item.getBookInfoBean().getPrepareReview()[0] == 1;
        mPresenter.loadReadingGuideUnit(item.getBs_id(), item.getBu_id(), 1, 1);
    }


    @Override
    public void onResume() {
        // initData also calls reloadCourses, so a new activity requests courses once on create and
        // again on its first resume.
        super.onResume();
        //界面回来刷新数据
        reloadCourses();
    }

    @Override
    public void callBack(int code) {
        // Every result first removes the overlay. Code 0 sets success, so onEnterClassroom stops
        // requesting joins until reloadCourses clears it. Code 100 is ignored.
        hideLoading();
        // 0-登录成功
        if (code == 0) {
            success = true;
            return;
        }
        if (code == 100) {
            return;
        }
        String desc = "";
        // -1-网络连接失败
        if (code == -1 || code == 3 || code == 11 || code == 1502) {
            desc = getString(com.zalnotra.R.string.WaitingForNetwork);
        } else if (code == 101) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_5005);
        } else if (code == 4007) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_4007);
        } else if (code == 3001) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_3001);
        } else if (code == 3002) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_3002);
        } else if (code == 3003) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_3003);
        } else if (code == 4103) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_4103);
        } else if (code == 4109) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_4109);
        } else if (code == 4112) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_4112);
        } else if (code == 4113) {
            desc = getString(com.zalnotra.R.string.checkmeeting_error_4113);
        } else if (code == -235) {
            desc = getString(R.string.check_token_failure);
        } else {
            // 未知错误码。
            desc = String.format(getString(com.zalnotra.R.string.WaitingForNetwork), code);
        }
        // Each non-empty message appears in a CommonDialog with only its positive button.
        if (!TextUtils.isEmpty(desc)) {
            CommonDialog dialogFragment = CommonDialog.newInstance(desc);
            dialogFragment.negativeHidden = true;
            dialogFragment.showDialog(getSupportFragmentManager());
            dialogFragment.setOnOptionClickListener(new ActivityActionListener(dialogFragment, 0));
        }
    }

    public void reloadCourses() {
        // Clears success so a course can be entered again. Both lists are emptied and the adapter
        // redraws before the new request, so old cards are gone while loading.
        success = false;
        displayedCourses.clear();
        srlCourse.resetNoMoreData();
        courseAdapter.notifyDataSetChanged();
        hideLoading();
        courses.clear();
        mPresenter.loadCourse();
    }

    public boolean hasRequiredPermissions() {
        // Checks in order: microphone, camera, then storage. Storage means WRITE and READ external
        // storage below API 33, or the three READ_MEDIA permissions from API 33 (TIRAMISU) on. At
        // the first missing one it requests or explains that whole group and returns false, so the
        // user has to start the join again afterwards.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // With permissionState 2 the group is requested again; otherwise the rationale dialog
            // is shown.
            if (permissionState == 2) {
                requestPermissions(Manifest.permission.RECORD_AUDIO);
            } else {
                showPermissionRationale(Manifest.permission.RECORD_AUDIO);
            }
            return false;
        }
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionState == 2) {
                requestPermissions(Manifest.permission.CAMERA);
            } else {
                showPermissionRationale(Manifest.permission.CAMERA);
            }
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == 2) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                return false;
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == 2) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                return false;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == 2) {
                    requestPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    showPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }
                return false;
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == 2) {
                    requestPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    showPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }
                return false;
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                if (permissionState == 2) {
                    requestPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    showPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(final String... permissions) {
        // Asks through RxPermissions and records the outcome in permissionState. A never-ask-again
        // denial also shows the rationale dialog at once, now with the settings button label.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                                             @Override
                                             public void onRequestPermissionSuccess() {
                                                 permissionState = 0;
                                             }

                                             @Override
                                             public void onRequestPermissionFailure(List<String> list) {
                                                 permissionState = 1;
                                             }

                                             @Override
                                             public void onRequestPermissionFailureWithAskNeverAgain(List<String> list) {
                                                 permissionState = 2;
                                                 showPermissionRationale(permissions);
                                             }
                                         }, new RxPermissions(CourseActivity.this), ArmsUtils.obtainAppComponentFromContext(CourseActivity.this).rxErrorHandler(),
                permissions);
    }

    public void showPermissionRationale(final String... permissions) {
        // The title and message describe only the first permission of the group; RECORD_AUDIO, for
        // example, gives the request text followed by its display name. PermissionConfirmAction
        // still receives the full group.
        String title = String.format("%s%s", getString(R.string.permission_request_msg), PermissionMessages.getPermissionName(permissions[0]));

        String message = PermissionMessages.getPermissionMessage(permissionState, permissionSource, permissions[0]);
        String btnStr = permissionState == 2 ? getString(R.string.permission_setting) : getString(R.string.permission_request);
        CommonDialog msgDialog = CommonDialog.newInstanceWithButtons(title, message, getString(R.string.cancel), btnStr);
        // Text in the rationale dialog is aligned to the start edge.
        msgDialog.gravity = Gravity.START;
        msgDialog.showDialog(getSupportFragmentManager());
        msgDialog.setOnOptionClickListener(new PermissionConfirmAction(this, msgDialog, permissions, 1));
    }
}
