/*
 * Shows a list of book rows as title rows and child rows in a RecyclerView, where each title can
 * expand to insert its children below it or collapse to remove them. The list passed in is both
 * the backing list and the list that grows and shrinks, while a copy made at construction stays
 * fixed and is looked up by each title's group position. A click stores the title's current
 * adapter position, flips its expanded flag, then edits the visible list and redraws everything.
 * Mode 1 hides the expand button.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AchievementDetailAdapter extends DefaultAdapter<MedalDetailBean.Book> {

    /**
     * Same list object handed to the superclass, so insertions and removals here change what the
     * base adapter binds.
     */
    public final List<MedalDetailBean.Book> visibleItems;
    public final int mode;
    /**
     * Snapshot of the initial items; later expands and collapses do not change it, so indices into
     * it stay stable.
     */
    public final ArrayList allItems;

    public AchievementDetailAdapter(int mode, ArrayList items) {
        super(items);
        this.mode = mode;
        allItems = new ArrayList<MedalDetailBean.Book>();
        allItems.addAll(items);
        visibleItems = items;
    }

    // Position of the title whose children are inserted on expand.
    public int titleIndex = 0;

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and 1 a child row; getLayoutId and getHolder use the same two
        // values.
        return visibleItems.get(position).isTitle() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_achievement_detail_title : R.layout.item_achievement_detail;
    }

    @Override
    public BaseHolder<MedalDetailBean.Book> getHolder(View v, int viewType) {
        return viewType == 0 ? new TitleHolder(v) : new DetailHolder(v);
    }

    @Override
    public void onBindViewHolder(final BaseHolder<MedalDetailBean.Book> holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MedalDetailBean.Book book = visibleItems.get(position);
        if (holder instanceof TitleHolder) {
            final TitleHolder titleHolder = (TitleHolder) holder;
            // A listener is set on every bind, and each replaces the previous one, so the lambda
            // always refers to the book bound at this position.
            titleHolder.btnSeeAll.setOnClickListener(v -> {
                // Must be stored before setChildrenExpanded, which inserts children right after
                // this position.
                titleIndex = holder.getAdapterPosition();
                book.setExpanded(!book.isExpanded());
                titleHolder.btnSeeAll.setSelected(book.isExpanded());
                // The title's group position indexes allItems, not the visible list; a title at
                // visible position 2 with group position 0 inserts its children at visible 3.
                setChildrenExpanded(book.getTitlePosition(), book.isExpanded());
            });
            // Only in mode 0 does tapping the whole title layout also respond, through
            // BookExpandClickListener.
            if (mode == 0) {
                titleHolder.clAchievementTitle.setOnClickListener(new BookExpandClickListener(this, holder, book, titleHolder));
            }
        }
    }

    public final void setChildrenExpanded(int groupPosition, boolean isExpanded) {
        // Throws IndexOutOfBoundsException if groupPosition is outside the initial item count.
        MedalDetailBean.Book book = (MedalDetailBean.Book) allItems.get(groupPosition);
        if (isExpanded) {
            // For titleIndex 2 and three children, the children take visible positions 3, 4 and 5
            // and later rows shift down by three.
            visibleItems.addAll(titleIndex + 1, book.getChildren());
        } else {
            // removeAll removes every visible element equal to any child, using the Book's equals.
            visibleItems.removeAll(book.getChildren());
        }
        // A full refresh re-runs onBindViewHolder, so all click listeners are set again for the
        // new positions.
        notifyDataSetChanged();
    }

    public class TitleHolder extends BaseHolder<MedalDetailBean.Book> {

        @BindView(R.id.cl_achievement_title)
        ConstraintLayout clAchievementTitle;
        @BindView(R.id.tv_bv_title)
        TextView tvBvTitle;
        @BindView(R.id.tv_unit_finished)
        TextView tvUnitFinished;
        @BindView(R.id.btn_see_all)
        Button btnSeeAll;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MedalDetailBean.Book data, int position) {
            tvBvTitle.setText(data.getName());
            tvUnitFinished.setText(String.format("已学习%d单元", data.getFinishedNum()));
            // Mode 1 hides the button; otherwise its selected state mirrors the expanded flag so
            // it stays right after rows are recycled.
            if (mode == 1) {
                btnSeeAll.setVisibility(View.GONE);
            } else {
                btnSeeAll.setVisibility(View.VISIBLE);
                btnSeeAll.setSelected(data.isExpanded());
            }
        }
    }

    public class DetailHolder extends BaseHolder<MedalDetailBean.Book> {

        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public DetailHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MedalDetailBean.Book data, int position) {
            tvBookName.setText(data.getName());
            // When StringUtils.isEmpty holds for the date, the row shows the not-learned text instead of the
            // date.
            if (StringUtils.isEmpty(data.getDateTime())) {
                tvTime.setText("未学习");
            } else {
                tvTime.setText(data.getDateTime());
            }
        }
    }

}
