package com.zalnotra.adapter;

import android.content.Context;

import com.zalnotra.R;
import com.zalnotra.entity.ReportProblemBean;

import java.util.List;

/**
 * The student picker of the problem report: one row per member, the chosen one marked.
 */
public class ReportStudentsAdapter extends BaseRecyclerViewAdapter<ReportProblemBean> {

    public ReportStudentsAdapter(Context context, List<ReportProblemBean> datas, int mLayoutIds) {
        super(context, datas, mLayoutIds);
    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, ReportProblemBean bean, int position) {
        viewHolder.getTextView(R.id.tv_report_user_name).setText(bean.getTitle());
        viewHolder.getImageView(R.id.iv_report_user_select).setSelected(bean.isCheck());
    }
}
