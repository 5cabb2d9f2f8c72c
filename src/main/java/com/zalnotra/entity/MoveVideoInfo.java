package com.zalnotra.entity;

/** Where a dragged video tile sits on the board, as fractions of the board. */
public class MoveVideoInfo {
    public float top;
    public float left;
    public boolean isDrag;
}
