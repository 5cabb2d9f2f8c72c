/*
 * Lists recite-speech entries in one layout. Each row shows an icon and a title, and also a lock
 * or unlocked state, a star view and a background. The background cycles with position unless the
 * row is locked. The adapter-wide showDesc flag switches rows from stars to a description text
 * when it is set.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReciteSpeechBean;
import com.zendavo.chinese.mvp.ui.view.StarView;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

public class ReciteSpeechAdapter extends DefaultAdapter<ReciteSpeechBean> {

    /**
     * Read at bind time. While it is false, setData leaves the visibility of tvDesc and starView
     * as the layout or an earlier bind left them.
     */
    public boolean showDesc = false;

    public ReciteSpeechAdapter(List<ReciteSpeechBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<ReciteSpeechBean> getHolder(View v, int viewType) {
        return new ReciteSpeechHolder(v);
    }

    public class ReciteSpeechHolder extends BaseHolder<ReciteSpeechBean> {

        @BindView(R.id.cl_status)
        public ConstraintLayout clStatus;

        @BindView(R.id.iv_status)
        public ImageView ivStatus;

        @BindView(R.id.iv_icon)
        public ImageView ivIcon;

        @BindView(R.id.tv_desc)
        public TextView tvDesc;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.cl_bg)
        public ConstraintLayout clBg;

        @BindView(R.id.star_view)
        public StarView starView;

        @BindView(R.id.iv_next)
        public ImageView ivNext;

        public ReciteSpeechHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ReciteSpeechBean data, int position) {
            if (showDesc) {
                tvDesc.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                tvDesc.setText(data.getDesc());
            }
            ivIcon.setImageResource(data.getIconResId());
            tvName.setText(data.getTitle());
            // The icon's selected state follows the lock flag at every position, including 0.
            ivIcon.setSelected(data.isLocked());

            // Position 0 never shows the locked status, even if its data is locked.
            clStatus.setSelected(data.isLocked() && position != 0);
            ivStatus.setVisibility(data.isLocked() && position != 0 ? View.VISIBLE : View.GONE);
            starView.setLock(data.isLocked());

            ivNext.setVisibility(data.isLocked() ? View.GONE : View.VISIBLE);

            // A locked row other than the first gets the lock background and returns early,
            // skipping the cycling backgrounds below.
            if (data.isLocked() && position != 0) {
                clBg.setBackground(ArmsUtils.getDrawablebyResource(itemView.getContext(), R.mipmap.bg_recite_lock));
                return;
            }

            // Unlocked rows cycle through three backgrounds by position. For example, position 4
            // gives 4 % 3 = 1, which is bg_recite_idiom. A locked row at position 0 also reaches
            // this point and gets bg_cos_play.
            if (position % 3 == 0) {
                clBg.setBackground(ArmsUtils.getDrawablebyResource(itemView.getContext(), R.mipmap.bg_cos_play));
            }
            if (position % 3 == 1) {
                clBg.setBackground(ArmsUtils.getDrawablebyResource(itemView.getContext(), R.mipmap.bg_recite_idiom));
            }
            if (position % 3 == 2) {
                clBg.setBackground(ArmsUtils.getDrawablebyResource(itemView.getContext(), R.mipmap.bg_read_aloud));
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_recite_speech;
    }
}
