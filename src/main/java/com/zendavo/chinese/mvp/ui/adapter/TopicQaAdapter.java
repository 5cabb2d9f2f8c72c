/*
 * Lists the answer options of a topic question, each with a letter label and any of a picture,
 * text and audio button. Two public fields drive every bind: selectedPosition marks the chosen
 * row, and showAnswer also marks as selected each option whose getRight() is 1. Audio taps are
 * forwarded with the audio icon and row position to the listener set through
 * setOnViewClickListener. A change to either field shows only after the rows are bound again.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.OptionsBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import app.store.ImageLoaderHolder;

import java.util.List;

public class TopicQaAdapter extends DefaultAdapter<OptionsBean> {
    public TopicQaAdapter(List<OptionsBean> infos) {
        super(infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_topic_option;
    }

    @Override
    public BaseHolder<OptionsBean> getHolder(View v, int viewType) {
        return new OptionHolder(v);
    }


    public class OptionHolder extends BaseHolder<OptionsBean> {
        @BindView(R.id.ivPic)
        public ImageView ivPic;
        @BindView(R.id.clOption)
        public ConstraintLayout clOption;
        @BindView(R.id.tvSeries)
        public TextView tvSeries;
        @BindView(R.id.tvOption)
        public TextView tvOption;
        @BindView(R.id.ivAudio)
        public ImageView ivAudio;

        public OptionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(OptionsBean obj, int position) {
            // Selection is set from selectedPosition on every bind, so a recycled row does not
            // keep an earlier row's highlight.
            tvOption.setSelected(position == selectedPosition);
            clOption.setSelected(position == selectedPosition);
            tvOption.setSelected(position == selectedPosition);
            tvSeries.setSelected(position == selectedPosition);
            // option letter by position; any other position falls back to A
            tvSeries.setText(position == 1 ? R.string.B : position == 2 ? R.string.C : position == 3 ? R.string.D : R.string.A);

            // With showAnswer on, a right option is highlighted even when another was picked, so
            // both the pick and the right answer can appear selected.
            if (showAnswer && obj.getRight() == 1) {
                tvOption.setSelected(true);
                clOption.setSelected(true);
                tvOption.setSelected(true);
                tvSeries.setSelected(true);
            }

            // Picture and text each hide when empty, so an option can show a picture, text or
            // both.
            if (!TextUtils.isEmpty(obj.getPicture_url())) {
                ivPic.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadHeader(itemView.getContext(), obj.getPicture_url(), ivPic);
            } else {
                ivPic.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(obj.getText())) {
                tvOption.setVisibility(View.VISIBLE);
                tvOption.setText(obj.getText());
            } else {
                tvOption.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(obj.getAudio_url())) {
                ivAudio.setVisibility(View.VISIBLE);
                // The lambda captures this bind's position, so the callback receives the row
                // currently shown.
                ivAudio.setOnClickListener(v -> {
                    if (viewClickListener != null) {
                        viewClickListener.onViewClick(ivAudio, position);
                    }
                });
            } else {
                ivAudio.setVisibility(View.GONE);
            }
        }
    }

    /**
     * -1 matches no position, so no option starts selected.
     */
    public int selectedPosition = -1;
    public boolean showAnswer;

    public OnOptionViewClickListener viewClickListener;

    public interface OnOptionViewClickListener {
        void onViewClick(View view, int position);
    }

    public void setOnViewClickListener(OnOptionViewClickListener onOptionLongClickListener) {
        this.viewClickListener = onOptionLongClickListener;
    }
}
