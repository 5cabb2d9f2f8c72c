/*
 * Shows a list of speech items as report rows, each with a rounded poster, a shared header avatar,
 * the item text and a play area. Two adapter fields are read while binding: headerUrl, which the
 * caller sets before rows bind, and playClickListener, installed through setOnPlayClickListener. A
 * tap on a row's play area hands that row's play icon and item to the listener's onPlayClick.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.mvp.ui.fragment.SpeechReportFragment;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.utils.ArmsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.store.ImageLoaderHolder;

import java.util.List;

public class SpeechReportAdapter extends DefaultAdapter<SpeechReportBean.SpeechBean> {
    public SpeechReportAdapter(List<SpeechReportBean.SpeechBean> infos) {
        super(infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_speech_review_report;
    }

    @Override
    public BaseHolder<SpeechReportBean.SpeechBean> getHolder(View v, int viewType) {
        return new ReportHolder(v);
    }

    public class ReportHolder extends BaseHolder<SpeechReportBean.SpeechBean> {
        @BindView(R.id.ivPic)
        public ImageView ivPic;
        @BindView(R.id.rivHeader)
        public RoundedImageView rivHeader;
        @BindView(R.id.tvDesc)
        public TextView tvDesc;
        @BindView(R.id.ivSpeechPlay)
        public ImageView ivSpeechPlay;
        @BindView(R.id.clPlay)
        public ConstraintLayout clPlay;

        public ReportHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SpeechReportBean.SpeechBean obj, int position) {
            bindSpeech(obj);
        }

        public void bindSpeech(SpeechReportBean.SpeechBean speechBean) {
            // The poster corners are rounded by 8 dp converted to pixels for the screen density,
            // so the radius scales with the display.
            ImageLoaderHolder.getInstance().imageLoader.loadImage(itemView.getContext(), ImageConfigImpl.builder()
                    .url(speechBean.getQ_poster_url())
                    .imageRadius(ArmsUtils.dip2px(itemView.getContext(), 8))
                    .imageView(ivPic)
                    .build());


            // When headerUrl is null or empty the header load is skipped, so a recycled row keeps
            // whatever image its header view already had.
            if (!TextUtils.isEmpty(headerUrl)) {
                ImageLoaderHolder.getInstance().loadHeader(itemView.getContext(), headerUrl, rivHeader);
            }

            tvDesc.setText(speechBean.getText());

            // The lambda captures this bind's speechBean, and each bind replaces the previous
            // listener, so a tap refers to the item the row currently shows.
            clPlay.setOnClickListener(v -> {
                if (playClickListener != null) {
                    // the listener is expected to be the hosting SpeechReportFragment
                    ((SpeechReportFragment) playClickListener).onPlayClick(ivSpeechPlay, speechBean);
                }
            });
        }

    }

    /**
     * Read on every bind rather than per item, so all rows show the same header.
     */
    public String headerUrl;

    public OnPlayClickListener playClickListener;

    /**
     * Called only from the play-area click handler in bindSpeech, and only when a listener has
     * been set.
     */
    public interface OnPlayClickListener {
        void onPlayClick(View icon, SpeechReportBean.SpeechBean data);
    }

    public void setOnPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }
}
