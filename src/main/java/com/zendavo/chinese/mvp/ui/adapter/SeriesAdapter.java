/*
 * Lists series in one layout. Each row loads the cover image, sets the title and formats the book
 * count. It shows a lock icon when the series is not published.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AllSeriesBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import app.store.ImageLoaderHolder;

import java.util.List;

public class SeriesAdapter extends DefaultAdapter<AllSeriesBean.ResultBean> {

    public SeriesAdapter(List<AllSeriesBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AllSeriesBean.ResultBean> getHolder(View v, int viewType) {
        return new SeriesHolder(v);
    }

    public class SeriesHolder extends BaseHolder<AllSeriesBean.ResultBean> {

        @BindView(R.id.riv_series_cover)
        public RoundedImageView rivCover;

        @BindView(R.id.tv_series_name)
        public TextView tvName;

        @BindView(R.id.tv_num)
        public TextView tvNum;

        @BindView(R.id.iv_lock)
        public ImageView ivLock;

        public SeriesHolder(View itemView) {
            super(itemView);
        }

        public void bindData(AllSeriesBean.ResultBean item) {
            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), item.getCover_url(), rivCover);
            tvName.setText(item.getTitle());
            // The book_num string resource is a format pattern filled with the series' book count.
            // The count is formatted with String.format's default locale.
            tvNum.setText(String.format(itemView.getContext().getString(R.string.book_num), item.getBook_num()));
            // Only a publish value of 0 shows the lock. Any other value, for example 1, hides it.
            ivLock.setVisibility(item.getPublish() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setData(AllSeriesBean.ResultBean data, int position) {
            bindData(data);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return  R.layout.item_class_series;
    }
}
