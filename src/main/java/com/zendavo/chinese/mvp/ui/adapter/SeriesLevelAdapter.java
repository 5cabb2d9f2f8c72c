/*
 * Lists series levels as rows built from item_series_level, each showing an "L" label and an age
 * text. Each row's level is compared with the adapter's public selectedLevel field during binding,
 * and the row whose level equals it is drawn as selected. Changing the field moves the highlight
 * only once the rows are bound again.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SeriesLevelBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

public class SeriesLevelAdapter extends DefaultAdapter<SeriesLevelBean> {
    protected SeriesLevelAdapter(){
        super(null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_series_level;
    }

    @Override
    public BaseHolder<SeriesLevelBean> getHolder(View v, int viewType) {
        return new SeriesLevelHolder(v);
    }


    public class SeriesLevelHolder extends BaseHolder<SeriesLevelBean> {
        @Nullable
        @BindView(R.id.tvLevel)
        public TextView tvLevel;
        @Nullable
        @BindView(R.id.tvAge)
        public TextView tvAge;

        public SeriesLevelHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SeriesLevelBean obj, int position) {
            bindLevel(obj);

        }

        public void bindLevel(SeriesLevelBean levelBean){
            itemView.setSelected(selectedLevel == levelBean.getLevel());
            // Level 3 is shown as "L3".
            tvLevel.setText(new StringBuilder("L").append(levelBean.getLevel()).toString());
            tvAge.setText(levelBean.getLevelAge());
        }

    }

    /**
     * Starts at 0, so no row is highlighted unless some level equals 0.
     */
    public int selectedLevel = 0;
}
