/*
 * Reads and writes cities in the local database and searches for them over the network. Database
 * methods close the provider in a finally block after opening it. The two search methods call
 * CityService and turn each ApiWeatherObject into a CityObjectWithWeather through convertFromApi
 * without storing anything; cities are stored only through save.
 */
package ru.noties.sunandclouds.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.noties.debug.Debug;
import ru.noties.storm.DatabaseManager;
import ru.noties.storm.Query;
import ru.noties.storm.Storm;
import ru.noties.storm.exc.StormException;
import ru.noties.storm.query.Selection;
import ru.noties.storm.query.Sorting;

public class CityModel extends AbsModel<CityService> {

    /*package*/ static final String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";

    public static CityModel create() {
        // Wires the default database provider and a Retrofit-built CityService; the
        // package-private constructor accepts any provider and service instead.
        return new CityModel(new DatabaseProviderImpl(), new ApiServiceImpl().getService(CityService.class));
    }

    /*package*/ CityModel(@NonNull final DatabaseProvider provider, @NonNull final CityService service) {
        super(provider, service);
    }

    @Nullable
    public CityObject getById(final int id) {
        final Selection selection = Selection.eq(CityObject.COL_ID, id);
        try {
            final DatabaseManager manager = mDatabaseProvider.open();
            return Storm.newSelect(manager).query(CityObject.class, selection);
        } finally {
            mDatabaseProvider.close();
        }
    }

    /**
     * Returns at most max cities, ordered by lastQuery with the most recently saved first.
     */
    @Nullable
    public List<CityObject> getLocal(final int max) {
        final Query query = new Query(CityObject.class)
                .limit(max)
                .orderBy(CityObject.COL_LAST_QUERY, Sorting.DESC);
        try {
            return Storm.newSelect(mDatabaseProvider.open()).queryList(query);
        } finally {
            mDatabaseProvider.close();
        }
    }

    public void save(@NonNull final CityObject cityObject) {
        final DatabaseManager manager = mDatabaseProvider.open();
        final Selection selection = Selection.eq(CityObject.COL_ID, cityObject.id);
        // Existence is checked by primary key, so saving a city that is already stored updates its
        // row instead of inserting a second one.
        final boolean isExists = manager.count(CityObject.class, selection) > 0;
        try {
            if (isExists) {
                Storm.newUpdate(manager).update(cityObject, selection);
            } else {
                Storm.newInsert(manager).insert(cityObject, false, true);
            }
        } catch (StormException e) {
            Debug.e(e);
            // the caller must not select a city that was not stored
            throw e;
        } finally {
            mDatabaseProvider.close();
        }
    }

    @Nullable
    public List<CityObjectWithWeather> findByName(@NonNull final String name) {

        List<CityObjectWithWeather> list = null;

        // Blocking network call; the result is null when no body came back, count is 0, or the
        // list is null or empty, and otherwise it holds one converted entry per returned object,
        // in order.
        final ApiCityResponse response = mService.findByName(name, API_KEY);
        if (response != null
                && response.count != 0) {

            final List<ApiWeatherObject> objects = response.list;
            if (objects != null
                    && objects.size() != 0) {

                list = new ArrayList<>();

                for (final ApiWeatherObject object: objects) {
                    list.add(convertFromApi(object));
                }
            }
        }

        // null when nothing was found
        return list;
    }

    @Nullable
    public CityObjectWithWeather findByCoords(final double lat, final double lng) {

        CityObjectWithWeather cityObjectWithWeather = null;

        // Returns null only when the response body is null; exceptions from the call reach the
        // caller.
        final ApiWeatherObject object = mService.findByLatLon(lat, lng, API_KEY);
        if (object != null) {
            cityObjectWithWeather = convertFromApi(object);
        }

        return cityObjectWithWeather;
    }

    /**
     * Builds an unsaved CityObject, leaving the country or the coordinates at their defaults when
     * sys or coord is absent, and lastQuery at 0.
     */
    public CityObjectWithWeather convertFromApi(final ApiWeatherObject object) {

        final CityObject cityObject = new CityObject();

        cityObject.id = object.getId();
        cityObject.name = object.getName();

        if (object.getSys() != null) {
            cityObject.country = object.getSys().country;
        }

        if (object.getCoords() != null) {
            final Helpers.Coords coords = object.getCoords();
            cityObject.latitude = coords.lat;
            cityObject.longitude = coords.lon;
        }

        final WeatherObject weatherObject = WeatherObjectApiConverter.convertFromAPI(object, false);

        return new CityObjectWithWeather(cityObject, weatherObject);
    }
}
