/*
 * A single listener class implements several callback interfaces and forwards each one to an owner
 * held as a plain Object. The interface method that fires decides how target is cast. For
 * onConfirm and onItemClick, kind then chooses between owner types. A caller must pair the target
 * with the interface it registers this dispatcher for, or the call fails with ClassCastException.
 * The dispatcher keeps no mutable state of its own.
 */
package app.ui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CourseBookPopup;
import com.zendavo.chinese.mvp.ui.activity.CourseWareActivity;
import com.zendavo.chinese.mvp.ui.activity.TestUnitDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.fragment.ServiceFragment;
import com.zendavo.chinese.mvp.ui.fragment.SettingFragment;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.setting.VideoMirrorPopupWindow;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.ReportProblemDialog;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.ui.live.TKLiveQAView;
import com.zalnotra.ui.vlive.anwser.TKAnswerDialog;
import com.zalnotra.ui.vlive.anwser.TKPublishAnswerVLiveView;

import java.io.File;

import listener.OptionClickListener;
import listener.PlayBackPosListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public final class CallbackDispatcher implements OptionClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener, ListLeftAdapter.OnItemListener,
        ViewUtils.onShotsCallback, PlayBackPosListener, OnLoadMoreListener, TKLiveQAView.onHideViewLisitener,
        TKPublishAnswerVLiveView.LastMyAnswerListener
{
    /**
     * Owner that the callbacks forward to. Its real type depends on which callback fires and on
     * kind.
     */
    public final Object target;
    /**
     * Read only by onConfirm, where 1 is set apart from any other value, and by onItemClick, where
     * 6 and 7 are set apart from any other value.
     */
    public final int kind;

    public CallbackDispatcher(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        int kind = this.kind;
        Object target = this.target;

        // Only 1 is matched. Any other kind, including 0, treats target as a SettingFragment and
        // logs out.
        switch (kind)
        {
            case 1:
                TestUnitDetailActivity.showNextQuestion((TestUnitDetailActivity) target);
                break;

            default:
                SettingFragment.logout((SettingFragment) target);
                break;
        }
    }

    /**
     * The position is forwarded unchanged, and target must be a ServiceFragment.
     */
    @Override
    public final void onSelected(int position) {
        ((ServiceFragment) this.target).handleItemClick(position);
    }

    @Override
    public final void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        int kind = this.kind;
        Object target = this.target;

        // Kinds 6 and 7 go to the paint and mirror popups. Any other kind treats target as a
        // CourseDialog.
        switch (kind) {
            case 6:
                ToolsPaintPopupWindow.selectPaintType((ToolsPaintPopupWindow) target, adapter, view, position);
                break;

            case 7:
                VideoMirrorPopupWindow.onItemClick((VideoMirrorPopupWindow) target, adapter, view, position);
                break;

            default:
                ((CourseDialog) target).handleCourseItemClick(adapter, view, position);
                break;
        }
    }

    @Override
    public final void onScreenshots(File screenshotFile) {
        ((ReportProblemDialog) this.target).recordScreenShotAndCommit(screenshotFile);
    }

    @Override
    public final void onhide() {
        ((TKLiveChatQAContainer) this.target).onHideView(true);
    }

    @Override
    public final void setLastAnswer(StringBuffer answer) {
        ((TKAnswerDialog) this.target).setLastMyAnswer(answer);
    }

    @Override // OnLoadMoreListener
    public final void onLoadMore(RefreshLayout refreshLayout) {
        CourseBookPopup popup = (CourseBookPopup) this.target;
        // Loads another page only while the unit total (pageTotal) exceeds pageIndex * 10. With
        // pageIndex 2, pageTotal must be 21 or more. Otherwise it ends paging, and popup.listener
        // must be a CourseWareActivity.
        if (popup.pageTotal > popup.pageIndex * 10) {
            ((CourseWareActivity) popup.listener).loadNextPage();
        } else {
            // Marks the refresh layout as having no more data, which stops further load-more
            // triggers until the flag is reset.
            popup.refreshLayout.setNoMoreData(true);
        }
    }
}
