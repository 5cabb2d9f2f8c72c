/*
 * Base for dialog fragments whose subclasses supply only a layout id, a setup step and a
 * full-screen choice, since the lifecycle methods here are final. The framework calls onCreate,
 * which picks the dialog style, then onCreateView, which inflates the layout, binds views with
 * ButterKnife and runs initData, then onActivityCreated, which applies the stored cancel flags,
 * clears the window background and hides the system bars. onDestroyView releases the bindings, and
 * onDismiss forwards to the listener given to setDismissListener.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavo.chinese.R;

public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * Holds the bindings made in onCreateView; onDestroyView sets it to null so a later destroy
     * does not unbind a second time.
     */
    public Unbinder unbinder;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract boolean isFullScreen();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the dialog attaches the returned view itself;
        // initData runs after binding so it can use the bound views.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /*隐藏状态栏和导航栏*/
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // ButterKnife returns Unbinder.EMPTY when it has nothing to bind, so that case has nothing
        // to release.
        if (unbinder != null && unbinder != Unbinder.EMPTY)
        {
            unbinder.unbind();
        }
        this.unbinder = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (dismissListener != null)
        {
            this.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public final void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
    }

    public final void showDialog(FragmentManager fragmentManager)
    {
        // Skips the add while already added; the add is committed now, so a second call made
        // right after sees it added and the same fragment is not added twice.
        if (!isAdded())
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, this.getTag());
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate; either
        // style is combined with STYLE_NO_TITLE.
        int style = isFullScreen() ? R.style.fmStyle : R.style.default_dialog_noFrame;
        this.setStyle(DialogFragment.STYLE_NO_TITLE, style);
    }

}
