package ru.noties.sunandclouds;

/**
 * Stored by ordinal in SNCPrefs; the second value is the default.
 */
public enum UpdateInterval {

    MINS_15(15),
    MINS_30(30),
    MINS_60(60),
    MINS_120(120);

    private final int mMins;

    UpdateInterval(int mins) {
        mMins = mins;
    }

    public int getMins() {
        return mMins;
    }

    /**
     * In milliseconds.
     */
    public long getInterval() {
        return mMins * 60L * 1000L;
    }
}
