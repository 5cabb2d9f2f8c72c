/*
 * Click listener that hands every click to its PlayerView. PlayerView.onClick then picks the
 * action by the clicked view's id.
 */
package com.pritalio.libclass.model;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {

    public final int index;
    public final PlayerView playerView;

    public PlayerClickListener(PlayerView playerView, int index) {
        this.index = index;
        this.playerView = playerView;
    }

    @Override
    public final void onClick(View v) {

        final PlayerView playerView = this.playerView;
        playerView.onClick(v);

    }
}
