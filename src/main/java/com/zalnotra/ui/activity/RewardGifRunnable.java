/*
 * Defers showing a reward on a VideoItemToMany. owner and data are typed Object because the two
 * paths need different types.
 */
package com.zalnotra.ui.activity;

import com.zalnotra.entity.RewardTilte;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.weplayer.util.TkEduGifManager;

import java.util.Map;

public final record RewardGifRunnable(
        Object owner,
        Object item,
        Object data,
        int selector
) implements Runnable

{
    @Override
    public final void run()
    {
        // Selector 0 needs a OneToManyActivity owner and RewardTilte data. Any other value needs a
        // TkEduGifManager owner and Map data.
        switch (selector) {
            default -> TkEduGifManager.showGifOnVideoItem((TkEduGifManager) owner, (VideoItemToMany) item, (Map) data);
            case 0 -> OneToManyActivity.lambda$rewardGRG$17((OneToManyActivity) owner, (VideoItemToMany) item, (RewardTilte) data);
        }
    }
}
