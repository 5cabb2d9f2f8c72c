/*
 * Feeds an ExpandableListView with answer details grouped under labels: each group row shows its
 * label, the share of its entries flagged correct as a percentage, and an arrow that reflects
 * expansion. Each child row shows a nickname, the answer with commas removed, and a time. The
 * child row is styled as right or wrong by comparing that answer text with the string given to
 * setRightOptionString. The groups list and answerDetailsBeans are parallel lists indexed by group
 * position, so both must hold the same number of entries. Both lists are kept as the references
 * passed in.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.bean.AnswerDetailsBean;
import com.zalnotra.R;

import java.util.List;

public class AnswerGroupAdapter extends BaseExpandableListAdapter {

    private List<String> groups;
    private List<List<AnswerDetailsBean>> answerDetailsBeans;
    private Context mContext;
    /**
     * Stays null until setRightOptionString is called; String.equals(null) is false, so until then
     * every child row gets the error colour and background.
     */
    private String rightOptionString;
    public AnswerGroupAdapter( Context context, List<String> groups, List<List<AnswerDetailsBean>> answerDetailsBeans) {
        super();
        this.groups = groups;
        mContext = context;
        this.answerDetailsBeans = answerDetailsBeans;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answerDetailsBeans.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is created only when a row view is first inflated, and recycled views return
        // it from their tag, so findViewById runs once per view.
        ChileViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_item_answer_details, null,false);
            holder = new ChileViewHolder();
            holder.rlRoot = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            holder.amswer_item_details_name = (TextView) convertView.findViewById(R.id.amswer_item_details_name);
            holder.amswer_item_details_answers = (TextView) convertView.findViewById(R.id.amswer_item_details_answers);
            holder.amswer_item_details_time = (TextView) convertView.findViewById(R.id.amswer_item_details_time);
            convertView.setTag(holder);
        } else holder = (ChileViewHolder) convertView.getTag();
        holder.amswer_item_details_name.setText(answerDetailsBeans.get(groupPosition).
                get(childPosition).getNickname());
        // Commas are stripped before display and comparison, so a multi-choice answer "A,C"
        // becomes "AC" and matches a right option string of "AC".
        String str = answerDetailsBeans.get(groupPosition).
                get(childPosition).getAnswer().replace(",","");
        holder.amswer_item_details_answers.setText(str);
        // A match keeps the normal text colour and background; any other text, including an empty
        // answer, uses the error colour and error background.
        if (str.equals(rightOptionString)) {
            holder.amswer_item_details_answers.setTextColor(mContext.getColor(R.color.color_4a4b4e));
            holder.rlRoot.setBackground(mContext.getDrawable(R.drawable.tk_answer_item_details_bg));
        } else {
            holder.amswer_item_details_answers.setTextColor(mContext.getColor(R.color.color_ffeb4e3d));
            holder.rlRoot.setBackground(mContext.getDrawable(R.drawable.tk_answer_item_details_error_bg));
        }
        holder.amswer_item_details_time.setText(answerDetailsBeans.get(groupPosition).
                get(childPosition).getTime());

        return convertView;
    }

    /**
     * Read at bind time in getChildView, so rows already on screen keep their old styling until
     * the list redraws them.
     */
    public void setRightOptionString(String rightOptionString) {
        this.rightOptionString = rightOptionString;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return answerDetailsBeans.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_item_answer_details_group, null,false);
            holder = new GroupViewHolder();
            holder.amswer_item_group_ic = (ImageView) convertView.findViewById(R.id.amswer_item_group_ic);
            holder.amswer_item_group_name = (TextView) convertView.findViewById(R.id.amswer_item_group_name);
            holder.amswer_item_group_correct = (TextView) convertView.findViewById(R.id.amswer_item_group_correct);
            convertView.setTag(holder);
        } else holder = (GroupViewHolder) convertView.getTag();

        // Counts each bean's own isCorrect flag rather than the string comparison used for child
        // styling, so the two can disagree if the flag and the text differ.
        int sum = 0;
        if (answerDetailsBeans.size() > 0) {
            for (AnswerDetailsBean detailsBean: answerDetailsBeans.get(groupPosition)){
                if (detailsBean.isCorrect()){
                    sum++;
                }
            }
        }
        // Guards against division by zero: an empty group shows 0. With 3 correct out of 4
        // entries, 3 * 100d / 4 = 75.0, shown as "75.00%".
        double correctAnswer =  answerDetailsBeans.size() > 0 && answerDetailsBeans.get(groupPosition).size() > 0? sum * 100d / answerDetailsBeans.get(groupPosition).size():0;
        // String.format without a Locale uses the device default, so some locales show a comma as
        // the decimal separator.
        holder.amswer_item_group_correct.setText( String.format("%.2f", correctAnswer)+ "%");
        holder.amswer_item_group_name.setText(groups.get(groupPosition));
        // Downward arrow while the group is expanded, right-pointing arrow while collapsed.
        holder.amswer_item_group_ic.setImageResource(isExpanded ? R.drawable.tk_amswer_group_down
                :R.drawable.tk_amswer_group_ic_right);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only and never report a selection.
        return false;
    }

    public class GroupViewHolder {
        ImageView amswer_item_group_ic;
        TextView amswer_item_group_name ;
        TextView amswer_item_group_correct ;
    }
    public class ChileViewHolder {
        TextView amswer_item_details_name;
        TextView amswer_item_details_answers;
        TextView amswer_item_details_time;
        RelativeLayout rlRoot;

    }
}
