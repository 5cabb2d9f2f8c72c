/*
 * Each tile gets a drag listener from eventProcess. A press records the raw touch point, and a
 * move past the slop calls startMove once, which moves the tile onto the board. Every later move
 * shifts the tile's margins, clamped so it stays inside the board. On release, a press that never
 * moved becomes a click; otherwise sendMove publishes every tile's state. The tiles share the
 * static mLayoutState and their own videoState fields, which the gate and the message read.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Dragging a video tile of the one-to-many room out of the strip onto the whiteboard. Only the
 * teacher drags, after class begins and outside the split-screen layouts (2 and 3). On release the
 * position of every moved tile goes out as "videoDraghandle", as shares of the free whiteboard
 * width and height, so every screen places it alike; a tile let go over the strip goes back there.
 */
public class VideoItemTouchEvent {

    /** The room's layout state, kept in step by the room screen. */
    public static int mLayoutState;

    /** Moves below this many pixels still count as a tap. */
    private static final int TOUCH_SLOP = 5;

    public static void eventProcess(final ArrayList<VideoItemToMany> videoItems, final VideoItemToMany videoItem,
                                    final RelativeLayout rel_students, final RelativeLayout rel_wb,
                                    final double printWidth, final double printHeight, final ArrayList<String> screenID,
                                    final Activity activity, final int toolBarHeight, final double scaleSize,
                                    final View vpVideolist, final OneToManyRootHolder rootHolder) {
        // Without a tile or its parent view there is nothing to attach the listener to, so the
        // call does nothing.
        if (videoItem == null || videoItem.parent == null) {
            return;
        }
        videoItem.parent.setOnTouchListener(new View.OnTouchListener() {
            // Each tile's listener keeps its own last raw point and drag flag, which reset on
            // every press.
            private float lastRawX;
            private float lastRawY;
            private boolean moved;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the view's normal handling goes
                // on. A tile in split screen, or whose peer id is in screenID, is never dragged.
                if (!RoomSession.isClassBegin || !TKUserUtil.mySelf_isTeacher()
                        || mLayoutState == 2 || mLayoutState == 3
                        || videoItem.videoState == VideoState.SplitScreen || screenID.contains(videoItem.peerid)) {
                    return false;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        moved = false;
                        // Consuming the press is what makes the later move and release events
                        // reach this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        // Until the drag starts, the distance is measured from the press point.
                        // For example, dx 3 and dy 4 still count as a tap, but dx 6 starts the
                        // drag.
                        if (!moved && Math.abs(dx) < TOUCH_SLOP && Math.abs(dy) < TOUCH_SLOP) {
                            return true;
                        }
                        if (!moved) {
                            moved = true;
                            // The tile is moved onto the board and sized only once per gesture,
                            // before the first offset is applied.
                            startMove(videoItem, rel_wb, printWidth, printHeight);
                        }
                        // Each move's delta is taken from the previous event, so the tile follows
                        // the finger step by step.
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
                        // With a board 1000 wide and a tile 300 wide, maxLeft is 700, so a
                        // leftMargin of 680 plus dx 50 is clamped to 700. Math.max keeps the limit
                        // at 0 when the tile is wider than the board.
                        int maxLeft = Math.max(0, rel_wb.getWidth() - lp.width);
                        int maxTop = Math.max(0, rel_wb.getHeight() - lp.height);
                        int left = Math.min(maxLeft, Math.max(0, (int) (lp.leftMargin + dx)));
                        int top = Math.min(maxTop, Math.max(0, (int) (lp.topMargin + dy)));
                        LayoutZoomOrIn.layoutMouldVideo(videoItem, left, top);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            view.performClick();
                            return true;
                        }
                        // Resetting the state before sendMove makes this tile go out with isDrag
                        // false at 0,0.
                        boolean backToStrip = isOver(rel_students, event.getRawX(), event.getRawY());
                        if (backToStrip) {
                            videoItem.videoState = VideoState.defult;
                        }
                        sendMove(videoItems, rel_wb);
                        return true;
                    // A cancelled drag is still published, so other screens match where the tile
                    // stopped.
                    case MotionEvent.ACTION_CANCEL:
                        if (moved) {
                            sendMove(videoItems, rel_wb);
                        }
                        moved = false;
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /** The tile leaves the strip for the whiteboard, at its print size and on-screen position. */
    private static void startMove(VideoItemToMany videoItem, RelativeLayout rel_wb, double printWidth, double printHeight) {
        // The tile's and the board's screen positions give the tile's offset inside the board,
        // which keeps it at the same spot once it moves into the board.
        int[] itemLocation = new int[2];
        int[] boardLocation = new int[2];
        videoItem.parent.getLocationOnScreen(itemLocation);
        rel_wb.getLocationOnScreen(boardLocation);
        videoItem.videoState = VideoState.Move;
        // A view can have only one parent, so it is removed from the strip before being added to
        // the board. A tile already on the board is left where it is.
        if (videoItem.parent.getParent() != rel_wb) {
            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItem.parent);
            rel_wb.addView(videoItem.parent);
        }
        OnetoManyLayoutUtil.videoLayout(videoItem, (int) printWidth, (int) printHeight);
        LayoutZoomOrIn.layoutMouldVideo(videoItem, Math.max(0, itemLocation[0] - boardLocation[0]),
                Math.max(0, itemLocation[1] - boardLocation[1]));
    }

    /**
     * Unlike Rect.contains, this test includes the right and bottom edges. A missing or hidden
     * view never counts as hit.
     */
    private static boolean isOver(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /** Publishes where every tile is: moved ones as shares of the free board, the rest not dragged. */
    private static void sendMove(ArrayList<VideoItemToMany> videoItems, RelativeLayout rel_wb) {
        try {
            JSONObject styles = new JSONObject();
            for (VideoItemToMany item : videoItems) {
                JSONObject style = new JSONObject();
                // Every tile goes into the message. Only tiles in the Move state carry a position.
                boolean isDrag = item.videoState == VideoState.Move;
                double left = 0;
                double top = 0;
                if (isDrag) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
                    // For a board 1000 wide, a tile 300 wide and a leftMargin of 350, the share is
                    // 350 / 700 = 0.5. When no space is left, the share is 0, which avoids
                    // dividing by zero.
                    int freeWidth = rel_wb.getWidth() - lp.width;
                    int freeHeight = rel_wb.getHeight() - lp.height;
                    left = freeWidth > 0 ? lp.leftMargin / (double) freeWidth : 0;
                    top = freeHeight > 0 ? lp.topMargin / (double) freeHeight : 0;
                }
                // The tile's own fields keep the same values that are published.
                item.moveLeft = (float) left;
                item.moveTop = (float) top;
                item.isDrag = isDrag;
                style.put("percentTop", top);
                style.put("percentLeft", left);
                style.put("isDrag", isDrag);
                styles.put(item.peerid, style);
            }
            JSONObject data = new JSONObject();
            data.put("otherVideoStyle", styles);
            // The message carries the JSON as a string, with each tile's style under its peer id
            // inside "otherVideoStyle".
            TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle",
                    RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), data.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
