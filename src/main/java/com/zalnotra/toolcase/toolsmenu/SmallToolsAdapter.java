/*
 * Binds each tool entry to a list row with its title and image, picking one of two title colours
 * and the image's selected state from the entry's checked flag. Row taps call the adapter's item
 * listener only for entries that are not checked. The static dispatchItemClick is the route from
 * outside the class into the private click handler.
 */
package com.zalnotra.toolcase.toolsmenu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.ReportOrToolClickListener;

import java.util.List;

public class SmallToolsAdapter extends BaseRecyclerViewAdapter<SmallToolsEnum> {

    public SmallToolsAdapter(Context context, List<SmallToolsEnum> datas) {
        super(context, datas, R.layout.tk_small_tools_item);
    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, SmallToolsEnum model, int position) {
        if (model == null) {
            return;
        }
        // The holder is marked not recyclable, so the RecyclerView will not reuse this row's views
        // for another position while it holds them.
        viewHolder.setIsRecyclable(false);
        viewHolder.getTextView(R.id.tk_tv_title).setText(model.getTitleRes());
        // The selected state mirrors the checked flag, so a selector drawable on the image can
        // show the checked look.
        viewHolder.getImageView(R.id.tk_image).setSelected(model.isCheck());
        viewHolder.getImageView(R.id.tk_image).setImageResource(model.getImgRes());
        TextView titleView = viewHolder.getTextView(R.id.tk_tv_title);
        titleView.setTextColor(model.isCheck() ?
        		mContext.getColor(R.color.three_color_chat_input_hint) :
        		mContext.getColor(R.color.color_4a4b4e));
        // A new listener is built on every bind and carries this position's model and index.
        viewHolder.RootView.setOnClickListener(new ReportOrToolClickListener(this, model, position));
    }

    private void onItemClicked(SmallToolsEnum model, int position, View view) {
        if (mListener != null) {
            // Tapping an entry that is already checked does nothing.
            if (!model.isCheck()) {
                mListener.onItemClick(this, view, position);
            }
        }
    }

    public static void dispatchItemClick(SmallToolsAdapter adapter, SmallToolsEnum model, int position, View view) {
        adapter.onItemClicked(model, position, view);
    }
}
