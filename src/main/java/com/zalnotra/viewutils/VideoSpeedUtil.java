/*
 * Adds a speed label to a MediaController and lets the user switch a MediaPlayer among 1.0x, 1.5x
 * and 2.0x from a popup list. One lazily created instance holds the context, player, popup and
 * current choice. onSetSpeed must run first to store these and build the popup. Picks reach
 * applySpeed through onItemClick or onSpeedItemSelected, and onDestroy drops every reference so
 * the next player starts from 1.0x.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.mvp.ui.activity.MultiActionListener;
import com.zalnotra.R;
import com.zalnotra.adapter.RateAdapterList;
import com.zalnotra.tools.ScreenScale;

import java.util.ArrayList;

public class VideoSpeedUtil {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private volatile static VideoSpeedUtil mInstance;
    private PopupWindow mSpeedPop;
    private Context mContext;
    private MediaController mMediaController;
    private RecyclerView rvSpeed;
    private RateAdapterList speedAdapterList;
    private ArrayList<String> mSpeeds;
    private int centerSpeed;
    private MediaPlayer mediaPlayer;
    private TextView textView;

    private VideoSpeedUtil() {
        // Refuses a second construction, for instance through reflection, once the singleton
        // exists.
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoSpeedUtil getInstance() {
        if (mInstance == null) {
            synchronized (VideoSpeedUtil.class) {
                if (mInstance == null) {
                    mInstance = new VideoSpeedUtil();
                }
            }
        }
        return mInstance;
    }

    private void initSpeedPop(TextView view) {
        int width = 200;
        // Height is four rows of the scaled 25-unit size; the width is a fixed 200 pixels.
        int height = ScreenScale.getScaleValueByWidth(mContext,25) * 4;
        mSpeedPop = new PopupWindow(width, height);
        View inflate = View.inflate(mContext, R.layout.layout_rate_pop, null);
        mSpeedPop.setContentView(inflate);
        mSpeedPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_70));
        mSpeedPop.setOutsideTouchable(true);

        rvSpeed = inflate.findViewById(R.id.rv_rate);
        // The index in this list is the position applySpeed maps to a playback rate, so the order
        // here must match that mapping.
        mSpeeds = new ArrayList<>();
        mSpeeds.add("1.0x");
        mSpeeds.add("1.5x");
        mSpeeds.add("2.0x");
        speedAdapterList = new RateAdapterList(mContext, mSpeeds, R.layout.item_rate);
        rvSpeed.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvSpeed.addItemDecoration(new RateItemDecoration());
        rvSpeed.setAdapter(speedAdapterList);
        // The view passed here is the label made in onSetSpeed, the one whose text applySpeed
        // replaces after a pick.
        speedAdapterList.setOnItemClickListener(new MultiActionListener(7,this,view));
    }


    public static void onSpeedItemSelected(VideoSpeedUtil util, TextView textView, RecyclerView.Adapter itemHolder, View view, int position) {
        util.applySpeed(textView, itemHolder, view, position);
    }

    private void applySpeed(TextView view, RecyclerView.Adapter itemHolder, View v, int position) {
        // Re-picking the current speed does nothing. centerSpeed starts at 0, matching the 1.0x
        // default, and onDestroy sets it back to 0 for the next player.
        if (centerSpeed == position) {
            return;
        }
        centerSpeed = position;
        float speed;
        // Position 0 is 1.0x and 1 is 1.5x; any position above 1 plays at 2.0x.
        if (position == 0) {
            speed = 1;
        } else if (position == 1) {
            speed = 1.5f;
        } else {
            speed = 2;
        }
        // If the player rejects the change, the exception is only printed. The list selection,
        // label and popup still update below as if the new speed took hold.
        try {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        } catch (Exception e) {
            e.printStackTrace();
        }

        speedAdapterList.setSelectPosition(position);
        view.setText(mSpeeds.get(position));
        mSpeedPop.dismiss();
    }
    public void onDestroy() {
        mSpeedPop = null;
        rvSpeed = null;
        speedAdapterList = null;
        mSpeeds = null;
        // Reset to 0 so the first pick after the next onSetSpeed is compared against the 1.0x
        // default.
        centerSpeed = 0;
        mediaPlayer = null;
        textView = null;
        mContext = null;
        mMediaController = null;
    }

    public void onSetSpeed(Context context, final View achorView, MediaController mMediaController, MediaPlayer mediaPlayer) {
        this.mContext = context;
        this.mMediaController = mMediaController;
        this.mediaPlayer = mediaPlayer;
        // A new label is made on each call, and each one is added to the controller.
        textView = new TextView(context);
        initSpeedPop(textView);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.tk_video_speed);
        textView.setGravity(Gravity.CENTER);
        textView.setText("倍速");
        textView.setTextSize(14);
        mMediaController.addView(textView);
        // MediaController is a FrameLayout, so addView gives the label FrameLayout params, which
        // this cast and the gravity setting rely on.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = ScreenScale.getScaleValueByWidth(mContext,60);
        layoutParams.rightMargin = 20;
        layoutParams.topMargin = 10;
        layoutParams.height = ScreenScale.getScaleValueByWidth(mContext,28);
        layoutParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(layoutParams);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedPop != null && !mSpeedPop.isShowing()) {
                    // The x offset places the popup's right edge at the screen width. The y offset
                    // is the screen height less the controller height, measured from the root view
                    // as anchor.
                    int width = ScreenScale.getScreenWidth(mContext) - mSpeedPop.getWidth();
                    int itemHeight = ScreenScale.getScreenHeight(mContext) - mMediaController.getHeight();
                    mSpeedPop.showAsDropDown(achorView.getRootView(), width, itemHeight);
                }
            }
        });
    }

    /**
     * Delegates to onSpeedItemSelected, so both static entry points end in applySpeed with the
     * same arguments.
     */
    public static void onItemClick(VideoSpeedUtil util, TextView textView, RecyclerView.Adapter itemHolder, View view, int position) {
        onSpeedItemSelected(util, textView, itemHolder, view, position);
    }
}
