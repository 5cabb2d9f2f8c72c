/*
 * Backs a ListView with a private copy of answer-detail rows; each row shows a nickname and, on
 * the answered tab, the chosen letters and the time. setData replaces the copy and refreshes the
 * list. setIsAnsweredSelect and setRightOptionString only change fields that getView reads, so
 * their effect shows on the next redraw. Rows are recycled through convertView, so getView sets
 * every text on each call to avoid showing stale values.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmeno.bean.AnswerDetailsBean;
import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's details list: who answered what and when (the answered tab), or who has not
 * answered (the other tab, names only). On the answered tab a wrong answer shows in red once the
 * right answer is known.
 */
public class AnswerDetailsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AnswerDetailsBean> list = new ArrayList<>();
    private boolean isAnsweredSelect = true;
    /**
     * Null until the right answer is known; while null, no row is marked wrong.
     */
    private String rightOptionString;

    public AnswerDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the rows. A null argument empties the list.
     */
    public void setData(List<AnswerDetailsBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh by itself; rows change only when the list is next redrawn.
     */
    public void setIsAnsweredSelect(boolean isAnsweredSelect) {
        this.isAnsweredSelect = isAnsweredSelect;
    }

    /** The right answer's letters without commas, as the rows compare them. */
    public void setRightOptionString(String rightOptionString) {
        this.rightOptionString = rightOptionString;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_item_answer_details, parent, false);
        }
        AnswerDetailsBean bean = list.get(position);
        TextView name = convertView.findViewById(R.id.amswer_item_details_name);
        TextView answers = convertView.findViewById(R.id.amswer_item_details_answers);
        TextView time = convertView.findViewById(R.id.amswer_item_details_time);
        name.setText(bean.getNickname());
        if (isAnsweredSelect && bean.getAnswer() != null) {
            // Commas are stripped so the text can be compared with the right answer: "A,C" is
            // shown as "AC".
            String str = bean.getAnswer().replace(",", "");
            answers.setText(str);
            // With a right answer of "AC", the answer "A,C" keeps the normal colour and "B" turns
            // red.
            boolean wrong = rightOptionString != null && !str.equals(rightOptionString);
            answers.setTextColor(mContext.getColor(wrong ? R.color.color_ffeb4e3d : R.color.color_4a4b4e));
            time.setText(bean.getTime());
        } else {
            answers.setText("");
            time.setText("");
        }
        return convertView;
    }
}
