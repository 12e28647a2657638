/*
 * Shows or removes the notification for one city, using cached weather from the models. When the
 * weather or the city is missing, or no notification can be built, it cancels the notification so
 * that a stale one is not left in the status bar.
 */
package ru.noties.sunandclouds.log;

import android.app.Notification;

import ru.noties.sunandclouds.model.CityModel;
import ru.noties.sunandclouds.model.CityObject;
import ru.noties.sunandclouds.model.CityObjectWithWeather;
import ru.noties.sunandclouds.model.WeatherModel;
import ru.noties.sunandclouds.model.WeatherObject;

public class NotificationController {

    private NotificationController() {
    }

    public static void show(int cityId) {

        final WeatherModel weatherModel = WeatherModel.create();
        final WeatherObject weatherObject = weatherModel.getRelevantWeatherObject(cityId);

        final CityModel cityModel = CityModel.create();
        final CityObject cityObject = cityModel.getById(cityId);

        // Either lookup can be null, for example when no weather has been stored yet for this
        // city.
        final boolean valid = weatherObject != null && cityObject != null;
        if (!valid) {
            NotificationHandler.cancel(cityId);
            return;
        }

        final CityObjectWithWeather object = new CityObjectWithWeather(cityObject, weatherObject);
        final Notification notification = NotificationCreator.create(object);

        if (notification == null) {
            NotificationHandler.cancel(cityId);
        } else {
            // The city id serves as the notification id, so this replaces the city's current
            // notification and cancel removes the same one.
            NotificationHandler.show(cityId, notification);
        }
    }
}
