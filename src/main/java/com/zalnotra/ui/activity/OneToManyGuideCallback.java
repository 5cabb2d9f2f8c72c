/*
 * Adapts one OneToManyActivity to the four listeners raised by its guide views, passing each
 * guide's skip, dismiss or visible event to a static showGuide handler on the activity.
 */
package com.zalnotra.ui.activity;

import com.talmeno.viewUi.DownloadProgressView;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.ui.view.guide.StudentVideoGuide;
import com.zalnotra.ui.view.guide.VideoControlGuide;

public final record OneToManyGuideCallback(
        OneToManyActivity activity,
        int selector
        
) implements DownloadProgressView.JumpOverClieck, FunctionControlGuide.OnDissmissListener, StudentVideoGuide.OnVisibleListener, VideoControlGuide.OnVisibleListener




{
    @Override
    public final void jumpover()
    {
        OneToManyActivity.lambda$showFirstGuide$1(activity);
    }


    @Override
    public final void onDismissClick()
    {
        OneToManyActivity.lambda$showSecondGuide$2(activity);
    }


    @Override
    public final void onVisibleClick() {
        // Only this method reads selector, because StudentVideoGuide and VideoControlGuide both
        // declare onVisibleClick and this one method serves both. Selector 1 picks the third-guide
        // handler, and any other value picks the second-guide handler.
        switch (selector) {
            case 1 -> OneToManyActivity.lambda$showThirdGuide$3(activity);
            default -> OneToManyActivity.lambda$showSecondGuide$0(activity);
        }

    }


}
