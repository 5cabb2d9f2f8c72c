package com.zalnotra.painttools;

/** The pen and shape kinds offered by the paint tools popup. */
public enum ToolsPaintType {
    fountainPen, nitePen, line, arrows,
    hollow_rectangle, solid_rectangle, hollow_circle, solid_circle
}
