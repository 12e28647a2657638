/*
 * Maps day and night status codes to weather conditions and the drawable for each. forValue
 * returns the condition for a code, and isDay and isNight tell which of its two codes it was, so
 * the caller can pick dayIcon or nightIcon.
 */
package ru.noties.sunandclouds.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.noties.sunandclouds.R;

public enum WeatherStatus {

    CLEAR_SKY("01d", "01n", R.drawable.ic_ws_clear_sky_day, R.drawable.ic_ws_clear_sky_night),
    FEW_CLOUDS("02d", "02n", R.drawable.ic_ws_few_clouds_day, R.drawable.ic_ws_few_clouds_night),
    /**
     * Scattered and broken clouds reuse the few-clouds drawables, and several conditions use one
     * drawable for both day and night.
     */
    SCATTERED_CLOUDS("03d", "03n",R.drawable.ic_ws_few_clouds_day, R.drawable.ic_ws_few_clouds_night),
    BROKEN_CLOUDS("04d", "04n", R.drawable.ic_ws_few_clouds_day, R.drawable.ic_ws_few_clouds_night),
    SHOWER_RAIN("09d", "09n", R.drawable.ic_ws_shower_rain, R.drawable.ic_ws_shower_rain),
    RAIN("10d", "10n", R.drawable.ic_ws_rain_day, R.drawable.ic_ws_rain_night),
    THUNDERSTORM("11d", "11n", R.drawable.ic_ws_thunderstorm, R.drawable.ic_ws_thunderstorm),
    SNOW("13d", "13n", R.drawable.ic_ws_snow, R.drawable.ic_ws_snow),
    MIST("50d", "50n", R.drawable.ic_ws_mist_day, R.drawable.ic_ws_mist_night);

    public final String dayName;
    public final String nightName;
    public final int dayIcon;
    public final int nightIcon;

    WeatherStatus(final String dayName, final String nightName, final int dayIcon, final int nightIcon) {
        this.dayName = dayName;
        this.nightName = nightName;
        this.dayIcon = dayIcon;
        this.nightIcon = nightIcon;
    }

    public boolean isNight(@NonNull final String value) {
        return nightName.equals(value);
    }

    public boolean isDay(@NonNull final String value) {
        return dayName.equals(value);
    }

    @Nullable
    public static WeatherStatus forValue(@NonNull final String value) {
        for (final WeatherStatus status: values()) {
            // Matching is exact and case-sensitive; the scan returns the first constant whose day
            // or night code equals the value, or null when none does.
            if (status.dayName.equals(value) || status.nightName.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
