/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): written from the callers in this tree. */
package me.jessyan.autosize.utils;

/** Argument checks. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
