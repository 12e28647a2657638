/*
 * Posts and cancels notifications through the system NotificationManager, keyed by city id so that
 * each city has at most one notification.
 */
package ru.noties.sunandclouds.log;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import ru.noties.sunandclouds.AppContext;

public class NotificationHandler {

    private NotificationHandler() {
    }

    public static void show(int cityId, Notification notification) {
        final NotificationManager manager = (NotificationManager) AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify replaces any notification already posted with the same id.
        manager.notify(cityId, notification);
    }

    public static void cancel(int cityId) {
        final NotificationManager manager = (NotificationManager) AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(cityId);
    }
}
