/*
 * Shows a modal prompt with an optional title, a message and one or two buttons whose texts are
 * string resource ids. Each static factory writes those ids, and optionally a literal message,
 * into the arguments bundle. resolveBundle copies them into fields, and initData pushes them into
 * the views that initView found, so initData needs both to have run first. A button tap reports to
 * an optional listener and then closes the dialog, while back presses and outside taps do not
 * close it.
 */
package com.zalnotra.ui.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

/**
 * @功能描述 通用的单个/两个选项的对话框
 */
public class TKCommonDialog extends BaseFragmentDialog {


    /**
     * These start at -1, but resolveBundle replaces each one with 0 when its key is absent. The >0
     * checks in initData treat both values as "not given".
     */
    private int title = -1;
    private int content = -1;
    private int cancle = -1;
    private int ensure = -1;
    private String stringContent;
    private OnClickListener listener;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvEnsure;

    /**
     * Two-button variant with no title. title resolves to 0, so initData hides the title view.
     */
    public static TKCommonDialog newInstance(@StringRes int content,
                                             @StringRes int cancle,
                                             @StringRes int ensure){
        Bundle args = new Bundle();
        args.putInt("content", content);
        args.putInt("ensure", ensure);
        args.putInt("cancle", cancle);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static TKCommonDialog newInstance(@StringRes int title,
                                             @StringRes int content,
                                             @StringRes int cancle,
                                             @StringRes int ensure){
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("content", content);
        args.putInt("ensure", ensure);
        args.putInt("cancle", cancle);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Single-action variant with no title and no cancel text, so the cancel view keeps whatever
     * text the layout gives it.
     */
    public static TKCommonDialog newInstance( @StringRes int content,
                                             @StringRes int ensure){
        Bundle args = new Bundle();
        args.putInt("content", content);
        args.putInt("ensure", ensure);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Takes a literal message instead of a resource id. No button texts are supplied, so both
     * buttons keep their layout text.
     */
    public static TKCommonDialog newInstance(@StringRes int title, String content){
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("stringContent", content);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static TKCommonDialog newInstance(@StringRes int title, String content, @StringRes int ensure){
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("stringContent", content);
        args.putInt("ensure", ensure);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static TKCommonDialog newInstance(@StringRes int title, String content,
                                             @StringRes int cancle,
                                             @StringRes int ensure){
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("stringContent", content);
        args.putInt("ensure", ensure);
        args.putInt("cancle", cancle);
        TKCommonDialog dialog = new TKCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public TKCommonDialog() {
        super();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_tk_common;
    }

    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tk_tv_title);
        tvContent = view.findViewById(R.id.tk_tv_content);
        tvCancle = view.findViewById(R.id.tk_tv_cancle);
        tvEnsure = view.findViewById(R.id.tk_tv_ensure);
        bindViewClickListener(R.id.tk_tv_cancle);
        bindViewClickListener(R.id.tk_tv_ensure);

        ConstraintLayout cl_parent = view.findViewById(R.id.cl_parent);
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        int ro = getResources().getConfiguration().orientation;
        constraintSet.clone(cl_parent);
        // content width as a fraction of the parent: narrower on tablets and in landscape
        constraintSet.getConstraint(R.id.cl_content).layout.widthPercent
                = (Tools.isPad(mContext)||ro== Configuration.ORIENTATION_LANDSCAPE)
                ?0.4f:0.8f;

        // applyTo writes the edited clone back onto the layout. Edits to the clone alone change
        // nothing on screen.
        constraintSet.applyTo(cl_parent);
    }

    @Override
    public void initData() {
        // Together with the next call, this stops back presses and outside taps from closing the
        // dialog, so the buttons are the only way out.
        setCancelable(false);
        if(getDialog()!=null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        if(title>0){
            tvTitle.setText(getString(title));
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        // A content id and stringContent can both be present. stringContent is applied second, so
        // a non-empty literal wins; for newInstance(title, "text", ensure), content is 0 and only
        // the literal shows.
        if(content>0){
            tvContent.setText(getString(content));
        }
        if(!TextUtils.isEmpty(stringContent)){
            tvContent.setText(stringContent);
        }

        // There is no else branch, so an absent cancel or ensure id leaves that view visible with
        // its layout text.
        if(cancle>0){
            tvCancle.setText(getString(cancle));
        }

        if(ensure>0){
            tvEnsure.setText(getString(ensure));
        }
    }

    @Override
    public void resolveBundle(Bundle bundle) {
        // The defaults of 0 and "" mean a missing key never leaves an earlier value behind. The
        // empty string also makes the literal-content check in initData fail.
        title = bundle.getInt("title",0);
        content = bundle.getInt("content",0);
        ensure = bundle.getInt("ensure",0);
        cancle = bundle.getInt("cancle",0);
        stringContent = bundle.getString("stringContent","");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.FullScreenDialog);
    }

    /**
     * The listener is called before dismiss is requested. Clicks from any other view return early
     * and do not close the dialog.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tk_tv_cancle) {
            if(listener!=null) {
                listener.onCancle();
            }
        }else if(view.getId() == R.id.tk_tv_ensure){
            if(listener!=null) {
                listener.onEnsure();
            }
        }else {
            return;
        }
        dismiss();
    }

    /**
     * Unlike the text ids, the listener is not stored in the arguments. A dialog recreated by the
     * framework therefore has no listener until this is called again, and taps then only dismiss.
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * onCancle has an empty default, so callers that only care about confirmation implement
     * onEnsure alone.
     */
    public interface OnClickListener{

        void onEnsure();

        default void onCancle(){}
    }

}
