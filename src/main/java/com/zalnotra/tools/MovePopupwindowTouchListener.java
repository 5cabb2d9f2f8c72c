/*
 * A touch listener set on a popup's content lets the user drag the popup around. On the down event
 * it records the finger's raw screen position and the popup root's screen position. Each move
 * event after that adds the finger's offset to the recorded start, clamps the result inside the
 * bounds view when one is set, moves the popup there and reports the new position. A gesture whose
 * finger never leaves a small slop square ends as a click when the finger is lifted. If no popup
 * is set, every event is declined.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drags a tool popup with the finger inside the room's view (setView), and tells the listener
 * where it went (offset from the top left of that view). A touch that does not move is a click.
 */
public class MovePopupwindowTouchListener implements View.OnTouchListener {

    public interface onMoveListener {
        void onMove(int offsetX, int offsetY);
    }

    public interface onClickListener {
        void onClick();
    }

    private PopupWindow popupWindow;
    private Context context;
    private View boundsView;
    private onMoveListener moveListener;
    private onClickListener clickListener;
    /** Which tool popup this is (1 answer card, 6 reading, ...). */
    private int type;
    /**
     * Raw screen position of the finger at the down event.
     */
    private float downX;
    private float downY;
    /**
     * Screen position of the popup's root view at the down event.
     */
    private int startX;
    private int startY;
    /**
     * Set once a drag has passed the slop, which stops the gesture from ending as a click.
     */
    private boolean moved;

    public MovePopupwindowTouchListener(PopupWindow popupWindow, Context context) {
        setPopupWindow(popupWindow, context);
    }

    public void setPopupWindow(PopupWindow popupWindow, Context context) {
        this.popupWindow = popupWindow;
        this.context = context;
    }

    public void setView(View view) {
        this.boundsView = view;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnMoveListener(onMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnClickListener(onClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (popupWindow == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                int[] location = new int[2];
                // The root view of the touched view is the popup's window, so its screen location
                // is where the popup currently sits.
                v.getRootView().getLocationOnScreen(location);
                startX = location[0];
                startY = location[1];
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // The slop is 4 dp in pixels, for example 8 px at density 2.
                int slop = KeyBoardUtil.dp2px(context, 4);
                // Small jitter before the first real move is swallowed. Once moved is set, every
                // later move follows the finger, even a small one.
                if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                moved = true;
                int x = startX + dx;
                int y = startY + dy;
                if (boundsView != null) {
                    // The popup is kept so it fits inside the bounds view's size. For example,
                    // with bounds 1000 px wide and a popup 300 px wide, x stays within 0..700.
                    x = Math.max(0, Math.min(x, boundsView.getWidth() - v.getRootView().getWidth()));
                    y = Math.max(0, Math.min(y, boundsView.getHeight() - v.getRootView().getHeight()));
                }
                // Passing -1 for width and height keeps the popup's current size.
                popupWindow.update(x, y, -1, -1);
                if (moveListener != null) {
                    moveListener.onMove(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A click is reported only when no move event passed the slop during the gesture.
                if (!moved && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            default:
                return false;
        }
    }
}
