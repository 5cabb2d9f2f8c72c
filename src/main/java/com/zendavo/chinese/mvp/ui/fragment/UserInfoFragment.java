/*
 * Shows the current user's profile in read-only text views. initData fills them once from the
 * UserManager singleton, and nothing here updates them afterwards.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.click.UserManager;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UserBean;

/** Page 1 of MainOptionActivity: the signed-in user's names and phone, from UserManager. */
public class UserInfoFragment extends BaseFragment {

    /**
     * Left empty; this fragment takes no injected dependencies.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With no signed-in user, every field keeps its layout default.
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Uses the view inflated by initView. The name shows the Chinese name when it is set; an
        // empty Chinese name falls back to the nickname.
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(user.getZh_name()) ? user.getNickname() : user.getZh_name());
        ((TextView) view.findViewById(R.id.tv_en_name)).setText(user.getEn_name());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(user.getPhone());
    }

    /**
     * Ignored; the data comes only from UserManager.
     */
    @Override
    public void setData(@Nullable Object data) {
    }
}
