/*
 * Hosts one of three secondary pages of the main screen, chosen by the integer "page_type" extra
 * in the launching Intent. initData sets the title and puts the matching fragment into the
 * container through FragmentNavigator. onTitleChanged copies each title into the bound title
 * TextView. onBackPressed lets the hosted fragment unwind its own child back stack before the
 * activity closes.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.store.FragmentNavigator;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.fragment.ServiceFragment;
import com.zendavo.chinese.mvp.ui.fragment.SettingFragment;
import com.zendavo.chinese.mvp.ui.fragment.UserInfoFragment;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * 此为APP 主Activity 下的其他页面:包含 我的信息|个人设置|客服中心等页面.
 */
public class MainOptionActivity extends BaseActivity {
    /**
     * Assigned by MainOptionActivity_ViewBinding from the tv_title view and set back to null on
     * unbind, which is why onTitleChanged checks it before use.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Left empty: this page takes nothing from the injection component.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_mine_option;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra defaults to 0, so a plain launch opens the settings page; any value
        // other than 0, 1 or 2 falls to default, which sets no title and adds no fragment.
        int pageType = intent.getIntExtra("page_type", 0);
        switch (pageType) {
            case 0: {
                setTitle(com.zalnotra.R.string.setting);
                FragmentNavigator.replaceFragment(
                        getSupportFragmentManager(),
                        new SettingFragment(),
                        "SettingFragment");
                break;
            }
            case 1: {
                setTitle(R.string.user_info);
                // The fragment gets an empty Bundle, so getArguments() is non-null but holds no
                // entries.
                Bundle args = new Bundle();
                UserInfoFragment userInfoFragment = new UserInfoFragment();
                userInfoFragment.setArguments(args);
                FragmentNavigator.replaceFragment(
                        getSupportFragmentManager(),
                        userInfoFragment,
                        "UserInfoFragment");
                break;
            }
            case 2: {
                // Only the service page restyles the title bar, with its own background drawable
                // and white title text; the other pages keep the layout's styling.
                setTitle(R.string.mine_title_3);
                ConstraintLayout constraintLayout = findViewById(R.id.cl_title);
                constraintLayout.setBackgroundResource(R.drawable.bg_myservice_top);
                ((TextView) findViewById(R.id.tv_title)).setTextColor(getColor(R.color.white));
                Bundle args = new Bundle();
                ServiceFragment serviceFragment = new ServiceFragment();
                serviceFragment.setArguments(args);
                FragmentNavigator.replaceFragment(
                        getSupportFragmentManager(),
                        serviceFragment,
                        "ServiceFragment");
                break;
            }
            default:
                break;
        }
    }

    /** setTitle of each page shows in the layout's title bar. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // With exactly one activity back stack entry, back first pops the child back stack of the
        // fragment in fl_container, one entry per press, and finishes the activity once that child
        // stack is empty instead of popping the last entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment != null && fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                // 宿主Fragment的子回退栈出栈
                fragment.getChildFragmentManager().popBackStackImmediate();
            } else {
                finish();
            }
        } else {
            // With zero or several entries the default handling applies.
            super.onBackPressed();
        }
    }
}
