/*
 * Looks up, by id, the views that every room screen shares inside one inflated layout and keeps
 * them in public fields for the screen code. All lookups happen once, in the constructor, and a
 * field is null when the given layout has no view with that id. The two playback group-discussion
 * fields are static, so each new holder overwrites them and they hold the views of the latest
 * holder built, whatever screen it came from.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.Mp3ControlView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.PptRemarkView;
import com.zalnotra.ui.view.RemarkTextView;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.ui.view.TouchEventRelativeLayout;

import com.zalnotra.R;

/**
 * The views every room screen has (whiteboard, tools, page bar, chat input, shared audio bar, loading), bound by id from the screen's layout.
 */
public class TKBaseRootHolder {

    /**
     * The inflated screen layout that every field below is searched in.
     */
    public final View root;

    public CheckBox cb_message;
    public View clChatControl;
    public FrameLayout fl_share_screen;
    public View fullscreen_inback;
    public TextView fullscreen_inback_txt;
    public ImageView iv_root_bg;
    public View ll_input;
    public Mp3ControlView mp3ControlView;
    public PptRemarkView ppt_remark;
    public View re_loading;
    public ClassRoomTitleBarView rel_tool_bar;
    public RelativeLayout rel_wb;
    public RelativeLayout rl_course_screenshots;
    public TouchEventRelativeLayout rl_course_touch;
    /**
     * If the view with this id is not a ConstraintLayout, the assignment in the constructor throws
     * ClassCastException.
     */
    public androidx.constraintlayout.widget.ConstraintLayout rl_message;
    public PagesViewTemp tk_page_view;
    public RemarkTextView tk_remark;
    public ToolsView tools_include;
    public FrameLayout wb_container;
    public View wb_proto_genesis;
    /** The playback bar's group discussion notice (playback rooms), next to the title bar's. */
    public static LinearLayout play_back_ll_group_discussing;
    public static TextView play_back_tv_group_discussing;

    public TKBaseRootHolder(View root) {
        this.root = root;
        cb_message = root.findViewById(R.id.cb_message);
        clChatControl = root.findViewById(R.id.clChatControl);
        fl_share_screen = root.findViewById(R.id.fl_share_screen);
        fullscreen_inback = root.findViewById(R.id.fullscreen_inback);
        fullscreen_inback_txt = root.findViewById(R.id.fullscreen_inback_txt);
        iv_root_bg = root.findViewById(R.id.iv_root_bg);
        ll_input = root.findViewById(R.id.ll_input);
        mp3ControlView = root.findViewById(R.id.mp3ControlView);
        ppt_remark = root.findViewById(R.id.ppt_remark);
        re_loading = root.findViewById(R.id.re_loading);
        rel_tool_bar = root.findViewById(R.id.rel_tool_bar);
        rel_wb = root.findViewById(R.id.rel_wb);
        rl_course_screenshots = root.findViewById(R.id.rl_course_screenshots);
        rl_course_touch = root.findViewById(R.id.rl_course_touch);
        rl_message = root.findViewById(R.id.rl_message);
        tk_page_view = root.findViewById(R.id.tk_page_view);
        tk_remark = root.findViewById(R.id.tk_remark);
        tools_include = root.findViewById(R.id.tools_include);
        wb_container = root.findViewById(R.id.wb_container);
        // The field name and the resource id are spelled differently here (wb_protogenesis).
        wb_proto_genesis = root.findViewById(R.id.wb_protogenesis);
        // Assigned on each construction, replacing views from any earlier holder; null if this
        // layout lacks the id.
        play_back_ll_group_discussing = root.findViewById(R.id.play_back_ll_group_discussing);
        play_back_tv_group_discussing = root.findViewById(R.id.play_back_tv_group_discussing);
    }
}
