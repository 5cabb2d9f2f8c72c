/*
 * Adds nothing to Chronometer; its two-argument constructor lets a layout file inflate it.
 */
package com.talmeno.viewUi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/** The answer card's elapsed-time counter. */
public class TimerChronometer extends Chronometer {

    public TimerChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
