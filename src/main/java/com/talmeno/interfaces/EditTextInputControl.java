package com.talmeno.interfaces;

/**
 * Shows the text being typed on the whiteboard at the tapped point while the input pop is open.
 */
public interface EditTextInputControl {
    void showTextInput(float x, float y, int textSize, int color);

    void changeTextInput(String text);

    void removeEditText();
}
