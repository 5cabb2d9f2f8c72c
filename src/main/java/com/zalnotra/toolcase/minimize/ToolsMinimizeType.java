package com.zalnotra.toolcase.minimize;

/** The tools that can be minimised to the tools bar. */
public enum ToolsMinimizeType {
    answer, small_white_board, wei_qi, synchronous_edit, group_manual, group_random
}
