/*
 * Lists wrong-answer entries from ErrorQuestionBean, one item_error_question row each. Each row
 * shows where the question came from, as a bracketed volume name and unit title, followed by the
 * question text.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ErrorQuestionBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

public final class ErrorQuestionAdapter extends DefaultAdapter<ErrorQuestionBean.ResultBean> {


    public ErrorQuestionAdapter(ArrayList<ErrorQuestionBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<ErrorQuestionBean.ResultBean> getHolder(View v, int viewType) {
        return new ReviewHolder(v);
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_error_question;
    }


    public class ReviewHolder extends BaseHolder<ErrorQuestionBean.ResultBean> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_question)
        TextView tvQuestion;

        public ReviewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void setData(ErrorQuestionBean.ResultBean bean, int position) {
            // For volume name "A" and unit title "B", this shows 《A·B》. getBookUnit(), its
            // getBookVolume() and getQd() must be non-null, or binding throws
            // NullPointerException.
            tvName.setText(String.format("《%s·%s》", bean.getBookUnit().getBookVolume().getName(), bean.getBookUnit().getTitle()));

            tvQuestion.setText(bean.getQd().getQuestion());

        }

    }

}
