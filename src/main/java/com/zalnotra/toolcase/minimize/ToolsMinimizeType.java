package com.zalnotra.toolcase.minimize;

/**
 * The tools that can be minimised to the minimised-tools bar (MinimizeToolsBean maps each to its
 * title and icon).
 */
public enum ToolsMinimizeType {
    answer,
    small_white_board,
    wei_qi,
    synchronous_edit,
    group_manual,
    group_random
}
