/*
 * Pairs an owner (target) with a second object (data) and forwards one of three callbacks to a
 * static handler. A dialog confirm goes to TestDetailActivity, a red-packet state change to
 * ChatListAdapter, and an item click to ToolsEraserPopupWindow. What both fields mean depends on
 * which callback the instance is registered for, and the casts throw if they don't match.
 */
package app.ui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.mvp.ui.activity.TestDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.toolcase.ToolsEraserPopupWindow;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;

import java.util.List;

import listener.OptionClickListener;

public final class ChatCallbackHandler
        implements OptionClickListener, TkLiveRedPacketDialog.OnCallBackListener, BaseRecyclerViewAdapter.OnItemClickListener {
    public final Object target;
    public final Object data;

    public ChatCallbackHandler(Object target, Object data)
    {
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onConfirm() {
            Object obj = this.target;
            TestDetailActivity.submitCurrentAnswer((TestDetailActivity) obj, (CommonDialog) this.data);
    }

    @Override
    public final void onCallRedState(String id, int count) {
        // Here target must be a View and data the ChatData row. Both are passed on with the packet
        // id and count.
        ChatListAdapter.onRedPacketStateChanged((View) this.target, (ChatData) this.data, id, count);
    }

    @Override
    public final void onItemClick(RecyclerView.Adapter adapter, View view, int position)
    {
        Object eraserWindow = this.target;
        Object items = this.data;
        // data is cast to a raw List, so the element type is not checked here; the eraser popup
        // must receive the list it expects.
        ToolsEraserPopupWindow.onEraserItemClick((ToolsEraserPopupWindow) eraserWindow, (List) items, adapter, view, position);

    }
}
