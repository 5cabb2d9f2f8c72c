/* Stand-in for UMeng share (com.umeng.socialize, not served): a plain stand-in that lets the code run; no share service is reached. */
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    /**
     * Only the dismiss listener can be read back. The other settings are only stored here, whereas
     * UMeng lays out its share board from them.
     */
    private int position;
    private int menuItemBackgroundShape;
    private boolean cancelButtonVisible;
    private boolean indicatorVisible;
    private boolean titleVisible;
    private String cancelButtonText;
    private PopupWindow.OnDismissListener onDismissListener;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }

    public void setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
    }

    public void setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
    }

    public void setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
    }

    public void setCancelButtonText(String text) {
        this.cancelButtonText = text;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
