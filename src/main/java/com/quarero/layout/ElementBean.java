package com.quarero.layout;

/**
 * One cell of a video grid (TkLayoutElementUtil): its place and size in pixels.
 */
public class ElementBean {

    public int x;
    public int y;
    public int width;
    public int height;

    public ElementBean(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
