package callback;

import com.velmeren.room.TKRoomManagerImpl;
import com.velmeren.room.entity.RoomUser;

import java.util.Map;

/**
 * Tells the room observer, on the thread that runs it, that a user's properties changed.
 */
public class UserPropertyRunnable implements Runnable {

    private final TKRoomManagerImpl manager;
    private final RoomUser user;
    private final Map<String, Object> properties;
    private final String fromId;

    public UserPropertyRunnable(TKRoomManagerImpl manager, RoomUser user, Map<String, Object> properties, String fromId) {
        this.manager = manager;
        this.user = user;
        this.properties = properties;
        this.fromId = fromId;
    }

    @Override
    public void run() {
        manager.notifyUserPropertyChanged(user, properties, fromId);
    }
}
