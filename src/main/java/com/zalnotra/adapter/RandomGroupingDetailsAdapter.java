/*
 * Binds a list of group entries into rows that show a group label, a member count, member
 * nicknames in a flexbox, and discussion/view toggle buttons. onBindViewHolder runs
 * initVisibility, initData and initOnClick in that order. initVisibility recomputes the shared
 * field isContainUnGrouped, which the click handlers later read to work out the index they pass to
 * clickItem. A button click reports to clickItem and publishes or deletes a room message through
 * TKRoomManager. Binding also shows or hides a checkbox and a text view that live outside the rows
 * and are handed in through the constructor.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.R;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.toolcase.groups.UnGroupedPopupWindow;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per list entry; when an entry with groupId "unGrouped" is present, row 0 is laid out as
 * the ungrouped row and numbering of the other rows starts at that row's position.
 */
public class RandomGroupingDetailsAdapter extends RecyclerView.Adapter<RandomGroupingDetailsAdapter.MyRecyclerHolder> {


    /**
     * Holds the most recently inflated row view; each call to onCreateViewHolder overwrites it.
     */
    private View view;
    private Context mContent;
    /**
     * Listener for the discussion and view buttons; it is called without a null check, so setClick
     * must be called before any of those buttons is clicked.
     */
    private clickItem click = null;
    /**
     * Kept by reference, so the item count and every bind reflect changes the caller makes to this
     * list.
     */
    private List<RandomGroupingDetailsBean> list;
    /**
     * Shared across rows and rewritten on every bind; click handlers read it when clicked, not
     * when bound.
     */
    private boolean isContainUnGrouped = false;
    /**
     * Shown only while no entry has a sidelines state of 1; see initData.
     */
    private CheckBox cb_synchronize_teacher;
    /**
     * Count of entries whose sidelines state is not 1, recomputed on each bind.
     */
    private int showSynchronizeButton = 0;
    private TextView tv_synchronize_teacher;



    /**
     * The checkbox and text view belong to the surrounding screen; the adapter only toggles their
     * visibility.
     */
    public RandomGroupingDetailsAdapter(Context mContent, List<RandomGroupingDetailsBean> list, CheckBox cb_synchronize_teacher, TextView tv_synchronize_teacher) {
        this.mContent = mContent;
        this.list = list;
        this.cb_synchronize_teacher = cb_synchronize_teacher;
        this.tv_synchronize_teacher = tv_synchronize_teacher;
    }

    /**
     * Sets the label, the member count and which controls each row shows, based on whether an
     * ungrouped entry exists and on the system language string.
     */
    private void initVisibility(@NonNull MyRecyclerHolder holder, int position) {
        //0.判断是否包含未分组，若包含，则显示多选框
        isContainUnGrouped = false;
        // Scans the whole list on every bind, so the flag follows the current data even after
        // items change.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroupId().equals("unGrouped")) {
                isContainUnGrouped = true;
            }
        }
        // When this string is empty, no label or count text is written in either branch below.
        String sysytemLanguage = GetSystenLanguageUtil.getSysytemLanguage(mContent);
        if (isContainUnGrouped){//如果包含未分组
            if (!TextUtils.isEmpty(sysytemLanguage)) {//如果语言信息不为空
                // Row 0 takes the ungrouped label, whichever locale is active.
                if (position == 0) {
                    holder.group_name_item.setText(mContent.getString(R.string.ungrouped));
                    holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                }else if (sysytemLanguage.contains("zh-CN")||sysytemLanguage.contains("zh-TW")){
                    holder.group_name_item.setText(position +mContent.getString(R.string.group));
                    holder.group_name_item_num.setText("(" +list.get(position).getStudentData().size()+")");
                }else {
                    // Other locales put the group string first, then a space and the position,
                    // e.g. position 2 gives the group text followed by " 2".
                    holder.group_name_item.setText(mContent.getString(R.string.group) + " " + position);
                    holder.group_name_item_num.setText("(" +list.get(position).getStudentData().size()+")");
                }
            }
            // The ungrouped row shows only the question checkbox, never the discussion or view
            // buttons.
            if (position == 0) {
                holder.cb_random_group_question.setVisibility(View.VISIBLE);
                holder.group_view_item.setVisibility(View.GONE);
                holder.group_join_discussion_item.setVisibility(View.GONE);
            } else {
                holder.cb_random_group_question.setVisibility(View.GONE);
                // Group rows show both buttons together or neither, depending on the entry's
                // showButton flag.
                if (list.get(position).isShowButton()) { //已开启分组讨论或视听
                    holder.group_join_discussion_item.setVisibility(View.VISIBLE);
                    holder.group_view_item.setVisibility(View.VISIBLE);
                } else {
                    holder.group_join_discussion_item.setVisibility(View.GONE);
                    holder.group_view_item.setVisibility(View.GONE);
                }
            }
        } else {//如果没有包含未分组
            // Without an ungrouped entry, groups are numbered from 1.
            if (!TextUtils.isEmpty(sysytemLanguage)) {//如果语言信息不为空
                if (sysytemLanguage.contains("zh-CN")||sysytemLanguage.contains("zh-TW")){
                    // Position 0 gives "1" followed by the group text, so the label number is
                    // always position + 1 here.
                    holder.group_name_item.setText((position + 1) +mContent.getString(R.string.group));
                    holder.group_name_item_num.setText("(" +list.get(position).getStudentData().size()+")");
                }else {
                    holder.group_name_item.setText(mContent.getString(R.string.group) + " " + (position + 1));
                    holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                }
            }
            // The same showButton rule as for the numbered rows above, applied to every row.
            if (list.get(position).isShowButton()) {
                holder.group_join_discussion_item.setVisibility(View.VISIBLE);
                holder.group_view_item.setVisibility(View.VISIBLE);
            } else {
                holder.group_join_discussion_item.setVisibility(View.GONE);
                holder.group_view_item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Styles the two buttons from the entry's states, updates the screen-level sync controls and
     * rebuilds the nickname views for this row.
     */
    private void initData(@NonNull MyRecyclerHolder holder, int position) {
        // A recycled holder may still hold names from another group, so the flexbox is emptied
        // before the names are added again.
        holder.fl_group_student_name_item.removeAllViews();

        //根据参与讨论状态设置按钮样式
        if (list.get(position).getParticipateDiscussionState() == 0) {
            // A state of 0 shows the join styling; any other value shows the exit styling in white
            // on the red background.
            holder.group_join_discussion_item.setText(mContent.getString(R.string.join_discussion));
            holder.group_join_discussion_item.setTextColor(mContent.getColor(R.color.color_3997f8));
            holder.group_join_discussion_item.setBackground(mContent.getDrawable(R.drawable.bg_e4f2ff_26));
        } else {
            holder.group_join_discussion_item.setText(mContent.getString(R.string.exit_discussion));
            holder.group_join_discussion_item.setTextColor(mContent.getColor(R.color.white));
            holder.group_join_discussion_item.setBackground(mContent.getDrawable(R.drawable.bg_eb4e3d_26));
        }

        //根据视听状态设置按钮样式
        if (list.get(position).getSidelinesState() == 0) {
            // The view button follows the same rule, based on the sidelines state.
            holder.group_view_item.setText(mContent.getString(R.string.view));
            holder.group_view_item.setTextColor(mContent.getColor(R.color.color_3997f8));
            holder.group_view_item.setBackground(mContent.getDrawable(R.drawable.bg_e4f2ff_26));
        } else {
            holder.group_view_item.setText(mContent.getString(R.string.exit_view));
            holder.group_view_item.setTextColor(mContent.getColor(R.color.white));
            holder.group_view_item.setBackground(mContent.getDrawable(R.drawable.bg_eb4e3d_26));
        }

        // Starts at the list size and subtracts one for each entry in sidelines state 1; for
        // example, 4 entries with one of them viewing give 3.
        showSynchronizeButton = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSidelinesState() == 1) {
                showSynchronizeButton--;
            }
        }
        
        // The sync controls stay visible only when the count still equals the list size, meaning
        // no group is being viewed.
        if (showSynchronizeButton == list.size()) {
            cb_synchronize_teacher.setVisibility(View.VISIBLE);
            tv_synchronize_teacher.setVisibility(View.VISIBLE);
        }else {
            cb_synchronize_teacher.setVisibility(View.GONE);
            tv_synchronize_teacher.setVisibility(View.GONE);
        }

        //添加名字在分组下
        for (int i = 0; i < list.get(position).getStudentData().size(); i++) {
            // Each nickname gets its own TextView wrapped in a vertical LinearLayout, and that
            // wrapper is what goes into the flexbox.
            TextView textView = new TextView(mContent);
            textView.setPadding(10, 10, 10, 10);
            textView.setText(list.get(position).getStudentData().get(i).getNickName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the left margin is converted from 15dp; the 10 values for the top and bottom
            // margins and the padding are raw pixels.
            params.setMargins(KeyBoardUtil.dp2px(mContent,15), 10, 0, 10);
            textView.setLayoutParams(params);

            LinearLayout linearLayout = new LinearLayout(mContent);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(textView);
            holder.fl_group_student_name_item.addView(linearLayout);
        }
    }

    /**
     * Installs fresh listeners on every bind, replacing those of any earlier binding of this
     * holder, so each listener uses the position of the latest bind.
     */
    private void initOnClick(@NonNull MyRecyclerHolder holder, int position) {
        holder.cb_random_group_question.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Created lazily on the first check and reused by this listener for later checks.
            UnGroupedPopupWindow unGroupedPopupWindow;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (unGroupedPopupWindow == null) {
                        unGroupedPopupWindow = new UnGroupedPopupWindow(mContent) {
                            @Override
                            public void dismissListener() {
                                // Dismissing the popup unchecks the box, which brings it back to
                                // the unchecked state and runs the closePop branch.
                                holder.cb_random_group_question.setChecked(false);
                            }
                        };
                    }
                    // The checkbox is passed to the popup when showing it.
                    unGroupedPopupWindow.showUnGroupedPopupWindow(holder.cb_random_group_question);
                } else {
                    if (unGroupedPopupWindow != null) {
                        // Unchecking closes the popup only if one was created.
                        unGroupedPopupWindow.closePop();
                    }
                }
            }
        });

        //加入分组按钮， 实现单击效果
        holder.group_join_discussion_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so the button toggles according to the entry's
                // current value rather than the value it had when bound.
                int state = list.get(position).getParticipateDiscussionState();
                String groupId = list.get(position).getGroupId();

                // The payload tags the message as a discussion for this group's id; a
                // JSONException is only printed, and the message is still sent with whatever was
                // added.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "discussion");
                    jsonObject.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // State 0 means the user is not in the discussion, so the click joins it;
                // otherwise it leaves.
                if (state == 0) {
                    // The index is the displayed group number: with an ungrouped row, position 2
                    // stays 2; without one, position 2 becomes 3. The type 0 means discussion and
                    // true means join.
                    click.operationItem(position, 0, true, position + (isContainUnGrouped ? 0 : 1), holder.group_name_item.getText().toString());
                    // Publishes the DiscussionOrView message to everyone, using the "ClassBegin"
                    // association argument.
                    TKRoomManager.getInstance().pubMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                } else {
                    click.operationItem(position, 0, false, position + (isContainUnGrouped ? 0 : 1), holder.group_name_item.getText().toString());
                    // Leaving deletes the same DiscussionOrView message without sending a payload.
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                }

            }
        });

        //视听按钮，实现点击效果
        holder.group_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the discussion button, using the sidelines state and type 1.
                int state = list.get(position).getSidelinesState();
                String groupId = list.get(position).getGroupId();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "view");
                    jsonObject.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (state == 0) {
                    click.operationItem(position, 1, true, position + (isContainUnGrouped ? 0 : 1), holder.group_name_item.getText().toString());
                    TKRoomManager.getInstance().pubMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonObject.toString(), true, "ClassBegin", null);
                    // Starting a view also deletes the SynchronizeTeacherAV message.
                    TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                } else {
                    click.operationItem(position, 1, false, position + (isContainUnGrouped ? 0 : 1), holder.group_name_item.getText().toString());
                    // Stopping a view deletes only the DiscussionOrView message.
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the list.
        return list.size();
    }

    /**
     * Order matters: initVisibility must run before initOnClick because the click handlers read
     * isContainUnGrouped, which initVisibility sets.
     */
    @Override
    public void onBindViewHolder(@NonNull MyRecyclerHolder holder, @SuppressLint("RecyclerView") final int position) {

        //默认布局内容，通过判断条件调整未分组布局
        initVisibility(holder, position);

        // initData also changes the screen-level sync controls, so every bind re-evaluates them
        // for the whole list.
        initData(holder, position);

        initOnClick(holder, position);

    }

    /**
     * Inflates the row with the parent's layout params but without attaching it; RecyclerView
     * attaches the row itself.
     */
    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContent).inflate(R.layout.random_grouping_details_adapter, parent, false);
        MyRecyclerHolder holder = new MyRecyclerHolder(view);
        return holder;
    }


    /**
     * Caches the row's subviews once per inflated row so that binding does not repeat the lookups.
     */
    public class MyRecyclerHolder extends RecyclerView.ViewHolder {

        private final TextView group_name_item;
        private final TextView group_name_item_num;
        private final CheckBox cb_random_group_question;
        private final TextView group_join_discussion_item;
        private final TextView group_view_item;
        private final FlexboxLayout fl_group_student_name_item;

        public MyRecyclerHolder(View view) {
            super(view);
            group_name_item = view.findViewById(R.id.group_name_item);
            group_name_item_num = view.findViewById(R.id.group_name_item_num);
            cb_random_group_question = view.findViewById(R.id.cb_random_group_question);
            group_join_discussion_item = view.findViewById(R.id.group_join_discussion_item);
            group_view_item = view.findViewById(R.id.group_view_item);
            fl_group_student_name_item = view.findViewById(R.id.fl_group_student_name_item);
        }
    }


    /**
     * Must be called before any discussion or view button is clicked.
     */
    public void setClick(clickItem click) {
        this.click = click;
    }

    /**
     * 按钮点击对position传值
     */

    public interface clickItem {
        /**
         * type is 0 for discussion and 1 for view, status is true when joining or starting, and
         * index is the displayed group number.
         */
        void operationItem(int position, int type, boolean status, int index, String groupName);
    }


}
