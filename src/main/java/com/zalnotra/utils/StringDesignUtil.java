package com.zalnotra.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds styled text. */
public class StringDesignUtil {

    /** Colours the characters from start (inclusive) to end (exclusive) of text; a range outside the text leaves it plain. */
    public static SpannableStringBuilder getSpannableStringBuilder(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (start >= 0 && start < end && end <= builder.length()) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
