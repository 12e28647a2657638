/*
 * Builds temperature labels from the degree sign and the unit text returned by
 * Temperature.getRepr().
 */
package ru.noties.sunandclouds.util;

import ru.noties.sunandclouds.Temperature;

public class TemperatureUtils {

    public static final String DEGREE_SIGN = "°";

    private TemperatureUtils() {}

    public static String createString(Temperature temperature, int value) {
        // For value 21 the result is "21°" followed by that unit text.
        return new StringBuilder().append(value).append(DEGREE_SIGN).append(temperature.getRepr()).toString();
    }

    public static String createReprString(Temperature temperature) {
        return new StringBuilder().append(DEGREE_SIGN).append(temperature.getRepr()).toString();
    }
}
