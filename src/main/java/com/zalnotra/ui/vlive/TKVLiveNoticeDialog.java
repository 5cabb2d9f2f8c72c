/*
 * A bottom-anchored announcement dialog whose text scrolls inside its own view. The constructor
 * inflates the layout, looks up the views and wires the close icon and the confirm button, and
 * both of them only dismiss the dialog. setNoticeContent fills the text and resets the scroll to
 * the top, so a reused dialog does not open part-way down an earlier notice.
 */
package com.zalnotra.ui.vlive;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * 公告弹框
 */
public class TKVLiveNoticeDialog extends Dialog {

    private final Context mContext;
    private View mView;
    private TextView noticeContentTv;
    private String mContent;
    private TextView noticeBtn;
    private ImageView noticeCloseIv;

    public TKVLiveNoticeDialog(Context context) {
        this(context, R.style.TKLiveFormDialog);
    }

    /**
     * mView must be inflated by initWindowView before initView can look up its children, and
     * initListener needs those views.
     */
    public TKVLiveNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initWindowView();
        initView();
        initData();
        initListener();
    }

    private void initData() {
    }

    private void initListener() {
        noticeCloseIv.setOnClickListener(v -> dismissOnClose(v));
        noticeBtn.setOnClickListener(v -> dismissOnConfirm(v));
    }

    private void initView() {
        noticeCloseIv = mView.findViewById(R.id.noticeCloseIv);
        noticeContentTv = mView.findViewById(R.id.noticeContent);
        // This lets the TextView scroll by touch when the notice is longer than its visible
        // height.
        noticeContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        noticeBtn = mView.findViewById(R.id.noticeBtn);
    }

    private void initWindowView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_v_live_notice, null);
        setContentView(this.mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //此处可以设置dialog显示的位置
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // The window slides in from the bottom and cannot be closed by tapping outside, so only
        // the two buttons close it.
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        //设置点击外部不能取消
        setCanceledOnTouchOutside(false);
    }


    public void dismissOnClose(View view) {
        dismiss();
    }

    /**
     * Confirm behaves the same as close; there are two handlers so each button has its own entry
     * point.
     */
    public void dismissOnConfirm(View view) {
        dismiss();
    }

    public void setNoticeContent(String announcementContent) {
        mContent = announcementContent;
        noticeContentTv.setText(announcementContent);
        // The scroll resets after the text changes; otherwise the offset from a previous, longer
        // notice would remain.
        noticeContentTv.scrollTo(0, 0);
    }

}
