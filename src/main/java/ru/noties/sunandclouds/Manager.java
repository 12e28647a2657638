/*
 * Holds one SNCDatabase and one DebugLogger for the whole process, both built in init from the
 * application context; the getters return null until SNCApplication has called init.
 */
package ru.noties.sunandclouds;

import android.content.Context;

import ru.noties.sunandclouds.model.SNCDatabase;
import ru.noties.sunandclouds.util.DebugLogger;

/**
 * Process-wide instances, made by SNCApplication when the process starts.
 */
public class Manager {

    private static SNCDatabase sDatabase;
    private static DebugLogger sDebugLogger;

    private Manager() {}

    /*package*/ static void init(Context appContext) {
        sDatabase = new SNCDatabase(appContext);
        sDebugLogger = new DebugLogger(appContext, true);
    }

    public static SNCDatabase getDatabase() {
        return sDatabase;
    }

    public static DebugLogger getDebugLogger() {
        return sDebugLogger;
    }
}
