package com.zalnotra.ui.holder;

import android.view.View;

/**
 * The views of the one-to-one room. Its screen has the views of the one-to-many room (the tiles'
 * column is lin_menu); the type lets helpers such as the subtitles lay out for one-to-one.
 */
public class OneToOneRootHolder extends OneToManyRootHolder {

    public OneToOneRootHolder(View root) {
        super(root);
    }
}
