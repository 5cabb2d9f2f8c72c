package com.zalnotra.weplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one tile of a sprite sheet (seek previews): the sheet is cut into tiles of the sprite
 * size, row by row, and the tile at the current position is drawn.
 */
public class SpriteImageView extends AppCompatImageView {

    private int mPosition = -1;
    private int mSpriteWidth;
    private int mSpriteHeight;

    public SpriteImageView(Context context) {
        super(context);
    }

    public SpriteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpriteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setSpriteSize(int width, int height) {
        mSpriteWidth = width;
        mSpriteHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || mPosition < 0 || mSpriteWidth <= 0 || mSpriteHeight <= 0
                || drawable.getIntrinsicWidth() < mSpriteWidth) {
            super.onDraw(canvas);
            return;
        }
        int columns = drawable.getIntrinsicWidth() / mSpriteWidth;
        int left = (mPosition % columns) * mSpriteWidth;
        int top = (mPosition / columns) * mSpriteHeight;
        canvas.save();
        // Scales the tile to the view and moves the sheet so the tile sits at the origin.
        canvas.scale(getWidth() / (float) mSpriteWidth, getHeight() / (float) mSpriteHeight);
        canvas.clipRect(0, 0, mSpriteWidth, mSpriteHeight);
        canvas.translate(-left, -top);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
