/*
 * The four kinds of stroke the pen tool can draw.
 */
package com.talmeno.common;

public enum ToolsPenType {
    fountainPen, nitePen, line, arrows
}
