/*
 * Pairs a city with one weather object. Equality and hash code look only at cityObject, and so at
 * the city id, ignoring the weather; two pairs with null cities are equal.
 */
package ru.noties.sunandclouds.model;

public class CityObjectWithWeather {

    public final CityObject cityObject;
    public final WeatherObject weatherObject;

    public CityObjectWithWeather(final CityObject cityObject, final WeatherObject weatherObject) {
        this.cityObject = cityObject;
        this.weatherObject = weatherObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CityObjectWithWeather that = (CityObjectWithWeather) o;
        return !(cityObject != null ? !cityObject.equals(that.cityObject) : that.cityObject != null);
    }

    @Override
    public int hashCode() {
        return cityObject != null ? cityObject.hashCode() : 0;
    }
}
