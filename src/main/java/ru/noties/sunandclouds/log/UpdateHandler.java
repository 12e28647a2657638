/*
 * Decides whether a typed update is due by comparing the city's last refresh time in CityPrefs
 * with the current time. Weather uses the interval chosen in SNCPrefs, and forecast uses a fixed
 * interval.
 */
package ru.noties.sunandclouds.log;

import android.support.annotation.NonNull;

import java.util.Date;

import ru.noties.sunandclouds.UpdateInterval;
import ru.noties.sunandclouds.util.DebugLogger;

public class UpdateHandler {

    // forecast is refreshed at most every three hours
    private static final long FORECAST_INTERVAL = 10800000L;

    private UpdateHandler() {
    }

    public static boolean shouldUpdate(@NonNull Type type, int cityId) {

        final CityPrefs cityPrefs = CityPrefs.create(cityId);

        boolean shouldUpdate = false;

        final long now = System.currentTimeMillis();

        switch (type) {

            case WEATHER:

                final UpdateInterval updateInterval = SNCPrefs.get().getUpdateInterval();
                final long weatherLastUpdate = cityPrefs.getWeatherLastUpdate();

                DebugLogger.i("weather, last: %s, now: %s, should: %s", new Date(weatherLastUpdate), new Date(now), now - weatherLastUpdate > updateInterval.getInterval());

                // The comparison is strict. For example, with a one-hour interval and a last
                // update exactly one hour ago, this gives false. A stored 0 always gives true.
                shouldUpdate = (now - weatherLastUpdate) > updateInterval.getInterval();
                break;

            case FORECAST:

                final long forecastLastUpdate = cityPrefs.getForecastLastUpdate();

                DebugLogger.i("forecast, last: %s, now: %s, should: %s", new Date(forecastLastUpdate), new Date(now), now - forecastLastUpdate > FORECAST_INTERVAL);

                // The last forecast is compared against 10800000 ms, that is 3 × 60 × 60 × 1000.
                shouldUpdate = (now - forecastLastUpdate) > FORECAST_INTERVAL;
                break;
        }

        return shouldUpdate;
    }
}
