/*
 * Each constant pairs a title string with an icon, in the order the toolbox grid lists them, and
 * also carries a mutable check flag. Enum constants are single shared objects, so check is state
 * for the whole process. ToolsPopupWindow sets it when a tool opens and clears it in
 * setSmallToolReset and setActivityAndCall.
 */
package com.zalnotra.toolcase.toolsmenu;

import com.zalnotra.R;

/** The toolbox's items: title, icon, and whether the tool is open (checked). */
public enum SmallToolsEnum {
    answer(R.string.answer_panel, R.drawable.tk_tool_answer),
    timer(R.string.topic_timer, R.drawable.tk_tool_timer),
    responder(R.string.tools_responder, R.drawable.tk_tool_responder),
    lottery(R.string.tools_lottery, R.drawable.tk_tool_lottery),
    video_turntable(R.string.tools_video_turntable, R.drawable.tk_tool_video_turntable),
    small_white_board(R.string.small_whiteboard, R.drawable.tk_img_small_board_mini),
    wei_qi(R.string.weiqi, R.drawable.tk_img_weiqi_mini),
    voice_answer(R.string.tools_voice_answer, R.drawable.tk_tool_voice_answer),
    grouping(R.string.grouping, R.drawable.tk_img_group_mini),
    synchronous_edit(R.string.tk_synchronous_collaborative, R.drawable.tk_img_sync_edit_mini);

    private final int titleRes;
    private final int imgRes;
    /**
     * Not final and not tied to any screen. It stays set until something calls setCheck(false).
     */
    private boolean check;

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
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
