/*
 * Shows the user's profile page. Dagger injects a MinePresenter with this fragment as its view;
 * initData builds a two-entry menu and asks the presenter for the user info, which comes back
 * through showUserInfo. The avatar is loaded from UserManager's URL on onHeaderUpdated or on a
 * StatusChangeEvent. Sign-out goes through a confirmation dialog whose options ExitOptionListener
 * handles.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.click.UserManager;
import com.zendavo.chinese.di.component.DaggerMineComponent;
import com.zendavo.chinese.event.StatusChangeEvent;
import com.zendavo.chinese.http.model.MenuBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.mvp.contract.MineView;
import com.zendavo.chinese.mvp.presenter.MinePresenter;
import com.zendavo.chinese.mvp.ui.activity.LoginActivity;
import com.zendavo.chinese.mvp.ui.activity.MainOptionActivity;
import com.zendavo.chinese.mvp.ui.activity.UserDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.MenuAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.listener.ExitOptionListener;
import app.store.ImageLoaderHolder;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;


import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MinePresenter> implements MineView {

    @BindView(R.id.riv_user_header)
    public RoundedImageView rivHeader;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;

    @BindView(R.id.rv_menu)
    public RecyclerView rvMenu;

    public MenuAdapter menuAdapter;

    public List<MenuBean> menuItems;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // This injection assigns the mPresenter that initData calls.
        DaggerMineComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Menu order matters: the click handler below treats position 0 as change password and any
        // other position as settings.
        menuItems = new ArrayList<>();

        MenuBean changePwd = new MenuBean();
        changePwd.setContent(getString(R.string.change_password));
        menuItems.add(changePwd);

        MenuBean setting = new MenuBean();
        setting.setContent(getString(R.string.settings));
        menuItems.add(setting);

        menuAdapter = new MenuAdapter(menuItems);
        rvMenu.setAdapter(menuAdapter);
        rvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        // Change password opens the SMS reset (LoginActivity type 2); settings opens MainOptionActivity
        // page 0.
        menuAdapter.setOnItemClickListener((view, viewType, data, position) -> {
            if (position == 0) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("type_login", 2);
                intent.putExtra("user_phone", UserManager.getInstance().getLastPhone());
                ArmsUtils.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, MainOptionActivity.class);
                intent.putExtra("page_type", 0);
                ArmsUtils.startActivity(intent);
            }
        });
        // The presenter reports back through the MineView methods below, such as showUserInfo.
        mPresenter.loadUserInfo();
    }

    @OnClick({
            R.id.cl_user_detail,
            R.id.tv_sign_out
    })
    public void onClick(@NonNull View view) {
        int itemId = view.getId();
        if (itemId == R.id.cl_user_detail) {
            ArmsUtils.startActivity(UserDetailActivity.class);
        } else if (itemId == R.id.tv_sign_out) {
            CommonDialog dialog = CommonDialog.newInstance(getString(R.string.logout_confirm));
            // Confirm and cancel handling goes to the shared ExitOptionListener instance.
            dialog.setOnOptionClickListener(ExitOptionListener.INSTANCE);
            if (!dialog.isAdded() && !dialog.isVisible()) {
                dialog.showDialog(getChildFragmentManager());
            }
        }
    }

    @Override
    public void setData(Object data) {
        /* nothing */
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here instead of reaching the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // The Chinese name is shown first; an empty one falls back to the English name.
        tvName.setText(TextUtils.isEmpty(userBean.getZh_name()) ? userBean.getEn_name() : userBean.getZh_name());
        tvPhone.setText(userBean.getPhone());
    }

    /**
     * Runs on the main thread because it touches rivHeader. It ignores the event's contents and
     * reloads the current avatar URL from UserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(StatusChangeEvent event) {
        ImageLoaderHolder.getInstance().loadImage(mContext, UserManager.getInstance().getAvatarUrl(), rivHeader);
    }


    /**
     * Both upload callbacks defer to the MineView defaults; only onHeaderUpdated refreshes the
     * avatar here.
     */
    @Override
    public void onUploadSuccess(UploadBean uploadBean) {
        MineView.super.onUploadSuccess(uploadBean);
    }

    @Override
    public void onHeaderUpdated() {
        ImageLoaderHolder.getInstance().loadImage(mContext, UserManager.getInstance().getAvatarUrl(), rivHeader);
    }

    @Override
    public void onUploadFailed() {
        MineView.super.onUploadFailed();
    }
}
