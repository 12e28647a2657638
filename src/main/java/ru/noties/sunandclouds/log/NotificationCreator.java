/*
 * Builds the ongoing status-bar notification for a city and its weather, or returns null when no
 * icon matches the temperature. The temperature is converted from Kelvin into the user's unit and
 * used both as the text and, through IconHelper, as the small icon. The tap action comes from
 * SNCPrefs: a forced update broadcast or opening the main activity. The weather status picks an
 * optional large bitmap.
 */
package ru.noties.sunandclouds.log;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import java.util.Date;

import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.AppResources;
import ru.noties.sunandclouds.Temperature;
import ru.noties.sunandclouds.model.CityObject;
import ru.noties.sunandclouds.model.CityObjectWithWeather;
import ru.noties.sunandclouds.model.WeatherObject;
import ru.noties.sunandclouds.util.DebugLogger;
import ru.noties.sunandclouds.util.SNCTextUtils;
import ru.noties.sunandclouds.util.TemperatureUtils;
import ru.noties.sunandclouds.view.MainActivity;
import ru.noties.sunandclouds.view.StatusDrawableController;

public class NotificationCreator {

    private NotificationCreator() {
    }

    @Nullable
    public static Notification create(CityObjectWithWeather object) {

        final WeatherObject weatherObject = object.weatherObject;
        final CityObject cityObject = object.cityObject;

        final Context context = AppContext.get();
        final SNCPrefs prefs = SNCPrefs.get();

        final Temperature temperature = prefs.getTemperature();
        // Kelvin is converted into the unit stored in SNCPrefs, and the rounded result selects the
        // icon and the text.
        final int degree = temperature.convertFromKelvin(weatherObject.getKelvinTemp());

        final int tempResId = IconHelper.getIconResId(degree);

        final Notification notification;

        // A missing icon yields null, which NotificationController turns into a cancel.
        if (tempResId <= 0) {

            notification = null;

        } else {

            final PendingIntent onClickIntent;

            switch (prefs.getOnNotificationClickAction()) {

                case UPDATE:

                    // A null type leaves ARG_TYPE off the intent, so tapping forces a refresh that
                    // skips the staleness check in UpdateHandler.
                    onClickIntent = UpdateReceiver.getPendingIntent(context, cityObject.getId(), null);

                    break;

                case OPEN_APP:

                    final Intent intent = MainActivity.makeIntent(context);
                    // The flag is needed to start an activity from the application context, which
                    // is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    onClickIntent = PendingIntent.getActivity(context, 0, intent, 0);

                    break;

                // Both constants are handled above; the default is there so the final
                // onClickIntent is definitely assigned, as the compiler requires for a switch over
                // an enum.
                default:

                    onClickIntent = null;
                    break;
            }

            // Name and country are joined with ", " to form the title.
            final String title = SNCTextUtils.join(", ", cityObject.getName(), cityObject.getCountry());
            final String text = TemperatureUtils.createString(temperature, degree);

            DebugLogger.i("title: %s, weatherDate: %s, weatherObject: %s", title, new Date(weatherObject.getWhen()), weatherObject);

            // Ongoing, with auto-cancel off, so the notification stays in the status bar until
            // NotificationHandler.cancel removes it or a newer one replaces it.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(tempResId)
                    .setContentTitle(title)
                    .setContentIntent(onClickIntent)
                    .setAutoCancel(false)
                    .setContentText(text)
                    .setOngoing(true);

            final Bitmap bitmap = getLargeBitmap(weatherObject);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }

            notification = builder.build();
        }

        return notification;
    }

    /**
     * Looks up a drawable for the weather status name and decodes it; returns null when no
     * drawable matches. decodeResource can also return null, which the caller checks.
     */
    private static Bitmap getLargeBitmap(WeatherObject weatherObject) {

        final int resId = StatusDrawableController.getStatusResId(weatherObject.getStatusName());
        return resId <= 0 ? null : BitmapFactory.decodeResource(AppResources.get(), resId);
    }
}
