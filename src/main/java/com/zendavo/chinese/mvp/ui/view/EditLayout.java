/*
 * A compound input field that inflates its child views into itself: an EditText with a clear
 * button, a show/hide toggle, an optional left icon, a verify label and a name label. Text-change
 * and editor-action events from the EditText come back to this class, which updates the clear
 * button and forwards them to one optional OnEditClickListener. The constructor runs initView, so
 * every child reference is set before any public setter runs. Most setters simply forward to one
 * child view.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavo.chinese.R;

public class EditLayout extends ConstraintLayout implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener {

    private EditText et;
    private ImageView ivClear;
    private ImageView ivVisible;
    private TextView tvVerify;
    private TextView tvName;
    private ImageView ivIcon;
    /**
     * The single callback target, replaced by each setOnEditClickListener call; while null, text
     * edits only toggle the clear button and editor actions return false.
     */
    OnEditClickListener onEditClickListener;

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // Attributes are read and the TypedArray is recycled before inflating; iconLeft may be
        // absent, giving a null drawable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditLayout);
        boolean isHasIconLeft = ta.getBoolean(R.styleable.EditLayout_isHasIconLeft, false);
        Drawable icon = ta.getDrawable(R.styleable.EditLayout_iconLeft);
        String hint = ta.getString(R.styleable.EditLayout_hint);
        ta.recycle();

        // Passing this as root attaches the layout's children directly to this ConstraintLayout,
        // so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit, this);
        et = view.findViewById(R.id.et);
        // The layout's own hint is replaced only when the attribute gives non-empty text.
        if (!TextUtils.isEmpty(hint)) {
            et.setHint(hint);
        }
        ivIcon = view.findViewById(R.id.iv_icon);
        ivIcon.setImageDrawable(icon);
        ivIcon.setVisibility(isHasIconLeft ? VISIBLE : GONE);

        ivClear = view.findViewById(R.id.iv_clear);
        ivVisible = view.findViewById(R.id.iv_visible);
        tvVerify = view.findViewById(R.id.tv_verify);
        tvName = view.findViewById(R.id.tv_name);

        et.addTextChangedListener(this);
        et.setOnEditorActionListener(this);
        ivClear.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        ivVisible.setOnClickListener(this);
        ivVisible.setImageResource(R.drawable.ic_visible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                setEtText("");
                break;
            case R.id.iv_visible:
                // toggle between showing and masking the entered text
                TransformationMethod method = et.getTransformationMethod();
                // Checked by identity against the singleton, so any other method, including none,
                // counts as hidden and the first tap switches to showing the text with the
                // ic_invisible image.
                if (HideReturnsTransformationMethod.getInstance() == method) {
                    ivVisible.setImageResource(R.drawable.ic_visible);
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivVisible.setImageResource(R.drawable.ic_invisible);
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Focuses the field and puts the cursor after the last character once the
                // transformation has changed.
                setSelection(et.getText().length());
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This callback sees the old text; the visibility that remains after an edit is set by
        // afterTextChanged, which runs last of the three.
        ivClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after onTextChanged2 for the same edit, so listeners get onTextChanged2 first and
        // then onTextAfterChanged.
        ivClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        if (onEditClickListener != null) onEditClickListener.onTextAfterChanged();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ivClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        if (onEditClickListener != null) onEditClickListener.onTextChanged2();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (onEditClickListener == null) return false;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onEditClickListener.onDoneAction();
            return true;
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            onEditClickListener.onNextAction();
            return true;
        }
        return false;
    }

    /**
     * Only the two text callbacks must be implemented; the action callbacks default to doing
     * nothing.
     */
    public interface OnEditClickListener {
        default void onNextAction() {

        }

        default void onDoneAction() {

        }

        void onTextAfterChanged();

        void onTextChanged2();
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public String getText() {
        return et.getText().toString();
    }

    /**
     * The index must lie between 0 and the text length, or EditText.setSelection throws
     * IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        et.setFocusable(true);
        et.requestFocus();
        et.setSelection(index);
    }

    public void setInputType(int type) {
        et.setInputType(type);
    }

    /**
     * Values are in pixels, and the icon's existing LayoutParams object is changed and then set
     * back on it.
     */
    public void setIconSize(int width, int height) {
        ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        ivIcon.setLayoutParams(params);
    }

    public void setIconOnClickListener(OnClickListener onClickListener) {
        ivIcon.setOnClickListener(onClickListener);
    }

    public void setIvVisible(int visibility) {
        ivVisible.setVisibility(visibility);
    }

    public void setAction(int imeOption) {
        et.setImeOptions(imeOption);
    }

    /**
     * Unlike setEtText, this neither focuses the field nor moves the cursor.
     */
    public void setText(CharSequence text) {
        et.setText(text);
    }

    /**
     * Focuses and moves the cursor to the end, so "abc" ends with selection 3; null becomes index
     * 0. The clear button uses this with "", which hides itself through the watcher callbacks.
     */
    public void setEtText(CharSequence text) {
        et.setText(text);
        setSelection(text == null ? 0 : text.length());
    }

    public void setIconVisible(int visibility) {
        ivIcon.setVisibility(visibility);
    }

    public void setVerifyText(CharSequence text) {
        tvVerify.setText(text);
    }

    public void setVerifyVisible(int visibility) {
        tvVerify.setVisibility(visibility);
    }

    public void setVerifyColor(int color) {
        tvVerify.setTextColor(color);
    }

    /**
     * Calling setOnClickListener makes a view clickable again, so call this after the listener is
     * set.
     */
    public void setVerifyClickable(boolean clickable) {
        tvVerify.setClickable(clickable);
    }

    public void setNameText(CharSequence text) {
        tvName.setText(text);
    }

    public void setNameVisible(int visibility) {
        tvName.setVisibility(visibility);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setHint(int hint) {
        et.setHint(hint);
    }

    public void setLeftIcon(int res) {
        ivIcon.setImageResource(res);
    }

    public void setFilters(InputFilter[] inputFilters) {
        et.setFilters(inputFilters);
    }

    public void setTvNameClickListener(OnClickListener onClickListener) {
        tvName.setOnClickListener(onClickListener);
    }

}
