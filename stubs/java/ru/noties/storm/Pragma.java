/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm;

import android.database.sqlite.SQLiteDatabase;

/**
 * Connection settings, applied each time the database opens.
 */
public class Pragma {

    public enum ForeignKeys {
        ON,
        OFF
    }

    private final ForeignKeys mForeignKeys;

    private Pragma(ForeignKeys foreignKeys) {
        mForeignKeys = foreignKeys;
    }

    /*package*/ void apply(SQLiteDatabase db) {
        if (mForeignKeys != null) {
            db.setForeignKeyConstraintsEnabled(mForeignKeys == ForeignKeys.ON);
        }
    }

    public static class Builder {

        private ForeignKeys mForeignKeys;

        public Builder setForeignKeys(ForeignKeys foreignKeys) {
            mForeignKeys = foreignKeys;
            return this;
        }

        public Pragma build() {
            return new Pragma(mForeignKeys);
        }
    }
}
