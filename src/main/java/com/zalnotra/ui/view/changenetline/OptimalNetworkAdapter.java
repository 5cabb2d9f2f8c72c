/*
 * Lists network lines in a RecyclerView and highlights the row whose serviceName matches the
 * adapter's current serviceName. Each bound row gets a click listener built with its position. The
 * static dispatchItemClick is the way back into the private onItemClicked, which moves the
 * selection, reports it to the item listener and rebinds every row.
 */
package com.zalnotra.ui.view.changenetline;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.util.TextUtils;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.ui.activity.ClickDelegateListener;

import java.util.List;

public class OptimalNetworkAdapter extends BaseRecyclerViewAdapter<ServiceBean> {
    private Context context;
    String serviceName;

    public OptimalNetworkAdapter(Context context, List<ServiceBean> data, String serviceName) {
        super(context, data, R.layout.tk_optimal_network_item);
        this.context = context;
        this.serviceName = serviceName;
    }

    public static void dispatchItemClick(OptimalNetworkAdapter adapter, int position, View view) {
        adapter.onItemClicked(position, view);
    }

    @Override
    public void onBindData(RecyclerViewHolder holder, ServiceBean serviceInfo, int position) {
        if (serviceInfo != null) {
            // The row is kept out of recycling so the background, text colour and tick set below
            // stay with this row.
            holder.setIsRecyclable(false);
            // TextUtils.isEmpty also covers a null serviceName, so with no selection every row
            // draws as unselected.
            if (TextUtils.isEmpty(serviceName) || !serviceName.equals(serviceInfo.serviceName)) {
                holder.getView(R.id.tk_root_view).setBackground(context.getDrawable(R.drawable.tk_shape_0f8690ae_r4));
                holder.getTextView(R.id.tk_tv_service_name).setTextColor(context.getColor(R.color.color_848493));
                holder.getImageView(R.id.tk_iv_selected).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.tk_root_view).setBackground(context.getDrawable(R.drawable.bg_f6fbff_4_strok_92c8ff_1));
                holder.getTextView(R.id.tk_tv_service_name).setTextColor(context.getColor(R.color.color_232325));
                holder.getImageView(R.id.tk_iv_selected).setVisibility(View.VISIBLE);
            }
            holder.getTextView(R.id.tk_tv_service_name).setText(serviceInfo.stringRes);

            holder.RootView.setOnClickListener(new ClickDelegateListener(this, position, 2));
        }
    }

    private void onItemClicked(int position, View view) {
        // Storing the clicked name first means the rebind below highlights this row.
        this.serviceName = mData.get(position).serviceName;
        this.mListener.onItemClick(this, view, position);
        // A full rebind is needed because both the previously selected row and the new one change
        // their look.
        this.notifyDataSetChanged();
    }
}
