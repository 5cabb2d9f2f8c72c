package com.zalnotra.customcolor;

/** Told the colour picked in the custom colour picker. */
public interface OnColorPickerListener {
    void onColorChange(CustomPickerPopupWindow pickerPopupWindow, int newColor);
}
