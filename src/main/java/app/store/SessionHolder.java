/*
 * Lazily created process-wide holder for a session token string, guarded by a class lock.
 */
package app.store;

public final class SessionHolder {
    public String token;

    public static SessionHolder instance;

    public static SessionHolder getInstance() {
        synchronized (SessionHolder.class) {
            if (instance == null) {
                instance = new SessionHolder();
            }
            return instance;
        }
    }
}
