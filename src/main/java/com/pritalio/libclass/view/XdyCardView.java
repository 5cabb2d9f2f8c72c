/*
 * A CardView video tile that inflates its own layout of video container, sound and zoom buttons,
 * mute buttons, name label and audio indicator, and moves or scales itself under touch.
 * onTouchEvent passes events to onTouch only while isUp is set; one finger drags the card when
 * isOpenDrag is set, two fingers pinch-scale it between 1× and 2× when isOpenZoomControl is set,
 * and lifting the finger pushes the card back inside the area given by docX, docY, docW and docH.
 * Drag and snap-back work by replacing its RelativeLayout.LayoutParams, placing the card by left
 * and top margins.
 */
package com.pritalio.libclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.pritalio.libclass.R;

/**
 * 拖拽卡片
 */

public class XdyCardView extends CardView {

    /**
     * Upper scale bound, exclusive: the pinch branch ignores a new scale at or above it.
     */
    public static final float SCALE_MAX = 2f;
    private static final float SCALE_MIN = 1f;
    private int lastX, lastY;
    /**
     * docX, docY, docW and docH give the area the card must end inside when the finger lifts;
     * ACTION_UP compares the card's edges against it.
     */
    public int docY;
    public int docX;
    public int docW;
    public int docH;
    /**
     * Finger spacing from the previous zoom step; each two-finger move scales by the change since
     * this value and then replaces it.
     */
    private double oldDist = 0;
    private double moveDist = 0;
    /**
     * viewW and viewH record the card's layout size at the last accepted zoom step, and ACTION_UP
     * uses them to rebuild the opposite edge when it pushes the card back in. Layout size ignores
     * scale, so these hold the unscaled size.
     */
    public int viewW;
    public int viewH;
    public int lastViewW;
    public int lastViewH;
    /**
     * isOpenDrag enables one-finger drag and isOpenZoomControl enables two-finger zoom; when
     * either is off, the matching move returns false and the card stays as it is.
     */
    public boolean isOpenDrag;
    public boolean isOpenZoomControl;
    private View bottomView;
    private ImageButton mSoundBtn;
    private ImageButton mZoomBtn;
    private ImageButton mUnpulshBtn, mAudioMuteBtn, mVideoMuteBtn;
    private TextView mNameTextView;
    private ImageView mAudioPlayImgView;
    private FrameLayout mVideoParentView;
    float baseValue;
    /**
     * Gate read by onTouchEvent: while false the card handles no touch at all.
     */
    public boolean isUp;

    /**
     * Every constructor ends in the three-argument one, which inflates the card layout, so a card
     * declared in a layout has its child views too.
     */
    public XdyCardView(Context context, AttributeSet attrs) {
        // Passes the cardViewStyle theme attribute as the default style, so theme values for that
        // attribute apply.
        this(context, attrs, R.attr.cardViewStyle);
    }

    public XdyCardView(Context context) {
        this(context, null);
    }

    public XdyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 添加视频容器
        View.inflate(getContext(), R.layout.video_cadrview, this);
        mVideoParentView = findViewById(R.id.videoParentView);
        bottomView = findViewById(R.id.bgView);
        mSoundBtn = findViewById(R.id.soundBtn);
        mZoomBtn = findViewById(R.id.zoomBtn);

        mUnpulshBtn = findViewById(R.id.unpulish);
        mAudioMuteBtn = findViewById(R.id.audiomute);
        mVideoMuteBtn = findViewById(R.id.videomute);
        mNameTextView = findViewById(R.id.nameTextView);
        mAudioPlayImgView = findViewById(R.id.audioPlayImgView);

        // Loaded once here with Glide into the audio indicator; resetView() hides the indicator
        // again.
        Glide.with(context).load(R.drawable.audio_play).into(mAudioPlayImgView);

    }

    /**
     * Distance between the first two pointers, or 0 unless exactly two are down; pointers at (0,
     * 0) and (30, 40) give 50.
     */
    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * Same distance without the pointer count check, so the event must hold at least two pointers.
     */
    private float getSpacing(MotionEvent p_oEvent) {
        float x = p_oEvent.getX(0) - p_oEvent.getX(1);
        float y = p_oEvent.getY(0) - p_oEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Drops every child, the inflated ones included; the getters still return the views they held,
     * now detached.
     */
    public void destroy() {
        removeAllViews();
    }

    public ImageView getAudioPlayImgView() {
        return mAudioPlayImgView;
    }

    public boolean getIsUp() {
        return isUp;
    }

    public TextView getNameTextView() {
        return mNameTextView;
    }

    public ImageButton getSoundBtn() {
        return mSoundBtn;
    }

    public FrameLayout getVideoParentView() {
        return mVideoParentView;
    }

    public ImageButton getZoomBtn() {
        return mZoomBtn;
    }

    public ImageButton getmAudioMuteBtn() {
        return mAudioMuteBtn;
    }

    public ImageButton getmUnpulshBtn() {
        return mUnpulshBtn;
    }

    public ImageButton getmVideoMuteBtn() {
        return mVideoMuteBtn;
    }

    public boolean onTouch(View v, MotionEvent event) {

        // Screen size from the default display bounds the raw touch point below.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽
        int screenHeight = dm.heightPixels; // 屏幕高

        int ea = event.getAction();
        int tmpX = (int) event.getRawX();
        int tmpY = (int) event.getRawY();

        // Clamps the raw point so a view of v's size placed there stays on screen: screen width
        // 1080, view width 300 and raw x 900 give 780. ACTION_DOWN stores these clamped values
        // too, so drag deltas are measured between clamped points.
        if (tmpX < 0) // 左边界
            tmpX = 0;
        if (tmpX + v.getWidth() > screenWidth) // 右边界
            tmpX = screenWidth - v.getWidth();
        if (tmpY < 0) // 上边界
            tmpY = 0;
        if (tmpY + v.getHeight() > screenHeight) // 下边界
            tmpY = screenHeight - v.getHeight();


        // Masking drops the pointer index bits, so a second finger landing reaches
        // ACTION_POINTER_DOWN.
        switch (ea & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                baseValue = 0;
                lastX = tmpX;
                lastY = tmpY;

                if (touchCallBack != null) {
                    touchCallBack.touchCallBack(v);
                }

                // Returning true claims the gesture, so the later move and up events are delivered
                // to this view.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The move branch measures against this starting spacing, then against the
                // previous move.
                oldDist = spacing(event);
                lastViewW = v.getWidth();
                lastViewH = v.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (!isOpenDrag) {
                        return false;
                    }
                    int dx = tmpX - lastX;
                    int dy = tmpY - lastY;

                    // New top-left is the current position plus the finger delta: left 100, lastX
                    // 500 and tmpX 520 give a left margin of 120.
                    int l = v.getLeft() + dx;
                    int t = v.getTop() + dy;
                    int r = v.getRight();
                    int b = v.getBottom();

                    // Keeps the current layout width and height and positions the card by left and
                    // top margins only.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
                    layoutParams.setMargins(l, t, 0, 0);

                    setLayoutParams(layoutParams);

                    // Updating the last point makes the next move a delta from here, not from the
                    // first touch.
                    lastX = tmpX;
                    lastY = tmpY;
                    break;
                } else if (event.getPointerCount() == 2) {

                    if (!isOpenZoomControl) {
                        return false;
                    }

                    moveDist = spacing(event);

                    // oldDist is replaced at once, so each move scales by only its own spacing
                    // change.
                    double spacingChange = moveDist - oldDist;
                    oldDist = moveDist;
                    // Spacing change relative to the card width: width 400 and a spread 40 px
                    // wider add 0.1, taking scale 1.0 to 1.1.
                    double scaleChange = spacingChange / getWidth(); // 比例
                    float newScale = (float) ((double) getScaleX() + scaleChange);

                    // Only a scale strictly between 1 and 2 is applied; below 1 it snaps to 1, and
                    // at 2 or above, or at exactly 1, the scale stays as it was.
                    if (newScale > SCALE_MIN && newScale < SCALE_MAX) {

                        // Button size is 40 px minus the scale excess times the 40 px base
                        // width. At scale 1.5 with a 40 px button that is 40 - 0.5 × 40 = 20 px.
                        float x = 40;

                        // The controls shrink as the card grows, offsetting the scale: at scale
                        // 1.5 a 20 px button renders at 20 × 1.5 = 30 px on screen.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                (int) (40 - (newScale - SCALE_MIN) * x),
                                (int) (40 - (newScale - SCALE_MIN) * x)
                        );
                        layoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
                        layoutParams.leftMargin = 7;
                        layoutParams.bottomMargin = 7;
                        mSoundBtn.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                                (int) (40 - (newScale - SCALE_MIN) * x),
                                (int) (40 - (newScale - SCALE_MIN) * x)
                        );
                        layoutParams1.addRule(RelativeLayout.ABOVE, bottomView.getId());
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, mSoundBtn.getId());
                        layoutParams1.leftMargin = 7;
                        layoutParams1.bottomMargin = 7;
                        mZoomBtn.setLayoutParams(layoutParams1);


                        // The name label keeps its content width; its height drops from 50 the
                        // same way, to 25 at scale 1.5.
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                (int) (50 - (newScale - SCALE_MIN) * 50)
                        );
                        layoutParams2.addRule(RelativeLayout.ABOVE, bottomView.getId());
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams2.rightMargin = 7;
                        layoutParams2.bottomMargin = 7;
                        mNameTextView.setLayoutParams(layoutParams2);
                        // Uses the 24 px base text size, so the shrink does not compound across
                        // moves. At scale 1.25 it becomes 24 - 0.25 × 24 = 18.
                        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 - (newScale - SCALE_MIN) * 24));
                        mNameTextView.setGravity(Gravity.CENTER);


                        setScaleX(newScale);
                        setScaleY(newScale);

                        Log.i("move", "getWidth:" + getWidth());
                        viewH = getHeight();
                        viewW = getWidth();

                    } else if (newScale < SCALE_MIN) {
                        setScaleX(SCALE_MIN);
                        setScaleY(SCALE_MIN);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // Snap-back: each edge outside the doc area is moved in and the opposite edge
                // rebuilt from viewW or viewH; result turns false if any edge moved.
                boolean result = true;
                int l = v.getLeft();
                int t = v.getTop();
                int r = v.getRight();
                int b = v.getBottom();

                if (t < docY) {
                    t = docY;
                    b = t + viewH;
                    result = false;
                }
                // Checked after the top, so the bottom lines up with the area's end: docY 0, docH
                // 600, top 500 and viewH 200 give bottom 700, so top becomes 400 and bottom 600.
                if (b > docY + docH) {
                    t -= b - (docY + docH);
                    b = t + viewH;
                    result = false;
                }
                if (l < docX) {
                    l = docX;
                    r = l + viewW;
                    result = false;
                }
                if (r > docX + docW) {
                    l -= r - (docX + docW);
                    r = l + viewW;
                    result = false;
                }

                // The new size is r − l by b − t, which equals the current size unless an edge was
                // rebuilt from viewW or viewH.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        r - l, b - t
                );

                layoutParams.setMargins(l, t, 0, 0);
                setLayoutParams(layoutParams);

                // False when the card was pushed back in, true when it already lay inside.
                return result;
        }

        // Other actions, and moves that break out of the switch, end here and count as handled.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false while isUp is off leaves the event to the parent.
        if (!isUp) {
            return false;
        }

        return onTouch(this, event);
    }


    private TouchCallback touchCallBack;

    /**
     * Called from onTouch on each ACTION_DOWN with the touched view, before the gesture is
     * claimed.
     */
    public interface TouchCallback {
        void touchCallBack(View view);
    }

    public void setIsUp(boolean isUp) {
        this.isUp = isUp;
    }

    public void setTouchCallBack(TouchCallback touchCallBack) {
        this.touchCallBack = touchCallBack;
    }


    /**
     * Puts back the base values the zoom branch shrinks from: scale 1, 40 px buttons, a 50 px name
     * label with 24 px text; it also hides the audio indicator but does not move the card.
     */
    public void resetView() {
        setScaleX(SCALE_MIN);
        setScaleY(SCALE_MIN);
        mAudioPlayImgView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                40,
                40
        );
        layoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
        layoutParams.leftMargin = 7;
        layoutParams.bottomMargin = 7;
        mSoundBtn.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                40,
                40
        );
        layoutParams1.addRule(RelativeLayout.ABOVE, bottomView.getId());
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, mSoundBtn.getId());
        layoutParams1.leftMargin = 7;
        layoutParams1.bottomMargin = 7;
        mZoomBtn.setLayoutParams(layoutParams1);


        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                50
        );
        layoutParams2.addRule(RelativeLayout.ABOVE, bottomView.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = 7;
        layoutParams2.bottomMargin = 7;
        mNameTextView.setLayoutParams(layoutParams2);
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        mNameTextView.setGravity(Gravity.CENTER);
    }
}
