/*
 * Binds a click to a stored item position. variant picks whether listener is a
 * LargeClassRoomActivity or an OptimalNetworkAdapter.
 */
package com.zalnotra.ui.activity;

import android.view.View;

import com.zalnotra.ui.view.changenetline.OptimalNetworkAdapter;

public final record ClickDelegateListener(
        View.OnClickListener listener,
        int position,
        int variant
) implements View.OnClickListener


{

    @Override
    public final void onClick(View v)
    {
        switch (variant) {
            case 0 ->
                    LargeClassRoomActivity.callSortVideoItemsOnClickLambda((LargeClassRoomActivity) listener, v, position);
            // The adapter takes position before the view, the reverse of the order in case 0.
            default -> OptimalNetworkAdapter.dispatchItemClick((OptimalNetworkAdapter) listener, position, v);
        }

    }
}
