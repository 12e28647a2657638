/*
 * Keeps the stored weather notification refreshed while offline by re-arming itself each update
 * interval. Scheduler.scheduleOffline arms the alarm using getIntent, and onReceive passes the
 * work to a Task through goAsync. The loop stops once isOn is false, a city id is invalid, the
 * component is disabled by NetworkHandler, or Scheduler.cancelCurrent cancels the alarm.
 */
package ru.noties.sunandclouds.log;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import ru.noties.sunandclouds.task.Task;
import ru.noties.sunandclouds.task.TaskManager;

public class OfflineUpdateReceiver extends BroadcastReceiver {

    private static final String ARG_CITY_ID = "arg.CityId";

    public static PendingIntent getIntent(Context context, int cityId) {
        final Intent intent = new Intent(context, OfflineUpdateReceiver.class);
        intent.putExtra(ARG_CITY_ID, cityId);
        // With a fixed request code and FLAG_CANCEL_CURRENT, each call cancels the previous
        // pending intent, so only the latest city id in the extras stays live.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        // The broadcast stays alive until onFinally calls finish.
        final PendingResult pendingResult = goAsync();
        TaskManager.execute(new AsyncHandler(context, intent, pendingResult));
    }

    private static class AsyncHandler extends Task {

        private final Context context;
        private final Intent intent;
        private final PendingResult pendingResult;

        AsyncHandler(Context context, Intent intent, PendingResult pendingResult) {
            this.context = context;
            this.intent = intent;
            this.pendingResult = pendingResult;
        }

        @Override
        public void execute() {

            final SNCPrefs sncPrefs = SNCPrefs.get();
            // isOn is checked here rather than when scheduling, so turning the service off ends
            // the loop on its next alarm.
            if (sncPrefs.isOn()) {
                final int cityId = intent.getIntExtra(ARG_CITY_ID, -1);
                // A missing extra reads as -1, and only ids of 1 and above are valid, matching
                // SNCPrefs.getCityId.
                if (cityId >= 1) {
                    NotificationController.show(cityId);
                    // The receiver re-arms itself for one update interval and still shows cached
                    // weather without any network.
                    Scheduler.scheduleOffline(cityId, sncPrefs.getUpdateInterval().getInterval());
                }
            }
        }

        @Override
        public void onFinally() {
            pendingResult.finish();
        }
    }
}
