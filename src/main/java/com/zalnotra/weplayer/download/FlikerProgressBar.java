/*
 * Draws a rounded download progress bar: a border in the state colour, a fill with a sliding
 * highlight, and a centred status label that turns white where the fill covers it. The fill is
 * painted into the offscreen pgBitmap, which onDraw then draws through a BitmapShader. A worker
 * thread in run() moves the highlight and posts redraws. setStop, onAttachedToWindow, initPgBimap
 * and reset start threads, while setStop and onDetachedFromWindow interrupt them.
 */
package com.zalnotra.weplayer.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.R;

public class FlikerProgressBar extends View implements Runnable {
    // 画背景矩形
    private Paint bgPaint;
    private RectF bgRectf;
    // 边框宽度
    private int borderWidth;
    BitmapShader bitmapShader;
    /**
     * Left x of the flicker image inside pgBitmap. It starts at minus the image width, so the
     * image enters from off the left edge, and run() advances it.
     */
    private float flickerLeft;
    private Bitmap flikerBitmap;
    private int loadingColor;

    private Bitmap pgBitmap;
    // 画进度条
    private Canvas pgCanvas;
    private Paint pgPaint;
    private float progress;
    private int progressColor;
    private String progressText;
    private int radius;
    private Rect textRect;
    private int textSize;
    private Paint textPaint;
    private Thread thread;
    private int stopColor;
    private boolean isStop;
    private boolean isFinish;
    /**
     * SRC_ATOP paints the flicker only over pixels already drawn in pgBitmap, that is, over the
     * filled part.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    // 默认高度
    private int DEFAULT_HEIGHT_DP = 35;
    // 进度最大值
    private float maxProgress = 100;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttrs(attributeSet);
    }

    private int dp2px(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void drawBackGround(Canvas canvas) {
        bgPaint.setColor(progressColor);
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    private void drawColorProgressText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        // Reuses the textRect and progressText filled in by drawProgressText, so onDraw must call
        // that first.
        int width = textRect.width();
        int height = textRect.height();
        // Integer division of the text's free space centres it horizontally, rounded down to a
        // whole pixel.
        float width2 = (getMeasuredWidth() - width) / 2;
        // drawText takes the baseline, so adding the text height centres the text vertically: a 70
        // px bar and 22 px text put the baseline at 46.
        float height2 = (getMeasuredHeight() + height) / 2;
        // This is the pixel position of the fill's right edge; for example, 40% of 400 px is 160.
        float measuredWidth = (progress / maxProgress) * getMeasuredWidth();
        if (measuredWidth <= width2) {
            return;
        }
        canvas.save();
        // The white copy is clipped from the text's left edge to the fill edge, capped at 1.1 text
        // widths, so only the covered part of the label overdraws the coloured one.
        canvas.clipRect(width2, 0.0f, Math.min(measuredWidth, (width * 1.1f) + width2), getMeasuredHeight());
        canvas.drawText(progressText, width2, height2, textPaint);
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        float measuredWidth = (progress / maxProgress) * getMeasuredWidth();
        pgCanvas.save();
        pgCanvas.clipRect(0.0f, 0.0f, measuredWidth, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();
        // While the bar is stopped the flicker is not drawn, so the fill shows flat.
        if (!isStop) {
            pgPaint.setXfermode(xfermode);
            pgCanvas.drawBitmap(flikerBitmap, flickerLeft, 0.0f, pgPaint);
            pgPaint.setXfermode(null);
        }
        // The CLAMP shader maps pgBitmap onto the rounded rectangle, which gives the fill rounded
        // corners.
        bitmapShader =
                new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        // rx ,ry表示 x与y 两个方向上用来确定椭圆的弧度
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(progressColor);
        String progressText = getProgressText();
        this.progressText = progressText;
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        int width = textRect.width();
        int height = textRect.height();
        float width2 = (getMeasuredWidth() - width) / 2;
        float height2 = (getMeasuredHeight() + height) / 2;
        canvas.drawText(this.progressText, width2, height2, textPaint);
    }

    private String getProgressText() {
        if (isFinish) {
            return "下载完成";
        }
        if (isStop) {
            return "继续";
        }
        return "下载中" + progress + "%";
    }

    public void finishLoad() {
        // isFinish is set before setStop, so the redraw that setStop requests already shows the
        // finished label in the stop colour.
        this.isFinish = true;
        this.setStop(true);
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Runs once from onMeasure, because the rectangle and bitmap sizes come from the measured
     * dimensions. It ends by starting the flicker thread.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textRect = new Rect();
        bgRectf = new RectF(
                borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
        progressColor = isStop ? stopColor : loadingColor;
        flikerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.flicker);
        flickerLeft = -flikerBitmap.getWidth();
        initPgBimap();
    }

    private void initAttrs(AttributeSet attributeSet) {
        textSize = 30;
        loadingColor = Color.parseColor("#40c4ff");
        stopColor = Color.parseColor("#ff9800");
        radius = 20;
        borderWidth = 1;
    }

    private void initPgBimap() {
        // createBitmap rejects sizes that are not positive, so the measured width and height must
        // exceed borderWidth.
        pgBitmap = Bitmap.createBitmap(
                getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);
        // A thread starts on every call, but its loop exits at once if isStop is already true.
        thread = new Thread(this);
        thread.start();
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public boolean isStop() {
        return this.isStop;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation after reattachment, since detaching interrupted it, but only once
        // init has run and the bar is not stopped.
        if (pgBitmap != null && !isStop) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thread != null) {
            thread.interrupt();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h_measureSpec = MeasureSpec.getSize(widthMeasureSpec);
        int v_measureSpec = MeasureSpec.getMode(heightMeasureSpec);
        int v_measure = MeasureSpec.getSize(heightMeasureSpec);
        switch (v_measureSpec) {
            case MeasureSpec.AT_MOST:
                // An AT_MOST height becomes 35 dp, for example 70 px at density 2.
                v_measure = dp2px(DEFAULT_HEIGHT_DP);
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                v_measure = 0;
                break;
        }
        setMeasuredDimension(h_measureSpec, v_measure);
        // Only the first measure builds the paints and bitmaps; later size changes keep the old
        // ones.
        if (pgBitmap == null) {
            init();
        }
    }

    public void reset() {
        // Stopping first interrupts the running thread. The flags are then cleared, and
        // initPgBimap starts a fresh thread with a new blank bitmap.
        setStop(true);
        progress = 0.0f;
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        progressText = "";
        flickerLeft = -flikerBitmap.getWidth();
        initPgBimap();
    }

    @Override
    public void run() {
        int width = flikerBitmap.getWidth();
        try {
            // The loop ends when the bar is stopped or interrupted; an interrupt during sleep
            // lands in the catch and also ends it.
            while (!isStop && !thread.isInterrupted()) {
                flickerLeft = flickerLeft + dp2px(5);
                // Wraps back once the flicker's left edge passes the fill edge: at 50% of 400 px,
                // it restarts after reaching 200.
                if (flickerLeft >= (progress / maxProgress) * getMeasuredWidth()) {
                    flickerLeft = -width;
                }
                // Uses postInvalidate because this runs off the UI thread.
                postInvalidate();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setProgress(float progress) {
        // Calls are ignored while the bar is stopped, including after finishLoad.
        if (isStop) {
            return;
        }
        // Anything at or above 100 is clamped to 100 and finishes the load.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
            finishLoad();
        }
        invalidate();
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
        if (isStop) {
            progressColor = stopColor;
            if (this.thread != null) {
                thread.interrupt();
            }
        } else {
            progressColor = loadingColor;
            this.thread = new Thread(this);
            thread.start();
        }
        invalidate();
    }

    public void toggle() {
        if (isFinish) {
            return;
        }
        setStop(!isStop);
    }
}
