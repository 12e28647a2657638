package ru.noties.sunandclouds.model;

import java.util.List;

import ru.noties.sunandclouds.task.Event;

/**
 * Carries the cities found for a query, or null when nothing was found or the lookup failed.
 */
public class CityByNameEvent extends Event<List<CityObjectWithWeather>> {

    private String mQuery;

    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String query) {
        mQuery = query;
    }
}
