/*
 * A generic RecyclerView adapter in which subclasses only fill rows through onBindData. Each
 * viewType indexes into a list of layout ids: the constructor's layout sits at index 0 and
 * setmLayoutIds appends more. The adapter itself is the click listener for every row;
 * onBindViewHolder stores the row's position in the item view's tag, and onClick hands that
 * position to OnItemClickListener. Holders cache findViewById lookups per id and may scale their
 * root view through ScreenScale when they are built.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.ScreenScale;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个基类的适配器
 *
 * @param <T>
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter<T>.RecyclerViewHolder> implements View.OnClickListener {
    /**
     * Read only in the holder constructor, so setNeedScaleView affects only holders created after
     * it is called.
     */
    private boolean isNeedScaleView = true;
    public Context mContext;
    public List<T> mData;
    public OnItemClickListener mListener;
    /**
     * The position in this list equals the viewType handled by onCreateViewHolder; viewType 0 is
     * the constructor's layout.
     */
    private List<Integer> mLayoutIds;

    /**
     * 点击某一个条目要执行那个事件的监听者
     */
    public interface OnItemClickListener {
        /**
         * @param position 点击条目的位置
         */
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    /**
     * 设置不同数据类型的条目具体显示哪一个布局文件
     */
    public void setmLayoutIds(Integer i) {
        // Appends, so the new layout's viewType is the list size before the call.
        mLayoutIds.add(i);
    }

    /**
     * 获取绑定数据的功能，具体由使用者去实现
     */
    public abstract void onBindData(RecyclerViewHolder viewHolder, T t, int position);

    /**
     * 构造适配器
     *
     * @param context    上下文
     * @param datas      数据源
     * @param mLayoutIds 布局Id
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas, int mLayoutIds) {
        this.mContext = context;
        this.mData = datas;
        this.mLayoutIds = new ArrayList<Integer>();
        this.mLayoutIds.add(mLayoutIds);
    }


    /**
     * 为条目设置点击监听者OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * @return 返回数据集合的大小
     */
    @Override
    public int getItemCount() {
        // mData must not be null, because its size is read directly.
        return mData.size();
    }

    /**
     * 每个条目进行绑定数据 具体实现交给了 实现此类的具体类去实现
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder vh, int position) {
        // The tag holds the position at bind time and is what onClick later reports.
        vh.itemView.setTag(position);
        onBindData(vh, mData.get(position), position);
    }

    /**
     * 条目的点击事件
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag set in onBindViewHolder is unboxed back to an int position.
            mListener.onItemClick(this, v, (int) v.getTag());
        }
    }

    /**
     * 为条目创建布局，并设置布局条目的点击监听
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row its RecyclerView layout
        // params.
        View mView = LayoutInflater.from(mContext).inflate(mLayoutIds.get(viewType), parent, false);
        mView.setOnClickListener(this);
        return new RecyclerViewHolder(mView);
    }

    /**
     * 条目类 用来对某些view的加载做缓存
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public View RootView;
        private SparseArray<View> mViews;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            RootView = itemView;
            if (isNeedScaleView) {
                // The key passed to ScreenScale is built from the root view's id.
                ScreenScale.scaleView(RootView, "RecyclerViewHolder" + RootView.getId());
            }
            mViews = new SparseArray<View>();
        }

        public View getView(int resId) {
            // Ids that resolve to no view are stored as null and looked up again on every call.
            View v = mViews.get(resId);
            if (v == null) {
                v = itemView.findViewById(resId);
                mViews.put(resId, v);
            }
            return v;
        }

        public TextView getTextView(int resId) {
            TextView v = (TextView) mViews.get(resId);
            if (v == null) {
                v = (TextView) itemView.findViewById(resId);
                mViews.put(resId, v);
            }
            return v;
        }

        public HttpTextView getHttpTextView(int resId) {
            HttpTextView v = (HttpTextView) mViews.get(resId);
            if (v == null) {
                v = (HttpTextView) itemView.findViewById(resId);
                mViews.put(resId, v);
            }
            return v;
        }


        public ImageView getImageView(int resId) {
            ImageView v = (ImageView) mViews.get(resId);
            if (v == null) {
                v = (ImageView) itemView.findViewById(resId);
                mViews.put(resId, v);
            }
            return v;
        }
    }

    /**
     * 更新Recycler的数据
     *
     * @param datas 所要更新的数据
     */
    public void updateData(List<T> datas) {
        // Replaces the list reference and redraws every row, with no item-level animations.
        this.mData = datas;
        notifyDataSetChanged();
    }

    public void setNeedScaleView(boolean needScaleView) {
        isNeedScaleView = needScaleView;
    }
}
