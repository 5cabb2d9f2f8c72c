/*
 * Reports whether the currently active network carries VPN transport, by reading that network's
 * capabilities from ConnectivityManager.
 */
package com.velmeren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Whether the active network goes through a VPN.
 */
public class VPNCheck {

    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        // No active network, or no capabilities for it, gives false, the same answer as a missing
        // ConnectivityManager.
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
