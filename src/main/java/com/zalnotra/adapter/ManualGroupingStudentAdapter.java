/*
 * Lists students for manual grouping, each with a name and an icon that shows selected, unselected
 * or not selectable. Selectable rows, those whose isTag is true, report a click to the registered
 * ManualGroupingStudentAdapterClick with the flipped checked state; the adapter itself does not
 * change the list. Rows that cannot be picked instead explain why, by looking the peer up in
 * RoomSession.memberList and showing a toast about an old client version or a mobile browser.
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
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class ManualGroupingStudentAdapter extends RecyclerView.Adapter<ManualGroupingStudentAdapter.MyRecyclerHolder> {
    private View view;
    private Context mContent;
    private List<ManualGroupingStudentBean> mList;
    /**
     * Must be set through setManualGroupingStudentAdapterClick before a selectable row is clicked,
     * as the click handler calls it without a null check.
     */
    private ManualGroupingStudentAdapterClick manualGroupingStudentAdapterClick;

    public ManualGroupingStudentAdapter(Context mContent, List<ManualGroupingStudentBean> list) {
        this.mContent = mContent;
        mList = list;
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContent).inflate(R.layout.manual_grouping_student_adapter, parent, false);

        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tv_manual_grouping_student.setText(mList.get(position).getNickName());
        if (mList.get(position).isChecked()) {
            holder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_selected);
        } else {
            holder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_default);
        }

        // Runs after the checked icon is chosen, so a non-selectable row always shows the unclick
        // icon whatever its checked flag.
        if (!mList.get(position).isTag()) {
            holder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_unclick);
        }

        holder.cl_manual_grouping_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).isTag()) {
                    // Passes the opposite of the current flag, e.g. a checked row reports false.
                    manualGroupingStudentAdapterClick.itemClick(position, !mList.get(position).isChecked());
                } else {
                    toastTip(mList.get(position).getPeerId());
                }
            }
        });

    }

    private void toastTip(String peerId) {
        // The loop does not stop at the first match, so each member entry with this peer id can
        // show its own toast.
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser roomUser = RoomSession.memberList.get(i);
            if (peerId.equals(RoomSession.memberList.get(i).getPeerId())) {
                // parseInt needs a numeric version string; e.g. "8" gives the version tip, while
                // "12" moves on to the device check.
                if (Integer.parseInt(roomUser.getTkVersion()) < 9) {
                    TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.group_version_tip));
                } else {
                    // Only a devicetype of exactly MobileBrowser shows a tip; a newer client on
                    // any other device shows nothing.
                    if (roomUser.getProperties().containsKey("devicetype")) {
                        if ("MobileBrowser".equals((String) roomUser.getProperties().get("devicetype"))) {
                            TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.group_phone_browser_tip));
                        }
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_manual_grouping_student;
        private final TextView tv_manual_grouping_student;
        private final ConstraintLayout cl_manual_grouping_student;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            iv_manual_grouping_student = itemView.findViewById(R.id.iv_manual_grouping_student);
            tv_manual_grouping_student = itemView.findViewById(R.id.tv_manual_grouping_student);
            cl_manual_grouping_student = itemView.findViewById(R.id.cl_manual_grouping_student);
        }
    }

    public void setManualGroupingStudentAdapterClick(ManualGroupingStudentAdapterClick manualGroupingStudentAdapterClick) {
        this.manualGroupingStudentAdapterClick = manualGroupingStudentAdapterClick;
    }

    public interface ManualGroupingStudentAdapterClick {
        void itemClick(int position, boolean isChecked);
    }
}
