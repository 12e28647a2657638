/*
 * Empty service interface extending the Service marker.
 */
package ru.noties.sunandclouds.model;

public interface ForecastService extends Service {

}
