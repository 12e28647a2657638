/*
 * Retrofit turns each method into a blocking GET for one city id, sending the key as the APPID
 * query parameter.
 */
package ru.noties.sunandclouds.model;

import retrofit.http.GET;
import retrofit.http.Query;

public interface WeatherService {

    @GET("/weather")
    ApiWeatherObject getWeather(@Query("id") int cityId, @Query("APPID") String apiKey);

    @GET("/forecast")
    ApiWeatherForecast getForecast(@Query("id") int cityId, @Query("APPID") String apiKey);
}
