/*
 * Handles clicks for rows of four list adapters. The int type picks which holder and data casts
 * apply, and the click becomes a callback on the listener held by the holder's enclosing adapter.
 * Types 1 and 2 cast that listener straight to a concrete activity, so those adapters must be
 * given that activity as their listener. Values above 2, and negative values, take the course
 * branch.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import app.store.FastClickGuard;
import android.view.View;

import app.store.DialogManager;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBVActivity;
import com.zendavo.chinese.mvp.ui.activity.TestReportActivity;
import com.jess.arms.base.BaseHolder;

public final class HolderClickListener implements View.OnClickListener {
    public final int type;
    public final BaseHolder holder;
    public final Object data;

    public HolderClickListener(BaseHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        ReviewSelectAdapter.TestOptionHolder optionHolder;
        TestPaperDetailBean.SelectBean selectBean;
        ReviewSelectAdapter reviewSelectAdapter;
        int pos;
        ReviewSelectAdapter.OnSelectClickListener selectClickListener;
        TestReportBean.ResultBean resultBean;
        TestReportAdapter.TestReportHolder reportHolder;
        AchievementBVAdapter.OnBtnClickListener r_listener;
        int honorId;
        AchievementBVAdapter.DetailHolder detailHolder;
        MedalBean bean;
        CourseAdapter.CourseViewHolder courseHolder;
        switch (type) {
            case 0:
                optionHolder = (ReviewSelectAdapter.TestOptionHolder) holder;
                selectBean = (TestPaperDetailBean.SelectBean) data;
                reviewSelectAdapter = optionHolder.outer;
                // The pick is reported with the adapter's index field, not this row's position,
                // together with the option string from the bound SelectBean.
                pos = reviewSelectAdapter.index;
                selectClickListener = reviewSelectAdapter.selectListener;
                if (selectClickListener != null) {
                    selectClickListener.onSelect(pos, selectBean.getOption());
                }
                break;
            case 1:
                reportHolder = (TestReportAdapter.TestReportHolder) holder;
                resultBean = (TestReportBean.ResultBean) data;

                // Same guard as ResultClickListener: the item opens only when FastClickGuard.isFastClick returns false
                // for this view id.
                if (!FastClickGuard.isFastClick(v.getId())) {
                    // Any dialog shown through DialogManager is dismissed before the report item
                    // is handed to TestReportActivity.
                    DialogManager.getInstance().dismiss();
                    TestReportAdapter.OnReportClickListener r_listener1 = reportHolder.outer.reportListener;
                    ((TestReportActivity)r_listener1).onReportItemClick(resultBean);
                }
                break;
            case 2:
                detailHolder = (AchievementBVAdapter.DetailHolder) holder;
                bean = (MedalBean) data;
                r_listener = detailHolder.outer.btnClickListener;
                // Passes 2 as the first argument, while PlanClickListener's default branch sends 1
                // to the same onBtnClick with the same kind of honor id.
                honorId = bean.getHonorId();
                ((AchievementBVActivity) r_listener).onBtnClick(2, honorId);
                break;
            default:
                courseHolder = (CourseAdapter.CourseViewHolder) holder;
                // joinClassListener is called without a null test, so the course adapter must have
                // one set. The value sent is the book id reached through the bound DatebooksBean.
                courseHolder.outer.joinClassListener.onPositionChanged(
                        ((CourseBean.DatebooksBean) data).getBookInfoBean().getBook_id());
                break;
        }
    }
}
