/*
 * When it receives a broadcast and the on switch in SNCPrefs is set, refreshes the stored city's
 * notification off the main thread and arms an update one second later. onReceive takes a goAsync
 * result and hands it with the city id to a Task run by TaskManager. The task shows the
 * notification, schedules the update, and finishes the result in onFinally.
 */
package ru.noties.sunandclouds.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import ru.noties.sunandclouds.task.Task;
import ru.noties.sunandclouds.task.TaskManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        final SNCPrefs sncPrefs = SNCPrefs.get();
        if (sncPrefs.isOn()) {
            // goAsync keeps the broadcast alive after onReceive returns; AsyncReceiver calls
            // finish on it in onFinally.
            final BroadcastReceiver.PendingResult result = goAsync();
            TaskManager.execute(new AsyncReceiver(result, context, sncPrefs.getCityId()));
        }
    }

    private static class AsyncReceiver extends Task {

        private final BroadcastReceiver.PendingResult result;
        private final Context context;
        private final int cityId;

        AsyncReceiver(BroadcastReceiver.PendingResult result, Context context, int cityId) {
            this.result = result;
            this.context = context;
            this.cityId = cityId;
        }

        @Override
        public void execute() {
            NotificationController.show(cityId);
            // A null type leaves ARG_TYPE off the intent, so UpdateReceiver skips the staleness
            // check. Because 1000 ms is not below 1, Scheduler arms an alarm instead of sending at
            // once.
            Scheduler.schedule(null, cityId, 1000L);
        }

        @Override
        public void onFinally() {
            result.finish();
        }
    }
}
