/*
 * Lists the options of one test question for review. Each option is shown as its letter and answer
 * text, and coloured from the adapter fields selectedAnswers, correctAnswers and isCorrect. Those
 * public fields, along with index, are read at bind or click time, so callers must set them and
 * then refresh the rows. A tap forwards index and the tapped option letter to
 * OnSelectClickListener when one is set.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.store.TabletChecker;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

public final class ReviewSelectAdapter extends DefaultAdapter<TestPaperDetailBean.SelectBean> {
    public OnSelectClickListener selectListener;
    /**
     * When non-empty, the adapter is in selection mode. Each option whose letter appears in this
     * string is drawn as right, and correctAnswers is ignored.
     */
    public String selectedAnswers;
    public String correctAnswers;
    public boolean isCorrect;
    /**
     * Identifies the question, not the row. Every option row reports this same value when tapped.
     */
    public int index;
    public ReviewSelectAdapter(ArrayList<TestPaperDetailBean.SelectBean> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_review_select;
    }

    @Override
    public final BaseHolder<TestPaperDetailBean.SelectBean> getHolder(View v, int viewType) {
        return new TestOptionHolder(v);
    }

    @Override
    public final long getItemId(int position) {
        // Each row's id equals its position, so an id carries no link to the option itself.
        return position;
    }

    public void setOnSelectClickListener(OnSelectClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectClickListener {

        void onSelect(int index, String option);
    }
    public class TestOptionHolder extends BaseHolder<TestPaperDetailBean.SelectBean> {
        // enclosing adapter, read by the shared click listeners
        public final ReviewSelectAdapter outer = ReviewSelectAdapter.this;


        @BindView(R.id.tv_option)
        TextView tvSelect;


        public TestOptionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void setData(TestPaperDetailBean.SelectBean data, int position) {
            // For option "B" with answer "cat", the text reads "B. cat".
            tvSelect.setText(String.format("%s. %s", data.getOption(), data.getAnswer()));
            // Sizes are in sp, the TextView default unit: 12 on tablets, 16 otherwise.
            tvSelect.setTextSize(TabletChecker.isTablet(tvSelect.getContext()) ? 12 : 16);
            if (TextUtils.isEmpty(selectedAnswers)) {
                // Matching uses String.contains, so with correctAnswers "AC" both the "A" and "C"
                // rows count as correct. An empty or null correctAnswers leaves every row neutral.
                if (TextUtils.isEmpty(correctAnswers) || !correctAnswers.contains(data.getOption())) {
                    tvSelect.setBackgroundResource(R.drawable.shape_review_no_select);
                    tvSelect.setTextColor(tvSelect.getResources().getColor(R.color.color_option_text));
                }
                else if (!TextUtils.isEmpty(correctAnswers) && correctAnswers.contains(data.getOption()) && isCorrect) {
                    tvSelect.setBackgroundResource(R.drawable.shape_review_right);
                    tvSelect.setTextColor(tvSelect.getResources().getColor(R.color.white));
                }
                else if (!TextUtils.isEmpty(correctAnswers) && correctAnswers.contains(data.getOption()) && !isCorrect) {
                    tvSelect.setBackgroundResource(R.drawable.shape_review_wrong);
                    tvSelect.setTextColor(tvSelect.getResources().getColor(R.color.white));
                }
            } else {
                if (selectedAnswers.contains(data.getOption())) {
                    tvSelect.setBackgroundResource(R.drawable.shape_review_right);
                    tvSelect.setTextColor(tvSelect.getResources().getColor(R.color.white));
                }else {
                    tvSelect.setBackgroundResource(R.drawable.shape_review_no_select);
                    tvSelect.setTextColor(tvSelect.getResources().getColor(R.color.color_option_text));
                }
            }
            // selectListener and index are read when the tap happens, not when the row is bound.
            tvSelect.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(index, data.getOption());
                }
            });
        }
    }
}
