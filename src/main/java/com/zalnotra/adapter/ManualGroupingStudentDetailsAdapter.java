/*
 * Shows the groups of a manual-grouping screen as RecyclerView rows, plus one kind of entry
 * flagged as the add button. Each bind rebuilds a row from its bean: the title with a student
 * count, a selected look when isCheckGroup is set, a delete/clear menu when isShowPop is set, and
 * one removable chip per student. Clicks never change the list here; each one is passed to the
 * OnClickItem listener, so a change shows only after the owner updates the beans and notifies the
 * adapter. Most clicks also ask the listener to hide the menu through showPop(position, false).
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.R;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.GroupingNumsUtil;

import java.util.List;

public class ManualGroupingStudentDetailsAdapter extends RecyclerView.Adapter<ManualGroupingStudentDetailsAdapter.MyRecyclerHolder> {
    private Context mContent;
    private View view;
    private List<ManualGroupingStudentDetailsBean> list;
    private OnClickItem onClickItem;

    /**
     * The list is kept by reference and read live on every bind and click, so changes made by the
     * owner show once rows are rebound.
     */
    public ManualGroupingStudentDetailsAdapter(Context context, List<ManualGroupingStudentDetailsBean> list) {
        this.mContent = context;
        this.list = list;

    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both steps run on every bind, so the click listeners always capture the position the row
        // was last bound at.
        initData(holder ,position);
        initClick(holder, position);
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContent).inflate(R.layout.manual_grouping_student_details_adapter, parent, false);
        return new MyRecyclerHolder(view);
    }

    /**
     * One drawable shared by all student chips in all rows. It is loaded on first use and given
     * bounds of 15 by 15 pixels once, so a later change to it would show on every chip.
     */
    private Drawable delDrawable;
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void initData(MyRecyclerHolder myRecyclerHolder, int  position){
        // Rows are not recycled, so the add-button sizing and the chips built below stay with this
        // holder and are not reused for another row.
        myRecyclerHolder.setIsRecyclable(false);
        // The add-button entry hides the tip, the more icon and the student area and shows only
        // the add label.
        if(list.get(position).isAddButton()){
            myRecyclerHolder.manual_details_group_name.setText(mContent.getString(R.string.add_group));
            myRecyclerHolder.manual_details_group_tip.setVisibility(View.GONE);
            myRecyclerHolder.manual_details_group_more.setVisibility(View.GONE);
            myRecyclerHolder.manual_details_group_student.setVisibility(View.GONE);

            // Sizes the add button to 120 by 38 dp. The size is written into the params read from
            // cl_manual_details_group_child, and those params are then set on
            // cl_manual_details_group.
            ConstraintLayout.LayoutParams childLayoutParams = (ConstraintLayout.LayoutParams) myRecyclerHolder.cl_manual_details_group_child.getLayoutParams();
            childLayoutParams.width = KeyBoardUtil.dp2px(mContent, 120);
            childLayoutParams.height = KeyBoardUtil.dp2px(mContent, 38);
            myRecyclerHolder.cl_manual_details_group.setLayoutParams(childLayoutParams);

            myRecyclerHolder.cl_manual_details_group.setBackgroundResource(R.drawable.tk_shape_0f8690ae_r25);

            // Places the add label 16 dp from the left and 8 dp from the top.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) myRecyclerHolder.manual_details_group_name.getLayoutParams();
            layoutParams.setMargins(KeyBoardUtil.dp2px(mContent, 16),KeyBoardUtil.dp2px(mContent, 8), 0, 0);
            myRecyclerHolder.manual_details_group_name.setLayoutParams(layoutParams);
        }else {
            // The title is the 1-based position, the group word and the student count. For
            // example, position 0 with three students gives "1", the group string and "(3)".
            myRecyclerHolder.manual_details_group_name.setText((position + 1) + mContent.getString(R.string.group) + "("+ list.get(position).getList().size() + ")");
            myRecyclerHolder.manual_details_group_more.setVisibility(View.VISIBLE);
            myRecyclerHolder.manual_details_group_student.setVisibility(View.VISIBLE);
        }
        
        // A selected group hides the overlay view, so that overlay's click handler below cannot
        // fire for it. The empty-group tip shows only here, when the student list is null or
        // empty.
        if(list.get(position).isCheckGroup()){
            myRecyclerHolder.v_manual_details_group.setVisibility(View.GONE);
            myRecyclerHolder.cl_manual_details_group.setBackground(mContent.getDrawable(R.drawable.bg_92c8ff_8));
            if(list.get(position).getList() == null || list.get(position).getList().size() == 0){
                myRecyclerHolder.manual_details_group_tip.setVisibility(View.VISIBLE);
            }else {
                myRecyclerHolder.manual_details_group_tip.setVisibility(View.GONE);
            }
        }else {
            myRecyclerHolder.v_manual_details_group.setVisibility(View.VISIBLE);
            myRecyclerHolder.manual_details_group_tip.setVisibility(View.GONE);

            // When not selected, the add button keeps its rounded r25 shape and group rows get the
            // r8 shape.
            if (list.get(position).isAddButton()){
                myRecyclerHolder.cl_manual_details_group.setBackgroundResource(R.drawable.tk_shape_0f8690ae_r25);
            }else {
                myRecyclerHolder.cl_manual_details_group.setBackground(mContent.getDrawable(R.drawable.tk_shape_0f8690ae_r8));
            }
        }
        
        if(list.get(position).isShowPop()){
            // Delete is greyed out and disabled while the list has fewer than 4 entries. At 3
            // entries it is disabled; at 4 or more it is enabled with the white icon.
            if(list.size()  < 4){
                myRecyclerHolder.tv_manual_details_group_del.setTextColor(mContent.getColor(R.color.tk_4DFFFFFF));
                myRecyclerHolder.tv_manual_details_group_del.setEnabled(false);
                Drawable drawable = mContent.getDrawable(R.drawable.tk_group_del_unselect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myRecyclerHolder.tv_manual_details_group_del.setCompoundDrawables(drawable, null, null, null);
            }else {
                myRecyclerHolder.tv_manual_details_group_del.setTextColor(mContent.getColor(R.color.white));
                myRecyclerHolder.tv_manual_details_group_del.setEnabled(true);
                Drawable drawable = mContent.getDrawable(R.drawable.tk_group_del);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myRecyclerHolder.tv_manual_details_group_del.setCompoundDrawables(drawable, null, null, null);
            }

            // Clear is disabled only when the student list exists and is empty. A null list takes
            // the enabled branch.
            if(list.get(position).getList() != null && list.get(position).getList().size() < 1){
                myRecyclerHolder.tv_manual_details_group_clear.setTextColor(mContent.getColor(R.color.tk_4DFFFFFF));
                myRecyclerHolder.tv_manual_details_group_clear.setEnabled(false);
                Drawable drawable = mContent.getDrawable(R.drawable.tk_group_clear_unselect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myRecyclerHolder.tv_manual_details_group_clear.setCompoundDrawables(drawable, null, null, null);
            }else {
                myRecyclerHolder.tv_manual_details_group_clear.setTextColor(mContent.getColor(R.color.white));
                myRecyclerHolder.tv_manual_details_group_clear.setEnabled(true);
                Drawable drawable = mContent.getDrawable(R.drawable.tk_group_clear);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myRecyclerHolder.tv_manual_details_group_clear.setCompoundDrawables(drawable, null, null, null);
            }
            myRecyclerHolder.ll_manual_details_group_more_view.setVisibility(View.VISIBLE);
        }else {
            myRecyclerHolder.ll_manual_details_group_more_view.setVisibility(View.GONE);
        }

        //  学生列表
        if(list == null || list.get(position) == null || list.get(position).getList() == null || list.get(position).getList().size() <= 0){
            myRecyclerHolder.manual_details_group_student.setVisibility(View.GONE);
        }else {
            myRecyclerHolder.manual_details_group_student.setVisibility(View.VISIBLE);
            // Old chips are removed before adding, so rebinding the same holder does not duplicate
            // students.
            myRecyclerHolder.manual_details_group_student.removeAllViews();
            for (int i = 0; i < list.get(position).getList().size(); i++) {
                TextView textView = new TextView(mContent);
                // Padding and the vertical margins are in raw pixels, while the left margin and
                // the drawable padding are converted from dp.
                textView.setPadding(14, 13, 14, 13);
                textView.setText(list.get(position).getList().get(i).getNickNameDetails());
                textView.setBackgroundResource(R.drawable.tk_shape_0f8690ae_r8);
                textView.setTextColor(mContent.getColor(R.color.color_232325));
                if(delDrawable == null){
                    delDrawable = mContent.getDrawable(R.drawable.tk_manual_del_student);
                    delDrawable.setBounds(0, 0, 15, 15);
                }
                textView.setCompoundDrawables(null, null, delDrawable, null);
                textView.setCompoundDrawablePadding(KeyBoardUtil.dp2px(mContent, 13));
                textView.setTextSize(13);

                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(KeyBoardUtil.dp2px(mContent, 13),10,0,10);
                textView.setLayoutParams(layoutParams);

                // Each chip is wrapped in its own LinearLayout. That wrapper is the flexbox's
                // direct child, and its index is what the click handler looks up.
                LinearLayout linearLayout  = new LinearLayout(mContent);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(textView);
                myRecyclerHolder.manual_details_group_student.addView(linearLayout);

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The wrapper's index among the flexbox children equals the student's
                        // index in the list, because chips are added in list order after clearing.
                        // Tapping the third chip finds i = 2 and calls delGroupStudent(2).
                        for (int i = 0; i < myRecyclerHolder.manual_details_group_student.getChildCount(); i++) {
                            if(view == myRecyclerHolder.manual_details_group_student.getChildAt(i)){
                                onClickItem.delGroupStudent(i);
                            }
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Listeners are set again on every bind and capture that bind's position.
     */
    private void initClick(MyRecyclerHolder myRecyclerHolder, int position){
        myRecyclerHolder.v_manual_details_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay adds a group from the add button, or opens the tapped group, and
                // then closes any open menu.
                if(list.get(position).isAddButton()){
                    // One entry is left out of the count. If the maximum is 6 and the list holds 7
                    // entries, 7 - 1 = 6 reaches the limit: a toast is shown and the method
                    // returns before addGroup or showPop.
                    if(list.size() - 1 >= GroupingNumsUtil.getMaxGroupNums()){
                        // 已达到系统最大分组数
                        TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.achieve_max_group_tip));
                        return;
                    }
                    onClickItem.addGroup();
                }else {
                    onClickItem.detailsItemClick(position);
                }
                onClickItem.showPop(position, false);
            }
        });

        // A tap elsewhere on the row only closes the menu.
        myRecyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.showPop(position, false);
            }
        });

        myRecyclerHolder.manual_details_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete/clear menu toggles only on the selected group. On other groups the
                // more icon does nothing.
                if(list.get(position).isCheckGroup()){
                    onClickItem.showPop(position, !list.get(position).isShowPop()); //切换删除和清除的显示
                }
            }
        });

        myRecyclerHolder.tv_manual_details_group_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.clearGroup(position);
				onClickItem.showPop(position, false);
            }
        });

        myRecyclerHolder.tv_manual_details_group_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// The menu is closed first. An empty or null group is deleted at once, and a group
				// that still has students needs confirmation in a dialog.
				onClickItem.showPop(position, false);
                if(list.get(position).getList() == null || list.get(position).getList().size() == 0){
                    onClickItem.delGroup(position);
                }else {
                    showExceptionRemind(R.string.del_group, mContent.getString(R.string.del_group_tip), mContent.getString(R.string.cancel), mContent.getString(R.string.del),position, 1);
                }
            }
        });
    }
    
    /**
     * isClick picks the action for the confirm button; only 1, which the delete handler passes,
     * calls delGroup. Cancel only dismisses the dialog, and both buttons dismiss it.
     */
    private void showExceptionRemind(int title,String content, String cancle_text , String confirm_text, int position, int isClick) {
        Tools.showDialog(mContent, title, 
                content, cancle_text, confirm_text, null, new Tools.OnDialogClickListener() {
            @Override
            public void dialog_cancle(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void dialog_ok(Dialog dialog) {
                if(1 == isClick){
                    onClickItem.delGroup(position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches the row's views once per inflated row so binding needs no further lookups.
     */
    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView manual_details_group_name;        //分组名称
        private final TextView manual_details_group_tip;        //分组空；点击添加
        private final FlexboxLayout manual_details_group_student;        //学生
        private final ImageView manual_details_group_more;        //更多
        private final ConstraintLayout cl_manual_details_group_child;
        private final ConstraintLayout cl_manual_details_group;
        private final LinearLayout ll_manual_details_group_more_view;
        private final TextView tv_manual_details_group_clear;
        private final TextView tv_manual_details_group_del;
        private final View v_manual_details_group;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            manual_details_group_name = itemView.findViewById(R.id.manual_details_group_name);
            manual_details_group_tip = itemView.findViewById(R.id.manual_details_group_tip);
            manual_details_group_student = itemView.findViewById(R.id.manual_details_group_student);
            manual_details_group_more = itemView.findViewById(R.id.manual_details_group_more);
            cl_manual_details_group = itemView.findViewById(R.id.cl_manual_details_group);
            ll_manual_details_group_more_view = itemView.findViewById(R.id.ll_manual_details_group_more_view);
            tv_manual_details_group_clear = itemView.findViewById(R.id.tv_manual_details_group_clear);
            tv_manual_details_group_del = itemView.findViewById(R.id.tv_manual_details_group_del);
            v_manual_details_group = itemView.findViewById(R.id.v_manual_details_group);
            cl_manual_details_group_child = itemView.findViewById(R.id.cl_manual_details_group_child);
        }
    }

    /**
     * Callbacks to the screen that owns the groups. The adapter only reports taps through them and
     * relies on the owner to change the beans.
     */
    public interface OnClickItem {
        void detailsItemClick(int group);
        void showPop(int group, boolean isShow);
        void clearGroup(int group);
        void delGroup(int group);
        void delGroupStudent(int userIndex);
        void addGroup();
    }
}
