package com.talmeno.common;

/**
 * The drawing tool and its settings as last chosen in the tool bar, kept for the whole room so a
 * paint pad created later starts with them.
 */
public class GlobalToolsType {
    public static ToolsType global_type;
    public static ToolsPenType global_pentype = ToolsPenType.fountainPen;
    public static int global_pencolor = 0xFF000000;
    public static int global_pensize = 5;
    public static int global_fontcolor = 0xFF000000;
    public static int global_fontsize = 18;
    public static ToolsFormType global_formtype = ToolsFormType.hollow_rectangle;
    public static int global_formcolor = 0xFF000000;
    public static int global_formsize = 5;
    public static int global_erasersize = 10;
}
