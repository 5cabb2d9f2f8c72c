package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.click.UserManager;
import app.contract.UserView;
import app.di.component.MainComponent;
import app.dialog.StudyTestDialogFragment;
import app.store.AppUpdater;
import app.ui.callback.UpgradeDialogListener;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.zendavo.chinese.R;
import com.zendavo.chinese.event.StatusChangeEvent;
import com.zendavo.chinese.event.UserInfoUpdateEvent;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.presenter.MainPresenter;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.zendavo.chinese.mvp.ui.fragment.MineFragment;
import com.zendavo.chinese.mvp.ui.fragment.SeriesFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen after login: the mine page (header, menu, exit) beside the series catalogue, and the
 * entries to the lessons, past lessons, level test, question bank, achievements and customer service.
 * It loads the user (UserManager, avatar URL) and shows the upgrade notice of the login answer unless
 * a login screen already showed it.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements UserView {

    /** A study level was picked in the level dialog: ask for that level's test paper. */
    public static void onStudyLevelSelected(MainActivity activity, int level) {
        activity.mPresenter.getUserTestAdd(level);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        BaseActivity_MembersInjector.injectMPresenter(this, new MainComponent(appComponent, this).mainPresenterProvider.get());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_mine, new MineFragment(), "MineFragment")
                    .add(R.id.fl_series, new SeriesFragment(), "SeriesFragment")
                    .commitNow();
        }
        mPresenter.getUserInfo();
        LoginBean loginBean = UserManager.getInstance().getLoginBean();
        if (loginBean != null && loginBean.getNotice_code() != 0 && !AppUpdater.downloading) {
            AppUpdater.downloading = true;
            UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(loginBean.getNotice_code(), loginBean.getNotice_txt());
            upgradeDialog.setOnUpdateClickListener(new UpgradeDialogListener(this, loginBean, upgradeDialog));
            upgradeDialog.showDialog(getSupportFragmentManager());
        }
        for (int id : new int[]{R.id.tv_main_course, R.id.tv_main_review, R.id.tv_main_test, R.id.tv_main_exercise,
                R.id.tv_main_achievement, R.id.tv_main_service}) {
            findViewById(id).setOnClickListener(this::onClick);
        }
    }

    /** The entries: the level test asks for the level papers (showTest), the others open their screens. */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_main_course) {
            ArmsUtils.startActivity(CourseActivity.class);
        } else if (id == R.id.tv_main_review) {
            ArmsUtils.startActivity(ReviewCourseActivity.class);
        } else if (id == R.id.tv_main_test) {
            mPresenter.startStudy(null, null, 1);
        } else if (id == R.id.tv_main_exercise) {
            ArmsUtils.startActivity(ExerciseWebViewActivity.class);
        } else if (id == R.id.tv_main_achievement) {
            ArmsUtils.startActivity(ProfileAchievementActivity.class);
        } else if (id == R.id.tv_main_service) {
            Intent intent = new Intent(this, MainOptionActivity.class);
            intent.putExtra("page_type", 2);
            ArmsUtils.startActivity(intent);
        }
    }

    /** The level papers: the level dialog hands the picked one to onStudyLevelSelected. */
    @Override
    public void showTest(TestBean bean) {
        StudyTestDialogFragment dialog = new StudyTestDialogFragment(bean.getResult());
        dialog.setOnClickListener(new MainDialogCallback(this));
        dialog.show(getSupportFragmentManager(), "StudyTestDialogFragment");
    }

    /** The attempt at the picked level's paper (getUserTestAdd) opens as TestActivity.openTestDetail does. */
    @Override
    public void showProgress(int testType, int paperId) {
        Intent intent = new Intent(this, TestDetailActivity.class);
        intent.putExtra("activity_key", paperId);
        intent.putExtra("paper_type", testType);
        ArmsUtils.startActivity(intent);
    }

    /** The avatar changed (UserDetailFragment): load the user again for its new avatar URL. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        mPresenter.getUserInfo();
    }

    @Override
    public void onUserDone() {
        // The avatar URL is saved now; the mine page reloads its header.
        EventBusManager.getInstance().post(new StatusChangeEvent());
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }
}
