package app.ui.callback;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CourseBookPopup;
import com.zendavo.chinese.mvp.ui.activity.CourseWareActivity;
import com.zendavo.chinese.mvp.ui.activity.TestUnitDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.dialog.PublicClassDialog;
import com.zendavo.chinese.mvp.ui.fragment.ServiceFragment;
import com.zendavo.chinese.mvp.ui.fragment.SettingFragment;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.setting.VideoMirrorPopupWindow;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.ReportProblemDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.ui.live.TKLiveQAView;
import com.zalnotra.ui.vlive.anwser.TKAnswerDialog;
import com.zalnotra.ui.vlive.anwser.TKPublishAnswerVLiveView;

import java.io.File;

import listener.OptionClickListener;
import listener.PlayBackPosListener;
import org.prinerex.EglRenderer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Implements many callback interfaces at once. Each method casts target to its own expected type,
 * so an instance works only for the interface matching its target. kind separates targets that
 * share an interface.
 */
public final class CallbackDispatcher implements PublicClassDialog.DialogClickListener, OptionClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener, ListLeftAdapter.OnItemListener, EglRenderer.FrameListener,
        ViewUtils.onShotsCallback, PlayBackPosListener, OnLoadMoreListener, TKLiveQAView.onHideViewLisitener,
        TKPublishAnswerVLiveView.LastMyAnswerListener
{
    public final Object target;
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

        // Kind 1 expects a TestUnitDetailActivity. Any other kind casts to SettingFragment.
        switch (kind)
        {
            case 1:
                TestUnitDetailActivity.goNextQuestion((TestUnitDetailActivity) target);
                break;

            default:
                SettingFragment.onDialogConfirm((SettingFragment) target);
                break;
        }
    }

    @Override
    public final void onSelected(int position) {
        // target must be a ServiceFragment.
        ServiceFragment.handleItemClick((ServiceFragment) this.target, position);
    }

    @Override
    public final void onFrame(Bitmap frame) {
        Object target = this.target;
        // target must be a MovieFragment.
        MovieFragment.onFrameCaptured((MovieFragment) target, frame);
    }

    @Override
    public final void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        int kind = this.kind;
        Object target = this.target;

        // Kind 6 expects a ToolsPaintPopupWindow and 7 a VideoMirrorPopupWindow. Every other kind
        // is treated as a CourseDialog.
        switch (kind) {
            case 6:
                ToolsPaintPopupWindow.selectPaintType((ToolsPaintPopupWindow) target, adapter, view, position);
                break;

            case 7:
                VideoMirrorPopupWindow.onItemClick((VideoMirrorPopupWindow) target, adapter, view, position);
                break;

            default:
                CourseDialog.onResourceItemClick((CourseDialog) target, adapter, view, position);
                break;
        }
    }

    @Override
    public final void onScreenshots(File screenshotFile) {
        // target must be a ReportProblemDialog.
        ReportProblemDialog.onScreenshotTaken((ReportProblemDialog) this.target, screenshotFile);
    }

    @Override
    public final void onhide() {
        // target must be a TKLiveChatQAContainer.
        TKLiveChatQAContainer.onQaViewHidden((TKLiveChatQAContainer) this.target);
    }

    @Override
    public final void setLastAnswer(StringBuffer answer) {
        // target must be a TKAnswerDialog.
        TKAnswerDialog.applyLastMyAnswer((TKAnswerDialog) this.target, answer);
    }

    @Override // OnLoadMoreListener
    public final void onLoadMore(RefreshLayout refreshLayout) {
        CourseBookPopup popup = (CourseBookPopup) this.target;
        // Loads another page only while bookIndex exceeds selectedBookId * 10. With selectedBookId
        // 2, bookIndex must be 21 or more. Otherwise it ends paging, and popup.listener must be a
        // CourseWareActivity.
        if (popup.bookIndex > popup.selectedBookId * 10) {
            ((CourseWareActivity) popup.listener).loadNextPage();
        } else {
            popup.refreshLayout.setNoMoreData(true);
        }
    }
}
