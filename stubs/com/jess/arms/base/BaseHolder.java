/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/** A list row: binds its views through the holder's X_ViewBinding class and shows one item. */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /** Shows data, the item at position. */
    public abstract void setData(@NonNull T data, int position);
}
