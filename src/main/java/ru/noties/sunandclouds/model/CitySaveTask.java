/*
 * Makes a search result the selected city: stamps lastQuery with the current time, saves the city,
 * stores its id in SNCPrefs, saves its weather, notifies CityObject observers and shows the
 * notification when enabled. Because save rethrows storage errors before setCityId runs, a city
 * that failed to store is never selected.
 */
package ru.noties.sunandclouds.model;

import ru.noties.sunandclouds.log.NotificationController;
import ru.noties.sunandclouds.log.SNCPrefs;
import ru.noties.sunandclouds.task.Task;

public class CitySaveTask extends Task {

    private final CityObjectWithWeather cityObjectWithWeather;

    public CitySaveTask(final CityObjectWithWeather cityObjectWithWeather) {
        this.cityObjectWithWeather = cityObjectWithWeather;
    }

    @Override
    public void execute() {

        final SNCPrefs prefs = SNCPrefs.get();

        final CityObject cityObject = this.cityObjectWithWeather.cityObject;
        cityObject.lastQuery = System.currentTimeMillis();

        final CityModel cityModel = CityModel.create();
        cityModel.save(cityObject);
        prefs.setCityId(cityObject.getId());

        final WeatherModel weatherModel = WeatherModel.create();
        weatherModel.saveWeatherObject(cityObjectWithWeather.weatherObject);

        // notify observers about the city change
        try {
            // The notify call gets its own open and close so the shared open counter stays
            // balanced.
            SNCDatabase.open().notifyChange(CityObject.class);
        } finally {
            SNCDatabase.close();
        }

        // show notification if its ON
        if (prefs.isOn()) {
            NotificationController.show(cityObject.getId());
        }
    }
}
