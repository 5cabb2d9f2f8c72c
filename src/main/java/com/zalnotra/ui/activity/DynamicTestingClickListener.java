/*
 * Routes a view click on the DynamicDeviceTestingActivity to one of two setListener handlers.
 * Selector 0 picks lambda$setListener$3, and any other value picks lambda$setListener$8.
 */
package com.zalnotra.ui.activity;

import android.view.View;

public final record DynamicTestingClickListener(
        DynamicDeviceTestingActivity activity,
        int selector
) implements View.OnClickListener


{

    @Override
    public final void onClick(View v)
    {
        switch (selector) {
            case 0 -> DynamicDeviceTestingActivity.lambda$setListener$3(activity, v);
            default -> DynamicDeviceTestingActivity.lambda$setListener$8(activity, v);
        }
    }
}
