/*
 * Shows class medals in a single-type list, one row per MedalBean from the list given to the
 * constructor. Each row loads its poster through ImageLoaderHolder. The row is grayed out while
 * unpacked is 0; otherwise the poster gets a border chosen by the bean's medal value.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

/**
 * 课堂勋章适配器
 */
public final class AchievementClassAdapter extends DefaultAdapter<MedalBean> {
/**
 * Prefix for every poster URL; assign it before rows bind.
 */
public String picBaseUrl; //图片基础路径
    public AchievementClassAdapter(List<MedalBean> items) {
        super(items);
    }
    @Override
    public BaseHolder<MedalBean> getHolder(View v, int viewType) {
        // Every position uses the same holder and the item_class_medal layout, so viewType is
        // ignored.
        return new MedalHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_class_medal;
    }

    public class MedalHolder extends BaseHolder<MedalBean> {
        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.iv_gray)
        ImageView ivGray;
        @BindView(R.id.tv_medal)
        TextView tvMedal;
        @BindView(R.id.tv_book)
        TextView tvBook;

        public MedalHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(MedalBean data, int position) {
            if (data.getUnpacked() == 0) {
                ivGray.setVisibility(View.VISIBLE);
            } else {
                ivGray.setVisibility(View.GONE);
                // Values 1 to 4 pick one of four border shapes, and any other value leaves the
                // background as it was.
                if (data.getMedal() == 1) {
                    ivMedal.setBackgroundResource(R.drawable.shape_edge_5ac2f5);
                } else if (data.getMedal() == 2) {
                    ivMedal.setBackgroundResource(R.drawable.shape_edge_ffa73c);
                } else if (data.getMedal() == 3) {
                    ivMedal.setBackgroundResource(R.drawable.shape_edge_fd6193);
                } else if (data.getMedal() == 4) {
                    ivMedal.setBackgroundResource(R.drawable.shape_edge_9b69fe);
                }
            }
            // The image loads in both states; the gray overlay, not the image, marks a medal whose
            // unpacked is 0.
            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(),picBaseUrl + data.getPoster(), ivMedal,R.drawable.course_book_empty);
            tvMedal.setText(data.getMedalName());
            tvBook.setText(data.getBookName());
        }
    }
}
