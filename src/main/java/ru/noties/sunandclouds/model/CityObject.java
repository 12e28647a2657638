/*
 * Maps a row of the cities table, keyed by the city id from the API. Equality and hash code use
 * only id, so two instances with the same id are equal even if their names or coordinates differ.
 */
package ru.noties.sunandclouds.model;

import ru.noties.storm.anno.Column;
import ru.noties.storm.anno.Default;
import ru.noties.storm.anno.PrimaryKey;
import ru.noties.storm.anno.Table;

@Table(CityObject.TABLE_NAME)
public class CityObject {

    static final String COL_ID = "city_id";
    static final String TABLE_NAME = "cities";

    public CityObject() {
    }

    @Column(COL_ID)
    @PrimaryKey
    int id;

    @Column("city_name")
    String name;

    @Column("city_country")
    String country;

    @Column("city_lat")
    double latitude;

    @Column("city_lon")
    double longitude;

    /**
     * Defaults to 0 in the table and is set to the save time by CitySaveTask; getLocal sorts on
     * it, newest first.
     */
    static final String COL_LAST_QUERY = "city_last_query";
    @Column(COL_LAST_QUERY)
    @Default("0")
    long lastQuery;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getLastQuery() {
        return lastQuery;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CityObject that = (CityObject) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
