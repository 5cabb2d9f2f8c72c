/*
 * Lists the books of a series, each in a tile. A tile gets a background colour picked by position,
 * the cover, its number in the list and its title. Its flag comes from the stuBooks entry for the
 * same book id. Taps on the listen icon go to listener with the row's position.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import app.store.ImageLoaderHolder;

import java.util.List;

public class SeriesBookAdapter extends DefaultAdapter<SeriesBookBean.BooksBean> {

    /**
     * Callback for taps on a row's listen icon. It receives the adapter position the row had when
     * it was bound.
     */
    public interface OnListenClickListener {
        void onListenClick(int position);
    }

    public OnListenClickListener listener;

    /**
     * Per-book records checked against each book's id. This must be set before any row binds,
     * because setData iterates it directly.
     */
    public List<SeriesBookBean.StuBooksBean> stuBooks;

    public SeriesBookAdapter(List<SeriesBookBean.BooksBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<SeriesBookBean.BooksBean> getHolder(View v, int viewType) {
        return new SeriesBookHolder(v);
    }

    public class SeriesBookHolder extends BaseHolder<SeriesBookBean.BooksBean> {

        @BindView(R.id.riv_cover)
        public RoundedImageView rivCover;

        @BindView(R.id.tv_num)
        public TextView tvNum;

        @BindView(R.id.tv_book_name)
        public TextView tvName;

        @BindView(R.id.iv_listen)
        public ImageView ivListen;

        @BindView(R.id.iv_flag)
        public ImageView ivFlag;

        public SeriesBookHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SeriesBookBean.BooksBean data, int position) {
            // Green is the default, used when position % 7 is 0.
            int drawable = R.mipmap.bg_book_green;
            // The seven backgrounds repeat every seven rows. For example, position 9 gives 9 % 7 =
            // 2, which is violet.
            switch (position % 7) {
                case 1:
                    drawable = R.mipmap.bg_book_yellow;
                    break;
                case 2:
                    drawable = R.mipmap.bg_book_violet;
                    break;
                case 3:
                    drawable = R.mipmap.bg_book_silver;
                    break;
                case 4:
                    drawable = R.mipmap.bg_book_indigo;
                    break;
                case 5:
                    drawable = R.mipmap.bg_book_orange;
                    break;
                case 6:
                    drawable = R.mipmap.bg_book_purple;
                    break;
                default:
                    break;
            }
            itemView.setBackground(ArmsUtils.getDrawablebyResource(itemView.getContext(), drawable));

            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), data.getCover_url(), rivCover);
            // The shown number starts at 1, so position 0 displays as book 1.
            tvNum.setText(String.format(ArmsUtils.getString(itemView.getContext(), R.string.scd), position + 1));
            // Only the first matching stuBook is used. Without a match the flag is shown as not
            // selected.
            ivFlag.setSelected(false);
            for (SeriesBookBean.StuBooksBean stuBook : stuBooks) {
                if (data.getId() == stuBook.getBook_id()) {
                    // A matching record with a score of 0 leaves the flag unselected. Any other
                    // score selects it.
                    ivFlag.setSelected(stuBook.getBook_score() != 0);
                    break;
                }
            }
            tvName.setText(data.getTitle());
            // The position is captured at bind time, so a tap reports the index from the last
            // bind. While listener is null, taps are ignored.
            ivListen.setOnClickListener(v -> {
                if (listener != null) listener.onListenClick(position);
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_class_book;
    }
}
