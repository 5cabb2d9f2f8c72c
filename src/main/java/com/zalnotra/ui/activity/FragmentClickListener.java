/*
 * Routes a view click to an init or setListener handler on one of three FragmentActivity subtypes.
 */
package com.zalnotra.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final record FragmentClickListener(
        FragmentActivity fragment,
        int selector
) implements View.OnClickListener


{

    @Override
    public final void onClick(View v)
    {

        // Selector 0 needs a DynamicDeviceTestingActivity, 1 a OneToManyActivity and any other
        // value a OneToOneActivity. A mismatched type throws ClassCastException.
        switch (selector) {
            case 1 -> OneToManyActivity.lambda$init$16((OneToManyActivity) fragment, v);
            default -> OneToOneActivity.lambda$init$17((OneToOneActivity) fragment, v);
            case 0 -> DynamicDeviceTestingActivity.lambda$setListener$4((DynamicDeviceTestingActivity) fragment, v);
        }

    }
}
