/*
 * Lists past test attempts; each row shows the finish time, the paper title, an optional score and
 * two image buttons. Tapping the detail button calls DialogManager's dismiss and then openReport.
 * The redo button appears only when paper_status is 0; tapping it calls dismiss and then
 * onReportItemClick. Both taps pass through FastClickGuard first, and both call reportListener
 * without a null check, so it must be assigned before any row can be tapped.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import app.store.FastClickGuard;
import com.blankj.utilcode.util.ColorUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.DialogManager;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestReportBean;
import com.blankj.utilcode.util.SpanUtils;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class TestReportAdapter extends DefaultAdapter<TestReportBean.ResultBean> {
    /**
     * Public and assigned directly; this adapter has no setter for it.
     */
    public OnReportClickListener reportListener;

    public TestReportAdapter(List<TestReportBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_test_report;
    }

    @Override
    public final BaseHolder<TestReportBean.ResultBean> getHolder(View v, int viewType) {
        return new TestReportHolder(v);
    }

    public class TestReportHolder extends BaseHolder<TestReportBean.ResultBean> {
        // enclosing adapter, read by the shared click listeners
        public final TestReportAdapter outer = TestReportAdapter.this;


        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_test_content)
        TextView tvTestContent;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.iv_report_detail)
        ImageView ivReportDetail;
        @BindView(R.id.iv_re_do)
        ImageView ivReDo;
        /**
         * Paper status value that makes the redo button appear.
         */
        public static final int DEFAULT_VALUE = 0;

        public TestReportHolder(View itemView) {
            super(itemView);
        }


        @Override
        public final void setData(TestReportBean.ResultBean data, int position) {
            tvTime.setText(data.getEnd_time());
            // Types 1 and 5 show "series-name": series "A" with name "Unit 3" gives "A-Unit 3".
            // Other types show the name alone.
            boolean isFormal = data.getPaper_type() == 1 || data.getPaper_type() == 5;
            tvTestContent.setText(isFormal ? String.format("%s-%s", data.getPaper_series(), data.getPaper_name()) : data.getPaper_name());
            // Only type 1 shows a score. Type 5 shares the formal title but hides the score.
            if (data.getPaper_type() == 1) {
                tvScore.setVisibility(View.VISIBLE);
                // student score in a larger font, followed by "/" and the total score
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(String.valueOf(data.getStu_score()));
                // The colour and the 14 dp size apply to the student score just appended. "/" gets
                // no styling and the total gets 12 dp, so 85 out of 100 reads "85/100" with a
                // larger, coloured 85.
                spanUtils.setForegroundColor(ColorUtils.getColor(R.color.score_text));
                spanUtils.setFontSize(14, true);
                spanUtils.append("/");
                spanUtils.append(String.valueOf(data.getTotal_score()));
                spanUtils.setFontSize(12, true);
                tvScore.setText(spanUtils.create());
            } else {
                tvScore.setVisibility(View.GONE);
            }
            ivReportDetail.setOnClickListener(v -> {
                // The report opens only when FastClickGuard.isFastClick returns false for this view's id; the row id
                // and paper_id are both passed, row id first.
                if (!FastClickGuard.isFastClick(v.getId())) {
                    DialogManager.getInstance().dismiss();
                    reportListener.openReport(data.getPaper_status(), data.getId(), data.getPaper_id(), data.getPaper_volume(), data.getPaper_type());
                }
            });
            // Status 0 shows the redo button and sets its handler. Any other status makes it
            // INVISIBLE, which keeps its space in the row, unlike GONE.
            if (data.getPaper_status() == DEFAULT_VALUE) {
                ivReDo.setVisibility(View.VISIBLE);
                ivReDo.setOnClickListener(v -> {
                    if (!FastClickGuard.isFastClick(v.getId())) {
                        DialogManager.getInstance().dismiss();
                        reportListener.onReportItemClick(data);
                    }
                });
            } else {
                ivReDo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Callbacks the host supplies: onReportItemClick receives the whole row for a redo, and
     * openReport receives the fields needed to show a report.
     */
    public interface OnReportClickListener {
        void onReportItemClick(TestReportBean.ResultBean resultBean);

        void openReport(int paperStatus, int id, int paperId, String volume, int paperType);
    }
}
