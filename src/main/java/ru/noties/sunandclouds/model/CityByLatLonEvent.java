/*
 * Carries the city and weather found by a coordinate lookup, or null.
 */
package ru.noties.sunandclouds.model;

import ru.noties.sunandclouds.task.Event;

public class CityByLatLonEvent extends Event<CityObjectWithWeather> {
}
