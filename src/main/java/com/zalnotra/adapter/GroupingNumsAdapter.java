/*
 * Lists grouping counts as clickable text rows, colouring checked entries in the highlight colour
 * and the rest in the normal text colour. Clicking a row hands its groupNums string to the
 * abstract itemClick. The adapter never changes isChecked itself, so the subclass must update the
 * shared list and rebind for the colours to move.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.GroupingNumsBean;

import java.util.List;

public abstract class GroupingNumsAdapter extends RecyclerView.Adapter<GroupingNumsAdapter.MyRecyclerHolder> {
    private Context mContent;
    /**
     * Held by reference, so changes the caller makes to this list show up after a notify call.
     */
    private List<GroupingNumsBean> list;
    private View view;

    public GroupingNumsAdapter(Context mContent, List<GroupingNumsBean> list) {
        this.mContent = mContent;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContent).inflate(R.layout.grouping_nums_adapter, parent, false);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        // groupNums is a String, so setText shows it as text rather than looking it up as a
        // resource id.
        holder.tv_group_nums.setText(list.get(position).groupNums);

        if (list.get(position).isChecked) {
            holder.tv_group_nums.setTextColor(mContent.getColor(R.color.color_3997f8));
        } else {
            holder.tv_group_nums.setTextColor(mContent.getColor(R.color.color_2C2E33));
        }

        holder.tv_group_nums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks which entry is read on click.
                itemClick(list.get(position).groupNums);
            }
        });
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView tv_group_nums;

        public MyRecyclerHolder(View itemView) {
            super(itemView);

            tv_group_nums = itemView.findViewById(R.id.tv_group_nums);

        }
    }

    public abstract void itemClick(String groupNums);
}
