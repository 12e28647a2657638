/*
 * Holds app-wide settings in the shared preference file "sac_prefs": the on switch, WiFi-only, the
 * city, the temperature unit, the update interval and the notification click action. Enums are
 * stored by ordinal and read back through values(). Each get call creates a new wrapper, so the
 * data is stored in the file and not in the object. Listeners can be registered to react to
 * changes, and isCityId and isTurnOnOff let them tell which key changed.
 */
package ru.noties.sunandclouds.log;

import android.content.Context;
import android.content.SharedPreferences;

import ru.noties.simpleprefs.SimplePref;
import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.Temperature;
import ru.noties.sunandclouds.UpdateInterval;

public class SNCPrefs {

    /**
     * Lets a change listener recognise a city change without exposing the key.
     */
    public static boolean isCityId(String key) {
        return KEY_CITY_ID.equals(key);
    }

    public static boolean isTurnOnOff(String key) {
        return KEY_IS_ON.equals(key);
    }

    private static final String NAME = "sac_prefs";

    // if should receive updates only if connected via WiFi
    private static final String KEY_WIFI_ONLY = "kwfo";
    // if this service should execute (on boot and on network changed)
    private static final String KEY_IS_ON = "kio";
    // key for city id
    private static final String KEY_CITY_ID = "kci";
    // key for what temp to measure: kt
    private static final String KEY_TEMPERATURE = "kt";
    // key for what update interval to use: kui
    private static final String KEY_UPDATE_INTERVAL = "kui";
    // key for on notification click action
    private static final String KEY_ON_NOTIFICATION_CLICK_ACTION = "konca";

    private final SimplePref mPref;

    public static SNCPrefs get() {
        return new SNCPrefs(AppContext.get());
    }

    private SNCPrefs(Context context) {
        mPref = new SimplePref(context, NAME);
    }

    public boolean isWiFiOnly() {
        // Defaults to true, so updates wait for WiFi until the user allows other networks.
        return mPref.get(KEY_WIFI_ONLY, true);
    }

    public void setWiFiOnly(boolean value) {
        mPref.set(KEY_WIFI_ONLY, value);
    }

    public boolean isOn() {
        // Defaults to false, so every receiver does nothing until the service is switched on.
        return mPref.get(KEY_IS_ON, false);
    }

    public void setOn(boolean value) {
        mPref.set(KEY_IS_ON, value);
    }

    public Temperature getTemperature() {
        // The stored ordinal indexes Temperature.values(); reordering that enum changes what saved
        // values mean, and an out-of-range value throws.
        final int value = mPref.get(KEY_TEMPERATURE, 0);
        return Temperature.values()[value];
    }

    public void setTemperature(Temperature temperature) {
        mPref.set(KEY_TEMPERATURE, temperature.ordinal());
    }

    /**
     * @return -1 marks the empty id,valid value >= 1
     */
    public int getCityId() {
        return mPref.get(KEY_CITY_ID, -1);
    }

    public void setCityId(int cityId) {
        mPref.set(KEY_CITY_ID, cityId);
    }

    public UpdateInterval getUpdateInterval() {
        // A default of 1 picks the second UpdateInterval constant when nothing is stored.
        final int value = mPref.get(KEY_UPDATE_INTERVAL, 1);
        return UpdateInterval.values()[value];
    }

    public void setUpdateInterval(UpdateInterval interval) {
        mPref.set(KEY_UPDATE_INTERVAL, interval.ordinal());
    }

    public OnNotificationClickAction getOnNotificationClickAction() {
        // A default of 0 maps to UPDATE.
        final int value = mPref.get(KEY_ON_NOTIFICATION_CLICK_ACTION, 0);
        return OnNotificationClickAction.values()[value];
    }

    public void setOnNotificationClickAction(OnNotificationClickAction action) {
        mPref.set(KEY_ON_NOTIFICATION_CLICK_ACTION, action.ordinal());
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is attached to the underlying SharedPreferences, so it sees changes made
        // through any SNCPrefs instance that writes the same file.
        mPref.getWrappedSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPref.getWrappedSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
