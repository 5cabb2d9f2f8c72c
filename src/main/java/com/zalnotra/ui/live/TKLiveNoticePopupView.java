/*
 * Shows a notice text in a popup with a button that dismisses it, anchored beneath a target view.
 * The constructor inflates and scales the layout, wires the text and button, then sets up the
 * window, so the views exist before any other call. setNoticeContent fills the text, and show
 * positions the popup once the target has been laid out. For users matching
 * mySelf_isPatrolAndParent, both the arrow margin and the horizontal offset are shifted.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.TKUserUtil;

import org.jetbrains.annotations.NotNull;

public class TKLiveNoticePopupView extends PopupWindow {

    private View mView;
    private Context mContext;
    private String mContent;
    TextView mNoticeBtn;
    TextView mContentTv;

    public TKLiveNoticePopupView(Context context) {
        super(context);
        mContext = context;
        initView();
        initWindowView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_notice, null);
        ScreenScale.scaleView(mView);
        mContentTv = mView.findViewById(R.id.tv_live_notice_content);
        // Lets notice text longer than the visible box scroll inside the TextView.
        mContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoticeBtn = mView.findViewById(R.id.tv_live_notice_btn);
        mNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView imageView = mView.findViewById(R.id.iv_arrow_live_notice_content);
        //巡课
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Moves the arrow right by half the scaled 380 width. This pairs with the extra
            // quarter offset added in show for the same role.
            layoutParams.leftMargin = ScreenScale.getScaleValueByWidth(mContext,380) / 2;
        }
    }

    private void initWindowView() {
        setContentView(mView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // With clipping off, the popup may extend past the screen edges instead of being pushed
        // inside them.
        setClippingEnabled(false);
    }

    public void setNoticeContent(@NotNull String content) {
        mContent = content;
        mContentTv.setText(mContent);
        // Content shorter than eight lines is scrolled back to the top, so a scroll offset left
        // over from earlier, longer text does not hide it.
        if (mContentTv.getLineCount() < 8) {
            mContentTv.scrollTo(0, 0);
        }
    }

    public void show(final View targetView) {
        // Posting defers the work until the target has been measured, so getWidth returns its real
        // width rather than zero.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                // Centers the popup on the target. For example, if the scaled width is 380 and the
                // target is 100 wide, offset = 190 - 50 = 140. The patrol case adds 95, giving
                // 235.
                int offset = ScreenScale.getScaleValueByWidth(mContext, 380) / 2 - targetView.getWidth() / 2;
                //巡课
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    offset += ScreenScale.getScaleValueByWidth(mContext, 380) / 4;
                }
                // Repeated show calls do not open a second window.
                if (!isShowing()) {
                    // The negative x offset shifts the popup left by the offset. The negative y
                    // offset raises it 8dp so it overlaps the target.
                    showAsDropDown(targetView, -offset, -KeyBoardUtil.dp2px(mContext, 8), Gravity.CENTER);
                }
            }
        });
    }
}
