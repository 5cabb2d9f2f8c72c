package com.zalnotra.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the room's dialogs: a borderless DialogFragment whose layout is getLayoutResId. The
 * arguments go to resolveBundle, the inflated view to initView, then initData runs. The window is
 * placed by gravity with the offsets showX/showY; 0 means centred.
 */
public abstract class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected View contentView;
    protected int gravity = Gravity.CENTER;
    protected int showX;
    protected int showY;

    public abstract int getLayoutResId();

    public abstract void resolveBundle(Bundle bundle);

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resolveBundle(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        contentView = inflater.inflate(getLayoutResId(), container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity == 0 ? Gravity.CENTER : gravity;
        lp.x = showX;
        lp.y = showY;
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /** Shows the dialog unless it is already added; bundle (may be null) becomes its arguments. */
    public void showDialog(FragmentManager manager, Bundle bundle, String tag) {
        if (isAdded()) {
            return;
        }
        if (bundle != null) {
            setArguments(bundle);
        }
        show(manager, tag);
    }

    public void showDialog(FragmentManager manager, String tag) {
        showDialog(manager, null, tag);
    }

    /** Sizes the window to the given fractions of the root view (of the screen when it has no size yet), placed by gravity. */
    public void configViewPercent(int gravity, float widthPercent, float heightPercent, View rootView) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        int width = rootView != null && rootView.getWidth() > 0 ? rootView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = rootView != null && rootView.getHeight() > 0 ? rootView.getHeight() : getResources().getDisplayMetrics().heightPixels;
        this.gravity = gravity;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = (int) (width * widthPercent);
        lp.height = (int) (height * heightPercent);
        window.setAttributes(lp);
    }
}
