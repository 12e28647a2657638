/*
 * Read-only view of a temperature tied to a city and a time.
 */
package ru.noties.sunandclouds.model;

public interface IObject {
    int getTemperature();
    int getCityId();
    long getWhen();
}
