package com.zalnotra.painttools;

/** One item of the paint tools popup: a pen or shape kind, or a width, with its icons. */
public class PaintTypeBean {
    public ToolsPaintType toolsPaintType;
    public int width;
    public int drawableDefault;
    public int drawableSelect;
    /** Selection shows as the default icon on a highlighted background instead of the selected icon. */
    public boolean isBackGroundSelect;

    public PaintTypeBean(ToolsPaintType toolsPaintType, int drawableDefault, int drawableSelect) {
        this.toolsPaintType = toolsPaintType;
        this.drawableDefault = drawableDefault;
        this.drawableSelect = drawableSelect;
    }

    public PaintTypeBean(int width, int drawableDefault, boolean isBackGroundSelect) {
        this.width = width;
        this.drawableDefault = drawableDefault;
        this.drawableSelect = drawableDefault;
        this.isBackGroundSelect = isBackGroundSelect;
    }
}
