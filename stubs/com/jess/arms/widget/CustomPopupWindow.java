/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow set up by a builder; its listener fills the content view. */
public class CustomPopupWindow extends PopupWindow {
    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    private CustomPopupWindow(Builder builder) {
        super(builder.contentView,
                builder.isWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.isWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(builder.isFocus);
        setOutsideTouchable(builder.isOutsideTouch);
        setBackgroundDrawable(builder.backgroundDrawable);
        // MVPArms' build throws IllegalStateException when no CustomPopupWindowListener is set.
        // This stub accepts a missing listener and just skips the call.
        if (builder.listener != null) builder.listener.initPopupView(builder.contentView);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static View inflateView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static final class Builder {
        private View contentView;
        private boolean isWrap;
        private boolean isFocus = true;
        private boolean isOutsideTouch = true;
        private Drawable backgroundDrawable = new ColorDrawable(0x00000000);
        private CustomPopupWindowListener listener;

        private Builder() {
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder isWrap(boolean isWrap) {
            this.isWrap = isWrap;
            return this;
        }

        public Builder isFocus(boolean isFocus) {
            this.isFocus = isFocus;
            return this;
        }

        public Builder isOutsideTouch(boolean isOutsideTouch) {
            this.isOutsideTouch = isOutsideTouch;
            return this;
        }

        public Builder backgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder customListener(CustomPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomPopupWindow build() {
            if (contentView == null) throw new IllegalStateException("contentView is required");
            return new CustomPopupWindow(this);
        }
    }
}
