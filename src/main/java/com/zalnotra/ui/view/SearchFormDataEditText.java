package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The questionnaire lists' search field (the search runs from its editor action). */
public class SearchFormDataEditText extends AppCompatEditText {

    public SearchFormDataEditText(Context context) {
        super(context);
    }

    public SearchFormDataEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
