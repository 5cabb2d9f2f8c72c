package com.zalnotra.utils.bgzoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pinch zoom and drag of the board. The touch layer (TouchEventRelativeLayout) hands its
 * two-finger gestures, and every gesture while zoomed, to this binder, which scales and moves the
 * target view (the board's picture) inside the layer. Scroll positions are shares of how far the
 * zoomed board can move each way (-1 to 1), the form the WhiteBoardZoomAndScroll message carries.
 */
public class GestureViewBinder {

    /** Told of each zoom step (isRelease on the gesture's end) and of each drag. */
    public interface OnScaleScrollListener {
        void onScale(float zoom, boolean isRelease);

        void onScroll();
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ViewGroup group;
    private final View target;
    private final ScaleGestureDetector scaleDetector;
    private OnScaleScrollListener listener;
    private boolean isFullGroup;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private GestureViewBinder(Context context, ViewGroup group, View target) {
        this.group = group;
        this.target = target;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                if (listener != null) {
                    listener.onScale(scale, false);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScale(scale, true);
                }
            }
        });
        group.setOnTouchListener(this::onTouch);
    }

    public static GestureViewBinder bind(Context context, ViewGroup group, View target) {
        return new GestureViewBinder(context, group, target);
    }

    private boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && event.getPointerCount() == 1 && scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                    if (listener != null) {
                        listener.onScroll();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public void setListener(OnScaleScrollListener listener) {
        this.listener = listener;
    }

    /** The target fills the layer, so its moves are bounded by the layer's size. */
    public void setFullGroup(boolean isFullGroup) {
        this.isFullGroup = isFullGroup;
    }

    public float getScale() {
        return scale;
    }

    /** Sets the zoom (1 to 3) and keeps the board inside its bounds. */
    public void setScale(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        target.setScaleX(scale);
        target.setScaleY(scale);
        moveBy(0, 0);
    }

    public float getScrollPercentX() {
        float max = maxX();
        return max > 0 ? target.getTranslationX() / max : 0;
    }

    public float getScrollPercentY() {
        float max = maxY();
        return max > 0 ? target.getTranslationY() / max : 0;
    }

    /** Applies the teacher's zoom and scroll shares. */
    public void remoteWhiteBoardZoomAndScroll(float zoom, float scrollPercentX, float scrollPercentY) {
        setScale(zoom);
        target.setTranslationX(clamp(scrollPercentX) * maxX());
        target.setTranslationY(clamp(scrollPercentY) * maxY());
    }

    /** Back to the centre, keeping the zoom. */
    public void resetTranslationXY() {
        target.setTranslationX(0);
        target.setTranslationY(0);
    }

    private void moveBy(float dx, float dy) {
        float maxX = maxX();
        float maxY = maxY();
        target.setTranslationX(Math.max(-maxX, Math.min(maxX, target.getTranslationX() + dx)));
        target.setTranslationY(Math.max(-maxY, Math.min(maxY, target.getTranslationY() + dy)));
    }

    private float maxX() {
        int width = isFullGroup ? group.getWidth() : target.getWidth();
        return (scale - 1) * width / 2f;
    }

    private float maxY() {
        int height = isFullGroup ? group.getHeight() : target.getHeight();
        return (scale - 1) * height / 2f;
    }

    private static float clamp(float value) {
        return Float.isNaN(value) ? 0 : Math.max(-1f, Math.min(1f, value));
    }
}
