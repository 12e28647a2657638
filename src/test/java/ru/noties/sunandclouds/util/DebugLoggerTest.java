/*
 * Checks that one call to UpdateHandler.shouldUpdate appends exactly one line to log.txt in the
 * app's external files directory. That line must hold a timestamp, the caller's file, method and
 * line number, and the formatted message.
 */
package ru.noties.sunandclouds.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import ru.noties.sunandclouds.log.Type;
import ru.noties.sunandclouds.log.UpdateHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugLoggerTest {

    @Test
    public void i_appendsALineNamingTheCallerAndTheFormattedMessage() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "log.txt");
        // Lines already in the file are counted first, so the check holds no matter what earlier
        // logging wrote there.
        final int before = Files.readAllLines(file.toPath()).size();

        UpdateHandler.shouldUpdate(Type.FORECAST, 3);

        final List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(before + 1, lines.size());
        // The new line sits at index before, right after the lines counted earlier.
        final String line = lines.get(before);
        // The message must print Type.FORECAST as forecast, and the result for 3 as should: true.
        // The last and now times are matched loosely with .+.
        assertTrue(line, line.matches(".+ : UpdateHandler\\.java : shouldUpdate\\(\\d+\\) : "
                + "forecast, last: .+, now: .+, should: true"));
    }
}
