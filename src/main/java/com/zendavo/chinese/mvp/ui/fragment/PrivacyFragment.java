/*
 * Lists privacy-related rows that each open AgreementActivity when tapped. initData builds one
 * base intent with agreement type 0 and gives it to the click listeners for the agreement row and
 * the third-party row. The personal-information row starts a copy that also carries its own page
 * address. The root view swallows touches so they do not reach views beneath the fragment.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import click.IntentClickListener;
import com.jess.arms.utils.ArmsUtils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.AgreementActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

public class PrivacyFragment extends BaseFragment {

  public static final int DEFAULT_TYPE = 0;
  @BindView(R.id.cl_privacy_agreement)
  ConstraintLayout clPrivacyAgreement;
  @BindView(R.id.cl_personal_information_list)
  ConstraintLayout clPersonalInformationList;
  @BindView(R.id.cl_third_party_sdk)
  ConstraintLayout clThirdPartySdk;

  @Override
  public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.privacy_fragment, container, false);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initView inflates privacy_fragment and the base class binds its views.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Without this, touches on empty areas of the fragment would fall through to whatever view
    // lies under it.
    view.setOnTouchListener(new TouchConsumer());
    return view;
  }

  @Override
  public void setupFragmentComponent(AppComponent appComponent) {}

  @Override
  public void setData(Object data) {}

  @Override
  public void initData(Bundle savedInstanceState) {
    Intent intent = new Intent(mContext, AgreementActivity.class);
    intent.putExtra("agreement_type", DEFAULT_TYPE);
    // The second argument, 0 here and 1 for the third-party row, is the only difference between
    // these two listeners.
    clPrivacyAgreement.setOnClickListener(new IntentClickListener(intent, 0));
    clPersonalInformationList.setOnClickListener(v -> {
      // The personal-information list is the same page with its own address.
      Intent listIntent = new Intent(intent);
      listIntent.putExtra("agreement_url", "https://www.app.example/static/protocol/perInfo.html");
      ArmsUtils.startActivity(listIntent);
    });
    clThirdPartySdk.setOnClickListener(new IntentClickListener(intent, 1));
  }
}
