package ru.noties.sunandclouds;

import android.support.annotation.StringRes;

/**
 * Stored by ordinal in SNCPrefs; CELSIUS, the first, is the default.
 */
public enum Temperature {

    CELSIUS(R.string.temperature_celsius, "C") {
        @Override
        public int convertFromKelvin(float kelvin) {
            return Math.round(kelvin - KELVIN_ZERO);
        }
    },
    FAHRENHEIT(R.string.temperature_fahrenheit, "F") {
        @Override
        public int convertFromKelvin(float kelvin) {
            return Math.round((kelvin - KELVIN_ZERO) * 9F / 5F + 32F);
        }
    };

    private static final float KELVIN_ZERO = 273.15F;

    private final int mFullName;
    private final String mRepr;

    Temperature(@StringRes int fullName, String repr) {
        mFullName = fullName;
        mRepr = repr;
    }

    @StringRes
    public int getFullName() {
        return mFullName;
    }

    public String getRepr() {
        return mRepr;
    }

    /**
     * The rounded value in this unit: 293.15 K gives 20 in CELSIUS and 68 in FAHRENHEIT.
     */
    public abstract int convertFromKelvin(float kelvin);
}
