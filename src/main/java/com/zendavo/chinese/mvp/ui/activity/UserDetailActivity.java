/*
 * Hosts the user-detail page: it inflates a container, places UserDetailFragment into it once, and
 * gives that fragment the first turn on back presses.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.fragment.UserDetailFragment;

/** Hosts UserDetailFragment (name and avatar; pick a photo to change the avatar). */
public class UserDetailActivity extends BaseActivity {

    /**
     * Left empty; nothing is injected.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_user_detail, new UserDetailFragment(), "UserDetailFragment")
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        UserDetailFragment fragment = (UserDetailFragment) getSupportFragmentManager().findFragmentByTag("UserDetailFragment");
        if (fragment != null) {
            fragment.onBackPressed();
        }
        // Runs after the fragment's hook in every case, so the fragment cannot stop the activity
        // from going back.
        super.onBackPressed();
    }
}
