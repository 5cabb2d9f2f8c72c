package com.zendavo.chinese.mvp.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch so it does not reach the views beneath the fragment. */
public final class TouchConsumer implements View.OnTouchListener {
  /**
   * Returns true for every event, so all touches count as handled.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return true;
  }
}
