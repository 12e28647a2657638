package ru.noties.sunandclouds.util;

public class NumberUtils {

    private NumberUtils() {}

    /**
     * Negative, zero or positive as x is less than, equal to or greater than y.
     */
    public static int compare(long x, long y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
