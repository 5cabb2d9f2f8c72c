package android.support.v4.media;

import android.widget.PopupWindow;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.utils.DoubleShotUtils;

/**
 * The same outlined helpers as {@link a_2}, under the names some classroom files call them by.
 */
public final class OralDialogClickHandler {

    private OralDialogClickHandler() {
    }

    public static boolean isPropertyTrue(RoomUser user, String key) {
        return a_2.z(user, key);
    }

    public static void pushNewState(DoubleShotUtils doubleShotUtils, RoomUser user, int state) {
        a_2.y(doubleShotUtils, user, state);
    }

    public static void applyPopupBackground(int color, PopupWindow popupWindow) {
        a_2.x(color, popupWindow);
    }

    public static void pushPublishState(DoubleShotUtils doubleShotUtils, RoomUser user, int state) {
        a_2.y(doubleShotUtils, user, state);
    }
}
