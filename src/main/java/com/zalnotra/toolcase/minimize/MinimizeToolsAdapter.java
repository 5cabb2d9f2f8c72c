/*
 * Binds each minimized tool's icon and gives every row a touch listener. A drag becomes window
 * offsets and a short tap becomes a click, and both go to one AdapterListener. ACTION_DOWN records
 * the touch point inside the row and on screen. ACTION_MOVE turns the raw position into offsets.
 * ACTION_UP checks how far the finger travelled on screen to choose between a click and a final
 * move. The touch fields belong to the adapter, not to each holder, so all rows share them.
 */
package com.zalnotra.toolcase.minimize;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.List;

public class MinimizeToolsAdapter extends BaseRecyclerViewAdapter<MinimizeToolsBean> {

    /**
     * This may be null, and every call site checks it before calling.
     */
    private AdapterListener listener;
    private int offsetX;
    private int offsetY;
    private int orgX;
    private int orgY;
    private int orgXDown;
    private int orgYDown;

    public MinimizeToolsAdapter(Context context, List<MinimizeToolsBean> data) {
        super(context, data, R.layout.tk_minimize_tools_itme);
    }

    @Override
    public void onBindData(final RecyclerViewHolder viewHolder, final MinimizeToolsBean item, final int position) {
        viewHolder.getImageView(R.id.tk_iv_tool).setImageResource(item.imageSrc);
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        orgX = (int) event.getX();
                        orgY = (int) event.getY();
                        orgXDown = (int) event.getRawX();
                        orgYDown = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the touch point inside the row and dp2px(54 * position + 6),
                        // the row's start within the popup, gives the screen x of the popup's left
                        // edge. For row 2 that start is dp2px(114).
                        offsetX = (int) (event.getRawX() - orgX - KeyBoardUtil.dp2px(mContext, 54 * position + 6));
                        offsetY = (int) (event.getRawY() - orgY - KeyBoardUtil.dp2px(mContext, 10));
                        if (listener == null){
                            break;
                        }
                        listener.onAdapterMove(offsetX,offsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();
                        // This is the straight-line distance in raw pixels. A press at (100,100)
                        // released at (103,104) travels exactly 5, which is not below 5, so it is
                        // treated as a drag.
                        if (Math.sqrt((endX - orgXDown) * (endX - orgXDown) + (endY - orgYDown) * (endY - orgYDown)) < 5) {
                            TKLog.i("MinimizeToolsPopupWindow", "ACTION_UP true");
                            if (listener != null) {
                                listener.onAdapterClick(item);
                            }
                        } else {
                            TKLog.i("MinimizeToolsPopupWindow", "ACTION_UP false");
                            if (listener == null){
                                break;
                            }
                            // When a drag ends, the offsets from the last ACTION_MOVE are sent
                            // once more.
                            listener.onAdapterMove(offsetX,offsetY);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning true consumes every event, so this listener keeps receiving the MOVE
                // and UP events of the gesture.
                return true;
            }
        });
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public interface AdapterListener {
        void onAdapterMove(int offsetX,int offsetY);
        void onAdapterClick(MinimizeToolsBean item);
    }
}
