/*
 * Renders a reading plan as a vertical timeline, one ReadingPlanBean.Plan per item_reading_plan
 * row. PlanHolder.setData fills in the progress, task and page text and shades even rows. It sets
 * the status icon and connector lines from the plan's finished flag. Only unfinished plans get a
 * click handler: a PlanClickListener built from the holder, the plan, its position and 0. The
 * first row drops its upward line and the last row its downward line, so the timeline has open
 * ends.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

import listener.CommonClickListener;

/**
 * 描述：阅读计划
 */
public final class ReadingPlanAdapter extends DefaultAdapter<ReadingPlanBean.Plan> {

    /**
     * Public and set through setOnCommonClickListener. A holder can reach it through its outer
     * field.
     */
    public CommonClickListener commonClickListener;

    public ReadingPlanAdapter(ArrayList<ReadingPlanBean.Plan> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_reading_plan;
    }

    @Override
    public final BaseHolder<ReadingPlanBean.Plan> getHolder(View v, int viewType) {
        return new PlanHolder(v);
    }

    public void setOnCommonClickListener(CommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    public class PlanHolder extends BaseHolder<ReadingPlanBean.Plan> {
        // enclosing adapter, read by the shared click listeners
        public final ReadingPlanAdapter outer = ReadingPlanAdapter.this;


        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.v_line_up)
        View vLineUp;
        @BindView(R.id.v_line_down)
        View vLineDown;
        @BindView(R.id.tv_reading_task)
        TextView tvReadingTask;
        @BindView(R.id.tv_page_number)
        TextView tvPageNumber;
        @BindView(R.id.cl_star)
        ConstraintLayout clStar;
        @BindView(R.id.iv_reading_status)
        ImageView ivReadingStatus;

        public PlanHolder(View itemView) {
            super(itemView);
        }


        @Override
        public final void setData(ReadingPlanBean.Plan data, int position) {
            tvProgress.setText(data.getProgress());
            // Only a finished value of exactly 1 counts as done. A value of 0, or any other value,
            // takes the unfinished branch.
            boolean isFinished = data.getFinished() == 1;
            // Rows 0, 2, 4 and so on set the selected state on the task, page and star views, so
            // state-based resources can tell them apart from odd rows.
            boolean isShaded = position % 2 == 0;
            tvReadingTask.setText(data.getTask());
            tvReadingTask.setSelected(isShaded);
            tvPageNumber.setText(data.getPageNum());
            tvPageNumber.setSelected(isShaded);
            clStar.setSelected(isShaded);
            if (isFinished) {
                ivReadingStatus.setSelected(true);
                // Rows are reused, so a view last bound to an unfinished plan would still hold its
                // listener; it is removed here. The clickable flag is cleared afterwards because
                // setOnClickListener marks a view clickable even when passed null.
                ivReadingStatus.setOnClickListener(null);
                ivReadingStatus.setClickable(false);
                vLineUp.setSelected(true);
                ivStatus.setSelected(true);
                vLineDown.setSelected(true);
            } else {
                ivReadingStatus.setSelected(false);
                vLineUp.setSelected(false);
                ivStatus.setSelected(false);
                vLineDown.setSelected(false);
                ivReadingStatus.setOnClickListener(new PlanClickListener(this, data, position, 0));
            }
            // Both visibility branches are set because reused rows keep their earlier visibility.
            // With a single plan, position 0 also equals getItemCount() - 1, so both lines are
            // hidden.
            if (position == 0)
                vLineUp.setVisibility(View.GONE);
            else
                vLineUp.setVisibility(View.VISIBLE);
            if (position == getItemCount() - 1)
                vLineDown.setVisibility(View.GONE);
            else
                vLineDown.setVisibility(View.VISIBLE);
        }
    }
}
