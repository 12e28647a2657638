/*
 * Maps one row of the weather table through Storm annotations. WeatherObjectApiConverter and
 * WeatherModel fill its package-private fields, and the public getters read them.
 */
package ru.noties.sunandclouds.model;

import ru.noties.storm.anno.Column;
import ru.noties.storm.anno.PrimaryKey;
import ru.noties.storm.anno.Table;

/**
 * Row in the weather table: the current weather or a forecast entry of a city. Equality and hash
 * use every value but the row id.
 */
@Table(WeatherObject.TABLE_NAME)
public class WeatherObject {

    /**
     * These names are constants so that WeatherModel's selections use the same columns as the
     * annotations below.
     */
    static final String TABLE_NAME = "weather";
    static final String COL_CITY_ID = "weather_city_id";
    static final String COL_IS_FORECAST = "weather_is_forecast";

    public WeatherObject() {
    }

    /**
     * Assigned by SQLite.
     */
    @Column("weather_id")
    @PrimaryKey
    long id;

    @Column(COL_CITY_ID)
    int cityId;

    /**
     * Time in ms.
     */
    @Column("weather_when")
    long when;

    @Column("weather_kelvin_temp")
    float kelvinTemp;

    /**
     * The API's icon code, such as "10d".
     */
    @Column("weather_status_name")
    String statusName;

    @Column(COL_IS_FORECAST)
    boolean isForecast;

    public float getKelvinTemp() {
        return kelvinTemp;
    }

    public String getStatusName() {
        return statusName;
    }

    public long getWhen() {
        return when;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final WeatherObject that = (WeatherObject) o;
        // Float.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the floatToIntBits values used in hashCode.
        return cityId == that.cityId
                && when == that.when
                && Float.compare(kelvinTemp, that.kelvinTemp) == 0
                && isForecast == that.isForecast
                && (statusName != null ? statusName.equals(that.statusName) : that.statusName == null);
    }

    @Override
    public int hashCode() {
        // Uses the same five values as equals and leaves out id, so rows that are equal also hash
        // alike.
        int result = cityId;
        // Folds the 64-bit time into 32 bits by xoring its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (when ^ (when >>> 32));
        result = 31 * result + Float.floatToIntBits(kelvinTemp);
        result = 31 * result + (statusName != null ? statusName.hashCode() : 0);
        result = 31 * result + (isForecast ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WeatherObject{cityId=" + cityId + ", when=" + when + ", kelvinTemp=" + kelvinTemp
                + ", statusName=" + statusName + ", isForecast=" + isForecast + "}";
    }
}
