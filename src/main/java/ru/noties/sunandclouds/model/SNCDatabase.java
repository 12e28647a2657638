/*
 * Owns the Storm database with the cities and weather tables and foreign keys turned on. Callers
 * use the static open and close, which reach the shared instance through Manager.getDatabase and
 * count users. The first open opens the database and the matching last close closes it.
 */
package ru.noties.sunandclouds.model;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import ru.noties.storm.DatabaseManager;
import ru.noties.storm.Pragma;
import ru.noties.sunandclouds.Manager;

public class SNCDatabase {

    private static final String DB_NAME = "snc.db";
    private static final int DB_VERSION = 1;

    public static DatabaseManager open() {
        return Manager.getDatabase().openDatabaseManager();
    }

    public static void close() {
        Manager.getDatabase().closeDatabaseManager();
    }

    private final DatabaseManager mManager;
    private final AtomicInteger mOpenCounter;

    public SNCDatabase(final Context context) {
        mOpenCounter = new AtomicInteger(0);
        final Pragma pragma = new Pragma.Builder()
                .setForeignKeys(Pragma.ForeignKeys.ON)
                .build();
        mManager = new DatabaseManager(context, DB_NAME, DB_VERSION, new Class[]{
                CityObject.class,
                WeatherObject.class
        }, pragma);
    }

    // opens the underlying database only for the first user
    private DatabaseManager openDatabaseManager() {
        // Example: two users open in turn, the count goes to 1 and then 2, and the database is
        // opened once; after both close, the count is back to 0 and it is closed.
        if (mOpenCounter.incrementAndGet() == 1) {
            mManager.open();
        }
        return mManager;
    }

    // closes the underlying database once the last user is done
    private void closeDatabaseManager() {
        final int openCount = mOpenCounter.decrementAndGet();
        if (openCount == 0) {
            mManager.close();
        }
    }
}
