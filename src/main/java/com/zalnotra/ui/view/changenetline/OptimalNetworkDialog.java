/*
 * Shows the network lines in a dialog, lets the user pick one, and hands the pick to a CallBack on
 * confirm. setData supplies the list and the current line name, and initData builds the adapter
 * only when a list is already there. Row clicks reach selectService through the static
 * dispatchServiceSelected, which records the pick in mServiceInfo; the OK and close buttons reach
 * confirmSelection and closeDialog the same way. The adapter's highlight follows its own
 * serviceName, while the value that is confirmed is mServiceInfo.
 */
package com.zalnotra.ui.view.changenetline;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClassroomActionListener;
import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.dialog.BaseFragmentDialog;

import java.util.List;

import app.click.ClassroomActionClickListener;
import app.click.ClassroomDialogClickListener;

public class OptimalNetworkDialog extends BaseFragmentDialog {

    private RecyclerView mRecyclerview;
    private OptimalNetworkAdapter mAdapter;
    private List<ServiceBean> mServices;

    private ServiceBean mServiceInfo;
    private CallBack mCallBack;
    private String serviceName;

    public static void dispatchConfirmClick(OptimalNetworkDialog dialog, View view) {
        dialog.confirmSelection(view);
    }

    public static void dispatchCloseClick(OptimalNetworkDialog dialog, View view) {
        dialog.closeDialog(view);
    }

    public static void dispatchServiceSelected(OptimalNetworkDialog dialog, RecyclerView.Adapter adapter, View view, int position) {
        dialog.selectService(adapter, view, position);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tk_optimal_network_dialog;
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        ScreenScale.scaleView(view, "CourseDialog" + view.getId());
        view.findViewById(R.id.tk_iv_close).setOnClickListener(new ClassroomDialogClickListener(this, 17));
        view.findViewById(R.id.tk_btn_ok).setOnClickListener(new ClassroomActionClickListener(this, 21));
        mRecyclerview = view.findViewById(R.id.tk_recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        // With no list yet, the adapter stays null and a later setData only stores values, so rows
        // appear only once initData runs with a list set.
        if (mServices != null) {
            mAdapter = new OptimalNetworkAdapter(getContext(), mServices, serviceName);
            mRecyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnItemClickListener(new ClassroomActionListener(this, 16));
        }
    }

    private void selectService(RecyclerView.Adapter adapter, View view, int position) {
        // An index past the end of the list leaves the earlier pick in place.
        if (position < mServices.size()) {
            mServiceInfo = mServices.get(position);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // A dim of 0.3 lightly darkens the screen behind the dialog; 0 would leave it undimmed and
        // 1 fully dark.
        wl.dimAmount = 0.3f;
        window.setAttributes(wl);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface CallBack {
        void ChangeNetLine(ServiceBean serviceInfo);
    }

    private void confirmSelection(View view){
        // mServiceInfo stays null until a row is clicked, so confirming without a click only
        // closes the dialog, even though a row may already show as selected from setData.
        if (mCallBack != null && mServiceInfo != null) {
            mCallBack.ChangeNetLine(mServiceInfo);
        }
        // The dialog closes whether or not the callback ran.
        dismiss();
    }
    private void closeDialog(View view){
        dismiss();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Before initData this only stores values. Afterwards the existing adapter is handed the same
     * list, so the rows shown and the rows selected stay one list.
     */
    public void setData(List<ServiceBean> services, String serviceName) {
        mServices = services;
        this.serviceName = serviceName;
        if (mAdapter != null) {
            mAdapter.serviceName = serviceName;
            mAdapter.updateData(services);
        }
    }
}
