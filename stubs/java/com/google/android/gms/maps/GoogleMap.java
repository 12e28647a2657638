/*
 * Stand-in for the Google Maps MapView API (play-services-maps): the served library no longer has
 * MapView.getMap(), and a map renderer needs Google's servers. No map is drawn: the camera target
 * is shown as plain text.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import java.util.Locale;

public final class GoogleMap {

    private final TextView mView;

    /*package*/ GoogleMap(TextView view) {
        mView = view;
    }

    /**
     * Keeps the target and shows it as "lat, lon (zoom z)".
     */
    public void moveCamera(CameraUpdate update) {
        mView.setText(String.format(Locale.US, "%.4f, %.4f (zoom %.0f)",
                update.target.latitude, update.target.longitude, update.zoom));
    }

    public void clear() {
        mView.setText(null);
    }
}
