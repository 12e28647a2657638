/*
 * Fetches a city's current weather and forecast from the remote service, turns each response into
 * WeatherObject rows, and saves, deletes and reads those rows through the database provider. Each
 * database method opens the provider and closes it in a finally block, so the provider is released
 * even when a query or write throws. Deletes and saveForecast call notifyChange themselves after
 * the work is done. getRelevantWeatherObject reads all of a city's rows, current and forecast
 * alike, and picks one by time.
 */
package ru.noties.sunandclouds.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.noties.storm.DatabaseManager;
import ru.noties.storm.Storm;
import ru.noties.storm.query.Selection;

/**
 * Current weather and forecast from the remote API, stored per city. Every write notifies
 * WeatherObject's Uri, which CityLoader watches.
 */
public class WeatherModel extends AbsModel<WeatherService> {

    /**
     * Builds the model over the real database provider and a service made by ApiServiceImpl; the
     * package-private constructor lets a different provider and service be passed in.
     */
    public static WeatherModel create() {
        return new WeatherModel(new DatabaseProviderImpl(), new ApiServiceImpl().getService(WeatherService.class));
    }

    /*package*/ WeatherModel(@NonNull final DatabaseProvider provider, @NonNull final WeatherService service) {
        super(provider, service);
    }

    @Nullable
    public WeatherObject fetchCurrentWeather(final int cityId) {
        final ApiWeatherObject object = mService.getWeather(cityId, CityModel.API_KEY);
        // A null response gives null; a converted row is marked as current weather, not forecast.
        return object == null ? null : WeatherObjectApiConverter.convertFromAPI(object, false);
    }

    /**
     * Forecast entries have no id of their own, so each gets the response's city id. Null when
     * the response has no list.
     */
    @Nullable
    public List<WeatherObject> fetchForecast(final int cityId) {
        final ApiWeatherForecast forecast = mService.getForecast(cityId, CityModel.API_KEY);
        if (forecast == null || forecast.list == null) {
            return null;
        }
        final List<WeatherObject> list = new ArrayList<>(forecast.list.size());
        for (final ApiWeatherObject object: forecast.list) {
            final WeatherObject weatherObject = WeatherObjectApiConverter.convertFromAPI(object, true);
            // Overwrites the id the converter took from each entry, so every row of one response
            // gets forecast.city.id; entries whose own id is 0 still end up under the right city.
            weatherObject.cityId = forecast.city.id;
            list.add(weatherObject);
        }
        return list;
    }

    public void saveWeatherObject(@NonNull final WeatherObject weatherObject) {
        try {
            // The finally block closes the provider whether or not the insert throws.
            Storm.newInsert(mDatabaseProvider.open()).insert(weatherObject, true, true);
        } finally {
            mDatabaseProvider.close();
        }
    }

    public void saveForecast(@NonNull final List<WeatherObject> objects) {
        try {
            final DatabaseManager manager = mDatabaseProvider.open();
            final Storm.Insert insert = Storm.newInsert(manager);
            for (final WeatherObject object: objects) {
                insert.insert(object, true, false);
            }
            // One notification for the whole list, sent after the last insert; if an insert throws
            // it is skipped, but the provider is still closed.
            manager.notifyChange(WeatherObject.class);
        } finally {
            mDatabaseProvider.close();
        }
    }

    public void cleanUpWeather(final int cityId) {
        delete(cityId, false);
    }

    public void cleanUpForecast(final int cityId) {
        delete(cityId, true);
    }

    private void delete(final int cityId, final boolean isForecast) {
        // Matches only the city's rows of one kind, so cleaning the forecast keeps the current
        // row, and cleaning the weather keeps the forecast rows.
        final Selection selection = Selection.eq(WeatherObject.COL_CITY_ID, cityId)
                .and(Selection.eq(WeatherObject.COL_IS_FORECAST, isForecast));
        try {
            final DatabaseManager manager = mDatabaseProvider.open();
            Storm.newDelete(manager).delete(WeatherObject.class, selection);
            manager.notifyChange(WeatherObject.class);
        } finally {
            mDatabaseProvider.close();
        }
    }

    /**
     * Of the city's stored rows, current and forecast, the one whose time is nearest to now; null
     * when it has none.
     */
    @Nullable
    public WeatherObject getRelevantWeatherObject(final int cityId) {
        final List<WeatherObject> objects;
        try {
            objects = Storm.newSelect(mDatabaseProvider.open())
                    .queryList(WeatherObject.class, Selection.eq(WeatherObject.COL_CITY_ID, cityId));
        } finally {
            mDatabaseProvider.close();
        }
        // Now is read after the query, and every row is compared against that same instant.
        final long now = System.currentTimeMillis();
        WeatherObject relevant = null;
        for (final WeatherObject object: objects) {
            // The strict less-than keeps the earlier row in the list when two rows tie. Example:
            // with now at 12:00, a current row from 07:00 is 5 h away and a forecast row for 13:00
            // is 1 h away, so the forecast row is returned.
            if (relevant == null || Math.abs(object.when - now) < Math.abs(relevant.when - now)) {
                relevant = object;
            }
        }
        return relevant;
    }
}
