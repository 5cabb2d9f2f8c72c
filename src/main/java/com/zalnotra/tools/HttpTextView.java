package com.zalnotra.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A chat text view whose web addresses are links the user can open. */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text (emoji spans kept) with its web addresses linked. */
    public void setUrlText(SpannableStringBuilder text) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
