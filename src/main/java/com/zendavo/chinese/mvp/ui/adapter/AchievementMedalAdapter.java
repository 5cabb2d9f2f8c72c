/*
 * Shows one row per medal with a single row layout and holder type. Each row loads the medal image
 * from a base URL joined with the medal's poster path and shows the name and a count.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class AchievementMedalAdapter extends DefaultAdapter<MedalHonorBean.Medal> {

    public AchievementMedalAdapter(List<MedalHonorBean.Medal> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_achievement_medal_detail;
    }

    @Override
    public BaseHolder<MedalHonorBean.Medal> getHolder(View v, int viewType) {
        return new MedalHolder(v);
    }

    public class MedalHolder extends BaseHolder<MedalHonorBean.Medal> {

        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.tv_medal)
        TextView tvMedal;
        @BindView(R.id.tv_medal_num)
        TextView tvMedalNum;

        public MedalHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MedalHonorBean.Medal data, int position) {
            // Plain string concatenation joins imageBaseUrl and the poster path; medal_default is
            // passed to the loader as the fallback image.
            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), imageBaseUrl + data.getPoster(), ivMedal, R.drawable.medal_default);
            tvMedal.setText(data.getMedalName());
            // A medal count of 3 shows as "x3".
            tvMedalNum.setText(String.format("x%s", data.getMedalNum()));
        }
    }

    /**
     * Must be assigned before rows are bound, since setData reads it for each image URL.
     */
    public String imageBaseUrl;

}
