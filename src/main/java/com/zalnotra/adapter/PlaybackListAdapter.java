/*
 * Abstract RecyclerView adapter for a list of recordings, where each row shows a title, a duration
 * and an icon chosen by the entry's play state. Tapping a row that is not already in state 1 puts
 * it in state 1, sets every other entry to 3, and hands the position to the subclass through
 * itemClick. The adapter never notifies itself, so new icons and colours appear only when the rows
 * are bound again.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.PlayBackListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackListAdapter extends RecyclerView.Adapter<PlaybackListAdapter.MyRecyclerHolder> {
    public Context context;
    private View view;
    /**
     * Replaced by the list passed to the constructor, which is kept by reference and whose beans
     * are changed by taps.
     */
    public List<PlayBackListBean.RecordlistBean> userList = new ArrayList<>();

    public PlaybackListAdapter(Context context, ArrayList<PlayBackListBean.RecordlistBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        // State 1 shows the live pause icon and state 2 the playback pause icon, both with a blue
        // title. Any other state, including 3, shows the play icon with a white title.
        if (userList.get(position).getPlayState() == 1) {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else if (userList.get(position).getPlayState() == 2) {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_play_back_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_play);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.live_adapter_name.setText(userList.get(position).getRecord_title());
        holder.live_adapter_time.setText(userList.get(position).getDuration_text());
        holder.live_adapter_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row already in state 1 does nothing. Otherwise, with three entries and
                // position 1 tapped, states become 3, 1, 3, and itemClick(1) runs after the states
                // are set.
                if (userList.get(position).getPlayState() != 1) {
                    for (int i = 0; i < userList.size(); i++) {
                        if (i == position) {
                            userList.get(position).setPlayState(1);
                        } else {
                            userList.get(i).setPlayState(3);
                        }
                    }
                    itemClick(position);
                }
            }
        });
    }

    /**
     * Runs after the play states have been updated, so the subclass reads the new states;
     * redrawing the rows is left to it or the caller.
     */
    public abstract void itemClick(int item);

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.play_back_list_adapter, parent, false);
        return new MyRecyclerHolder(view);
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout live_adapter_cl;
        ImageView live_adapter_iv;
        TextView live_adapter_name;
        TextView live_adapter_time;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            live_adapter_cl = itemView.findViewById(R.id.live_adapter_cl);
            live_adapter_iv = itemView.findViewById(R.id.live_adapter_iv);
            live_adapter_name = itemView.findViewById(R.id.live_adapter_name);
            live_adapter_time = itemView.findViewById(R.id.live_adapter_time);
        }
    }

}
