package ru.noties.sunandclouds.geo;

import android.location.Location;

import ru.noties.sunandclouds.task.Event;

/**
 * Carries the location found, or null when there is none or the permission was refused.
 */
public class GeoEvent extends Event<Location> {
}
