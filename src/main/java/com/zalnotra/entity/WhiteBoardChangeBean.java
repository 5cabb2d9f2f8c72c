/*
 * Describes one whiteboard background choice. The image, name and type are set once by the
 * constructor, and only the selection flag can change afterwards, through setWhiteBoardSelect.
 */
package com.zalnotra.entity;

/** A whiteboard background choice: its swatch, name, the type sent to the board, and whether it is in use. */
public class WhiteBoardChangeBean {
    /**
     * The swatch is held as an int rather than as a path or name.
     */
    private int whiteBoardImg;
    private String whiteBoardName;
    private String whiteBoardType;
    private boolean whiteBoardSelect;

    public WhiteBoardChangeBean(int whiteBoardImg, String whiteBoardName, String whiteBoardType, boolean whiteBoardSelect) {
        this.whiteBoardImg = whiteBoardImg;
        this.whiteBoardName = whiteBoardName;
        this.whiteBoardType = whiteBoardType;
        this.whiteBoardSelect = whiteBoardSelect;
    }

    public int getWhiteBoardImg() {
        return whiteBoardImg;
    }

    public String getWhiteBoardName() {
        return whiteBoardName;
    }

    public String getWhiteBoardType() {
        return whiteBoardType;
    }

    public boolean isWhiteBoardSelect() {
        return whiteBoardSelect;
    }

    /**
     * Changing one choice does not clear the others, so callers must keep a single selection
     * themselves.
     */
    public void setWhiteBoardSelect(boolean whiteBoardSelect) {
        this.whiteBoardSelect = whiteBoardSelect;
    }
}
