package com.zalnotra.toolcase.toolsmenu;

import com.zalnotra.R;

/**
 * The items of the toolbox grid (SmallToolsAdapter): title, icon, and whether the tool is open
 * (checked) right now; an open tool is reset when its window closes.
 */
public enum SmallToolsEnum {
    answer(R.string.classui_tool_answer, R.drawable.res_placeholder_image),
    timer(R.string.classui_tool_timer, R.drawable.res_placeholder_image),
    video_turntable(R.string.classui_tool_turntable, R.drawable.res_placeholder_image);

    private final int titleRes;
    private final int imgRes;
    private boolean isCheck;

    SmallToolsEnum(int titleRes, int imgRes) {
        this.titleRes = titleRes;
        this.imgRes = imgRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
