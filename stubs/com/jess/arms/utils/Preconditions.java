/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.utils;

import androidx.annotation.Nullable;

/** Argument checks that fail early with a clear message. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }

    public static <T> T checkNotNull(T reference, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(String.valueOf(errorMessageTemplate), errorMessageArgs));
        }
        return reference;
    }
}
