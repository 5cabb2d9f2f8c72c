package com.zalnotra.ui.activity;

import java.util.TimerTask;

// Advances the online time by one tick and refreshes the title bar on the UI thread.
class BaseClassRoomActivity$13 extends TimerTask {

    final long[] newTime;
    final BaseClassRoomActivity activity;

    public BaseClassRoomActivity$13(BaseClassRoomActivity activity, long[] newTime2) {
        this.activity = activity;
        this.newTime = newTime2;
    }

    @Override
    public void run() {
        // The array is shared with the creator, so the running count stays visible outside this
        // task.
        newTime[0] += 1;
        this.activity.runOnUiThread(() -> refreshOnlineTime(
                newTime
                )
        );
    }

    private void refreshOnlineTime(long[] newTime) {
        // The title bar may be null when a tick arrives.
        if (activity.titleBarView != null) {
            activity.titleBarView.updateOnlineTime(false, newTime[0]);
        }
    }
}
