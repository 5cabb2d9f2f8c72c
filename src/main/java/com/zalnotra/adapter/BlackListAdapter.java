/*
 * Lists blacklisted RoomUser entries, showing each user's nickname and device type. Tapping a
 * row's speak icon takes the user off the list: the row is removed locally, the list is refreshed,
 * an inblacklist=false property is sent through TKRoomManager, and the title count is rewritten.
 * The list given to the constructor is the same one the base class displays.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;
import java.util.List;

public class BlackListAdapter extends BaseRecyclerViewAdapter<RoomUser> {

    /**
     * Same reference the base adapter displays, so removing from it removes the row.
     */
    private List<RoomUser> data;

    /**
     * These hold only the most recently bound row's views.
     */
    private TextView studentName, studentEquipment, title;
    private ImageView studentSpeak;
    private Context context;

    public BlackListAdapter(Context context, List data, int mLayoutIds, TextView title) {
        super(context, data, mLayoutIds);
        this.data = data;
        this.title = title;
        this.context = context;

    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, final RoomUser bean, final int position) {

        studentName = viewHolder.getTextView(R.id.tv_black_student_name);
        studentEquipment = viewHolder.getTextView(R.id.tv_black_student_equipment);
        studentSpeak = viewHolder.getImageView(R.id.iv_black_student_speak);

        studentName.setText(bean.getNickName());
        // A device type with no text clears the field, so a recycled row does not show an earlier
        // user's device.
        if (!StringUtils.isEmpty(bean.getDeviceType())) {
            if (bean.getDeviceType() instanceof String) {
                studentEquipment.setText(bean.getDeviceType());
            }
        } else {
            studentEquipment.setText("");
        }

        studentSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position stays correct because each removal triggers a full rebind.
                romoveBlackList(bean, position);
            }
        });

    }


    public void romoveBlackList(RoomUser bean, int position) {
        // Removal by index; position must still match this user in data.
        data.remove(position);
        notifyDataSetChanged();
        HashMap<String, Object> map = new HashMap<>();
        map.put("inblacklist", false);
        map.put("nickname", bean.getNickName());
        // Sends the property change addressed to "__allSuperUsers", carrying the user's nickname
        // along with the cleared flag.
        TKRoomManager.getInstance().changeUserProperty(bean.getPeerId(), "__allSuperUsers", map);

        // Example: two users left gives the black_list text followed by "（2）".
        title.setText(context.getString(R.string.black_list) + "（" + data.size() + "）");
    }
}
