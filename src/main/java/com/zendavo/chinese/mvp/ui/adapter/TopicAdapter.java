/*
 * Renders numbered topic rows from item_topic, styled by each topic's status code and position.
 * Status 0 gets one fixed number style, other statuses get one of eight colour styles, and only
 * status 2 shows the report icon and an unlocked StarView. Every status-0 row except the first
 * status-0 topic in mInfos gets the selected look. Taps on the report icon go to the public
 * reportClickListener with the item and its position.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.mvp.ui.view.StarView;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public class TopicAdapter extends DefaultAdapter<TopicBean.TopicsBean> {
    public TopicAdapter(List<TopicBean.TopicsBean> infos) {
        super(infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_topic;
    }

    @Override
    public BaseHolder<TopicBean.TopicsBean> getHolder(View v, int viewType) {
        return new TopicHolder(v);
    }

    public class TopicHolder extends BaseHolder<TopicBean.TopicsBean> {
        @BindView(R.id.tvNum)
        public TextView tvNum;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.ivReport)
        public ImageView ivReport;
        @BindView(R.id.clBg)
        public ConstraintLayout clBg;
        @BindView(R.id.clStatus)
        public ConstraintLayout clStatus;
        @BindView(R.id.ivStatus)
        public ImageView ivStatus;
        @BindView(R.id.starView)
        public StarView starView;

        public TopicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(TopicBean.TopicsBean obj, int position) {
            // Positions count from zero but numbers from one, zero-padded to two digits: position
            // 4 shows "05", position 11 shows "12", and position 99 shows "100".
            String num = String.valueOf(position + 1);
            tvNum.setText(num.length() == 1 ? "0" + num : num);
            // Status 0 uses white text on the ic_topic_bg_num_unlock background whatever the
            // position.
            if (obj.getStatus() == 0) {
                tvNum.setTextColor(ResourcesCompat.getColor(itemView.getResources(), android.R.color.white, null));
                tvNum.setBackground(itemView.getResources().getDrawable(R.drawable.ic_topic_bg_num_unlock, null));
            } else {
                int color, bg;
                // colour and background cycle through eight styles by position
                switch (position % 8) {
                    // For positions 0 and up, position % 8 lies in 0 to 7, so default is not
                    // reached; it lets Java treat color and bg as assigned. Position 9 gives 9 % 8
                    // = 1 and so the second style.
                    default:
                    case 0:
                        color = R.color.color_8AC149;
                        bg = R.drawable.ic_topic_bg_num_online;
                        break;
                    case 1:
                        color = R.color.color_FFF5B5;
                        bg = R.drawable.ic_topic_bg_num_draw;
                        break;
                    case 2:
                        color = R.color.color_88C5EF;
                        bg = R.drawable.ic_topic_bg_num_interpret;
                        break;
                    case 3:
                        color = R.color.color_FF8DB2;
                        bg = R.drawable.ic_topic_bg_num_presentation;
                        break;
                    case 4:
                        color = R.color.color_BF80D1;
                        bg = R.drawable.ic_topic_bg_num_call;
                        break;
                    case 5:
                        color = R.color.color_FFC173;
                        bg = R.drawable.ic_topic_bg_num_construct;
                        break;
                    case 6:
                        color = R.color.color_81DECC;
                        bg = R.drawable.ic_topic_bg_num_write;
                        break;
                    case 7:
                        color = R.color.color_AABDFF;
                        bg = R.drawable.ic_topic_bg_num_report;
                        break;
                }
                tvNum.setTextColor(ResourcesCompat.getColor(itemView.getResources(), color, null));
                tvNum.setBackground(itemView.getResources().getDrawable(bg, null));
            }
            tvName.setText(obj.getTitle());
            // The first unfinished topic never shows the status-0 look on its icon, frame,
            // background or name: it is the one that can be entered.
            int first = 0;
            while (first < mInfos.size() && mInfos.get(first).getStatus() != 0) first++;
            // With statuses [2, 0, 0], first is 1, so only position 2 shows the status icon; if no
            // topic has status 0, first equals the list size and matches no row.
            ivStatus.setVisibility(obj.getStatus() == 0 && position != first ? View.VISIBLE : View.GONE);
            clStatus.setSelected(obj.getStatus() == 0 && position != first);
            clBg.setSelected(obj.getStatus() == 0 && position != first);
            // The StarView is unlocked only for status 2; every other status locks it.
            starView.setLock(obj.getStatus() != 2);
            tvName.setSelected(obj.getStatus() == 0 && position != first);
            ivReport.setVisibility(obj.getStatus() == 2 ? View.VISIBLE : View.GONE);
            // The listener is set on every row even when the icon is GONE, and it reads
            // reportClickListener at tap time, so assigning the field later still takes effect.
            ivReport.setOnClickListener(v -> {
                if (reportClickListener != null) {
                    reportClickListener.onReportClick(obj, position);
                }
            });
        }
    }

    /**
     * There is no setter; callers assign this public field directly, and while it is null report
     * taps do nothing.
     */
    public OnReportClickListener reportClickListener;

    public interface OnReportClickListener {
        void onReportClick(TopicBean.TopicsBean topicsBean, int position);
    }
}
