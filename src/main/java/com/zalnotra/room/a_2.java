package com.zalnotra.room;

import android.view.View;

/** Outlined helper of the screens' click handlers. */
public final class a_2 {

    /** The id of the clicked view. */
    public static int b(View view) {
        return view.getId();
    }
}
