/*
 * Stand-in for the SimplePref library of this app's maker, written from this app's calls only:
 * typed reads and writes over one named SharedPreferences file.
 */
package ru.noties.simpleprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SimplePref {

    private final SharedPreferences mPreferences;

    public SimplePref(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getWrappedSharedPreferences() {
        return mPreferences;
    }

    public boolean get(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
