package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * The teacher's note panel for the current courseware page: the note text (tv_formdata_name) and,
 * when the page carries a form, the form row (llyt_formdata).
 */
public class PptRemarkView extends LinearLayout {

    public TextView tv_formdata_name;
    public View llyt_formdata;

    public PptRemarkView(Context context) {
        this(context, null);
    }

    public PptRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_ppt_remark, this, true);
        tv_formdata_name = findViewById(R.id.tv_formdata_name);
        llyt_formdata = findViewById(R.id.llyt_formdata);
    }

    /** Back to its place and hidden until a page with a note shows it. */
    public void setDefaultLayout() {
        setTranslationX(0);
        setTranslationY(0);
        scrollTo(0, 0);
        llyt_formdata.setVisibility(GONE);
        setVisibility(GONE);
    }
}
