/*
 * Stand-in for the Google Maps MapView API (play-services-maps): the served library no longer has
 * MapView.getMap(), and a map renderer needs Google's servers. No map is drawn: the camera target
 * is shown as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /*package*/ final LatLng target;
    /*package*/ final float zoom;

    /*package*/ CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
