/*
 * Waits for connectivity after an offline attempt, then turns itself off and schedules an untyped
 * update for the stored city.
 */
package ru.noties.sunandclouds.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        if (NetworkHandler.hasRelevantConnection(context)) {
            // Disabling first stops later connectivity broadcasts from scheduling the same update
            // again.
            NetworkHandler.disableNetworkReceiver();
            Scheduler.schedule(null, SNCPrefs.get().getCityId(), 1000L);
        }
    }
}
