package com.zendavo.chinese.mvp.ui.view;

import android.text.style.ClickableSpan;

/**
 * A tappable span of text; subclasses say what a tap does.
 */
public abstract class SpanClickListener extends ClickableSpan {
}
