package com.zalnotra.interfaces;

/** A tool popup opened: which one (1 answer card, 6 reading, ...). */
public interface ShowingPopupWindowInterface {
    void popupWindowShowing(int type);
}
