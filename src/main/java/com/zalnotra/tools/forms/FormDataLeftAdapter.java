/*
 * Binds form titles into a list of single text rows, using a tablet or phone row layout. A
 * selected item gets a white background and color_3997f8 text, and every other item gets a
 * transparent background and color_666666 text. Clicking a title passes its bound position to the
 * single OnItemClickListener. Selection is read from DataDTO.isSelected and is never changed by
 * this adapter.
 */
package com.zalnotra.tools.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

import java.util.List;

public class FormDataLeftAdapter extends RecyclerView.Adapter<FormDataLeftAdapter.MyRecyclerHolder> {

    /**
     * Kept by reference. With no setter, the owner must change this list and notify the adapter
     * itself before changes show.
     */
    private List<FormDataBean.DataDTO> list;
    public OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    private View view;


    public FormDataLeftAdapter(Context context, List<FormDataBean.DataDTO> list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyRecyclerHolder mHolder, @SuppressLint("RecyclerView") final int position) {
        mHolder.tv_desc.setText(list.get(position).getTitle());

        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's style.
        if (list.get(position).isSelected()) {
            mHolder.tv_desc.setBackgroundResource(R.color.white);
            // Context.getColor(int) requires API level 23 or higher.
            mHolder.tv_desc.setTextColor(mContext.getColor(R.color.color_3997f8));
        } else {
            mHolder.tv_desc.setBackgroundResource(R.color.transparent);
            mHolder.tv_desc.setTextColor(mContext.getColor(R.color.color_666666));
        }

        mHolder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Passes the position captured when this row was bound.
                    mListener.onItemClick(position);
                }
            }
        });

    }

    @NonNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row layouts must contain a TextView with the tv_desc id.
        if (Tools.isPad(mContext)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_form_left, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_form_left_phone, parent, false);
        }

        return new MyRecyclerHolder(view);
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {

        TextView tv_desc;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }

    }

    /**
     * 设置条目点击监听
     *
     * @param mListener
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
