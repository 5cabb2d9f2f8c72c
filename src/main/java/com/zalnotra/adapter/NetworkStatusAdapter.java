/*
 * Lists per-peer network statistics in an AdapterView: name, up and down rate, packet loss and
 * delay. The constructor splits the caller's list so that entries for the local user are moved
 * aside and only the other peers become rows. getView binds one bean per row through a cached
 * ViewHolder and formats its values with helpers from NetworkStatusPopupWindow. Some counters are
 * stored as strings and are parsed on each bind, so a value that is not numeric throws there.
 */
package com.zalnotra.adapter;

import com.velmeren.room.TKRoomManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.UpAndDownNetWorkBean;
import com.zalnotra.setting.NetworkStatusPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusAdapter extends BaseAdapter {
    /**
     * The list that backs the rows; it is replaced by the caller's list in the constructor.
     */
    public List<UpAndDownNetWorkBean> networkStatusBeans = new ArrayList<>();
    /**
     * Holds the local user's entries, which are kept out of the displayed rows.
     */
    public List<UpAndDownNetWorkBean> netWorkBeans = new ArrayList<>();
    public Context context;

    /**
     * The passed list is kept by reference and changed. Entries whose peer id is the local user's own are
     * moved into netWorkBeans and removed from the caller's list too.
     */
    public NetworkStatusAdapter(Context context , List<UpAndDownNetWorkBean> networkStatusBeans) {
        this.context = context;
        this.networkStatusBeans = networkStatusBeans;

        // The local peer id is on the left of equals, so a bean with a null peer id is just
        // skipped and does not throw.
        for (int i = 0; i < networkStatusBeans.size(); i++) {
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(networkStatusBeans.get(i).getPeerId())){
                netWorkBeans.add(networkStatusBeans.get(i));
            }
        }
        networkStatusBeans.removeAll(netWorkBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return networkStatusBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read the rows through
        // networkStatusBeans, not getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row view is inflated only when no convertView is offered. A reused view gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.network_status_adapter, parent, false);
            holder = new ViewHolder();

            holder.tv_network_item_name = convertView.findViewById(R.id.tv_network_item_name);
            holder.tv_up_network_item = convertView.findViewById(R.id.tv_up_network_item);
            holder.tv_down_network_item = convertView.findViewById(R.id.tv_down_network_item);
            holder.tv_up_packet_loss_item = convertView.findViewById(R.id.tv_up_packet_loss_item);
            holder.tv_down_packet_loss_item = convertView.findViewById(R.id.tv_down_packet_loss_item);
            holder.tv_up_network_delay_item = convertView.findViewById(R.id.tv_up_network_delay_item);
            holder.tv_down_network_delay_item = convertView.findViewById(R.id.tv_down_network_delay_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_network_item_name.setText(networkStatusBeans.get(position).getNickName());
        // The up rate and the up packet counts come as strings; the counts go through
        // Long.parseLong. Their down counterparts are passed as they are stored, with the down
        // rate turned into a string first.
        holder.tv_up_network_item.setText(NetworkStatusPopupWindow.bit2kbps(networkStatusBeans.get(position).getUpBitsPerSecond()));
        holder.tv_down_network_item.setText(NetworkStatusPopupWindow.bit2kbps(networkStatusBeans.get(position).getDownBitsPerSecond() + ""));
        holder.tv_up_packet_loss_item.setText(NetworkStatusPopupWindow.packetsLost(Long.parseLong(networkStatusBeans.get(position).getUpTotalPackets()), Long.parseLong(networkStatusBeans.get(position).getUpPacketsLost())));
        holder.tv_down_packet_loss_item.setText(NetworkStatusPopupWindow.packetsLost(networkStatusBeans.get(position).getDownTotalPackets(), networkStatusBeans.get(position).getDownPacketsLost()));
        // A positive up delay is shown as the stored string with "ms". Zero or negative shows "0ms".
        if (Integer.parseInt(networkStatusBeans.get(position).getUpTurrentDelay()) > 0) {
            holder.tv_up_network_delay_item.setText(networkStatusBeans.get(position).getUpTurrentDelay() + "ms");
        } else {
            holder.tv_up_network_delay_item.setText("0ms");
        }
        // The down delay is compared as a number directly; zero or negative shows "0ms", as for
        // the up side.
        if (networkStatusBeans.get(position).getDownCurrentDelay() > 0) {
            holder.tv_down_network_delay_item.setText(networkStatusBeans.get(position).getDownCurrentDelay() + "ms");
        } else {
            holder.tv_down_network_delay_item.setText("0ms");
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_network_item_name;
        TextView tv_up_network_item;
        TextView tv_down_network_item;
        TextView tv_up_packet_loss_item;
        TextView tv_down_packet_loss_item;
        TextView tv_up_network_delay_item;
        TextView tv_down_network_delay_item;
    }
}
