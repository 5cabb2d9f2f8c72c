/*
 * Shows a list of AnswerBean options as checkbox tiles, picking each tile's background from the
 * option name and keeping each bean's checked flag in step with its checkbox. When single
 * selection is on, it also tracks the one selected index. After layout, a posted task makes each
 * checkbox square and resizes the enclosing GridView: two rows for more than three options, one
 * row otherwise. setData must supply the list before the grid renders, since getCount reports 0
 * while the list is null. Every checked change is forwarded to the optional CheckBoxCallBack.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talmeno.bean.AnswerBean;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.utils.TKUserUtil;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {
    private Context activity;
    private CheckBoxCallBack callBack;
    /**
     * Feeds each checkbox's enabled state on bind, but it is overridden to false for patrol/parent
     * or playback users; setCheckable rebinds so the change shows at once.
     */
    private boolean isCheckable = true;
    /**
     * When true, checking one option clears the bean at currentSelectPosition, so at most one bean
     * stays checked in the data.
     */
    private boolean isSingleSelect = true;
    /**
     * Index into list of the last checked option; -1 means nothing selected.
     */
    private int currentSelectPosition = -1;
    private List<AnswerBean> list;
    /**
     * Last measured height of a row view taken in getView; it is 0 for a freshly inflated view
     * that has not been laid out yet.
     */
    private int itemHeight;

    public AnswerAdapter(Context activity) {
        this.activity = activity;
    }

    /**
     * Only forgets the selected index; the beans' checked flags are left unchanged.
     */
    public void clear() {
        this.currentSelectPosition = -1;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable across data changes.
        return position;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it affect what is shown.
     */
    public List<AnswerBean> getList() {
        return list;
    }

    public class ViewHolder {
        private CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params come from the layout resource
            // rather than from the GridView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.tk_item_answer, null, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        } else {
            // Reuses the holder stored on the recycled view by setTag below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Posted so it runs after layout, when the checkbox's measured width and height are known.
        viewHolder.checkBox.post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.checkBox.getLayoutParams();

                // An already square checkbox skips the resize and only adjusts the grid height.
                if (viewHolder.checkBox.getMeasuredWidth() == viewHolder.checkBox.getMeasuredHeight()) {
                    // With more than three options, the grid is sized for two rows; students leave
                    // the grid height as it is.
                    if (list.size() > 3) {
                        if (list.size() <= 3 || TKUserUtil.mySelf_isStudent()) {
                            return;
                        }
                        // Assumes the checkbox's grandparent is the GridView. Example: a 60 px
                        // tile with dp2px(20)=40 px means a grid shorter than 160 px grows to
                        // 60*2+80=200 px.
                        if (viewHolder.checkBox.getParent().getParent() != null) {
                            if (((GridView) (viewHolder.checkBox.getParent().getParent())).getMeasuredHeight() < viewHolder.checkBox.getMeasuredHeight() * 2 + KeyBoardUtil.dp2px(activity, 20)) {
                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((GridView) (viewHolder.checkBox.getParent().getParent())).getLayoutParams();
                                params1.height = viewHolder.checkBox.getMeasuredHeight() * 2 + KeyBoardUtil.dp2px(activity, 40);
                                ((GridView) (viewHolder.checkBox.getParent().getParent())).setLayoutParams(params1);
                            }
                        }
                        return;
                    } else {
                        // With three or fewer options, the grid is trimmed to one row. Example: a
                        // 60 px tile means a grid taller than 100 px shrinks to 60+40=100 px.
                        if (viewHolder.checkBox.getParent().getParent() != null) {
                            if (((GridView) (viewHolder.checkBox.getParent().getParent())).getMeasuredHeight() > viewHolder.checkBox.getMeasuredHeight() + KeyBoardUtil.dp2px(activity, 20)) {
                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((GridView) (viewHolder.checkBox.getParent().getParent())).getLayoutParams();
                                params1.height = viewHolder.checkBox.getMeasuredHeight() + KeyBoardUtil.dp2px(activity, 20);
                                ((GridView) (viewHolder.checkBox.getParent().getParent())).setLayoutParams(params1);
                            }
                        }

                        return;
                    }
                }

                // make the check box square, using the smaller side
                int size = Math.min(viewHolder.checkBox.getMeasuredWidth(), viewHolder.checkBox.getMeasuredHeight());
                // Example: a 80x60 px checkbox becomes 60x60 px.
                params.width = size;
                params.height = size;
                viewHolder.checkBox.setLayoutParams(params);
                // Same grid rules as above, but the new height comes from params.height, the new
                // square size. The comparison still uses the measured height from before this
                // resize.
                if (list.size() > 3) {
                    if (list.size() <= 3 || TKUserUtil.mySelf_isStudent()) {
                        return;
                    }
                    if (viewHolder.checkBox.getParent().getParent() != null) {
                        if (((GridView) (viewHolder.checkBox.getParent().getParent())).getMeasuredHeight() < viewHolder.checkBox.getMeasuredHeight() * 2 + KeyBoardUtil.dp2px(activity, 20)) {
                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((GridView) (viewHolder.checkBox.getParent().getParent())).getLayoutParams();
                            params1.height = params.height * 2 + KeyBoardUtil.dp2px(activity, 40);
                            ((GridView) (viewHolder.checkBox.getParent().getParent())).setLayoutParams(params1);
                        }
                    }
                } else {
                    if (viewHolder.checkBox.getParent().getParent() != null) {
                        if (((GridView) (viewHolder.checkBox.getParent().getParent())).getMeasuredHeight() > viewHolder.checkBox.getMeasuredHeight() + KeyBoardUtil.dp2px(activity, 20)) {
                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((GridView) (viewHolder.checkBox.getParent().getParent())).getLayoutParams();
                            params1.height = params.height + KeyBoardUtil.dp2px(activity, 20);
                            ((GridView) (viewHolder.checkBox.getParent().getParent())).setLayoutParams(params1);
                        }
                    }
                }
            }
        });
        convertView.setTag(viewHolder);
        String name = list.get(position).getName();
        // Names outside these cases keep whatever background a recycled view already had; ADD and
        // DELETE get action icons instead of answer letters.
        switch (name) {
            case "A":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_a);
                break;
            case "B":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_b);
                break;
            case "C":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_c);
                break;
            case "D":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_d);
                break;
            case "E":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_e);
                break;
            case "F":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_f);
                break;
            case "G":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_g);
                break;
            case "H":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_h);
                break;
            case "√":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_true);
                break;
            case "×":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_selector_answer_false);
                break;
            case "ADD":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_add_answer);
                break;
            case "DELETE":
                viewHolder.checkBox.setBackgroundResource(R.drawable.tk_delete_answer_black);
                break;
        }
        // The listener reads this tag to find which bean the checkbox belongs to.
        viewHolder.checkBox.setTag(position);
        if (TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isPlayback()) {
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setEnabled(isCheckable);
        }
        AnswerBean answerBean = list.get(position);
        // The old listener is removed first, so restoring the state of a recycled view does not
        // fire the previous binding's handler and change beans or the callback.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // ADD and DELETE tiles are action buttons, so their checked state is never restored from
        // the bean.
        if (answerBean != null && !answerBean.getName().equals("ADD") && !answerBean.getName().equals("DELETE")) {
            viewHolder.checkBox.setChecked(answerBean.isChecked());
        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    return;
                }
                // Position comes from the tag set at bind time, not from the captured loop
                // variable.
                int tag = (Integer) buttonView.getTag();
                AnswerBean answerBean = list.get(tag);

                // Only the previous bean is unchecked here; its checkbox view shows the change on
                // the next rebind.
                if (isChecked && isSingleSelect) {
                    if (currentSelectPosition >= 0) {
                        // If the index is the same tile, it is cleared and then set again at
                        // setChecked below, so the result is still checked.
                        list.get(currentSelectPosition).setChecked(false);
                    }
                }
                if (!answerBean.getName().equals("ADD") && !answerBean.getName().equals("DELETE")) {
                    if (isChecked) {
                        currentSelectPosition = tag;
                    } else {
                        // In multi-select mode the index just remembers the last checked tile and
                        // is not cleared on uncheck.
                        if (isSingleSelect) {
                            if (currentSelectPosition == position) {
                                currentSelectPosition = -1;
                            }
                        }
                    }

                    answerBean.setChecked(isChecked);
                }

                // The callback also fires for ADD and DELETE taps, whose beans are never marked
                // checked.
                if (callBack != null) {
                    callBack.checkedChangeCallBack(buttonView, isChecked);
                }


            }
        });

        itemHeight = convertView.getMeasuredHeight();

        return convertView;
    }

    public void setCallBack(CheckBoxCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Rebinds every row so the new enabled state applies at once.
     */
    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference and rebinds. currentSelectPosition is kept, so an index
     * from an earlier list stays until clear() is called.
     */
    public void setData(List<AnswerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface CheckBoxCallBack {
        void checkedChangeCallBack(CompoundButton view, boolean isChecked);
    }
}
