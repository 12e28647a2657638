/*
 * Stores per-city timestamps of the last weather and forecast refresh in a preference file of
 * their own, one file per city id.
 */
package ru.noties.sunandclouds.log;

import ru.noties.simpleprefs.SimplePref;
import ru.noties.sunandclouds.AppContext;

public class CityPrefs {

    public static CityPrefs create(int cityId) {
        // For example, cityId 5 gives the file name "city_5", so each city's timestamps never
        // collide.
        return new CityPrefs(String.format(NAME_PATTERN, cityId));
    }

    private static final String NAME_PATTERN = "city_%1$d";

    // weather last update
    private static final String KEY_WEATHER_LAST_UPDATE = "kwlu";
    // forecast last update
    private static final String KEY_FORECAST_LAST_UPDATE = "kflu";

    private final SimplePref mPref;

    private CityPrefs(String name) {
        mPref = new SimplePref(AppContext.get(), name);
    }

    public long getWeatherLastUpdate() {
        // A default of 0 means never updated, so in UpdateHandler now minus 0 exceeds any interval
        // and an update is forced.
        return mPref.get(KEY_WEATHER_LAST_UPDATE, 0L);
    }

    public void setWeatherLastUpdate(long when) {
        mPref.set(KEY_WEATHER_LAST_UPDATE, when);
    }

    public long getForecastLastUpdate() {
        return mPref.get(KEY_FORECAST_LAST_UPDATE, 0L);
    }

    public void setForecastLastUpdate(long when) {
        mPref.set(KEY_FORECAST_LAST_UPDATE, when);
    }
}
