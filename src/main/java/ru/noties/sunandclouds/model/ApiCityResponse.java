/*
 * Body of the city search response; CityModel treats a count of 0 or an empty list as no match.
 */
package ru.noties.sunandclouds.model;

import java.util.List;

public class ApiCityResponse {
    /*package*/ String message;
    /*package*/ int count;
    /*package*/ List<ApiWeatherObject> list;
}
