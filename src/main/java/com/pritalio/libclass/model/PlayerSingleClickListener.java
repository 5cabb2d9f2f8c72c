/*
 * Click listener that forwards each click unchanged to PlayerView.onClick. There, the clicked
 * view's id alone decides which button handler runs.
 */
package com.pritalio.libclass.model;

import android.view.View;

public final class PlayerSingleClickListener implements View.OnClickListener {

    public final int index;
    public final PlayerView playerView;

    public PlayerSingleClickListener(PlayerView playerView, int index) {
        this.index = index;
        this.playerView = playerView;
    }

    @Override
    public final void onClick(View v) {

        final PlayerView playerView = this.playerView;
        playerView.onClick(v);

    }
}
