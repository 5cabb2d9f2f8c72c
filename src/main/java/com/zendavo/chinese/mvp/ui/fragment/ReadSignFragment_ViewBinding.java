/*
 * Wires the fragment's view fields and the upload button's click handler, then undoes that wiring.
 * The constructor looks up each view by id in the inflated layout and assigns it to the fragment's
 * public fields; a missing view or a wrong type throws. The upload button gets a debouncing
 * listener that forwards clicks to onClick. unbind nulls those fields and detaches the listener;
 * calling it twice throws.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReadSignFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fields; null once the bindings are cleared.
     */
    public ReadSignFragment target;

    /**
     * Held only so unbind can detach the click listener.
     */
    public View uploadView;

    @UiThread
    public ReadSignFragment_ViewBinding(ReadSignFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the view is absent or of
        // another type.
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_titleText, "field 'tvTitleText'", TextView.class);
        target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
        target.rvUpload = Utils.findRequiredViewAsType(source, R.id.rv_upload, "field 'rvUpload'", RecyclerView.class);
        target.groupUpload = Utils.findRequiredViewAsType(source, R.id.group_upload, "field 'groupUpload'", Group.class);
        target.groupSign = Utils.findRequiredViewAsType(source, R.id.group_sign, "field 'groupSign'", Group.class);
        target.rivUserIcon = Utils.findRequiredViewAsType(source, R.id.riv_user_icon, "field 'rivUserIcon'", RoundedImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
        uploadView = view;
        // Suppresses rapid repeated clicks before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadSignFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // Cleared first so any later unbind call fails fast.
        this.target = null;

        target.tvTitleText = null;
        target.rvSign = null;
        target.rvUpload = null;
        target.groupUpload = null;
        target.groupSign = null;
        target.rivUserIcon = null;
        target.tvUserName = null;

        // Detaching the listener stops it from holding the fragment after unbinding.
        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
