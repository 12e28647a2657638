/*
 * Entry point for update alarms and notification taps. It builds the pending intents that
 * Scheduler and NotificationCreator use, then filters each broadcast on the on switch, a valid
 * city id and, for typed requests, UpdateHandler's staleness check. Work that passes goes to a
 * Task: with a suitable network it starts UpdateService, and without one it enables the
 * connectivity receivers, shows cached weather and arms the offline loop.
 */
package ru.noties.sunandclouds.log;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.noties.sunandclouds.UpdateInterval;
import ru.noties.sunandclouds.task.Task;
import ru.noties.sunandclouds.task.TaskManager;
import ru.noties.sunandclouds.util.DebugLogger;

public class UpdateReceiver extends BroadcastReceiver {

    private static final String ACTION_UPDATE = "ru.noties.sunandclouds.ACTION_UPDATE";

    private static final String ARG_CITY_ID = "arg.CityId";
    private static final String ARG_TYPE = "arg.Type";

    public static PendingIntent getPendingIntent(Context context, int cityId, @Nullable Type type) {

        final Intent intent = new Intent(ACTION_UPDATE);
        if (type != null) {
            intent.putExtra(ARG_TYPE, type);
        }
        intent.putExtra(ARG_CITY_ID, cityId);

        // Untyped and WEATHER requests share request code 0 and FORECAST uses 1.
        // FLAG_CANCEL_CURRENT makes a new request for the same code replace the old one, including
        // its city id.
        return PendingIntent.getBroadcast(context, type != null ? type.ordinal() : 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds an intent with no extras that matches request-code-0 alarms. Scheduler.cancelCurrent
     * uses it for cancelling.
     */
    public static PendingIntent getCommon(Context context) {
        final Intent intent = new Intent(ACTION_UPDATE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        final SNCPrefs sncPrefs = SNCPrefs.get();
        DebugLogger.i("isOn: %s", sncPrefs.isOn());

        if (!sncPrefs.isOn()) {
            return;
        }

        final int cityId = intent.getIntExtra(ARG_CITY_ID, -1);
        DebugLogger.i("cityId: %d", cityId);
        // The default -1 and any id below 1 mean no city is set, matching SNCPrefs.getCityId.
        if (cityId < 1) {
            return;
        }

        // A null type means the update is forced and UpdateHandler is skipped; a typed request
        // runs only if it is stale.
        final Type type = (Type) intent.getSerializableExtra(ARG_TYPE);
        DebugLogger.i("type: %s, shouldUpdate: %s", type, type == null || UpdateHandler.shouldUpdate(type, cityId));
        if (type == null || UpdateHandler.shouldUpdate(type, cityId)) {
            // if no connection - schedule intent to be received when network connection is established
            final PendingResult result = goAsync();
            TaskManager.execute(new AsyncReceiver(context, type, cityId, result));
        }
    }

    private static class AsyncReceiver extends Task {

        private final Context context;
        private final Type type;
        private final int cityId;
        private final BroadcastReceiver.PendingResult pendingResult;

        AsyncReceiver(Context context, Type type, int cityId, BroadcastReceiver.PendingResult pendingResult) {
            this.context = context;
            this.type = type;
            this.cityId = cityId;
            this.pendingResult = pendingResult;
        }

        @Override
        public void execute() {

            DebugLogger.i("hasRelevantConnection: %s", NetworkHandler.hasRelevantConnection(context));

            // Without a suitable network, enabling the receivers lets NetworkReceiver reschedule
            // once a connection comes up. Meanwhile cached weather is shown and the offline loop
            // is armed for one update interval.
            if (!NetworkHandler.hasRelevantConnection(context)) {
                // will enable network receiver and wait for valid connection up
                NetworkHandler.enableNetworkReceiver();
                NotificationController.show(cityId);
                final UpdateInterval updateInterval = SNCPrefs.get().getUpdateInterval();
                Scheduler.scheduleOffline(cityId, updateInterval.getInterval());
            } else {
                // The type, which may be null, and the city id are handed to UpdateService to do
                // the fetch.
                final Intent intent = UpdateService.makeIntent(context, type, cityId);
                context.startService(intent);
            }
        }

        @Override
        protected void onFinally() {
            // This releases the broadcast taken with goAsync in onReceive.
            pendingResult.finish();
        }
    }
}
