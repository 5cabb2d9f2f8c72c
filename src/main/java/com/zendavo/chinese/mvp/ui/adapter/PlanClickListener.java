/*
 * Handles clicks for two adapters, chosen by type. Type 0 sends a reading plan's id and row
 * position to ReadingPlanActivity. Any other value sends a medal's honor id to
 * AchievementBVActivity with action code 1 and then records the row position on that adapter.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import listener.CommonClickListener;

import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBVActivity;
import com.zendavo.chinese.mvp.ui.activity.ReadingPlanActivity;
import com.jess.arms.base.BaseHolder;

public final class PlanClickListener implements View.OnClickListener {
    public final int type;
    public final BaseHolder holder;
    public final Object data;
    public final int position;

    public PlanClickListener(BaseHolder holder, Object data, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ReadingPlanAdapter.PlanHolder planHolder;
        ReadingPlanBean.Plan plan;
        CommonClickListener listener;
        int planId;
        AchievementBVAdapter.DetailHolder detailHolder;
        MedalBean bean;
        AchievementBVAdapter.OnBtnClickListener btnClickListener;
        switch (type) {
            case 0:
                planHolder = (ReadingPlanAdapter.PlanHolder) holder;
                plan = (ReadingPlanBean.Plan) data;
                listener = planHolder.outer.commonClickListener;
                // Nothing happens when the plan adapter has no commonClickListener. When it has
                // one, that listener must be a ReadingPlanActivity for the cast to pass.
                if (listener != null) {
                    planId = plan.getId();
                    int pos = position;
                    ((ReadingPlanActivity) listener).onPlanClick(planId, pos);
                }
                break;
            default:
                detailHolder = (AchievementBVAdapter.DetailHolder) holder;
                bean = (MedalBean) data;
                btnClickListener = detailHolder.outer.btnClickListener;
                planId = bean.getHonorId();
                ((AchievementBVActivity) btnClickListener).onBtnClick(1, planId);

                // The position is stored only after onBtnClick returns, so during that call the
                // adapter still holds its previous position.
                detailHolder.outer.position = position;
                break;
        }
    }
}
