/*
 * Builds the right-hand list of course books, one item_list_right row per BooksBean showing its
 * name. The row whose index equals selectedPosition gets themeColor text and a visible iv_flag;
 * other rows get gray text and a hidden flag. Each bind attaches a new RightListClickListener
 * holding the holder and position, and the holder's outer field exposes this adapter to it.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

/**
 * 列表Adapter
 */
public final class ListRightAdapter extends DefaultAdapter<CourseBooksBean.BooksBean> {
    /**
     * Starts at -1, which matches no row, so nothing is flagged until a caller sets an index. Rows
     * pick up a change only when rebound.
     */
    public int selectedPosition = -1;

    public OnItemListener itemListener;

    public ListRightAdapter(List<CourseBooksBean.BooksBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<CourseBooksBean.BooksBean> getHolder(View v, int viewType) {
        return new LeftListHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids do not follow items that move.
        return position;
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_list_right;
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public class LeftListHolder extends BaseHolder<CourseBooksBean.BooksBean> {
        // enclosing adapter, read by the shared click listeners
        public final ListRightAdapter outer = ListRightAdapter.this;

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_flag)
        ImageView ivFlag;

        public LeftListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CourseBooksBean.BooksBean booksBean, int position) {
            tvName.setText(booksBean.getName());
            tvName.setOnClickListener(new RightListClickListener(LeftListHolder.this, position, 0));
            if(selectedPosition==position){
                tvName.setTextColor(tvName.getContext().getColor(R.color.themeColor));
                ivFlag.setVisibility(View.VISIBLE);
            }else{
                tvName.setTextColor(tvName.getContext().getColor(R.color.gray));
                // INVISIBLE keeps the flag's space, so rows keep the same layout whether flagged
                // or not.
                ivFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnItemListener {

    }
}
