/*
 * Looks up the city at the given coordinates through CityModel and posts the result in a
 * CityByLatLonEvent. A lookup with no match and a thrown exception both post a null value, so
 * listeners cannot tell them apart.
 */
package ru.noties.sunandclouds.model;

import ru.noties.sunandclouds.task.EventTask;

public class CityByLatLonTask extends EventTask {

    private final double lat;
    private final double lon;

    private final CityByLatLonEvent event;

    public CityByLatLonTask(final double lat, final double lon) {
        this.lat = lat;
        this.lon = lon;
        event = new CityByLatLonEvent();
    }

    @Override
    public void execute() {
        final CityModel cityModel = CityModel.create();
        final CityObjectWithWeather objectWithWeather = cityModel.findByCoords(lat, lon);
        post(event.setValue(objectWithWeather));
    }

    @Override
    public void onExceptionHandled(final Throwable t) {
        post(event.setValue(null));
    }
}
