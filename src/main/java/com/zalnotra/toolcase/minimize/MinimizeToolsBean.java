/*
 * Builds the data for one minimized tool. Its switch maps the tool type to a title string resource
 * and an icon drawable, and both group types share the same title and icon. A type with no case
 * keeps toolsTitle and imageSrc at 0.
 */
package com.zalnotra.toolcase.minimize;

import com.zalnotra.R;

public class MinimizeToolsBean {
    public int toolsTitle;
    public int imageSrc;
    public ToolsMinimizeType type;
    public boolean isEnableClose;
    public String toolsContent;

    public static MinimizeToolsBean createBeanWithType(ToolsMinimizeType type, String content, boolean isEnableClose) {
        MinimizeToolsBean bean = new MinimizeToolsBean();
        switch (type) {
            case answer:
                bean.toolsTitle = R.string.answer_panel;
                bean.imageSrc = R.drawable.allow_desktop_sharing_not_click;
                break;
            case small_white_board:
                bean.toolsTitle = R.string.small_whiteboard;
                bean.imageSrc = R.drawable.tk_img_small_board_mini;
                break;
            case wei_qi:
                bean.toolsTitle = R.string.weiqi;
                bean.imageSrc = R.drawable.tk_img_weiqi_mini;
                break;
            case synchronous_edit:
                bean.toolsTitle = R.string.tk_synchronous_collaborative;
                bean.imageSrc = R.drawable.tk_img_sync_edit_mini;
                break;
            case group_manual:
            case group_random:
                bean.toolsTitle = R.string.grouping;
                bean.imageSrc = R.drawable.tk_img_group_mini;
                break;
        }
        // Type, close flag and content are set after the switch, so every type gets them whatever
        // the switch did.
        bean.type = type;
        bean.isEnableClose = isEnableClose;
        bean.toolsContent = content;
        return bean;
    }
}
