/*
 * Shows the shared custom paint colour list as a grid of swatches, capped at twenty, with a
 * background view made visible behind the checked ones. The list lives in the static
 * PaintToolsResourceData.customColorList, so whatever code edits it must also notify this adapter.
 * Clicks are forwarded by position to the abstract onClickItem, which a subclass implements to act
 * on the selection.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.painttools.PaintToolsResourceData;
import com.zalnotra.tools.Tools;

import org.jetbrains.annotations.NotNull;

public abstract class CustomColorAdapter extends RecyclerView.Adapter<CustomColorAdapter.MyRecyclerHolder> {
    private Context mContext;
    private View view;

    public CustomColorAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Rows beyond the twentieth are never shown: 25 stored colours give 20 rows, and 7 give 7.
        if (PaintToolsResourceData.customColorList.size() > 20) {
            return 20;
        } else {
            return PaintToolsResourceData.customColorList.size();
        }
    }

    @NotNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Tablets and phones use different item layouts; both must contain the two views the
        // holder looks up.
        if (Tools.isPad(mContext)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_color_adapter, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_color_adapter_phone, parent, false);

        }
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull MyRecyclerHolder holder, @SuppressLint("RecyclerView") int position) {

        // mutate() gives this swatch its own drawable state, so recolouring it does not tint other
        // swatches that share the same background resource; the cast needs a shape background in
        // the layout.
        GradientDrawable dra = (GradientDrawable) holder.viewCustomColor.getBackground().mutate();
        dra.setColor(PaintToolsResourceData.customColorList.get(position).getColor());
        holder.viewCustomColor.setBackgroundDrawable(dra);
        holder.viewCustomColorBg.setVisibility(PaintToolsResourceData.customColorList.get(position).isCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.viewCustomColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(position);
            }
        });
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        private final View viewCustomColor, viewCustomColorBg;

        public MyRecyclerHolder(@NotNull View itemView) {
            super(itemView);
            viewCustomColor = itemView.findViewById(R.id.view_custom_color);
            viewCustomColorBg = itemView.findViewById(R.id.view_custom_color_bg);
        }
    }

    public abstract void onClickItem(int position);
}
