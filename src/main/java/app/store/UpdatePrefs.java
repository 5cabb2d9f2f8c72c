/*
 * Lazily created process-wide holder for a pending-update flag and its URL, guarded by a class
 * lock.
 */
package app.store;

public final class UpdatePrefs {
    public boolean updatePending;
    public String updateUrl;


    public static UpdatePrefs instance;

    public static UpdatePrefs getInstance() {
        synchronized (UpdatePrefs.class) {
            if (instance == null) {
                instance = new UpdatePrefs();
            }
            return instance;
        }
    }
}
