package com.zalnotra.toolcase.minimize;

/** The tools that can be minimised to the tool bar. */
public enum ToolsMinimizeType {
    answer,
    small_white_board,
    group_manual,
    group_random,
    synchronous_edit,
    wei_qi
}
