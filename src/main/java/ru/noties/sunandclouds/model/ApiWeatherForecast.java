/*
 * Body of the forecast response: the city and its list of weather entries.
 */
package ru.noties.sunandclouds.model;

import java.util.List;

public class ApiWeatherForecast {

    /*package*/ Helpers.City city;
    /*package*/ List<ApiWeatherObject> list;

}
