/*
 * Appends caller-tagged lines to a text file in the app's external files directory, but only when
 * Manager's logger was built with file logging on. The constructor resolves the file once. The
 * static i() fetches that shared instance, finds the calling frame on the stack, formats the
 * message and appends one line. It does nothing when no file was resolved.
 */
package ru.noties.sunandclouds.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import ru.noties.debug.Debug;
import ru.noties.sunandclouds.Manager;

public class DebugLogger {

    private static final String LOG_FILE_NAME = "log.txt";

    private static final String LOG_PATTERN = "%1$s : %2$s : %3$s(%4$d) : %5$s\n";

    private static final String THIS_FILE = "DebugLogger.java";

    /**
     * Null when file logging is off or when the file could not be created; i() treats null as "do
     * not write".
     */
    private final File mFile;

    public DebugLogger(Context appContext, boolean logToFile) {
        if (logToFile) {
            mFile = getLoggingFile(appContext);
        } else {
            mFile = null;
        }
    }

    private File getLoggingFile(Context appContext) {
        final File dir = appContext.getExternalFilesDir(null);

        File file = new File(dir, LOG_FILE_NAME);

        if (!file.exists()) {
            try {
                // A false result means no file was created, so the file is dropped and later calls
                // to i() skip writing.
                if (!file.createNewFile()) {
                    file = null;
                }
            } catch (IOException e) {
                Debug.e(e);
            }
        }

        return file;
    }

    public static void i(String message, Object... params) {

        final DebugLogger l = Manager.getDebugLogger();
        final File file = l.mFile;

        if (file == null) return;

        final Date date = new Date();

        // now - let's calculate caller (the closest stack frame outside of this file)
        String fileName = null;
        String methodName = null;
        int lineNumber = -1;
        final StackTraceElement[] elements = new Throwable().getStackTrace();
        // Walks from the deepest frame up to index 0 and overwrites on every frame not from this
        // file. The values kept therefore come from the lowest such index, the frame just above
        // i().
        for (int i = elements.length - 1; i >= 0; i--) {
            final StackTraceElement el = elements[i];
            if (!THIS_FILE.equals(el.getFileName())) {
                fileName = el.getFileName();
                methodName = el.getMethodName();
                lineNumber = el.getLineNumber();
            }
        }

        String msg = message;
        // Formatting runs only when parameters are given, so i("100%") with no parameters is
        // written as is instead of going through String.format.
        if (params != null && params.length != 0) {
            msg = String.format(message, params);
        }

        final String out = String.format(LOG_PATTERN, date, fileName, methodName, lineNumber, msg);

        BufferedOutputStream bos = null;

        try {

            // The true flag opens the file in append mode, so each call adds one line after the
            // existing ones.
            bos = new BufferedOutputStream(new FileOutputStream(file, true));
            bos.write(out.getBytes());

        } catch (IOException e) {
            Debug.e(e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // Ok
                }
            }
        }
    }
}
