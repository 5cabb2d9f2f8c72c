/*
 * Declares an adapter for manual grouping details that borrows RandomGroupingDetailsAdapter's
 * holder type and reports zero items, so a list bound to it shows no rows.
 */
package com.zalnotra.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ManualGroupingDetailsAdapter extends RecyclerView.Adapter<RandomGroupingDetailsAdapter.MyRecyclerHolder> {
    @Override
    public RandomGroupingDetailsAdapter.MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RandomGroupingDetailsAdapter.MyRecyclerHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
