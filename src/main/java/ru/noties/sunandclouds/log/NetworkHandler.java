/*
 * Decides whether the current network allows an update, and switches the two receivers that wait
 * for connectivity on and off together. UpdateReceiver enables them when it finds no suitable
 * connection, and NetworkReceiver disables them once one appears.
 */
package ru.noties.sunandclouds.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ru.noties.sunandclouds.util.ComponentEnabler;

public class NetworkHandler {

    private NetworkHandler() {
    }

    public static boolean hasRelevantConnection(Context context) {

        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        boolean hasConnection = false;

        // getActiveNetworkInfo is null when there is no active network, which leaves the result
        // false.
        if (networkInfo != null && networkInfo.isConnected()) {

            final SNCPrefs sncPrefs = SNCPrefs.get();

            final boolean isWiFiOnly = sncPrefs.isWiFiOnly();

            // WiFi-only defaults to true in SNCPrefs, so until the user changes it a mobile
            // connection counts as no connection.
            if (isWiFiOnly) {
                hasConnection = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            } else {
                hasConnection = true;
            }
        }

        return hasConnection;
    }

    public static void enableNetworkReceiver() {
        // OfflineUpdateReceiver is toggled along with NetworkReceiver, so the offline refresh loop
        // is stopped in the same step.
        ComponentEnabler.changeState(NetworkReceiver.class, true);
        ComponentEnabler.changeState(OfflineUpdateReceiver.class, true);
    }

    public static void disableNetworkReceiver() {
        ComponentEnabler.changeState(NetworkReceiver.class, false);
        ComponentEnabler.changeState(OfflineUpdateReceiver.class, false);
    }
}
