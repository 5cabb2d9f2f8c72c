package com.zalnotra.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnotra.R;

/**
 * A video tile of the one-to-one room (the teacher's or the student's), with the arrows that fold
 * the tile to a side and its close button.
 */
public class VideoItem extends BaseVideoItem {

    public ImageView ivLRetract;
    public ImageView ivRRetract;
    public ImageView img_close;
    /** The tile has not been dragged since it was put back. */
    public boolean isFirstMove = true;
    /** The tile was closed by its close button. */
    public boolean isClose = false;

    public VideoItem(Activity activity) {
        initView(activity);
    }

    @Override
    public void initView(Activity activity) {
        parent = (TkVideoRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tk_item_video_frame_one_to_one, null);
        super.initView(activity);
        ivLRetract = parent.findViewById(R.id.iv_l_retract);
        ivRRetract = parent.findViewById(R.id.iv_r_retract);
        img_close = parent.findViewById(R.id.img_close);
    }

    @Override
    public void setParentLayoutParams(RelativeLayout.LayoutParams params) {
        parent.setLayoutParams(params);
        super.setParentLayoutParams(params);
    }
}
