/*
 * Stand-in for the Google Maps MapView API (play-services-maps): the served library no longer has
 * MapView.getMap(), and a map renderer needs Google's servers. No map is drawn: the camera target
 * is shown as plain text.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final TextView mText;
    private GoogleMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Null until getMapAsync has handed the map over.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Hands the map over on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mMap == null) {
                    mMap = new GoogleMap(mText);
                }
                callback.onMapReady(mMap);
            }
        });
    }
}
