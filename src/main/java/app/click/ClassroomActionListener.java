/*
 * Routes classroom callbacks to static or instance handlers on the object given at construction,
 * cast to the class each callback expects. Only onItemClick looks at type; the other four
 * callbacks ignore it. A mismatched object fails with ClassCastException only when the callback
 * fires.
 */
package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import com.zalnotra.weplayer.weplayer.DefinitionWeVideoView;
import com.velmeren.media.TKMediaEngine;
import org.prinerex.audio.JavaAudioDeviceModule;

/**
 * The classroom's share of the callbacks that one hub (ActivityActionListener) used to route for
 * the whole app: list picks in classroom popups and dialogs chosen by type, and single callbacks
 * whose target must be the class each one casts to.
 */
public final class ClassroomActionListener implements BaseRecyclerViewAdapter.OnItemClickListener, SmallPaint.OnSizeChangeListener, PageNumsPopupWindow.onNumListener, DefinitionWeVideoView.OnResetListener, JavaAudioDeviceModule.AudioVolumeCallback {
    /**
     * Chooses the popup for onItemClick: 11 thumbnail dialog, 12 paint tools, 14 tools menu. Every
     * other value goes to the network dialog.
     */
    public final int type;
    /**
     * Holds whichever object the callbacks cast to, which need not be an activity.
     */
    public final Object activity;

    public ClassroomActionListener(Object activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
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
            // Unknown type values land here too, so a wrong number shows up only as a failed cast
            // to OptimalNetworkDialog.
            default:
                OptimalNetworkDialog.dispatchServiceSelected((OptimalNetworkDialog) activity, adapter, view, position);
                break;
        }
    }

    /**
     * Ignores type; the object must be a PlayBackMp4Activity.
     */
    @Override
    public void onReset() {
        PlayBackMp4Activity.onResetControllerSpeed((PlayBackMp4Activity) activity);
    }

    @Override
    public void onSizeChange(int mSmallPaintWidth, int mSmallPaintHeight) {
        SmallWhiteBoardPopupWindow.onSizeChange((SmallWhiteBoardPopupWindow) activity, mSmallPaintWidth, mSmallPaintHeight);
    }

    /**
     * Index and value pass through unchanged to the media engine's static handler.
     */
    @Override
    public void onWebRtcAudioVolume(int index, int value) {
        TKMediaEngine.onWebRtcAudioVolume((TKMediaEngine) activity, index, value);
    }

    /**
     * The only callback that calls an instance method instead of a static handler.
     */
    @Override
    public void setNum(int pageNum, ShowPageBean pageBean) {
        ((PagesViewTemp) activity).applyPageFromPopup(pageNum, pageBean);
    }
}
