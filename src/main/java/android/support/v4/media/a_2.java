package android.support.v4.media;

import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.DoubleShotUtils;

import java.util.ArrayList;

/**
 * Small helpers that the compiler pulled out of the classroom code (outlined code); each does what
 * its call sites spell out.
 */
public final class a_2 {

    private a_2() {
    }

    /** Whether the peer id is the local user's own. */
    public static boolean A(String peerId) {
        return TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerId);
    }

    /** Whether the user property under key is set (true). */
    public static boolean z(RoomUser user, String key) {
        return Tools.isTure(user.getProperties().get(key));
    }

    /** The local user's role (0 teacher, 2 student, 98 patrol ...). */
    public static int b() {
        return TKRoomManager.getInstance().getMySelf().getRole();
    }

    /** The space left after count items of size each, shared into parts: (total - size * count) / parts. */
    public static int c(int size, int count, int total, int parts) {
        return (total - size * count) / parts;
    }

    /** (a - b) * c + d: with c = a - b, the squared distance of two points, d being dx squared. */
    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** A quadratic curve through (x, y) to (endX, (y1 + y2) / div). */
    public static void w(float y1, float y2, float div, Path path, float x, float y, float endX) {
        path.quadTo(x, y, endX, (y1 + y2) / div);
    }

    /** The room's server URL (scheme, host and port the room was joined with) for a ClientAPI path. */
    public static String n(StringBuilder sb, String path) {
        sb.append(TKRoomManager.getInstance().getServerAddr());
        sb.append(path);
        return sb.toString();
    }

    /** A transparent (or coloured) background, so the popup dismisses on an outside touch. */
    public static void x(int color, PopupWindow popupWindow) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Pushes the user's new publish state to everyone. */
    public static void y(DoubleShotUtils doubleShotUtils, RoomUser user, int state) {
        doubleShotUtils.pushNewState(user, RoomPubMsgToIdUtil.getInstance().getToAll(), state);
    }

    public static <T> ArrayList<T> v() {
        return new ArrayList<>();
    }

    public static String B(String a, String b) {
        return a + b;
    }

    public static String k(String a, Object b) {
        return a + b;
    }

    public static String f(String a, Object b) {
        return a + b;
    }

    public static String l(String a, Object b, String c) {
        return a + b + c;
    }

    public static String u(String a, Object b, String c) {
        return a + b + c;
    }

    public static StringBuilder q(Object a) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        return sb;
    }

    public static StringBuilder r(String a, Object b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }
}
