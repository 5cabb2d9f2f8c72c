/*
 * Shows customer-service contacts in a list and opens a matching popup or dialog when one is
 * tapped. initData creates the empty list and adapter and asks the injected MainPresenter for
 * service data. The presenter answers through the UserView method showCustomerService, which
 * appends up to three typed rows to the shared list and refreshes the adapter. handleItemClick
 * then uses a row's type to choose between a popup built from the service url and a WeChat dialog
 * built from the QR-code field.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.DialogManager;
import app.dialog.DismissablePopup;
import app.di.component.MainComponent;
import app.contract.UserView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.mvp.presenter.MainPresenter;
import com.zendavo.chinese.mvp.ui.adapter.CustomServiceAdapter;
import com.zendavo.chinese.mvp.ui.dialog.AddWeChatDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;

public class ServiceFragment extends BaseFragment<MainPresenter> implements UserView {

  public static final int DEFAULT_TYPE = 0;

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  /**
   * Created in initData and shared with the adapter, so rows appended by showCustomerService
   * appear after notifyDataSetChanged.
   */
  public ArrayList<CustomerServiceBean.Unite> serviceList = null;
  /**
   * Built on the first type-0 tap and reused afterwards, keeping the url it was created with.
   */
  public DismissablePopup servicePopup = null;

  @Override
  public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_service_fragment, container, false);
  }

  @Override
  public void setupFragmentComponent(AppComponent appComponent) {
    // Builds a MainComponent for this fragment and injects the presenter it provides into
    // mPresenter.
    BaseFragment_MembersInjector.injectMPresenter(
        this, new MainComponent(appComponent, this).mainPresenterProvider.get());
  }

  @Override
  public void setData(Object data) {}

  @Override
  public void showMessage(String message) {
    // A null message throws here, before any toast is shown.
    Preconditions.checkNotNull(message);
    new ToastUtils().show(message);
  }

  @Override
  public void showCustomerService(CustomerServiceBean customerServiceBean) {
    // kf is read without a null check, so every response must carry it; ct and ca are optional.
    CustomerServiceBean.KF kf = customerServiceBean.getKf();
    CustomerServiceBean.Unite unite = new CustomerServiceBean.Unite();
    // Type 0 rows are the only ones given a service url, which handleItemClick passes to the
    // popup.
    unite.setType(0);
    unite.setService_tel(kf.getService_tel());
    unite.setService_time(kf.getService_time());
    unite.setService_desc(kf.getService_desc());
    unite.setService_url(kf.getService_url());
    serviceList.add(unite);

    if (customerServiceBean.getCt() != null) {
      CustomerServiceBean.CT ct = customerServiceBean.getCt();
      unite = new CustomerServiceBean.Unite();
      unite.setType(1);
      unite.setName(ct.getName());
      unite.setService_tel(ct.getService_tel());
      unite.setService_time(ct.getService_time());
      unite.setService_desc(ct.getService_desc());
      unite.setWx_qrcode(ct.getWx_qrcode());
      serviceList.add(unite);
    }

    if (customerServiceBean.getCa() != null) {
      CustomerServiceBean.CA ca = customerServiceBean.getCa();
      unite = new CustomerServiceBean.Unite();
      // Type 2 rows get no service time. A response with kf and ca but no ct adds two rows, typed
      // 0 and then 2.
      unite.setType(2);
      unite.setName(ca.getName());
      unite.setService_tel(ca.getService_tel());
      unite.setService_desc(ca.getService_desc());
      unite.setWx_qrcode(ca.getWx_qrcode());
      serviceList.add(unite);
    }

    // Rows are appended to whatever the list already holds, and the whole list is redrawn.
    adapter.notifyDataSetChanged();
  }

  public CustomServiceAdapter adapter;

  @Override
  public void initData(Bundle savedInstanceState) {
    // The list must exist before the request, since showCustomerService appends straight into it.
    serviceList = new ArrayList<>();
    mPresenter.getCustomerService();
    adapter = new CustomServiceAdapter(serviceList);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);

    RecyclerView.ItemDecoration itemDecoration =
        new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(
              Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Puts an 8 dp gap, converted to pixels, under every row, including the last one.
            outRect.bottom = ArmsUtils.dip2px(getContext(), 8);
          }
        };
    recyclerView.addItemDecoration(itemDecoration);

    // Taps report only the row position, which handleItemClick resolves against serviceList.
    adapter.setOnPosClickListener(this::handleItemClick);
  }

  /** A service row was tapped. */
  public void handleItemClick(int position) {
    // Asks DialogManager to dismiss before anything new is shown.
    DialogManager.getInstance().dismiss();
    if (serviceList.get(position).getType() == 0) {
      if (servicePopup == null) {
        servicePopup =
            new DismissablePopup(
                getContext(), serviceList.get(position).getService_url());
      }
      // Anchored to the list with zero offsets and centre gravity.
      servicePopup.showAsDropDown(recyclerView, 0, 0, Gravity.CENTER);
    } else {
      // Types 1 and 2 both open AddWeChatDialog, with the row's QR-code value as url and the
      // service_myself string as content.
      String content = getString(R.string.service_myself);
      String wx = serviceList.get(position).getWx_qrcode();
      Bundle args = new Bundle();
      args.putString("url", wx);
      args.putString("content", content);
      AddWeChatDialog dialog = new AddWeChatDialog();
      dialog.setArguments(args);
      dialog.showDialog(getChildFragmentManager());
    }
  }
}
