package com.zalnotra.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a chat message. setUrlText shows the message with its web addresses as links that
 * open on a tap (setText shows them as plain text, for users not allowed to send links).
 */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrlText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
