/*
 * Lists whiteboard backgrounds, each row showing an image, a name and a check mark when the item
 * is marked selected. A tap on the image passes the row position to itemClick, which a subclass
 * must implement, so the subclass decides what a selection changes.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.WhiteBoardChangeBean;
import com.zalnotra.tools.Tools;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class WhiteBoardBgChangeAdapter extends RecyclerView.Adapter<WhiteBoardBgChangeAdapter.WhiteBoardTypeViewHolder> {

    /**
     * Holds only the last inflated row; each onCreateViewHolder call overwrites it.
     */
    private View view;
    private Context context;
    private ArrayList<WhiteBoardChangeBean> arrayList;

    public WhiteBoardBgChangeAdapter(Context context, ArrayList<WhiteBoardChangeBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, so changes made to that list show
        // up after the adapter is notified.
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull WhiteBoardBgChangeAdapter.WhiteBoardTypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.iv_white_board_bg.setImageResource(arrayList.get(position).getWhiteBoardImg());
        holder.tv_white_board_name.setText(arrayList.get(position).getWhiteBoardName());
        // The check mark is visible only when isWhiteBoardSelect is true and uses GONE otherwise,
        // so it takes no space.
        holder.iv_white_board_select.setVisibility(arrayList.get(position).isWhiteBoardSelect() ? View.VISIBLE: View.GONE);

        // Only the background image reacts to taps, not the name or the rest of the row.
        holder.iv_white_board_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick(position);
            }
        });

    }

    public abstract void itemClick(int position);

    @NotNull
    @Override
    public WhiteBoardBgChangeAdapter.WhiteBoardTypeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Tablets get item_white_board and other devices get item_white_board_phone; both layouts
        // need the three ids the holder looks up.
        if (Tools.isPad(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_white_board, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_white_board_phone, parent, false);
        }
        return new WhiteBoardTypeViewHolder(view);
    }

    public class WhiteBoardTypeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_white_board_bg;
        private final ImageView iv_white_board_select;
        private final TextView tv_white_board_name;

        public WhiteBoardTypeViewHolder(@NotNull View view) {
            super(view);
            iv_white_board_bg = view.findViewById(R.id.iv_white_board_bg);
            iv_white_board_select = view.findViewById(R.id.iv_white_board_select);
            tv_white_board_name = view.findViewById(R.id.tv_white_board_name);
        }
    }
}
