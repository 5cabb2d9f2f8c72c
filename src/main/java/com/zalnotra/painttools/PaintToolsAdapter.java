/*
 * Binds paint tool items to RecyclerView rows and highlights the row at currentPosition, which
 * starts at 1. A tap reaches handleItemClick through the static dispatchItemClick; it moves
 * currentPosition, forwards the click to mListener, then rebinds every row.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.tools.RoundBitmapTransformation;

import java.util.List;

public class PaintToolsAdapter extends BaseRecyclerViewAdapter<PaintTypeBean> {

    private Context context;
    private final RequestOptions options;

    /**
     * Index of the highlighted item; stays 1 until setCurrentPosition or a tap changes it.
     */
    private int currentPosition = 1;

    public PaintToolsAdapter(Context context, List<PaintTypeBean> list) {
        super(context, list, R.layout.tk_paint_tools_item);
        this.context = context;
        options = new RequestOptions()
                .placeholder(R.drawable.tk_course_pre_default)
                .error(R.drawable.tk_course_pre_default)
                .transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));
    }

    /**
     * Does not rebind; the new highlight appears on the next refresh.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onBindData(final RecyclerViewHolder holder, PaintTypeBean item, final int position) {
        if (item == null) {
            return;
        }
        holder.setIsRecyclable(false);

        // A highlighted item shows drawableSelect when isBackGroundSelect is false, and otherwise
        // its default image over a rounded background; other items get the default image with no
        // background.
        if (currentPosition == position) {
            if (!item.isBackGroundSelect) {
                holder.getImageView(R.id.tk_image).setImageResource(item.drawableSelect);
            }else {
                holder.getImageView(R.id.tk_image).setImageResource(item.drawableDefault);
                holder.getImageView(R.id.tk_image).setBackground(context.getDrawable(R.drawable.tk_shape_3997f8_r4));
            }
        } else {
            holder.getImageView(R.id.tk_image).setImageResource(item.drawableDefault);
            holder.getImageView(R.id.tk_image).setBackground(null);
        }

        holder.RootView.setOnClickListener(new DispatchingClickListener(this, position, 0));
    }

    public static void dispatchItemClick(PaintToolsAdapter adapter, int position, View v) {
        adapter.handleItemClick(position, v);
    }
    private void handleItemClick(int position, View v) {
        currentPosition = position;
        if (mListener != null) {
            mListener.onItemClick(this, v, position);
        }
        // Rebinds every row, since both the previous and the new position change how they look.
        notifyDataSetChanged();
    }
}
