/*
 * Binds server-region items into a RecyclerView through the base adapter's onBindData, showing
 * each area name and a check mark on the checked one. A row tap passes that area name and its
 * position to the listener. Without a listener a tap does nothing, and the adapter never changes
 * which item is checked itself.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;

import com.zalnotra.R;
import com.talmeno.bean.LocationMessageBean;

import java.util.List;

/** The server regions; a tap tells the listener the region picked. */
public class LocationMessageAdapter extends BaseRecyclerViewAdapter<LocationMessageBean.DataBean> {
    private onClickListener listener;

    public interface onClickListener {
        void SelectedLocation(String areaName, int position);
    }

    public LocationMessageAdapter(Context context, List<LocationMessageBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, LocationMessageBean.DataBean bean, int position) {
        viewHolder.getTextView(R.id.tv_language_name).setText(bean.getAreaName());
        // INVISIBLE rather than GONE keeps every row the same width whether or not it is checked.
        viewHolder.getImageView(R.id.iv_language_check).setVisibility(bean.isChecked() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.SelectedLocation(bean.getAreaName(), position);
            }
        });
    }
}
