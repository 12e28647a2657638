/*
 * Holds one weather entry as returned by the API, read by Gson from JSON fields of the same names,
 * except coord and weather, which map to coords and statuses. Parts absent from the JSON stay
 * null, which is why convertFromApi checks sys and coords before reading them.
 */
package ru.noties.sunandclouds.model;

import com.google.gson.annotations.SerializedName;

public class ApiWeatherObject {

    private int id;
    private String name;
    private long dt;

    @SerializedName("coord")
    private Helpers.Coords coords;

    @SerializedName("weather")
    private Helpers.Status[] statuses;
    private Helpers.WeatherMain main;
    private Helpers.Clouds clouds;
    private Helpers.Sys sys;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Helpers.Coords getCoords() {
        return coords;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public Helpers.Status[] getStatuses() {
        return statuses;
    }

    public Helpers.WeatherMain getMain() {
        return main;
    }

    public Helpers.Clouds getClouds() {
        return clouds;
    }

    public Helpers.Sys getSys() {
        return sys;
    }

    public long getDt() {
        return dt;
    }
}
