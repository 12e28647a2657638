/*
 * Retrofit endpoints relative to the base URL: a name search and a coordinate lookup, each sending
 * the key as APPID.
 */
package ru.noties.sunandclouds.model;

import retrofit.http.GET;
import retrofit.http.Query;

public interface CityService {

    @GET("/find")
    ApiCityResponse findByName(@Query("q") String query, @Query("APPID") String apiKey);

    @GET("/weather")
    ApiWeatherObject findByLatLon(@Query("lat") double lat, @Query("lon") double lon, @Query("APPID") String apiKey);
}
