/*
 * Each broadcast is answered by reading the active network from ConnectivityManager and passing a
 * connected flag to the public listener field, which its owner sets. With no listener set, the
 * broadcast is ignored.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listener whether the device is online each time the network state changes. */
public class NetworkStateReceiver extends BroadcastReceiver {
    public NetworkListener listener;

    public interface NetworkListener {
        void onNetworkChanged(boolean connected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (listener != null) {
            listener.onNetworkChanged(info != null && info.isConnected());
        }
    }
}
