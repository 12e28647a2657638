/*
 * Maps a whole-degree temperature to the id of a status-bar drawable by building its resource name
 * and looking it up at runtime.
 */
package ru.noties.sunandclouds.log;

import android.content.res.Resources;

import ru.noties.debug.Debug;
import ru.noties.sunandclouds.AppResources;

public class IconHelper {

    private IconHelper() {
    }

    public static int getIconResId(int degree) {

        final String name;
        // Negative values get a trailing underscore instead of a minus sign: -5 gives "ic_stat_5_"
        // and 12 gives "ic_stat_12".
        if (degree < 0) {
            name = String.format(NAME_MINUS_PATTERN, Math.abs(degree));
        } else {
            name = String.format(NAME_PATTERN, degree);
        }

        final Resources resources = AppResources.get();

        final int resId;
        try {
            // getIdentifier returns 0 when no drawable has that name, and NotificationCreator
            // treats any id at or below 0 as no icon.
            resId = resources.getIdentifier(name, "drawable", "ru.noties.sunandclouds");
        } catch (Throwable t) {
            Debug.e(t);
            return -1;
        }

        return resId;
    }

    private static final String NAME_PATTERN = "ic_stat_%1$d";
    private static final String NAME_MINUS_PATTERN = "ic_stat_%1$d_";
}
