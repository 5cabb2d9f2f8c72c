/*
 * Shows a delete and rename menu as a dialog fragment, using one lazily created instance for the
 * whole process through double-checked locking on a volatile field. onCreate applies a no-title
 * style and onCreateView inflates and scales the layout, finding the two text views without adding
 * any listeners. Showing first removes the instance from the given manager, and dismissing always
 * allows state loss.
 */
package com.zalnotra.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;

public class DelAndRenameDialog extends DialogFragment {
    private static volatile DelAndRenameDialog mInstance;
    private View view;
    private TextView tk_tv_course_delect;
    private TextView tk_tv_course_rename;

    public static DelAndRenameDialog getInstance() {
        if (mInstance == null) {
            synchronized (DelAndRenameDialog.class) {
                if (mInstance == null) {
                    mInstance = new DelAndRenameDialog();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void dismiss() {
        // Dismissal always goes through dismissAllowingStateLoss, so it does not throw when called
        // after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_AlertDialog); // Dialog样式
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_del_rename, container, false);
        ScreenScale.scaleView(view, "DelAndRenameDialog" + view.getId());

        tk_tv_course_delect = view.findViewById(R.id.tk_tv_course_delect);
        tk_tv_course_rename = view.findViewById(R.id.tk_tv_course_rename);
        return view;
    }


    /**
     * Removes the fragment in its own transaction before showing it. Any exception from either
     * step is printed and swallowed, so a failed show leaves the dialog hidden instead of
     * crashing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
