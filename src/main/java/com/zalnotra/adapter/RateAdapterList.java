/*
 * Lists string options and marks one row as selected; changing the selection rebinds every row so
 * that only one row is shown as selected.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalnotra.R;

import java.util.List;

public class RateAdapterList extends BaseRecyclerViewAdapter<String> {

    /**
     * Defaults to 0, so the first row starts out selected.
     */
    private int selectPosition = 0;

    public RateAdapterList(Context context, List<String> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void onBindData(RecyclerViewHolder holder, String data, int position) {
        TextView textView = holder.getTextView(R.id.tv_rate);
        textView.setText(data);
        // Every row is rebound with this comparison, so the row at the old position loses its
        // selected state.
        textView.setSelected(selectPosition == position);
    }

    /**
     * A full dataset refresh is used, because both the old row and the new row must be redrawn.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
