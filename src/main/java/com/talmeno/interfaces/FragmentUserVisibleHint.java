package com.talmeno.interfaces;

/**
 * Told when the whiteboard's fragment has been shown to the user.
 */
public interface FragmentUserVisibleHint {
    void setUserVisibleHint();
}
