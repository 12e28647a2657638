/*
 * Arms broadcasts through AlarmManager. schedule targets UpdateReceiver with an optional Type,
 * scheduleOffline targets OfflineUpdateReceiver, and cancelCurrent removes all three kinds of
 * alarm. Pending intents are rebuilt with FLAG_CANCEL_CURRENT, so scheduling again for the same
 * request code replaces the earlier one.
 */
package ru.noties.sunandclouds.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.Nullable;

import ru.noties.debug.Debug;
import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.util.DebugLogger;

public class Scheduler {

    private Scheduler() {
    }

    public static void schedule(@Nullable Type type, int cityId, long after) {

        final Context context = AppContext.get();

        final PendingIntent pendingIntent = UpdateReceiver.getPendingIntent(context, cityId, type);
        DebugLogger.i("type: %s, cityId: %d, after: %d ms", type, cityId, after);

        // A delay below 1 ms sends at once. If the pending intent is already cancelled, control
        // falls through and arms an alarm for now plus the delay, which fires immediately.
        if (after < 1L) {
            try {
                pendingIntent.send();
                return;
            } catch (PendingIntent.CanceledException e) {
                Debug.e(e);
            }
        }

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the alarm is delivered once the device is next awake.
        // Setting again with a matching pending intent replaces the previous alarm.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + after, pendingIntent);
    }

    public static void scheduleOffline(int cityId, long after) {
        final Context context = AppContext.get();
        final PendingIntent pendingIntent = OfflineUpdateReceiver.getIntent(context, cityId);
        DebugLogger.i("offline, cityId: %d, after: %d ms", cityId, after);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + after, pendingIntent);
    }

    /**
     * Cancels the pending update, forecast and offline broadcasts; alarm matching ignores extras,
     * so city id 0 still matches an alarm armed for any city.
     */
    public static void cancelCurrent() {

        final Context context = AppContext.get();
        // Intent matching ignores extras, so this request-code-0 intent matches untyped and
        // WEATHER alarms alike, because WEATHER's ordinal is 0.
        final PendingIntent updateIntent = UpdateReceiver.getCommon(context);
        // FORECAST uses request code 1, so it needs a separate pending intent to cancel.
        final PendingIntent forecastIntent = UpdateReceiver.getPendingIntent(context, 0, Type.FORECAST);
        final PendingIntent offlineUpdateIntent = OfflineUpdateReceiver.getIntent(context, 0);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(updateIntent);
        alarmManager.cancel(forecastIntent);
        alarmManager.cancel(offlineUpdateIntent);
    }
}
