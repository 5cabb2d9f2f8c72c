package com.pritalio.libclass.model;

/**
 * One video tile of the page's layout (1001). Sizes and positions are percentages of the device
 * width; the button fields are 1 to show a button, 0 to hide it.
 */
public class ViewCell {
    public String id;
    public String userRole;
    public double width;
    public double height;
    public double left;
    public double top;
    public double radius;
    public int volumeBtn;
    public int zoomBtn;
    public int videoAudioBtn;
    public int videoMuteBtn;
    public int audioMuteBtn;
    public boolean openDrag;
    public boolean openZoomControl;
}
