/*
 * User choices for what tapping the notification does, each with a string resource for its label.
 */
package ru.noties.sunandclouds.log;

import android.support.annotation.StringRes;

import ru.noties.sunandclouds.R;

public enum OnNotificationClickAction {

    /**
     * SNCPrefs stores the ordinal, so the order of these constants matters and its default of 0
     * means UPDATE.
     */
    UPDATE(R.string.on_notification_click_update),
    OPEN_APP(R.string.on_notification_click_open_app);

    private final int mNameRes;

    OnNotificationClickAction(@StringRes int nameRes) {
        mNameRes = nameRes;
    }

    @StringRes
    public int getNameRes() {
        return mNameRes;
    }
}
