/*
 * Maps a weather status string to a drawable resource id, taking the day or night icon of the
 * matching WeatherStatus.
 */
package ru.noties.sunandclouds.view;

import android.support.annotation.DrawableRes;

import ru.noties.sunandclouds.log.WeatherStatus;

public class StatusDrawableController {

    private StatusDrawableController() {}

    @DrawableRes
    public static int getStatusResId(String value) {

        final int statusRid;

        final WeatherStatus status = WeatherStatus.forValue(value);
        if (status == null) {
            // 0 stands for no resource, so callers must treat it as no icon when forValue finds no
            // status.
            statusRid = 0;
        } else {

            final boolean isDay = status.isDay(value);
            statusRid = isDay? status.dayIcon : status.nightIcon;
        }

        return statusRid;
    }
}
