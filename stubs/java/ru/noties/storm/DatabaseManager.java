/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import ru.noties.storm.query.Selection;

/**
 * One SQLite database holding a table per given class, made on first open.
 */
public class DatabaseManager {

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    public DatabaseManager(Context context, String name, int version, final Class[] tables, final Pragma pragma) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, name, null, version) {

            @Override
            public void onConfigure(SQLiteDatabase db) {
                pragma.apply(db);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (final Class<?> table: tables) {
                    db.execSQL(TableInfo.of(table).createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    /*package*/ SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }

    public long count(Class<?> table, Selection selection) {
        return DatabaseUtils.queryNumEntries(getDatabase(), TableInfo.of(table).name, selection.getWhere(), selection.getArgs());
    }

    /**
     * A content Uri per table, which loaders watch.
     */
    public Uri getNotificationUri(Class<?> table) {
        return Uri.parse("content://" + mContext.getPackageName() + ".storm/" + TableInfo.of(table).name);
    }

    public void notifyChange(Class<?> table) {
        mContext.getContentResolver().notifyChange(getNotificationUri(table), null);
    }
}
