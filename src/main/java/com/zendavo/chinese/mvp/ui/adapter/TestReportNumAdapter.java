/*
 * Adapter for the numbered question grid of a test report. Each row shows a question number,
 * enabled or disabled by the first student answer's correct flag, and selected when its position
 * equals selectedPosition.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestPaperItem;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TestReportNumAdapter extends DefaultAdapter<TestPaperItem.QuestionBean> {

    public TestReportNumAdapter(ArrayList<TestPaperItem.QuestionBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<TestPaperItem.QuestionBean> getHolder(View v, int viewType) {
        return new TestReportNumHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.frag_item_test_sheet_report;
    }

    /**
     * Starts at 0, so the first number is selected until a caller changes it. Rows pick up a
     * change only when they are bound again.
     */
    public int selectedPosition = 0;

    public class TestReportNumHolder extends BaseHolder<TestPaperItem.QuestionBean> {
        @BindView(R.id.tv_test_num)
        TextView tvNum;

        public TestReportNumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(TestPaperItem.QuestionBean bean, int pos) {
            List<TestPaperItem.QuestionBean.StuAnswer> stuAnswer = bean.getStuAnswerList();
            // Expects at least one student answer. A correct value of 0 enables the number, and
            // any other value disables it.
            if (stuAnswer.get(0).getCorrect() == 0) {
                tvNum.setEnabled(true);
            } else {
                tvNum.setEnabled(false);
            }
            tvNum.setSelected(selectedPosition == pos);
            tvNum.setText(String.valueOf(bean.getNo()));
        }
    }
}
