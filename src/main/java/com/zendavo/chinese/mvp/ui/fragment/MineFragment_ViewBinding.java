/*
 * Binds MineFragment to its layout. The header image, name, phone and menu list are found and
 * assigned by type. The user-detail area and the sign-out text get listeners that forward clicks
 * to MineFragment.onClick. unbind nulls those fields and detaches both listeners, and it throws if
 * the bindings were already cleared.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
    public MineFragment target;

    public View viewUserDetail;
    public View viewExit;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_user_header, "field 'rivHeader'",
                RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
        // cl_user_detail and tv_sign_out have no fields on the fragment. They are kept here only
        // so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.cl_user_detail, "method 'onClick'");
        viewUserDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'onClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivHeader = null;
        target.tvName = null;
        target.tvPhone = null;
        target.rvMenu = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the cleared fragment.
        viewUserDetail.setOnClickListener(null);
        viewUserDetail = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
    }
}
