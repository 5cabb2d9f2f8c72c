/*
 * Defers a call that carries one Serializable payload. Selector 0 passes a long[] to the
 * BaseClassRoomActivity$13 handler, and any other value passes a String to the update-failure
 * handler.
 */
package com.zalnotra.ui.activity;

import java.io.Serializable;

public final record SerializableTaskRunnable(
        Object owner,
        Serializable payload,
        int selector
) implements Runnable
{

    @Override
    public final void run()
    {
        switch (selector) {
            default -> BaseClassRoomActivity.lambda$onFailureToUpdate$45((BaseClassRoomActivity) owner, (String) payload);
            case 0 -> BaseClassRoomActivity$13.lambda$handle$2((BaseClassRoomActivity$13) owner, (long[]) payload);
        }
    }
}
