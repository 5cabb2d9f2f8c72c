/*
 * Shows test names as a single-choice list. The row at selectedPosition is drawn selected with
 * theme_orange text, and every other row uses color_unselected.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class StudyTestAdapter extends DefaultAdapter<TestBean.ResultBean> {
    /**
     * -1 matches no position, so at first nothing is highlighted. Nothing here redraws rows when
     * this value changes, so callers that change it must notify the adapter.
     */
    public int selectedPosition = -1;
    public StudyTestAdapter(List<TestBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_study_test;
    }

    @Override
    public final BaseHolder<TestBean.ResultBean> getHolder(View v, int viewType) {
        return new TestDialogHolder(v);
    }

    public class TestDialogHolder extends BaseHolder<TestBean.ResultBean> {

        @BindView(R.id.tv_name)
        TextView tvName;

        public TestDialogHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void setData(TestBean.ResultBean data, int position) {
            // The selected state and the colour are both set on every bind, so a reused row loses
            // any earlier highlight.
            tvName.setSelected(selectedPosition == position);
            tvName.setTextColor(selectedPosition == position ? tvName.getResources().getColor(R.color.theme_orange) : tvName.getResources().getColor(R.color.color_unselected));
            tvName.setText(data.getBv_name());
        }
    }
}
