package ru.noties.sunandclouds;

import android.app.Application;

/**
 * Named in the manifest; sets up the process-wide helpers before any component runs.
 */
public class SNCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Manager.init(this);
    }
}
