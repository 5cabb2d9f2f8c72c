/*
 * Empty dialog button listener: pressing its button just lets the dialog close.
 */
package com.pritalio.libclass.activities;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // do nothing
    }
}
