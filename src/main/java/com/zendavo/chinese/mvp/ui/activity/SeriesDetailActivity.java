package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.mvp.ui.fragment.SeriesBookFragment;

/**
 * A series: its page (SeriesBookFragment) and every screen opened from it (a book's syllabus,
 * reading check-in, recite, topics, speech, players, finish screens) stacked in rl_content; back
 * closes the top one, and the series page last. The screens share the series' books, ids and
 * scores (SeriesBookBean) and the topics of a book (TopicBean) through this activity's view models.
 */
public class SeriesDetailActivity extends BaseActivity {
    /** Intent extra: the id of the series to show. */
    public static final String ACTIVITY_KEY = "activity_key";

    /** The series id, read by SeriesBookFragment. */
    public int activityKey;
    public SeriesBookBean seriesBookBean;
    public TopicBean topicBean;
    /** Set when a screen opened another one, so back does not also close the top screen. */
    private boolean navigated;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_series_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        activityKey = getIntent().getIntExtra(ACTIVITY_KEY, 0);
        seriesBookBean = new ViewModelProvider(this).get(SeriesBookBean.class);
        topicBean = new ViewModelProvider(this).get(TopicBean.class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rl_content, new SeriesBookFragment(), SeriesBookFragment.class.getSimpleName())
                    .commit();
        }
    }

    /** Opens a screen over the current one; back returns to it. */
    public void addFragment(Fragment fragment) {
        navigated = true;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(R.id.rl_content);
        if (current != null) transaction.hide(current);
        String tag = fragment.getClass().getSimpleName();
        transaction.add(R.id.rl_content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Puts a screen in place of the current one (an exercise by its finish screen, and back). */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) manager.popBackStack();
        // The pop runs once the asking screen's call has returned; the new screen is added after
        // it, so the screen that the pop shows again is the one hidden.
        navigated = true;
        manager.beginTransaction().runOnCommit(() -> addFragment(fragment)).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // The top screen may answer back itself (the last topic question opens its finish screen).
        navigated = false;
        Fragment top = manager.findFragmentById(R.id.rl_content);
        if (top instanceof BaseFragment) ((BaseFragment<?>) top).onBackPressed();
        if (navigated) return;
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
