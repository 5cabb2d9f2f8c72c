/*
 * Builds the left-hand list of book series, one item_list_left row per ResultBean showing its
 * name. The row at selectedPosition gets a visible v_line, a white background and themeColor text;
 * all other rows are transparent and gray. Each bind gives the name a new LeftListClickListener
 * holding the holder and position, and the holder's outer field exposes this adapter to that
 * listener.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class ListLeftAdapter extends DefaultAdapter<BookSeriesBean.ResultBean> {

    /**
     * -1 matches no position, so no row is highlighted until a caller sets an index and the rows
     * are rebound.
     */
    public int selectedPosition = -1;

    public OnItemListener itemListener;

    public ListLeftAdapter(List<BookSeriesBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<BookSeriesBean.ResultBean> getHolder(View v, int viewType) {
        return new LeftListHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or moved.
        return position;
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_list_left;
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    //选课左侧列表
    public class LeftListHolder extends BaseHolder<BookSeriesBean.ResultBean> {
        // enclosing adapter, read by the shared click listeners
        public final ListLeftAdapter outer = ListLeftAdapter.this;

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.v_line)
        View vLine;

        public LeftListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BookSeriesBean.ResultBean resultBean, int position) {
            if (selectedPosition == position) {
                vLine.setVisibility(View.VISIBLE);
                tvName.setBackgroundColor(Color.WHITE);
                tvName.setTextColor(tvName.getContext().getColor(R.color.themeColor));
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so rows don't shift when the
                // selection moves.
                vLine.setVisibility(View.INVISIBLE);
                tvName.setBackgroundColor(Color.TRANSPARENT);
                tvName.setTextColor(tvName.getContext().getColor(R.color.gray));
            }
            tvName.setText(resultBean.getName());
            tvName.setOnClickListener(new LeftListClickListener(LeftListHolder.this, position, 0));
        }

    }

    public interface OnItemListener {

    }

}
