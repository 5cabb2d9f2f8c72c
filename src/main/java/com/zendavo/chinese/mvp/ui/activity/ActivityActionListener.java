package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.StudyTestDialogFragment;
import listener.OptionClickListener;
import app.store.DialogManager;
import app.ui.widget.ReviewAdapter;

import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PlayBackDialog;
import com.zendavo.chinese.mvp.ui.view.TestView;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.SmallPaint;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.toolcase.PageNumsPopupWindow;
import com.zalnotra.toolcase.SmallWhiteBoardPopupWindow;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.weplayer.ui.PlayBackMp4Activity;
import com.zalnotra.weplayer.weplayer.BaseWeVideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.DefaultAdapter;
import com.velmeren.media.TKMediaEngine;

import org.prinerex.audio.JavaAudioDeviceModule;

/**
 * Routes callbacks from many views to one target chosen by type. The target must be the class each
 * branch casts to, or the call throws ClassCastException.
 */
public final class ActivityActionListener implements OptionClickListener, StudyTestDialogFragment.DialogClickListener, ReviewAdapter.OnItemListener, DefaultAdapter.OnRecyclerViewItemClickListener, ListRightAdapter.OnItemListener, BaseRecyclerViewAdapter.OnItemClickListener, SmallPaint.OnSizeChangeListener, PageNumsPopupWindow.onNumListener, BaseWeVideoView.OnResetListener, JavaAudioDeviceModule.AudioVolumeCallback {
    public final int type;
    public final Object activity;

    public ActivityActionListener(Object activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        // Type 7 expects a TestActivity and type 8 a TestReportDetailActivity. Any other type
        // expects a PlayBackDialog.
        switch (type) {
            case 7:
                TestActivity.onTestItemClick((TestActivity) activity, view, data);
                break;
            case 8: {
                TestReportDetailActivity reportActivity = (TestReportDetailActivity) activity;
                // Resets the shared dialog state before moving to another question.
                DialogManager.getInstance().reset();
                reportActivity.menuAdapter.selectedPosition = position;
                // Collapse the app bar before scrolling to the selected question
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) reportActivity.appBarLayout.getLayoutParams()).mBehavior;
                // Any other behavior leaves the bar as it is, and the scroll still runs.
                if (behavior instanceof AppBarLayout.Behavior) {
                    ((AppBarLayout.Behavior) behavior).u(-reportActivity.appBarLayout.getHeight());
                }
                // sectionIds, subSectionIds and testViewIds are read at the same position, so each
                // list needs an entry for every menu item. If the section view is missing, its top
                // counts as 0.
                View sectionView = (LinearLayout) reportActivity.findViewById((Integer) reportActivity.sectionIds.get(position));
                int sectionTop;
                if (sectionView != null) {
                    sectionTop = sectionView.getTop();
                } else {
                    sectionTop = 0;
                }
                // A subsection id above 0 means the question sits inside a subsection whose top is
                // measured from the section, so the two are added.
                int groupTop = ((Integer) reportActivity.subSectionIds.get(position)).intValue() > 0
                        ? sectionTop
                        + ((LinearLayout) reportActivity.findViewById(((Integer) reportActivity.subSectionIds.get(position)).intValue())).getTop()
                        : sectionTop;
                // The question's own top is added last. For example, section 400, subsection 120
                // and question 30 scroll to 550. This view must exist.
                int scrollY = ((TestView) reportActivity.findViewById((Integer) reportActivity.testViewIds.get(position))).getTop() + groupTop;
                reportActivity.nestedScrollView.smoothScrollTo(0, scrollY);
                // Redraws the menu so the new selectedPosition is shown.
                reportActivity.menuAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                PlayBackDialog dialog = (PlayBackDialog) activity;
                // The listener is told the position before the dialog closes.
                dialog.listener.onItemSelected(position);
                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        // Type 0 closes a CommonDialog and type 4 finishes a PlayMp4Activity. Any other type
        // expects a ReviewConsolidateDetailActivity.
        switch (type) {
            case 0:
                ((CommonDialog) activity).dismiss();
                break;
            case 4:
                ((PlayMp4Activity) activity).finish();
                break;
            default:
                ReviewConsolidateDetailActivity.onConfirmClick((ReviewConsolidateDetailActivity) activity);
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Types 11, 12 and 14 have their own targets. Every other type expects an
        // OptimalNetworkDialog.
        switch (type) {
            case 11:
                CourseThumbnailDialog.onThumbnailItemClick((CourseThumbnailDialog) activity, adapter, view, position);
                break;
            case 12:
                ToolsPaintPopupWindow.selectPaintWidth((ToolsPaintPopupWindow) activity, adapter, view, position);
                break;
            case 14:
                ToolsPopupWindow.onToolMenuItemClick((ToolsPopupWindow) activity, adapter, view, position);
                break;
            default:
                OptimalNetworkDialog.serviceitemselected((OptimalNetworkDialog) activity, adapter, view, position);
                break;
        }
    }

    @Override
    public void onReset() {
        // This and the callbacks below ignore type, so the target must always be the class they
        // cast to.
        PlayBackMp4Activity.onResetControllerSpeed((PlayBackMp4Activity) activity);
    }

    @Override
    public void onSizeChange(int mSmallPaintWidth, int mSmallPaintHeight) {
        SmallWhiteBoardPopupWindow.onSizeChange((SmallWhiteBoardPopupWindow) activity, mSmallPaintWidth, mSmallPaintHeight);
    }

    @Override
    public void onWebRtcAudioVolume(int index, int value) {
        TKMediaEngine.onWebRtcAudioVolume((TKMediaEngine) activity, index, value);
    }

    @Override
    public void setNum(int pageNum, ShowPageBean pageBean) {
        PagesViewTemp.onNumChoose((PagesViewTemp) activity, pageNum, pageBean);
    }
}
