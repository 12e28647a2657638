/*
 * Stand-in for the Debug library of this app's maker, written from this app's calls only:
 * formatted messages and throwables go to android.util.Log.
 */
package ru.noties.debug;

import android.util.Log;

public class Debug {

    private static final String TAG = "Debug";

    private Debug() {}

    public static void i(String format, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
