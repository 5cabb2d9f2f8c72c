/*
 * Fills each row of the red packet detail list with one RedpacketRecordBean's grabber name, amount
 * and creation time. The base adapter inflates the rows and calls onBindData for each position.
 */
package com.zalnotra.adapter;

import android.content.Context;

import com.zalnotra.R;
import com.zalnotra.entity.RedpacketRecordBean;

import java.util.List;

/**
 * Rows of the red packet detail: who grabbed, how much, and when.
 */
public class RedpacketRecordAdapter extends BaseRecyclerViewAdapter<RedpacketRecordBean> {

    public RedpacketRecordAdapter(Context context, List<RedpacketRecordBean> datas, int mLayoutIds) {
        super(context, datas, mLayoutIds);
    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, RedpacketRecordBean bean, int position) {
        viewHolder.getTextView(R.id.tv_redpacket_user_name).setText(bean.getUserName());
        viewHolder.getTextView(R.id.tv_redpacket_num).setText(bean.getPacketNum());
        viewHolder.getTextView(R.id.tv_redpacket_time).setText(bean.getCreatTime());
    }
}
