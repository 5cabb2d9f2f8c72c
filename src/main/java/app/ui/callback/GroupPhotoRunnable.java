package app.ui.callback;

import com.zalnotra.ui.dialog.GroupPhotoDialogFragment;

/**
 * Posted by the group photo dialog once its views exist: starts the preview (actionId 4).
 */
public final class GroupPhotoRunnable implements Runnable {
    private final GroupPhotoDialogFragment fragment;
    private final int actionId;

    public GroupPhotoRunnable(GroupPhotoDialogFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void run() {
        if (actionId == 4) {
            GroupPhotoDialogFragment.invokeSetJoinClick(fragment);
        }
    }
}
