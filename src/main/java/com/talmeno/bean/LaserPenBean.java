package com.talmeno.bean;

/**
 * The laser pointer's position, in percent of the whiteboard's width and height; (0, 0) hides it.
 */
public class LaserPenBean {
    public double left;
    public double top;
}
