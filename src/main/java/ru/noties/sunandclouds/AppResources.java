/*
 * Returns the Resources of the context AppContext holds, so AppContext must be set first.
 */
package ru.noties.sunandclouds;

import android.content.res.Resources;

/**
 * The application's Resources.
 */
public class AppResources {

    private AppResources() {}

    public static Resources get() {
        return AppContext.get().getResources();
    }
}
