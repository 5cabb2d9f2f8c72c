/*
 * A FrameLayout that inflates a text field and a counter, caps the field at 50 characters and
 * shows the current length as "n/50". Each of the three constructors stores the context and calls
 * setContentView, which attaches this view as the field's TextWatcher.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.TKToast;

public class TKCustomEditText extends FrameLayout implements TextWatcher {
    private EditText tk_edt_input_desc;
    private Context context;
    private View view;
    private TextView tk_tv_number;

    public TKCustomEditText(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    public TKCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView();
    }

    public TKCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setContentView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change that takes the total length over 50, typed or pasted, cuts the input back to
        // its first 50 characters.
        if (s != null && s.length() > 50){
            TKToast.showToast(context,"字符长度定为50，超出后则不支持输");
            // Setting the text here re-enters the watcher callbacks, but the new text is exactly
            // 50 characters, so the cut runs only once.
            tk_edt_input_desc.setText(s.subSequence(0,50));
            // Puts the cursor after the last kept character.
            tk_edt_input_desc.setSelection(50);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's current length, so after a cut the counter shows "50/50".
        tk_tv_number.setText(tk_edt_input_desc.length()+"/50");
    }

    public void setContentView() {
        // Inflates with this as the parent, so the layout is attached to the FrameLayout directly.
        view = LayoutInflater.from(context).inflate(R.layout.tk_custom_edittext_layout, this);
        tk_edt_input_desc = (EditText) view.findViewById(R.id.tk_edt_input_desc);
        tk_tv_number = (TextView) view.findViewById(R.id.tk_tv_number);
        tk_edt_input_desc.addTextChangedListener(this);

    }
}
