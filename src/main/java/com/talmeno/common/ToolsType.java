package com.talmeno.common;

/**
 * The whiteboard tool in use.
 */
public enum ToolsType {
    defaule, pen, font, form, eraser, finger
}
