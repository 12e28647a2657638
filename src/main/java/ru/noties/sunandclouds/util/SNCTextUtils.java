/*
 * Joins strings with a delimiter, leaving out null and empty entries.
 */
package ru.noties.sunandclouds.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SNCTextUtils {

    private SNCTextUtils() {}

    public static String join(String delimiter, String... strings) {

        // Returns null when there are no strings and "" when every entry is empty. For example,
        // join(",", "a", null, "", "b") gives "a,b".
        if (strings == null || strings.length == 0) return null;

        final List<String> list = new ArrayList<String>();

        for (String s: strings) {

            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }

        return TextUtils.join(delimiter, list);

    }
}
