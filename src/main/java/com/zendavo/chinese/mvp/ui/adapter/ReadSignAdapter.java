/*
 * Shows punch-card entries as a grid with an extra add card. Rows whose id is -1000 become the add
 * card, and any other id becomes a picture row. The delete badge, play badge and add card report
 * clicks to punchListener as a ReadSignFragment.PunchActionListener. deleteMode and punchListener
 * are shared by all holders and read when rows bind or are clicked.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.mvp.ui.fragment.ReadSignFragment;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import app.store.ImageLoaderHolder;

import java.util.List;

public class ReadSignAdapter extends DefaultAdapter<PunchBean.ResultBean> {
    /**
     * Read in bindData, so a change only shows on rows bound after it.
     */
    public boolean deleteMode;

    public ReadSignAdapter(List<PunchBean.ResultBean> infos) {
        super(infos);
    }

    /**
     * The listener of the grid; the holders call it as a ReadSignFragment.PunchActionListener.
     */
    public interface OnPunchClickListener extends ReadSignFragment.PunchActionListener {
    }

    /**
     * Read when a click happens, not when a row binds, so it can be set after the rows exist.
     * Delete and add clicks do nothing while it is null.
     */
    public OnPunchClickListener punchListener;

    /**
     * Only stores the flag. The caller must refresh the list for visible rows to show or hide
     * their delete badges.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOnPunchClickListener(OnPunchClickListener listener) {
        this.punchListener = listener;
    }

    @Override
    public BaseHolder<PunchBean.ResultBean> getHolder(View v, int viewType) {
        // View type 0 is the add-card placeholder, and type 1 is any other entry, as set by
        // getItemViewType.
        if (viewType == 0) {
            return new AddHolder(v);
        } else {
            return new ReadSignHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // an item with id -1000 is the add-card placeholder
        if (mInfos.get(position).getId() == -1000) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ReadSignHolder extends BaseHolder<PunchBean.ResultBean> {

        @BindView(R.id.iv_pic)
        public ImageView ivPic;

        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        @BindView(R.id.iv_play)
        public ImageView ivPlay;

        public ReadSignHolder(View itemView) {
            super(itemView);
        }

        public void bindData(PunchBean.ResultBean item) {
            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), item.getRes_url(), ivPic);
            if (deleteMode) {
                ivDelete.setVisibility(View.VISIBLE);
                // The lambda captures this row's item, so the delete callback gets the entry the
                // row showed when it was last bound.
                ivDelete.setOnClickListener(v -> {
                    if (punchListener != null) ((ReadSignFragment.PunchActionListener) punchListener).onDeleteClick(item);
                });
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            // The URL is lowercased first, so both ".MP4" and ".mp4" count as video and show the
            // play badge.
            if (item.getRes_url().toLowerCase().contains(".mp4")) {
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setOnClickListener(v -> ((ReadSignFragment.PunchActionListener) punchListener).onPlayClick(item));
            } else {
                ivPlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void setData(PunchBean.ResultBean data, int position) {
            bindData(data);
        }
    }

    public class AddHolder extends BaseHolder<PunchBean.ResultBean> {

        public AddHolder(View itemView) {
            super(itemView);
        }

        public void bindAddClick() {
            // The whole add card is clickable. setData ignores the placeholder's data and only
            // attaches this listener.
            itemView.setOnClickListener(v -> {
                if (punchListener != null) ((ReadSignFragment.PunchActionListener) punchListener).onAddClick();
            });
        }

        @Override
        public void setData(PunchBean.ResultBean data, int position) {
            bindAddClick();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // An id of -1000 maps to type 0, which gives bottom_add_punch_card. Any other id gives
        // item_read_sign.
        if (viewType == 0) return R.layout.bottom_add_punch_card;
        return R.layout.item_read_sign;
    }
}
