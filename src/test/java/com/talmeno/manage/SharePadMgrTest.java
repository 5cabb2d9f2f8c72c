package com.talmeno.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talmeno.Constant;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.common.PaintPad;
import com.talmeno.common.ToolsType;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A stroke drawn on a PaintPad is published through SharePadMgr; a stroke received is drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePadMgrTest {

    private static int darkPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // As when the parent draws it: the layer the pad saves for its strokes is composited on restore.
        int save = canvas.save();
        view.draw(canvas);
        canvas.restoreToCount(save);
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 0 && Color.red(c) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void strokeIsPublishedAndReceivedStrokeIsDrawn() throws Exception {
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        me.setRole(0);
        me.setCanDraw(true);
        Constant.isClassBegin = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PaintPad pad = new PaintPad(activity, null);
        SharePadMgr mgr = SharePadMgr.getInstance();
        pad.setPadMgr(mgr);
        List<TL_PadAction> published = new ArrayList<>();
        pad.setSyncInterface((type, action) -> {
            published.add(action);
            mgr.sendActions(type, action);
        });
        pad.setToolsType(ToolsType.pen);
        root.addView(pad, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 300);
        darkPixels(pad);

        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{50, 50}, {100, 80}, {150, 120}, {200, 150}};
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stroke[0][0], stroke[0][1], 0));
        for (int i = 1; i < stroke.length; i++) {
            Thread.sleep(15);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, stroke[i][0], stroke[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 150, 0));

        assertEquals(1, published.size());
        TL_PadAction sent = published.get(0);
        assertEquals(TL_PadAction.factoryType.ft_markerPen, sent.nActionMode);
        assertTrue(sent.points.size() >= stroke.length);
        assertEquals(1, mgr.mSumLetty.get("0-1").size());

        // The same stroke arriving from another client is drawn from its transport points alone.
        mgr.mSumLetty.clear();
        assertEquals(0, darkPixels(pad));
        mgr.onRoomMessage(true, "peer2###_SharpsChange_0_1", "SharpsChange", SharePadMgr.toJson(sent).toString(), "peer2", false);
        TL_PadAction received = mgr.mSumLetty.get("0-1").get(0);
        assertEquals("peer2", received.fromID);
        assertTrue(darkPixels(pad) > 0);
    }
}
