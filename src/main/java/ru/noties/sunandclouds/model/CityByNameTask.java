/*
 * Searches cities by name and posts the list in a CityByNameEvent that also carries the query, set
 * in the constructor. On an exception the event is posted without a value being set, and a search
 * with no match posts a null list.
 */
package ru.noties.sunandclouds.model;

import java.util.List;

import ru.noties.sunandclouds.task.EventTask;

public class CityByNameTask extends EventTask {

    private final String query;
    private final CityByNameEvent event;

    public CityByNameTask(final String query) {
        this.query = query;
        event = new CityByNameEvent();
        event.setQuery(query);
    }

    @Override
    public void execute() {
        final CityModel model = CityModel.create();
        final List<CityObjectWithWeather> objects = model.findByName(query);
        post(event.setValue(objects));
    }

    @Override
    public void onExceptionHandled(final Throwable t) {
        post(event);
    }
}
