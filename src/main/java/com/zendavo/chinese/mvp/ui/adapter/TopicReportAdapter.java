/*
 * A list adapter for a topic test report that gives every question one row. Each row shows the
 * question text, the resolution, and one answer area chosen by question type: an option list, a
 * play control for a recorded answer, or the student's image. Audio clicks go through the listener
 * set on the adapter, which the holders cast to TopicReportFragment. Option audio plays through
 * the shared MediaPlayerManager singleton.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.OptionsBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.mvp.ui.fragment.TopicReportFragment;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 题测试报告
 */
public class TopicReportAdapter extends DefaultAdapter<TopicReportBean.QasBean> {

    /**
     * Holders read this at click time, since ReportHolder is an inner class. It must be set before
     * any audio icon or play control is clicked.
     */
    public OnAudioClickListener audioClickListener;

    public void setOnAudioClickListener(OnAudioClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    /**
     * Marker for the listener; callbacks are made on it as a TopicReportFragment.
     */
    public interface OnAudioClickListener {
        void onAudioClick(View view, String url);

        void onRecordClick(View view, String url);
    }

    public TopicReportAdapter(List<TopicReportBean.QasBean> infos) {
        super(infos);
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    @Override
    public BaseHolder<TopicReportBean.QasBean> getHolder(View view, int viewType) {
        return new ReportHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_topic_report;
    }

    /**
     * Each holder owns a nested option list whose adapter is built once and refilled on every
     * bind.
     */
    public class ReportHolder extends BaseHolder {
        @BindView(R.id.tvQuestion)
        public TextView tvQuestion;
        @BindView(R.id.rvAnswer)
        public RecyclerView rvAnswer;
        @BindView(R.id.rivPic)
        public RoundedImageView rivPic;
        @BindView(R.id.tvParse)
        public TextView tvParse;
        @BindView(R.id.clPlay)
        public ConstraintLayout clPlay;
        @BindView(R.id.ivPlay)
        public ImageView ivPlay;
        @BindView(R.id.ivAudio)
        public ImageView ivAudio;

        /**
         * Shared with answerAdapter. bindQa clears and refills this same list so the nested
         * adapter sees new options without being replaced.
         */
        public List<OptionsBean> options = new ArrayList<>();
        public TopicQaAdapter answerAdapter;

        public ReportHolder(View itemView) {
            super(itemView);
            answerAdapter = new TopicQaAdapter(options);
            answerAdapter.showAnswer = true;
            answerAdapter.setOnViewClickListener(this::onOptionClick);
            rvAnswer.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvAnswer.setAdapter(answerAdapter);
            // The decoration is added once per holder in the constructor, so recycled rows do not
            // stack gaps.
            rvAnswer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // A 10dp bottom gap goes under every option except the last. With 4 options,
                    // positions 0 to 2 get the gap and position 3 gets none.
                    if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
                        outRect.bottom = ArmsUtils.dip2px(itemView.getContext(), 10f);
                    }
                }
            });
        }

        /**
         * Position indexes the holder's options list. The current animation is stopped and the
         * clicked view becomes the fragment's audioIcon before the option's audio plays. Nothing
         * happens when no listener is set.
         */
        public void onOptionClick(View view, int position) {
            if (audioClickListener != null) {
                String audioUrl = options.get(position).getAudio_url();
                TopicReportFragment reportFragment = (TopicReportFragment) audioClickListener;
                reportFragment.stopAnimation();
                reportFragment.audioIcon = (ImageView) view;
                MediaPlayerManager.getInstance().playUrl(audioUrl);
            }
        }

        @Override
        public void setData(Object data, int position) {
            bindQa((TopicReportBean.QasBean) data);
        }

        public void bindQa(TopicReportBean.QasBean qa) {
            String answerStr = itemView.getContext().getString(R.string.topic_manual_answer);
            tvQuestion.setText(qa.getText());
            // The localized manual-answer label is prefixed directly to the resolution text.
            tvParse.setText(answerStr + qa.getResolution());
            // TextUtils.isEmpty treats null as empty, so a question without an audio url hides the
            // icon.
            ivAudio.setVisibility(TextUtils.isEmpty(qa.getAudio_url()) ? View.GONE : View.VISIBLE);
            ivAudio.setOnClickListener(v -> ((TopicReportFragment) audioClickListener).onAudioClick(v, qa.getAudio_url()));
            // A qa_type other than 1, 2 or 3 changes no visibility, so the row keeps whatever the
            // previous bind left.
            switch (qa.getQa_type()) {
                case 1:
                    //选择题
                    rivPic.setVisibility(View.GONE);
                    clPlay.setVisibility(View.GONE);
                    rvAnswer.setVisibility(View.VISIBLE);
                    // The options are replaced only when the question has at least one option.
                    if (qa.getOptions() != null && !qa.getOptions().isEmpty()) {
                        options.clear();
                        options.addAll(qa.getOptions());
                        answerAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    //口述题
                    clPlay.setVisibility(View.VISIBLE);
                    rvAnswer.setVisibility(View.GONE);
                    rivPic.setVisibility(View.GONE);
                    // The play icon ivPlay is passed rather than the clicked layout, together with
                    // the student answer's resource url.
                    clPlay.setOnClickListener(v -> ((TopicReportFragment) audioClickListener).onRecordClick(ivPlay, qa.getStu_answer().getRes_url()));
                    break;
                case 3:
                    //图片题
                    rivPic.setVisibility(View.VISIBLE);
                    rvAnswer.setVisibility(View.GONE);
                    clPlay.setVisibility(View.GONE);
                    // Here the student answer's resource url is an image loaded into rivPic.
                    String imgUrl = qa.getStu_answer().getRes_url();
                    ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), imgUrl, rivPic);
                    break;
            }

        }

    }
}
