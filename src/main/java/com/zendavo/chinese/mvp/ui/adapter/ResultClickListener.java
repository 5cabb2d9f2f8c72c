/*
 * Handles clicks by type: two medal actions and one report action. Types 0 and 1 both cast the
 * AchievementBSAdapter listener to AchievementBSActivity and call handleMedalClick, differing in
 * the code and fields they pass. Every other value opens a test report through TestReportActivity,
 * behind a fast-click guard.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import app.store.FastClickGuard;
import android.view.View;

import app.store.DialogManager;

import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBSActivity;
import com.zendavo.chinese.mvp.ui.activity.TestReportActivity;
import com.jess.arms.base.BaseHolder;

public final class ResultClickListener implements View.OnClickListener {
    public final int type;
    public final BaseHolder holder;
    public final Object data;

    public ResultClickListener(BaseHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        int honorId, bsId, bvId, medalNum;
        int paperStatus, paperId, paperType;
        String mdt;
        MedalBean bean;
        TestReportBean.ResultBean resultBean;
        TestReportAdapter.TestReportHolder reportHolder;
        AchievementBSAdapter.DetailHolder detailHolder;
        AchievementBSAdapter.OnBtnClickListener bsListener;
        AchievementBSAdapter.OnBtnClickListener bvListener;
        TestReportAdapter.OnReportClickListener reportListener;
        switch (type) {
            case 0:
                detailHolder = (AchievementBSAdapter.DetailHolder) holder;
                bean = (MedalBean) data;

                // Code 0 is sent with 0 in the honor id slot, plus the bean's bs id, bv id and
                // medal count.
                bsListener = detailHolder.outer.btnClickListener;
                bsId = bean.getBsId();
                bvId = bean.getBvId();
                medalNum = bean.getMedalNum();

                ((AchievementBSActivity)bsListener).handleMedalClick(0,
                        0, bsId, bvId, medalNum);
                break;
            case 1:
                detailHolder = (AchievementBSAdapter.DetailHolder) holder;
                bean = (MedalBean) data;

                // Code 1 fills the honor id slot and sends 0 as the medal count.
                bvListener = detailHolder.outer.btnClickListener;
                honorId = bean.getHonorId();
                bsId = bean.getBsId();
                bvId = bean.getBvId();

                ((AchievementBSActivity)bvListener).handleMedalClick(1,
                        honorId, bsId, bvId, 0);
                break;
            default:
                // The report adapter's reportListener must be a TestReportActivity for the cast
                // below to pass.
                reportHolder = (TestReportAdapter.TestReportHolder) holder;
                resultBean = (TestReportBean.ResultBean) data;

                // The report opens only when FastClickGuard.isFastClick returns false for this view's id.
                if (!FastClickGuard.isFastClick(v.getId())) {
                    DialogManager.getInstance().dismiss();

                    reportListener = reportHolder.outer.reportListener;
                    // openReport receives, in order, the status, the result's own id, its
                    // paper_id, its volume string and its type. Here paperId holds getId() while
                    // id holds getPaper_id().
                    paperStatus = resultBean.getPaper_status();
                    paperId = resultBean.getId();
                    int id = resultBean.getPaper_id();
                    paperType = resultBean.getPaper_type();
                    mdt = resultBean.getPaper_volume();

                    ((TestReportActivity)reportListener).openReport(
                            paperStatus,
                            paperId,
                            id,
                            mdt,
                            paperType
                    );
                }
                break;
        }
    }
}
