package ru.noties.sunandclouds;

import android.content.Context;

/**
 * The application context, set by SNCApplication when the process starts.
 */
public class AppContext {

    private static Context sContext;

    private AppContext() {}

    /*package*/ static void init(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }

    public static Object getSystemService(String name) {
        return sContext.getSystemService(name);
    }
}
