/*
 * Lists playback speed labels from item_media_speed, one plain string per row. The row at
 * selectedPosition is marked through its TextView's selected state.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class MediaSpeedAdapter extends DefaultAdapter<String> {
    /**
     * Index 4, the fifth label, starts selected; with fewer than five labels, no row is marked.
     */
    public int selectedPosition = 4;

    public MediaSpeedAdapter(List<String> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<String> getHolder(View v, int viewType) {
        return new SpeedHolder(v);
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_media_speed;
    }

    public class SpeedHolder extends BaseHolder<String> {
        @BindView(R.id.tv_speed)
        TextView tvSpeed;

        public SpeedHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(String s, int position) {
            tvSpeed.setText(s);
            // Set on every bind so that a recycled row loses a stale highlight.
            tvSpeed.setSelected(selectedPosition == position);
        }
    }
}
