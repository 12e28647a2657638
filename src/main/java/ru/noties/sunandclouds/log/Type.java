/*
 * The kinds of update UpdateReceiver can request. Each ordinal doubles as a PendingIntent request
 * code, so WEATHER shares code 0 with untyped requests.
 */
package ru.noties.sunandclouds.log;

public enum Type {

    WEATHER,
    FORECAST
}
