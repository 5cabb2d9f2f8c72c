/*
 * Shows a tree of report problems. A row with children hosts a nested instance of this adapter,
 * which shares the same selection list, commit button and clear listener. Clicking a leaf row
 * toggles its check, adds or removes its question id in the shared selectList, then enables or
 * dims the commit button according to whether any ids remain. setData must be called before the
 * adapter is attached, and setCommitBt before any leaf is clicked.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.ReportProblemBean;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.List;

/**
 * The same class renders both top-level rows and nested child rows; isChildAdapter changes only
 * the text size, colour and padding.
 */
public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.MyViewHolder> {
    private List<ReportProblemBean> list;
    private Context context;
    /**
     * Shared by all nested adapters, so a click at any level updates the same button.
     */
    private View commit;
    private boolean isChildAdapter;
    /**
     * One list shared through the whole tree, so selections made in different groups add up in a
     * single list.
     */
    private List<String> selectList;
    private OnClearSelectedListener onClearSelectedListener;
    /**
     * Assigned only by the private setter, which this class calls just for nested adapters,
     * passing an empty callback.
     */
    private ItemClickCallBack itemClickCallBack;

    public ReportProblemAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps both lists by reference; clicks change the caller's selectList and the check flags of
     * the beans directly.
     */
    public void setData(List<ReportProblemBean> list, List<String> selectList) {
        this.list = list;
        this.selectList = selectList;
    }

    @Override
    public ReportProblemAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.tk_item_problem, null);
        return new ReportProblemAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ReportProblemAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tvContent.setText(list.get(position).getTitle());
        holder.ivSelect.setSelected(list.get(position).isCheck());

        // A null or empty child list counts as a leaf.
        boolean hasChild = (list.get(position).getChild() != null && list.get(position).getChild().size() > 0);

        // Group rows hide the selection icon and show the nested list; leaves do the opposite.
        holder.ivSelect.setVisibility(hasChild ? View.GONE : View.VISIBLE);
        holder.rv_group_item.setVisibility(hasChild ? View.VISIBLE : View.GONE);

        // Child rows use 14sp text in a lighter colour, top-level rows use 15sp.
        holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, isChildAdapter ? 14 : 15);
        holder.tvContent.setTextColor(isChildAdapter ? context.getColor(R.color.color_cc4a4b4e) : context.getColor(R.color.color_23232a));
        // The vertical padding is 4dp for child rows and 10dp for top-level rows.
        int dp = KeyBoardUtil.dp2px(context, isChildAdapter ? 4f : 10f);
        holder.rl_problem.setPadding(0, dp, 0, dp);

        if (hasChild) {//有子项的布局
            // Clears any leaf listener left on a recycled view, so clicking a group row does
            // nothing.
            holder.itemView.setOnClickListener(null);
            holder.rv_group_item.setLayoutManager(new LinearLayoutManager(context));
            // A new nested adapter is built on every bind and carries over this adapter's
            // selection list, commit view and clear listener.
            ReportProblemAdapter adapter = new ReportProblemAdapter(context);
            adapter.setIsChildItem(true);
            adapter.setData(list.get(position).getChild(), selectList);
            adapter.setCommitBt(commit);
            adapter.setOnClearSelectedListener(onClearSelectedListener);
            adapter.setItemClickCallBack(new ItemClickCallBack() {
                @Override
                public void onItemClick() {

                }
            });
            holder.rv_group_item.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {//单独问题布局
            // Leaf rows pass their bound position and holder on to handleItemClick.
            holder.itemView.setOnClickListener(view -> handleItemClick(position, holder, view));

        }
    }

    /**
     * Static entry point to the private handleItemClick for the row's click listener.
     */
    public static void dispatchItemClick(ReportProblemAdapter adapter, int position, ReportProblemAdapter.MyViewHolder holder, View view) {
        adapter.handleItemClick(position, holder, view);
    }

    /**
     * Toggles one leaf, keeps selectList in step with it and updates the commit button.
     */
    private void handleItemClick(int position, ReportProblemAdapter.MyViewHolder holder, View view) {
        // A stale position beyond the current list only triggers a refresh.
        if (position >= list.size()) {
            notifyDataSetChanged();
            return;
        }
        // The new state is taken from the icon rather than the bean, and the result is written
        // back to both.
        boolean select = !holder.ivSelect.isSelected();
        holder.ivSelect.setSelected(select);
        list.get(position).setCheck(select);
        if (select) {
            // The contains check keeps each question id in the list at most once.
            if (!selectList.contains(list.get(position).getQuestionId())) {
                selectList.add(list.get(position).getQuestionId());
            }
        } else {
            if (selectList.contains(list.get(position).getQuestionId())) {
                selectList.remove(list.get(position).getQuestionId());
            }
        }
        if (itemClickCallBack != null) {
            itemClickCallBack.onItemClick();
        }
        // Refreshes this adapter's rows only; rows in sibling nested adapters are not rebound.
        notifyDataSetChanged();
        // The commit button depends on the shared list, so checking one leaf in any group enables
        // it; removing the last id dims it to 0.5 and notifies the clear listener.
        if (selectList.size() > 0) {
            commit.setAlpha(1f);
            commit.setClickable(true);
        } else {
            commit.setAlpha(0.5f);
            commit.setClickable(false);
            if (onClearSelectedListener != null) {
                onClearSelectedListener.onClearSelectedClick();
            }
        }
    }

    /**
     * Called only on the nested adapters that group rows create.
     */
    private void setIsChildItem(boolean isChildAdapter) {
        this.isChildAdapter = isChildAdapter;
    }

    private void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }


    @Override
    public int getItemCount() {
        // Reads the list stored by setData, so setData must come first.
        return list.size();
    }

    /**
     * Holds the title, the selection icon, the padded container and the nested list for one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;
        public ImageView ivSelect;
        public RelativeLayout rl_problem;
        public RecyclerView rv_group_item;


        public MyViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            rl_problem = view.findViewById(R.id.rl_problem);
            ivSelect = view.findViewById(R.id.iv_select);
            rv_group_item = view.findViewById(R.id.rv_group_item);
        }
    }


    /**
     * Must be set before any leaf click, because handleItemClick changes the button without a null
     * check.
     */
    public void setCommitBt(View commit) {
        this.commit = commit;
    }

    /**
     * Called whenever a click leaves the shared selection empty.
     */
    public interface OnClearSelectedListener {
        void onClearSelectedClick();
    }

    /**
     * Passed down to every nested adapter created while binding.
     */
    public void setOnClearSelectedListener(OnClearSelectedListener onClearSelectedListener) {
        this.onClearSelectedListener = onClearSelectedListener;
    }

    /**
     * Called after each leaf toggle, before the commit button is updated.
     */
    public interface ItemClickCallBack {
        void onItemClick();
    }
}
