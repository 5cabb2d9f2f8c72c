/*
 * Lets two different lists share one click listener class: each constructor fixes kind and stores
 * the adapter, the item and the position, and onClick passes these with the clicked view back to
 * the matching adapter's static dispatchItemClick.
 */
package com.zalnotra.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.toolcase.toolsmenu.SmallToolsAdapter;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;

public final class ReportOrToolClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int position;

    public ReportOrToolClickListener(ReportProblemAdapter reportProblemAdapter, int position, ReportProblemAdapter.MyViewHolder myViewHolder) {
        // Kind 0 is the report-problem form, where item holds that row's view holder.
        this.kind = 0;
        this.adapter = reportProblemAdapter;
        this.position = position;
        this.item = myViewHolder;
    }

    public ReportOrToolClickListener(SmallToolsAdapter smallToolsAdapter, SmallToolsEnum smallToolsEnum, int position) {
        // Kind 1 is the small-tools form, where item holds the tool's enum value.
        this.kind = 1;
        this.adapter = smallToolsAdapter;
        this.item = smallToolsEnum;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 is handled as the tools case, so the casts rely on the constructor
        // that set kind.
        switch (this.kind) {
            case 0:
                ReportProblemAdapter.dispatchItemClick((ReportProblemAdapter) this.adapter, this.position, (ReportProblemAdapter.MyViewHolder) this.item, view);
                return;
            default:
                SmallToolsAdapter.dispatchItemClick((SmallToolsAdapter) this.adapter, (SmallToolsEnum) this.item, this.position, view);
                return;
        }
    }
}
