/*
 * Immutable temperature value for one city at a given time, exposed through IObject.
 */
package ru.noties.sunandclouds.model;

public class ForecastObject implements IObject {

    private final int temperature;
    private final int cityId;
    private final long when;

    public ForecastObject(final int temp, final int cityId, final long when) {
        temperature = temp;
        this.cityId = cityId;
        this.when = when;
    }

    @Override
    public int getTemperature() {
        return temperature;
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public long getWhen() {
        return when;
    }
}
