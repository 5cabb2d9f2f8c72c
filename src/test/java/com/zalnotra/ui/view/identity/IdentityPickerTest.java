/*
 * Checks that a vertical drag on IdentityPicker settles on a whole item. The picker is measured
 * and laid out with no parent, then given a down, move and up sequence 2.6 item heights upward.
 * Its listener must report the nearer later item.
 */
package com.zalnotra.ui.view.identity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityPickerTest {
    @Test
    public void draggingUpTwoItemsAndAHalfSettlesOnTheNearestLaterItem() {
        IdentityPicker picker = new IdentityPicker(RuntimeEnvironment.getApplication());
        // UNSPECIFIED in both directions lets the picker pick its own size, from which the item
        // height is derived.
        picker.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        // One visible item above and below the selected one: three item heights in all.
        float item = picker.getMeasuredHeight() / 3f;
        // A one-element array lets the lambda store the selection.
        String[] selected = new String[1];
        picker.setOnTimeSelectedListener((day, position) -> selected[0] = day);

        // All three events share one time, so no time passes during the drag.
        long now = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
        // The finger goes from 3 item heights to 0.4, a drag of 2.6 items; settling must round to
        // 3 items, not truncate to 2, which gives "03".
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 3 * item - 2.6f * item, 0));
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 3 * item - 2.6f * item, 0));

        assertEquals("03", selected[0]);
    }
}
